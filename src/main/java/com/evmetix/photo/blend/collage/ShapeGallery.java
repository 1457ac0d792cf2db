package com.evmetix.photo.blend.collage;

import android.content.Context;

/**
 * Thumbnails of the shapes. Item i shows thumb_shapesSrc[i], so a tap's position indexes
 * AppConstant.shapesSrc.
 */
public class ShapeGallery extends BackgroundAdapter {

	public ShapeGallery(Context context) {
		super(context, AppConstant.thumb_shapesSrc);
	}
}
