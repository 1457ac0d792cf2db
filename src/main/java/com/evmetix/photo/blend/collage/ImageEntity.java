/*
 * A canvas item that wraps either a photo bitmap or a text drawable. load builds the drawable and
 * sets its centre and scale, draw renders it rotated about its centre, and unload drops the
 * drawable, so load must run before draw.
 */
package com.evmetix.photo.blend.collage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageEntity extends MultiTouchEntity {

	/**
	 * On first load the longer side becomes 15% of the longer display side: on a 1080x1920
	 * display, a 640x480 image gets 0.15*1920/640 = 0.45, or 288 px wide.
	 */
	private static final double INITIAL_SCALE_FACTOR = 0.15;

	private transient Drawable mDrawable;

	private int mResourceId;

	Bitmap bitmap;
	private Drawable textDrawable;
	int entityType;

	 public ImageEntity(Bitmap bit, Resources res) {
	 super(res);
	 bitmap=bit;
	 }

	public ImageEntity(Drawable drawable, Resources resources) {
		super(resources);
		entityType = 2;
		textDrawable = drawable;
	}

	/**
	 * Copies the drawable, resource id, text drawable, scale, centre and angle.
	 */
	public ImageEntity(ImageEntity another, Resources res) {
		super(res);
		mDrawable = another.mDrawable;
		mResourceId = another.mResourceId;
		textDrawable = another.textDrawable;
		mScaleX = another.mScaleX;
		mScaleY = another.mScaleY;
		mCenterX = another.mCenterX;
		mCenterY = another.mCenterY;
		mAngle = another.mAngle;
	}

	@Override
	public void draw(Canvas canvas) {

		
		canvas.save();
		// Rotates about the entity's centre; mAngle is in radians, so 180/π converts it to
		// degrees.
		float cx = (mMaxX + mMinX) / 2;
		float cy = (mMaxY + mMinY) / 2;

		mDrawable.setBounds((int) mMinX, (int) mMinY, (int) mMaxX, (int) mMaxY);

		canvas.translate(cx, cy);
		canvas.rotate(180.0F * mAngle / 3.141593F);
		canvas.translate(-cx, -cy);
		mDrawable.draw(canvas);
		// Records the last drawn bounds and angle in UtillValue; width1 and height1 receive the
		// right and bottom edges, not sizes.
		UtillValue.x1 = (int) mMinX;
		UtillValue.y1 = (int) mMinY;
		UtillValue.width1 = (int) mMaxX;
		UtillValue.height1 = (int) mMaxY;
		UtillValue.angel1 = mAngle;

		canvas.restore();

	}

	@Override
	public void load(Context context, float startMidX, float startMidY) {
		Resources res = context.getResources();
		getMetrics(res);

		float centerX, centerY;
		float scaleX, scaleY;
		mStartMidX = startMidX;
		mStartMidY = startMidY;

		mDrawable=textDrawable;

		// A text entity (entityType 2) keeps its drawable; a photo entity wraps its bitmap.
		if (entityType != 2)
		mDrawable=new BitmapDrawable(bitmap);
		
		
		mWidth = mDrawable.getIntrinsicWidth();
		mHeight = mDrawable.getIntrinsicHeight();

		// Only the first load centres the entity on the start point; later loads keep the saved
		// centre and scale.
		if (mFirstLoad) {
			centerX = startMidX;
			centerY = startMidY;
			double scale = INITIAL_SCALE_FACTOR
					* ((double) Math.max(mDisplayWidth, mDisplayHeight) / Math
							.max(mWidth, mHeight));
			scaleX = (float) scale;
			scaleY = (float) scale;
			mFirstLoad = false;
		} else {
			centerX = mCenterX;
			centerY = mCenterY;
			scaleX = mScaleX;
			scaleY = mScaleY;
		}
		setPos(centerX, centerY, scaleX, scaleY, mAngle);

	}

	@Override
	public void unload() {
		mDrawable = null;
	}

}
