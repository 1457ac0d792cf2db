package com.evmetix.photo.blend.collage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The collage: photos and texts over the chosen background, saved as one JPEG.
 */
public class MasterActivity extends Activity implements View.OnClickListener {

	public static final String EXTRA_BACKGROUND = "background";

	/**
	 * The screen width; BackgroundAdapter sizes its thumbnails from it.
	 */
	public static int displayWidth;
	/**
	 * The last saved collage and its file, read by FinalPage.
	 */
	public static Bitmap saveBit;
	public static String savedPath;
	static MasterActivity mobj;

	DisplayMetrics dm;
	RelativeLayout lay_main;
	PhotoSortrView photoSortrView;
	TextView txthelpmsg;
	Dialog dialog;
	AdView admob_banner_view;
	AdRequest banner_adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_master);
		mobj = this;
		dm = getResources().getDisplayMetrics();
		displayWidth = dm.widthPixels;

		admob_banner_view = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view.loadAd(banner_adRequest);

		lay_main = (RelativeLayout) findViewById(R.id.lay_main);
		lay_main.setBackgroundResource(getIntent().getIntExtra(EXTRA_BACKGROUND,
				AppConstant.custombgSrc[0]));

		// The border layer goes over the canvas; it takes no touches, so they reach the canvas.
		RelativeLayout rel = new RelativeLayout(this);
		photoSortrView = new PhotoSortrView(this, null, rel);
		lay_main.addView(photoSortrView, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		lay_main.addView(rel, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		txthelpmsg = (TextView) findViewById(R.id.txthelpmsg);
		findViewById(R.id.addImgBtn).setOnClickListener(this);
		findViewById(R.id.textBtn).setOnClickListener(this);
		findViewById(R.id.saveBtn).setOnClickListener(this);
	}

	public static MasterActivity getInstance() {
		return mobj;
	}

	/**
	 * Puts the edited photo on the collage.
	 */
	public void makeBlend(Bitmap bitmap) {
		photoSortrView.loadImages1(this, bitmap);
		txthelpmsg.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addImgBtn:
			showCameraGalleryDialog();
			break;
		case R.id.textBtn:
			startActivityForResult(new Intent(this, TextDialog.class), AppConstant.TAG_TEXT);
			break;
		case R.id.saveBtn:
			saveImage();
			break;
		case R.id.cameraBtn:
			dialog.dismiss();
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
					AppConstant.REQUEST_CODE_TAKE_PICTURE);
			break;
		case R.id.galleryBtn:
			dialog.dismiss();
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(pick, AppConstant.REQUEST_CODE_GALLERY);
			break;
		case R.id.btcancle:
			dialog.dismiss();
			break;
		}
	}

	private void showCameraGalleryDialog() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.camera_gallery_dialog);
		dialog.findViewById(R.id.cameraBtn).setOnClickListener(this);
		dialog.findViewById(R.id.galleryBtn).setOnClickListener(this);
		dialog.findViewById(R.id.btcancle).setOnClickListener(this);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			if (requestCode == AppConstant.TAG_TEXT) {
				photoSortrView.loadText(this,
						new BitmapDrawable(getResources(), TextDialog.selectedText));
				txthelpmsg.setVisibility(View.GONE);
			} else if (requestCode == AppConstant.REQUEST_CODE_GALLERY
					|| requestCode == AppConstant.REQUEST_CODE_TAKE_PICTURE) {
				// A camera without a file to write to returns its picture in the "data" extra.
				Bitmap bitmap = data.getData() != null ? decodeToScreen(data.getData())
						: (Bitmap) data.getExtras().get("data");
				CommanUtil.img_cut = ScalingUtilities.createScaledBitmap(bitmap,
						Math.min(bitmap.getWidth(), dm.widthPixels),
						Math.min(bitmap.getHeight(), dm.heightPixels),
						ScalingUtilities.ScalingLogic.FIT);
				startActivity(new Intent(this, CameraImageCut.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes at the largest power-of-two reduction that still covers the screen.
	 */
	private Bitmap decodeToScreen(Uri uri) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= dm.widthPixels
				|| options.outHeight / (options.inSampleSize * 2) >= dm.heightPixels) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		in = getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	/**
	 * Writes the collage, without its border, into the folder that FolderActivity lists.
	 */
	private void saveImage() {
		try {
			// The canvas turns the border red again as it draws, so the border layer is hidden.
			photoSortrView.rel_view.setVisibility(View.INVISIBLE);
			Bitmap bitmap = ImageEditActivity.loadBitmapFromView(lay_main);
			photoSortrView.rel_view.setVisibility(View.VISIBLE);

			File destination;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				destination = new File(Environment.getExternalStorageDirectory() + "/"
						+ getString(R.string.account_name) + "/" + getString(R.string.folder_name));
				destination.mkdirs();
			} else {
				destination = getDir(getString(R.string.account_name) + "_"
						+ getString(R.string.folder_name), MODE_PRIVATE);
			}
			File file = new File(destination, "Image-" + System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();

			saveBit = bitmap;
			savedPath = file.getAbsolutePath();
			startActivity(new Intent(this, FinalPage.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
