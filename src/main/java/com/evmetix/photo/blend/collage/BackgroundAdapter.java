/*
 * Feeds a Gallery with square thumbnail cells built from an array of drawable ids, by default
 * AppConstant.thumbcustombgSrc. The item count is the array length, each item id is its position,
 * and getItem returns null, so callers work from positions alone.
 */
package com.evmetix.photo.blend.collage;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

@SuppressWarnings("deprecation")
public class BackgroundAdapter extends BaseAdapter {
	private int[] ImageSrc;
	private Context context;

	public BackgroundAdapter(Context context) {
		this(context, AppConstant.thumbcustombgSrc);
	}

	/**
	 * Shows the given thumbnails instead, as ShapeGallery does for the shapes.
	 */
	public BackgroundAdapter(Context context, int[] imageSrc) {
		this.context = context;
		ImageSrc = imageSrc;
	}

	@Override
	public int getCount() {
		// A null array passed to the second constructor would throw here on the first count.
		return ImageSrc.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so every call allocates a new ImageView.
		ImageView imageView = new ImageView(context);
		// The cell side is a sixth of MasterActivity.displayWidth; for example, a width of 720
		// gives 120x120 cells.
		imageView
				.setLayoutParams(new Gallery.LayoutParams(
						MasterActivity.displayWidth / 6,
						MasterActivity.displayWidth / 6));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundColor(Color.WHITE);
		// position must be within the array, or this throws ArrayIndexOutOfBoundsException.
		imageView.setImageResource(ImageSrc[position]);

		return imageView;
	}
}
