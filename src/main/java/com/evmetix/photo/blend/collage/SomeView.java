package com.evmetix.photo.blend.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows CommanUtil.img_cut at the origin and records the finger's outline over it in points.
 * Lifting the finger hands the outline to ImageEditActivity.transferImage and closes CutActivity.
 */
public class SomeView extends View {

	public static List<Point> points = new ArrayList<Point>();
	private Paint paint;

	public SomeView(Context context) {
		super(context);
		points = new ArrayList<Point>();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);
		paint.setColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(CommanUtil.img_cut, 0, 0, null);

		Path path = new Path();
		for (int i = 0; i < points.size(); i++) {
			Point point = points.get(i);
			if (i == 0) {
				path.moveTo(point.x, point.y);
			} else {
				path.lineTo(point.x, point.y);
			}
		}
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		points.add(new Point((int) event.getX(), (int) event.getY()));
		invalidate();

		if (event.getAction() == MotionEvent.ACTION_UP) {
			ImageEditActivity editObject = ImageEditActivity.getEditObject();
			editObject.transferImage(editObject.seekBar.getProgress());
			CutActivity.getInstance().finish();
		}
		return true;
	}
}
