package com.evmetix.photo.blend.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class Utils {

	/**
	 * Keeps the original only where the capture of the shape layer is opaque: the capture, drawn
	 * at the original's size, is the mask.
	 */
	public static Bitmap Shape(Bitmap original, Bitmap shapeCapture) {
		int width = original.getWidth();
		int height = original.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(Bitmap.createScaledBitmap(shapeCapture, width, height, true), 0, 0, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(original, 0, 0, paint);
		return result;
	}
}
