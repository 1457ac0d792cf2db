/*
 * Shows the image files saved in one storage folder as a grid, opens a tapped image in a dialog
 * with share and delete buttons, and may show a full-screen ad when the user presses back.
 * onCreate picks the folder: a directory under external storage when it is mounted, otherwise a
 * private app directory. It fills parallel path and name arrays from that folder. Grid positions
 * index into these arrays, and the dialog handlers read them later. Deleting an image restarts the
 * activity so the folder is listed again.
 */
package com.evmetix.photo.blend.collage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmetix.photo.blend.collage.exit.AppHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class FolderActivity extends Activity {
	/**
	 * Parallel arrays: index i holds the path and the name of the same file. They start empty so
	 * the adapter gets zero items if the folder is never listed.
	 */
	private String[] FileNameStrings = new String[0];
	private String[] FilePathStrings = new String[0];
	private File[] listFile = new File[0];
	File destination;
	GridView gv;
	boolean isPresent;
	Dialog dialog;
	Typeface typeface;
	/**
	 * Static so the static SetTEXTNOFAV can reach it; it is valid only after onCreate assigns it.
	 */
	static LinearLayout txt_nofav;
	AdRequest banner_adRequest,interstial_adRequest;
	AdView admob_banner_view;
	GridViewAdapter adapter;
	InterstitialAd admob_interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_folder);
		// Must run after setContentView because LoadAd looks up the banner view in the layout.
		LoadAd();
		

		typeface = Typeface.createFromAsset(getAssets(), AppHelper.app_font_path);

		try {
			isPresent = (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED));
			if (isPresent) {
				destination = new File(Environment.getExternalStorageDirectory()+"/"+ getString(R.string.account_name)+"/"+ getString(R.string.folder_name));
				if (!destination.exists()) {
					destination.mkdirs();
				}

			}else{
				// getDir creates the private directory if it does not exist yet.
				destination =getDir(getString(R.string.account_name)+"_"+ getString(R.string.folder_name),MODE_PRIVATE);
			}
		} catch (Exception e) {
			e.toString();
		}
		txt_nofav = (LinearLayout) findViewById(R.id.ll_nofav);
		if (destination.isDirectory()) {
			Log.i("in if of isdirectory", "if");
			listFile = destination.listFiles();
			// listFiles returns null on an I/O error, so an empty array stands in to keep the
			// length-based code below working.
			if (listFile == null) {
				listFile = new File[0];
			}
			FilePathStrings = new String[listFile.length];
			FileNameStrings = new String[listFile.length];
			for (int i = 0; i < listFile.length; i++) {
				FilePathStrings[i] = listFile[i].getAbsolutePath();
				FileNameStrings[i] = listFile[i].getName();
			}
		}
		if (listFile.length == 0) {
			Log.i("empty", "asdfasdf");
			SetTEXTNOFAV();
		}
		gv = (GridView) findViewById(R.id.gridview);
		// The adapter receives the path and name arrays built above, so grid position i shows file
		// i.
		adapter = new GridViewAdapter(FolderActivity.this,
				FilePathStrings, FileNameStrings);
		gv.setAdapter(adapter);

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The clicked position indexes directly into FilePathStrings inside zoomImage.
				zoomImage(position);
			}

		});
	}
	/**
	 * Loads the banner, then preloads the interstitial so it may be ready by the time back is
	 * pressed.
	 */
	private void LoadAd() {
		admob_banner_view = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view.loadAd(banner_adRequest);

		// Create the interstitial.
		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(getString(R.string.Admob_interstitial1));

		admob_interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			// Only closing the ad acts: it finishes the activity, completing the back press that
			// showed the ad.
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				BackScreen();
			}
		});
		admob_interstitial.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * There are three paths: a loaded ad is shown and the activity finishes when the ad closes; an
	 * unloaded ad or a null ad finishes the activity at once.
	 */
	private void BackPressedAd() {
		if (admob_interstitial != null) {
			if (admob_interstitial.isLoaded()) {
				admob_interstitial.show();
			} else {
				BackScreen();

			}
		} else {
			BackScreen();
		}
	}
	protected void BackScreen() {
		try {
			finish();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Decodes the full file at the given position into the dialog. The share and delete handlers
	 * capture the same position to act on that file.
	 */
	private void zoomImage(final int position) {
		// Every tap builds a new dialog. The delete button later reassigns dialog to the
		// confirmation dialog, so dismiss calls act on whichever was assigned last.
		dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.image_zoomdialog);

		ImageView imageview = (ImageView) dialog.findViewById(R.id.SavedImage);

		// decodeFile returns null if the file cannot be decoded, and the ImageView then shows
		// nothing.
		Bitmap bmp = BitmapFactory.decodeFile(FilePathStrings[position]);
		imageview.setImageBitmap(bmp);

		dialog.show();

		ImageView share = (ImageView) dialog.findViewById(R.id.btnshare);
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("image/jpeg");
				// The chooser receives a file URI built from the captured path, with the type
				// fixed to JPEG.
				sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(FilePathStrings[position])));
				startActivity(Intent.createChooser(sharingIntent, "Share image using"));
			}
		});
		ImageView delete = (ImageView) dialog.findViewById(R.id.btndelete);
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = new Dialog(FolderActivity.this);
				dialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.custom_dialog);

				TextView txtmsg = (TextView) dialog.findViewById(R.id.txtmsg);
				txtmsg.setText("Do you want to delete\nthis image");
				txtmsg.setTypeface(typeface);
				Button yes = (Button) dialog.findViewById(R.id.btyes);
				// On confirmation, the file at the captured position is removed from disk.
				yes.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						File file = new File(FilePathStrings[position]);
						file.delete();
						adapter.notifyDataSetChanged();
						gv.setAdapter(adapter);
						// Finishing and then starting the same intent recreates the activity, so
						// onCreate lists the folder again without the deleted file.
						Intent intent = getIntent();
						finish();
						startActivity(intent);

					}
				});

				// Button no Click Event
				Button no = (Button) dialog.findViewById(R.id.btno);
				// Dismisses the confirmation dialog, which is the dialog assigned last.
				no.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

	}

	/**
	 * Inserts the bitmap into MediaStore under the title "Title" and parses the returned string
	 * into a Uri.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),
				inImage, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * Precondition: txt_nofav must already be assigned, which onCreate does before calling this.
	 */
	public static void SetTEXTNOFAV() {
		txt_nofav.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		BackPressedAd();
	}
}
