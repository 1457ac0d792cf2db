/*
 * Static bitmap slots shared across activities; img_cut carries the image to crop and its cropped
 * result.
 */
package com.evmetix.photo.blend.collage;

import android.graphics.Bitmap;

public class CommanUtil {
	public static Bitmap img_cut = null,bitfinal;
	
	
}
