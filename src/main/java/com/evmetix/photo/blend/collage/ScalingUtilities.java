package com.evmetix.photo.blend.collage;

import android.graphics.Bitmap;

public class ScalingUtilities {

	/**
	 * FIT scales the whole bitmap to fit inside the destination, keeping its aspect.
	 */
	public static enum ScalingLogic {
		FIT
	}

	/**
	 * A 400x200 bitmap fitted into 100x100 becomes 100x50.
	 */
	public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth,
			int dstHeight, ScalingLogic scalingLogic) {
		float srcAspect = (float) unscaledBitmap.getWidth() / unscaledBitmap.getHeight();
		float dstAspect = (float) dstWidth / dstHeight;
		int width = dstWidth, height = dstHeight;
		if (srcAspect > dstAspect) {
			height = Math.max(1, (int) (dstWidth / srcAspect));
		} else {
			width = Math.max(1, (int) (dstHeight * srcAspect));
		}
		return Bitmap.createScaledBitmap(unscaledBitmap, width, height, true);
	}
}
