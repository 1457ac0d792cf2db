/*
 * Holds two request codes, a tag value and four drawable id arrays: ten background images with ten
 * thumbnails, and eighteen shape images with eighteen thumbnails.
 */
package com.evmetix.photo.blend.collage;

public class AppConstant {
	public static final int REQUEST_CODE_GALLERY = 0x6;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x7;
	public static final int TAG_TEXT = 8;
	public static final int custom = 4;
	/**
	 * custombgSrc and thumbcustombgSrc both have ten entries. Keep them the same length and in
	 * matching order if a caller pairs them by index.
	 */
	public static final int[] custombgSrc = { R.drawable.fitered, 
		R.drawable.star_back1, R.drawable.star_back2, R.drawable.star_back3,
			R.drawable.star_back4,R.drawable.star_back5, R.drawable.star_back6,
			R.drawable.star_back7, R.drawable.star_back8, R.drawable.filter};
	/**
	 * BackgroundAdapter shows this array by default, so its length is that adapter's item count.
	 */
	public static final int[] thumbcustombgSrc = {R.drawable.thumg_fitered, 
		R.drawable.sback1, R.drawable.sback2, R.drawable.sback3,
			R.drawable.sback4,R.drawable.sback5, R.drawable.sback6,
			R.drawable.sback7, R.drawable.sback8, R.drawable.thumb_filted};
	/**
	 * shapesSrc and thumb_shapesSrc both list eighteen drawables in the same order by name. Adding
	 * to one without the other breaks any index pairing.
	 */
	public static final int[] shapesSrc = { R.drawable.event_calendar,
			R.drawable.flower, R.drawable.frangipani, R.drawable.frangipani2,
			R.drawable.frangipani3,R.drawable.garden1, R.drawable.garden2,
			R.drawable.garden3, R.drawable.garden4, R.drawable.health_and_safety,
			R.drawable.imac, R.drawable.ipad, R.drawable.iphone,
			R.drawable.iphone_black, R.drawable.iphone_white,R.drawable.iphone6,
			R.drawable.sunflower, R.drawable.waterlily
			};
	public static final int[] thumb_shapesSrc = { R.drawable.thumb_event_calendar,
		R.drawable.thumb_flower, R.drawable.thumb_frangipani, R.drawable.thumb_frangipani2,
		R.drawable.thumb_frangipani3,R.drawable.thumb_garden1, R.drawable.thumb_garden2,
		R.drawable.thumb_garden3, R.drawable.thumb_garden4, R.drawable.thumb_health_and_safety,
		R.drawable.thumb_imac, R.drawable.thumb_ipad, R.drawable.thumb_iphone,
		R.drawable.thumb_iphone_black, R.drawable.thumb_iphone_white,R.drawable.thumb_iphone6,
		R.drawable.thumb_sunflower, R.drawable.thumb_waterlily
	};
}
