package com.evmetix.photo.blend.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;

/**
 * Thumbnails of the saved images, in the order of filePaths, so that item i is filePaths[i].
 */
public class GridViewAdapter extends BaseAdapter {
	private Context context;
	private String[] filepath;
	private String[] filename;

	public GridViewAdapter(Context context, String[] filePaths, String[] fileNames) {
		this.context = context;
		filepath = filePaths;
		filename = fileNames;
	}

	@Override
	public int getCount() {
		return filepath.length;
	}

	@Override
	public Object getItem(int position) {
		return filepath[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int size = context.getResources().getDisplayMetrics().widthPixels / 3;
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setContentDescription(filename[position]);
		if (!new File(filepath[position]).exists()) {
			return imageView;
		}

		// Reads the size first, then decodes a sample of about the thumbnail's size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filepath[position], options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= size
				&& options.outHeight / (options.inSampleSize * 2) >= size) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(filepath[position], options);
		imageView.setImageBitmap(bmp);
		return imageView;
	}
}
