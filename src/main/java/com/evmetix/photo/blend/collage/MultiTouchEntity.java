package com.evmetix.photo.blend.collage;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

import com.evmetix.photo.blend.collage.MultiTouchController.PositionAndScale;

/**
 * An item of the collage canvas: its centre, scale and angle (radians), and the bounds that
 * follow from them and its size.
 */
public abstract class MultiTouchEntity {

	protected boolean mFirstLoad = true;

	protected int mWidth;
	protected int mHeight;

	protected int mDisplayWidth;
	protected int mDisplayHeight;

	protected float mCenterX;
	protected float mCenterY;
	protected float mScaleX;
	protected float mScaleY;
	protected float mAngle;

	protected float mMinX;
	protected float mMaxX;
	protected float mMinY;
	protected float mMaxY;

	protected float mStartMidX;
	protected float mStartMidY;

	public MultiTouchEntity(Resources res) {
		getMetrics(res);
	}

	/**
	 * The display size as PhotoSortrView takes it: width is the longer side in landscape.
	 */
	protected void getMetrics(Resources res) {
		DisplayMetrics metrics = res.getDisplayMetrics();
		boolean landscape = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		mDisplayWidth = landscape ? Math.max(metrics.widthPixels, metrics.heightPixels)
				: Math.min(metrics.widthPixels, metrics.heightPixels);
		mDisplayHeight = landscape ? Math.min(metrics.widthPixels, metrics.heightPixels)
				: Math.max(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * Takes the controller's new position; the single scale applies to both axes unless the
	 * controller scales them apart.
	 */
	public boolean setPos(PositionAndScale newImgPosAndScale) {
		float scaleX = newImgPosAndScale.updateScaleXY ? newImgPosAndScale.getScaleX()
				: newImgPosAndScale.getScale();
		float scaleY = newImgPosAndScale.updateScaleXY ? newImgPosAndScale.getScaleY()
				: newImgPosAndScale.getScale();
		return setPos(newImgPosAndScale.getXOff(), newImgPosAndScale.getYOff(), scaleX, scaleY,
				newImgPosAndScale.getAngle());
	}

	/**
	 * A 100x50 item at centre (200, 300) and scale 2 spans x 100..300 and y 250..350.
	 */
	protected boolean setPos(float centerX, float centerY, float scaleX, float scaleY, float angle) {
		float ws = (mWidth / 2f) * scaleX;
		float hs = (mHeight / 2f) * scaleY;
		mMinX = centerX - ws;
		mMinY = centerY - hs;
		mMaxX = centerX + ws;
		mMaxY = centerY + hs;
		mCenterX = centerX;
		mCenterY = centerY;
		mScaleX = scaleX;
		mScaleY = scaleY;
		mAngle = angle;
		return true;
	}

	public boolean containsPoint(float touchX, float touchY) {
		return (touchX >= mMinX && touchX <= mMaxX && touchY >= mMinY && touchY <= mMaxY);
	}

	public abstract void draw(Canvas canvas);

	public abstract void load(Context context, float startMidX, float startMidY);

	public abstract void unload();

	public float getCenterX() {
		return mCenterX;
	}

	public float getCenterY() {
		return mCenterY;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public float getAngle() {
		return mAngle;
	}
}
