/*
 * Runs the app's home screen: a banner ad, buttons that open the editor, the saved-images folder
 * and the rating flow, a privacy-policy link, and a bottom bar that promotes two other apps loaded
 * from two JSON endpoints. When the device is online, the left fetch starts in onCreate. Its
 * handler message 0 fills the left slot and only then starts the right fetch, whose message 1
 * fills the right slot. Both background tasks share data_handler, app_pakage_name and the two
 * lists. Pressing back wipes the EditedImage folder on external storage, refreshes the media store
 * and hands over to ExitListActivity.
 */
package com.evmetix.photo.blend.collage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evmetix.photo.blend.collage.exit.AppClass;
import com.evmetix.photo.blend.collage.exit.AppHelper;
import com.evmetix.photo.blend.collage.exit.ExitListActivity;
import com.evmetix.photo.blend.collage.exit.HomeStaticLeftClass;
import com.evmetix.photo.blend.collage.exit.HomeStaticRightClass;
import com.evmetix.photo.blend.collage.exit.Policy_web_activity;
import com.evmetix.photo.blend.collage.exit.RestClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends Activity implements OnClickListener {

	/**
	 * Set in onCreate before setupBottomView runs, because setupBottomView applies it to the
	 * footer and both slot labels.
	 */
	public static Typeface font_type;
	Dialog dialog;
	static Activity activity;
	public static Activity HomePage = null;

	Boolean show_ad;

	Button btn_ad_yes, btn_ad_no;
	AdView admob_banner_view;
	AdRequest banner_adRequest;
	String app_pakage_name;
	GetHomeStaticLeftTask get_home_static_left_task;
	HomeStaticLeftClass home_static_left_data;
	/**
	 * Cleared and filled on the background thread by GetHomeStaticLeftTask, then read on the main
	 * thread by data_handler after message 0.
	 */
	ArrayList<HomeStaticLeftClass> array_home_static_left = new ArrayList<HomeStaticLeftClass>();
	RelativeLayout rel_home_static_main = null, rel_home_static_left = null,
			rel_home_static_right = null;
	ImageView img_home_static_left = null, img_home_static_right = null;
	TextView txt_home_static_left = null, txt_home_static_right = null,
			txt_ads_footer = null;

	GetHomeStaticRightTask get_home_static_right_task;
	HomeStaticRightClass home_static_right_data;
	ArrayList<HomeStaticRightClass> array_home_static_right = new ArrayList<HomeStaticRightClass>();

	/**
	 * Copied from the randomly chosen list entry by data_handler. These stay null until then, but
	 * each slot is hidden until its fields are filled, so the slot click listeners only fire after
	 * the data is set.
	 */
	String static_left_app_name, static_left_app_pakage,
			static_left_app_icon_url;
	String static_right_app_name, static_right_app_pakage,
			static_right_app_icon_url;
	DisplayImageOptions image_loader_options;
	/**
	 * Process-wide ImageLoader singleton; the init call in onCreate has to happen before
	 * data_handler calls displayImage.
	 */
	protected ImageLoader image_loader = ImageLoader.getInstance();

	TextView lbl_all_channels,lbl_my_favourites, lbl_rate_app, lbl_more_apps;
	RelativeLayout rel_all_channels,rel_privacy_policy, rel_my_favourites, rel_rate_app, rel_more_apps;
	TextView txt_ad_header, txt_ad_message;
	Dialog ad_conform_dialog;
	String ad_header, ad_message;

	
	/**
	 * Order matters here: setContentView must come before LoadAd and setupBottomView because both
	 * look up views, and the font and image loader must be ready before the fetch can lead to
	 * displayImage. Any exception is caught, and every step after the failing one is skipped.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({ "NewApi", "DefaultLocale" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {

		
			super.onCreate(savedInstanceState);

			setContentView(R.layout.activity_home);

			activity = HomeActivity.this;
			LoadAd();
			HomePage = new HomeActivity();

			font_type = Typeface.createFromAsset(getAssets(),
					AppHelper.app_font_path);
		
			// DEFINE DEFAULT OPTION FOR IMAGE LOADER
			image_loader.init(ImageLoaderConfiguration
					.createDefault(this));
			image_loader_options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.exit_sample_loading)
					.showImageForEmptyUri(R.drawable.exit_sample_loading)
					.showImageOnFail(R.drawable.exit_sample_loading)
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			// BOTTOM LAYOUT
			setupBottomView();

			// When offline, the bottom bar stays GONE as setupBottomView left it, and the right
			// fetch never starts because only handler case 0 starts it.
			if (AppClass.isOnline(HomeActivity.this)) {
				get_home_static_left_task = new GetHomeStaticLeftTask();
				get_home_static_left_task.execute();
			}

			
			rel_privacy_policy = (RelativeLayout) findViewById(R.id.home_header_privacypolicy_layout);
			rel_privacy_policy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PrivacyPolicyScreen();
				}
			});

			 findViewById(R.id.btstart).setOnClickListener(this);
		        findViewById(R.id.btrateus).setOnClickListener(this);
		        findViewById(R.id.btfolder).setOnClickListener(this);
	        
			

		} catch (Exception e) {
			e.toString();
		}

	}

	// Privacy policy screen
		protected void PrivacyPolicyScreen() {
			// Opened on top of this screen, so this activity stays on the back stack.
			Intent i = new Intent(HomeActivity.this, PrivacyPolicyActivity.class);
			startActivity(i);
		}
		
		/**
		 * Handles the three buttons registered in onCreate; the privacy layout and the bottom-bar
		 * views have their own listeners.
		 */
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {

				case R.id.btstart:

					// Finishing before launching SelectBackground means pressing back there does
					// not come back to this screen, whereas the folder button keeps it on the
					// stack.
					finish();
					Intent intent = new Intent(this, SelectBackground.class);
					startActivity(intent);
					break;
					
				case R.id.btfolder:

					Intent intent1 = new Intent(this, FolderActivity.class);
					startActivity(intent1);
					break;
					
				case R.id.btrateus:
		
			AppClass.RateApp(HomeActivity.this);
			
			break;

				}
			} catch (Exception e) {
				e.toString();
			}
		}

	
	// Deletes the EditedImage folder and refreshes the media store
	private void deleteEditedImageFolder() {
		
		final String edited_image_path = Environment
				.getExternalStorageDirectory() + "/EditedImage";
		
		File editedImageDir = new File(edited_image_path);
		if (editedImageDir.exists()) {
			// The boolean from deleteDirectory is not checked, so the media refresh below runs
			// whether or not every file was removed.
			deleteDirectory(editedImageDir);

			{
				try {
					// Asks the scanner about the now-deleted path. If it reports a content Uri,
					// the listener deletes that media-store row so galleries stop listing the
					// removed images.
					MediaScannerConnection
							.scanFile(
									HomeActivity.this,
									new String[] { edited_image_path },
									null,
									new MediaScannerConnection.OnScanCompletedListener() {
										public void onScanCompleted(
												String path, Uri uri) {
											if (uri != null) {
												HomeActivity.this
														.getContentResolver()
														.delete(uri, null, null);
											}
										}

									});
				} catch (Exception e) {
					e.printStackTrace();
				}
				// From KitKat on, a scan-file broadcast for the storage root is sent instead of
				// ACTION_MEDIA_MOUNTED, which apps may no longer broadcast on those versions.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					Intent mediaScanIntent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					File f = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath());
					Uri contentUri = Uri.fromFile(f);
					mediaScanIntent.setData(contentUri);
					HomeActivity.this.sendBroadcast(mediaScanIntent);

				} else {
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_MOUNTED,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()))));
				}
			}

		}
		}

	/**
	 * Needs the content view already set, since a missing banner_ad view would throw here and
	 * abort the rest of onCreate through its catch.
	 */
	private void LoadAd() {
		admob_banner_view = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view.loadAd(banner_adRequest);
	}

	/**
	 * Binds the promo bar views, hides the bar and both slots, starts the icon pulse and wires the
	 * click listeners; data_handler makes the views visible later.
	 */
	private void setupBottomView() {

		rel_home_static_main = (RelativeLayout) findViewById(R.id.home_static_layout);
		rel_home_static_left = (RelativeLayout) findViewById(R.id.homestatic_app_layout_1);
		img_home_static_left = (ImageView) findViewById(R.id.homestatic_img_icon_1);
		txt_home_static_left = (TextView) findViewById(R.id.homestatic_txt_app_name_1);

		rel_home_static_right = (RelativeLayout) findViewById(R.id.homestatic_app_layout_2);
		img_home_static_right = (ImageView) findViewById(R.id.homestatic_img_icon_2);
		txt_home_static_right = (TextView) findViewById(R.id.homestatic_txt_app_name_2);

		txt_ads_footer = (TextView) findViewById(R.id.homestatic_lbl_footer);

		txt_ads_footer.setTypeface(font_type);
		txt_home_static_left.setTypeface(font_type);
		txt_home_static_right.setTypeface(font_type);

		rel_home_static_main.setVisibility(View.GONE);
		rel_home_static_left.setVisibility(View.GONE);
		rel_home_static_right.setVisibility(View.GONE);

		// Scales from 1 to 0.9 around the view centre (pivots 0.5 of its own size). With REVERSE
		// and INFINITE, each 600 ms shrink is followed by a 600 ms grow, so one full pulse lasts
		// 1.2 s.
		Animation anim_image_left = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		img_home_static_left.startAnimation(anim_image_left);
		anim_image_left.setDuration(600);
		anim_image_left.setInterpolator(new LinearInterpolator());
		anim_image_left.setRepeatCount(Animation.INFINITE);
		anim_image_left.setRepeatMode(Animation.REVERSE);

		Animation anim_image_right = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		img_home_static_right.startAnimation(anim_image_right);
		anim_image_right.setDuration(600);
		anim_image_right.setInterpolator(new LinearInterpolator());
		anim_image_right.setRepeatCount(Animation.INFINITE);
		anim_image_right.setRepeatMode(Animation.REVERSE);

		// Reads the fields that data_handler set for this slot and passes them to the Play Store
		// confirmation dialog.
		rel_home_static_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String app_name = static_left_app_name.trim();
				String app_pakage = static_left_app_pakage.trim();
				GotoAppStoreDialog(app_name, app_pakage);
			}
		});

		rel_home_static_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String app_name = static_right_app_name.trim();
				String app_pakage = static_right_app_pakage.trim();
				GotoAppStoreDialog(app_name, app_pakage);

			}
		});

		// overridePendingTransition has to follow startActivity directly for the slide animation
		// to apply to this transition.
		txt_ads_footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(HomeActivity.this,
						Policy_web_activity.class);
				startActivity(browserIntent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
	}

	/**
	 * Builds a new dialog on every call and keeps it in ad_conform_dialog, which the button
	 * listeners dismiss through that field. The local font_type, taken from the Roboto path,
	 * shadows the static one. Example: appName "Foo" gives the message "Are you sure you want to
	 * open Foo in Play Store?".
	 */
	public void GotoAppStoreDialog(String appName, final String pakageName) {
		ad_conform_dialog = new Dialog(this, R.style.TransparentBackground);
		ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);
		btn_ad_yes = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_yes);
		btn_ad_no = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_no);
		txt_ad_header = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_header);
		txt_ad_message = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_message);

		Typeface font_type = Typeface.createFromAsset(getAssets(),
				AppHelper.roboto_font_path);
		btn_ad_yes.setTypeface(font_type);
		btn_ad_no.setTypeface(font_type);
		txt_ad_header.setTypeface(font_type);
		txt_ad_message.setTypeface(font_type);

		ad_header = appName;
		ad_message = "Are you sure you want to open " + appName
				+ " in Play Store?";

		txt_ad_header.setText(ad_header);
		txt_ad_message.setText(ad_message);
		btn_ad_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Tries the market: scheme first; if no app handles it, opens the web listing
					// instead. The dialog is dismissed on either path, but if the fallback also
					// throws, the exception escapes and the dialog stays open.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + pakageName)));
					ad_conform_dialog.dismiss();
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ pakageName)));
					ad_conform_dialog.dismiss();
				}
			}
		});
		btn_ad_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad_conform_dialog.dismiss();
			}
		});
		ad_conform_dialog.show();
	}

	/**
	 * onPreExecute runs on the main thread and sets app_pakage_name before doInBackground uses it
	 * to drop this app's own entry. Results go out only through data_handler messages, so
	 * onPostExecute does nothing.
	 */
	public class GetHomeStaticLeftTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			app_pakage_name = getApplicationContext().getPackageName().trim();
		}

		public String doInBackground(String... urls) {
			try {
				String response = "";
				array_home_static_left.clear();
				RestClient client = new RestClient(
						AppHelper.home_static_left_url);

				client.execute(0);
				response = client.getResponse();
				JSONObject jOBJ = null;

				try {
					jOBJ = new JSONObject(response);
				} catch (Exception e) {
					Log.e("JSON", e.toString());
				}

				// Unparseable input sends message 99, which data_handler has no case for, so the
				// left slot stays hidden and the right fetch never starts.
				if (jOBJ == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
					return null;
				}

				JSONArray jArray = jOBJ.optJSONArray("data");
				if (jArray == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
					return null;
				}

				// optString returns "" for a missing key, so entries without package_name are
				// still kept. An entry whose package equals this app's is skipped; for example, 3
				// entries with one matching this app leave a list of 2. An element that is not an
				// object makes jObj null, the call throws, the outer catch logs it and no message
				// is sent.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObj = jArray.optJSONObject(i);
					home_static_left_data = new HomeStaticLeftClass();

					String app_name = jObj.optString("app_name");
					String pakage_name = jObj.optString("package_name");
					String icon_url = jObj.optString("app_icon");

					if (!app_pakage_name.equals(pakage_name)) {
						home_static_left_data.app_name = app_name;
						home_static_left_data.app_pakage_name = pakage_name;
						home_static_left_data.app_icon_url = icon_url;
						array_home_static_left.add(home_static_left_data);
					}
				}

				// Sent even when the list ends up empty; case 0 then hides the left slot but still
				// chains the right fetch.
				data_handler.sendMessage(data_handler.obtainMessage(0));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	/**
	 * Mirrors the left task with the right endpoint and message 1; it is only ever started from
	 * handler case 0.
	 */
	public class GetHomeStaticRightTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			app_pakage_name = getApplicationContext().getPackageName().trim();
		}

		public String doInBackground(String... urls) {
			try {
				String response = "";
				array_home_static_right.clear();
				RestClient client = new RestClient(
						AppHelper.home_static_right_url);

				client.execute(0);
				response = client.getResponse();
				JSONObject jOBJ = null;

				try {
					jOBJ = new JSONObject(response);
				} catch (Exception e) {
					Log.e("JSON", e.toString());
				}

				if (jOBJ == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
					return null;
				}

				JSONArray jArray = jOBJ.optJSONArray("data");
				if (jArray == null) {
					data_handler.sendMessage(data_handler.obtainMessage(99));
					return null;
				}

				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObj = jArray.optJSONObject(i);
					home_static_right_data = new HomeStaticRightClass();

					String app_name = jObj.optString("app_name");
					String pakage_name = jObj.optString("package_name");
					String icon_url = jObj.optString("app_icon");

					if (!app_pakage_name.equals(pakage_name)) {
						home_static_right_data.app_name = app_name;
						home_static_right_data.app_pakage_name = pakage_name;
						home_static_right_data.app_icon_url = icon_url;
						array_home_static_right.add(home_static_right_data);
					}
				}
				// Handled by case 1, which fills the right slot; nothing is chained after it.
				data_handler.sendMessage(data_handler.obtainMessage(1));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so the no-argument Handler
	 * binds to the main Looper and handleMessage can update views.
	 */
	private Handler data_handler = new Handler() {
		// Scratch bounds for the random pick, overwritten on every message.
		int minimumNumber, maximumNumber;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// LEFT STATIC CALLBACK
			case 0:
				if (array_home_static_left.size() > 0) {
					rel_home_static_main.setVisibility(View.VISIBLE);
					minimumNumber = 0;
					maximumNumber = array_home_static_left.size() - 1;
					Random random = new Random();
					// nextInt(max - min + 1) + min gives an index from min to max; with 3 entries,
					// min 0 and max 2 give nextInt(3), so 0 to 2, always a valid index.
					int randnum = random.nextInt((maximumNumber - minimumNumber) + 1)
							+ minimumNumber;
					Log.e("Left Random No ::", String.valueOf(randnum));

					static_left_app_name = array_home_static_left.get(randnum).app_name
							.trim();
					static_left_app_pakage = array_home_static_left
							.get(randnum).app_pakage_name.trim();
					static_left_app_icon_url = array_home_static_left
							.get(randnum).app_icon_url.trim();

					txt_home_static_left.setText(static_left_app_name);
					// An empty icon URL hides this slot even though its name was set, so the bar
					// can be visible with no slot showing.
					if (static_left_app_icon_url.length() > 0) {
						rel_home_static_left.setVisibility(View.VISIBLE);
						image_loader.displayImage(static_left_app_icon_url,
								img_home_static_left, image_loader_options);
					} else {
						rel_home_static_left.setVisibility(View.GONE);
					}
				} else {
					rel_home_static_left.setVisibility(View.GONE);
				}

				// Starting the right fetch here makes it run only after the left result arrives,
				// and only if the device is online at that moment.
				if (AppClass.isOnline(HomeActivity.this)) {
					get_home_static_right_task = new GetHomeStaticRightTask();
					get_home_static_right_task.execute();
				}
				break;

			// RIGHT STATIC CALLBACK
			case 1:
				if (array_home_static_right.size() > 0) {
					rel_home_static_main.setVisibility(View.VISIBLE);
					minimumNumber = 0;
					maximumNumber = array_home_static_right.size() - 1;
					Random random = new Random();
					int randnum = random.nextInt((maximumNumber - minimumNumber) + 1)
							+ minimumNumber;
					Log.e("Right Random No ::", String.valueOf(randnum));

					static_right_app_name = array_home_static_right
							.get(randnum).app_name.trim();
					static_right_app_pakage = array_home_static_right
							.get(randnum).app_pakage_name.trim();
					static_right_app_icon_url = array_home_static_right
							.get(randnum).app_icon_url.trim();

					txt_home_static_right.setText(static_right_app_name);
					if (static_right_app_icon_url.length() > 0) {
						rel_home_static_right.setVisibility(View.VISIBLE);
						image_loader.displayImage(static_right_app_icon_url,
								img_home_static_right, image_loader_options);
					} else {
						rel_home_static_right.setVisibility(View.GONE);
					}
				} else {
					rel_home_static_right.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	/**
	 * Deletes children depth-first, then the directory itself. Only the final delete decides the
	 * result, so if any child survives, path.delete fails on the non-empty directory and the
	 * method returns false. A path that is a plain file, or that cannot be listed, makes listFiles
	 * return null and gives false without deleting anything. A missing path reaches path.delete
	 * and also gives false.
	 */
	public static boolean deleteDirectory(File path) {
		if (path.exists()) {
			File[] files = path.listFiles();
			if (files == null) {
				return false;
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteDirectory(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		return (path.delete());
	}

	
	/**
	 * Replaces the default back behaviour because super is not called. The folder is deleted
	 * synchronously on the main thread before this screen finishes and ExitListActivity opens.
	 */
	@Override
	public void onBackPressed() {
		try {
			deleteEditedImageFolder();
			finish();
			Intent i = new Intent(getApplicationContext(),
					ExitListActivity.class);

			startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	}
