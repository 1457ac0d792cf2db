package com.evmetix.photo.blend.collage;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Thumbnails of the shapes. Item i shows thumb_shapesSrc[i], so a tap's position indexes
 * AppConstant.shapesSrc.
 */
@SuppressWarnings("deprecation")
public class ShapeGallery extends BaseAdapter {
	private int[] ImageSrc;
	private Context context;

	public ShapeGallery(Context context) {
		this.context = context;
		ImageSrc = AppConstant.thumb_shapesSrc;
	}

	@Override
	public int getCount() {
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

		ImageView imageView = new ImageView(context);
		int size = context.getResources().getDisplayMetrics().widthPixels / 6;
		imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundColor(Color.WHITE);
		imageView.setImageResource(ImageSrc[position]);

		return imageView;
	}
}
