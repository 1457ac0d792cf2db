package com.evmetix.photo.blend.collage.exit;

public class AppHelper {

	/**
	 * The promotion server. Every address below is built from it; the stand-in in stubs/promo
	 * serves it on this machine (README).
	 */
	public static final String server_url = "http://localhost:8080/";

	public static final String app_font_path = "Aller_Rg.ttf";
	public static final String roboto_font_path = "Roboto-Regular.ttf";

	public static final String home_static_left_url = server_url + "home_static_left.json";
	public static final String home_static_right_url = server_url + "home_static_right.json";

	public static final String privacy_policy_url = server_url + "privacy_policy.html";
	public static final String exit_policy_url = server_url + "policy.html";
}
