package com.evmetix.photo.blend.collage.exit;

/**
 * One app of the home screen's left promotion list.
 */
public class HomeStaticLeftClass {
	public String app_name;
	public String app_pakage_name;
	public String app_icon_url;
}
