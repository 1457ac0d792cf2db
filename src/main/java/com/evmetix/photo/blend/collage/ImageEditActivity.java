/*
 * Edits a cut-out image taken from CommanUtil.img_cut and hands the result back to MasterActivity.
 * The user can crop it with a shape dragged over the image, soften its outline with a blur slider,
 * or fade it with an opacity slider. onCreate wires the views and listeners and, on HONEYCOMB_MR2
 * and later, loads the image. The touch listener and the shape view share matrix and savedMatrix.
 * Crop and blur each replace finalBitmap. Done shows an interstitial if one is loaded, then
 * BackScreen snapshots imgView and passes that snapshot to MasterActivity.getInstance().makeBlend.
 */
package com.evmetix.photo.blend.collage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageEditActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private Point size;
	/**
	 * Screen size in pixels, used by compressImage as the box to fit into; replaced by
	 * Display.getSize on newer APIs.
	 */
	private int Dwidth, Dheight;
	private Display display;
	private ImageView shapeView;
	private Gallery shapeGalley;
	/**
	 * Set by createAppDir; CaptureShape writes the captured shape layer here as a PNG.
	 */
	private File mFileTemp1;
	/**
	 * The unedited source; BackScreen treats a non-null value as meaning there is an image to
	 * return.
	 */
	private Bitmap Orignalbitmap = null;
	public static ImageEditActivity imgeditObj;
	private Bitmap finalBitmap = null;
	/**
	 * Current transform of the shape overlay; savedMatrix holds it as it was when the gesture
	 * began, so each move is applied once from that snapshot instead of piling up.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private ImageView imgView;
	private Bitmap shapeBitmap = null;
	RelativeLayout shapelyt;
	public final static String TEMP_PHOTO_FILE_NAME = "img_temp.jpg";
	RelativeLayout seekLayout, seekLayout1, oklayout, donelayout, mlayout;
	SeekBar seekBar,seekBarOpacity;

	private RectF mShadowBounds = new RectF();

	/**
	 * Gives mShadowBounds a top of 100 and a bottom of 100 + 50 = 150.
	 */
	private int size1 = 100;
	AdView admob_banner_view;
	AdRequest banner_adRequest, interstial_adRequest;
	InterstitialAd admob_interstitial;
	String ImagePath;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_image_edit);

			LoadAd();

			// Set on every create and cleared when that instance is destroyed, so getEditObject
			// returns the most recently created instance.
			imgeditObj = this;
			shapelyt = (RelativeLayout) findViewById(R.id.shapelyt);
			mlayout = (RelativeLayout) findViewById(R.id.mlayout);

			oklayout = (RelativeLayout) findViewById(R.id.topbutton1);
			donelayout = (RelativeLayout) findViewById(R.id.topbutton);

			seekLayout = (RelativeLayout) findViewById(R.id.seekLayout);
			seekBar = (SeekBar) findViewById(R.id.seekbar);
			// Set before the listener below is attached, so the initial value of 50 does not run a
			// blur when the screen opens.
			seekBar.setProgress(50);

			seekLayout1 = (RelativeLayout) findViewById(R.id.seekLayout1);
			seekBarOpacity = (SeekBar) findViewById(R.id.seekbarOpacity);
			// 255 is fully opaque; the value is set before its listener exists.
			seekBarOpacity.setProgress(255);

			WindowManager wm = (WindowManager) getBaseContext()
					.getSystemService(Context.WINDOW_SERVICE);
			display = wm.getDefaultDisplay();
			Dwidth = display.getWidth();
			Dheight = display.getHeight();

			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {

					// BlurMaskFilter requires a radius greater than 0, so progress 0 is skipped
					// and the last blur stays on screen.
					if (progress > 0) {

						// The progress becomes the blur radius in pixels, so 50 gives a radius-50
						// blur.
						transferImage(seekBar.getProgress());
					}
				}
			});
			
			seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {

					// Progress 0 is ignored, so the faintest alpha the slider can set is 1 of 255.
					if (progress > 0) {
						
						imgView.setAlpha(seekBar.getProgress());
					}
					
				}
			});


			// Only inside this check are imgView, shapeView, the temp file and the bitmaps set up.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				size = new Point();
				display.getSize(size);
				Dwidth = size.x;
				Dheight = size.y;

				createAppDir();
				imgView = (ImageView) findViewById(R.id.mainImageView);
				shapeView = (ImageView) findViewById(R.id.shapeView);
				shapeView.setOnTouchListener(new TouchWithRotate());
				Orignalbitmap = CommanUtil.img_cut;
				// A mutable copy, so edits never touch Orignalbitmap.
				this.finalBitmap = this.Orignalbitmap.copy(
						this.Orignalbitmap.getConfig(), true);

				// The shape layer and the image view get the bitmap's exact pixel size and both
				// are centred, so a capture of shapelyt lines up pixel for pixel with
				// Orignalbitmap.
				RelativeLayout.LayoutParams bmpParams = new RelativeLayout.LayoutParams(
						Orignalbitmap.getWidth(), Orignalbitmap.getHeight());
				bmpParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				shapelyt.setLayoutParams(bmpParams);
				imgView.setLayoutParams(bmpParams);

				imgView.setImageBitmap(Orignalbitmap);
			}
			findViewById(R.id.shape).setOnClickListener(this);
			findViewById(R.id.opacity).setOnClickListener(this);

			findViewById(R.id.cutpaste).setOnClickListener(this);

			findViewById(R.id.btn_done).setOnClickListener(this);

			findViewById(R.id.btn_cancel).setOnClickListener(this);
			findViewById(R.id.btn_cancel1).setOnClickListener(this);
			findViewById(R.id.btn_crop).setOnClickListener(this);

			shapeGalley = (Gallery) findViewById(R.id.shapeGallery);
			shapeGalley.setAdapter(new ShapeGallery(this));
			shapeGalley.setOnItemClickListener(this);
		} catch (Exception e) {
			e.toString();
			// A screen whose setup failed has no image to edit, so it closes.
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only clears the reference if it still points here, so destroying an older instance
		// cannot wipe out a newer one.
		if (imgeditObj == this) {
			imgeditObj = null;
		}
	}

	// Load ads
	private void LoadAd() {
		admob_banner_view = (AdView) findViewById(R.id.banner_ad);

		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view.loadAd(banner_adRequest);

		admob_interstitial = new InterstitialAd(ImageEditActivity.this);
		admob_interstitial.setAdUnitId(getString(R.string.Admob_interstitial1));
		admob_interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// The result is returned only after the ad is dismissed.
				BackScreen();
			}
		});
		// Requested up front so the ad may be ready by the time Done is tapped.
		admob_interstitial.loadAd(new AdRequest.Builder().build());
	}

	private void BackPressedAd() {
		// Show the interstitial ad if it is ready, otherwise go back directly.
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
			if (Orignalbitmap != null) {
				// finish only schedules the close, so the snapshot and hand-off below still run.
				// The snapshot comes from imgView as displayed, so it includes the opacity set on
				// the view.
				finish();
				finalBitmap = loadBitmapFromView(imgView);
				MasterActivity.getInstance().makeBlend(finalBitmap);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The bounds-only decode reads just the dimensions. The loop halves them until both are at
	 * most 2000, doubling the sample size each time: 4500x3000 becomes 2250x1500, then 1125x750,
	 * giving 4. The bitmap returned is scaled by ScalingUtilities to fit Dwidth x Dheight.
	 */
	private Bitmap compressImage(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		int imgWidth = options.outWidth;
		int imgHeight = options.outHeight;

		int inSampleSize = 1;
		while (imgWidth > 2000 || imgHeight > 2000) {
			imgWidth = imgWidth / 2;
			imgHeight = imgHeight / 2;
			inSampleSize = inSampleSize * 2;
		}

		Bitmap scaledBitmap = BitmapFactory.decodeFile(filePath);
		BitmapFactory.Options options1 = new BitmapFactory.Options();
		options1.inSampleSize = inSampleSize;

		scaledBitmap = ScalingUtilities.createScaledBitmap(scaledBitmap,
				Dwidth, Dheight, ScalingUtilities.ScalingLogic.FIT);

		return scaledBitmap;
	}

	/**
	 * This method create App Directory for saving Image
	 */
	private void createAppDir() {
		// Creates <external storage>/<app name>/temp. If external storage is not mounted, the temp
		// file goes in the app's internal files directory instead.
		String extStorageDirectory = Environment
				.getExternalStorageDirectory().toString();
		File dirFile = new File(extStorageDirectory + "/"
				+ this.getString(R.string.app_name) + "/temp");
		dirFile.mkdirs();

		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {
			mFileTemp1 = new File(extStorageDirectory + "/"
					+ this.getString(R.string.app_name) + "/temp/",
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp1 = new File(this.getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}

	}

	/**
	 * Returns null before any instance is created or after the latest one is destroyed.
	 */
	public static ImageEditActivity getEditObject() {
		return imgeditObj;
	}

	/**
	 * Lays the shape layer out at the origin with its measured size, renders it to a bitmap and
	 * saves that as a PNG. The bitmap is returned even if the save throws an IOException.
	 */
	protected Bitmap CaptureShape() {
		shapelyt.setDrawingCacheEnabled(true);

		int measuredWidth = shapelyt.getMeasuredWidth();
		int measuredHeight = shapelyt.getMeasuredHeight();

		shapelyt.layout(0, 0, measuredWidth, measuredHeight);
		Bitmap bitMap = loadBitmapFromView(shapelyt);

		try {

			FileOutputStream fileStr = new FileOutputStream(mFileTemp1);
			bitMap.compress(Bitmap.CompressFormat.PNG, 90, fileStr);
			fileStr.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return bitMap;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes AppConstant.shapesSrc, which must line up with the ShapeGallery
		// adapter. The image is reset to the original, so a new shape starts from the unedited
		// picture, and the crop/cancel bar replaces the done bar.
		shapeBitmap = BitmapFactory.decodeResource(getResources(),
				AppConstant.shapesSrc[position]);
		shapeView.setImageBitmap(shapeBitmap);
		imgView.setImageBitmap(Orignalbitmap);
		oklayout.setVisibility(View.VISIBLE);
		donelayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			// Closes without returning anything to MasterActivity.
			finish();
			break;
		case R.id.btn_done: {

			BackPressedAd();
		}
			break;
		case R.id.btn_cancel1: {
			oklayout.setVisibility(View.GONE);
			donelayout.setVisibility(View.VISIBLE);
		}
			break;
		case R.id.btn_crop: {
			shapelyt.setDrawingCacheEnabled(false);
			finalBitmap = CaptureShape();
			// The captured shape layer and the original go through Utils.Shape. Its result
			// replaces the displayed image, and the overlay is cleared so it no longer covers the
			// result.
			finalBitmap = Utils.Shape(Orignalbitmap, finalBitmap);

			shapeView.setImageBitmap(null);

			imgView.setImageBitmap(finalBitmap);

			donelayout.setVisibility(View.VISIBLE);
			oklayout.setVisibility(View.GONE);

		}
			break;
		case R.id.shapeGallery: {

			findViewById(R.id.shapeGallery).setVisibility(View.VISIBLE);
		}
			break;
		case R.id.cutpaste: {

			seekLayout1.setVisibility(View.GONE);
			Intent intent = new Intent(ImageEditActivity.this,
					CutActivity.class);
			// CutActivity receives ImagePath under the key "mImageUri".
			intent.putExtra("mImageUri", ImagePath);
			startActivity(intent);

		}

			break;
		case R.id.shape:
			seekLayout1.setVisibility(View.GONE);
			seekLayout.setVisibility(View.GONE);
			// Hides both slider panels, makes sure the shape layer is visible, then toggles the
			// gallery each time the button is tapped.
			if (shapelyt.getVisibility() == View.GONE) {
				shapelyt.setVisibility(View.VISIBLE);
			}

			if (shapeGalley.getVisibility() == View.GONE) {
				shapeGalley.setVisibility(View.VISIBLE);
			} else {
				shapeGalley.setVisibility(View.GONE);
			}
			break;

		case R.id.opacity:
			seekLayout1.setVisibility(View.VISIBLE);
			seekLayout.setVisibility(View.GONE);
			shapeGalley.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	/**
	 * An unmeasured view (height 0 or less) is measured, laid out at the origin and drawn.
	 * Otherwise it is drawn at its current size and kept at its current position. ARGB_8888 keeps
	 * transparent areas transparent.
	 */
	public static Bitmap loadBitmapFromView(View v) {
		Bitmap b;
		if (v.getMeasuredHeight() <= 0) {
			v.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			b = Bitmap.createBitmap(v.getMeasuredWidth(),
					v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			v.draw(c);
		} else {
			b = Bitmap
					.createBitmap(v.getWidth(), v.getHeight(),
							Bitmap.Config.ARGB_8888);

			Canvas c = new Canvas(b);
			v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
			v.draw(c);

		}
		return b;
	}

	/**
	 * Switches the UI to blur mode, then rebuilds the result from CommanUtil.img_cut on every
	 * call, so blurs never stack: moving from 50 to 20 gives a plain radius-20 blur. It needs a
	 * live CutActivity instance for its display size and a populated SomeView.points.
	 */
	public void transferImage(float blurvalue) {
		shapeGalley.setVisibility(View.GONE);
		oklayout.setVisibility(View.GONE);
		donelayout.setVisibility(View.VISIBLE);
		if (seekLayout.getVisibility() == View.GONE) {
			seekLayout.setVisibility(View.VISIBLE);
		}
		

		if (shapelyt.getVisibility() == View.VISIBLE) {
			shapelyt.setVisibility(View.GONE);
		}
		 

		Bitmap cutImg = Bitmap.createBitmap(
				CutActivity.getInstance().dm.widthPixels,
				CutActivity.getInstance().dm.heightPixels,
				CommanUtil.img_cut.getConfig());

		Canvas c = new Canvas(cutImg);

		Paint p2 = new Paint();
		p2.setColor(0xff333333);

		p2.setMaskFilter(new BlurMaskFilter(blurvalue, BlurMaskFilter.Blur.NORMAL));

		mShadowBounds.top = size1;
		mShadowBounds.bottom = mShadowBounds.top + size1 / 2;
		mShadowBounds.left = 0;

		mShadowBounds.right = (int) p2.measureText("hello");
		

		// Blurred cut outline, used as a soft mask for the cut image below
		Path path = new Path();
		
		for (int i = 0; i < SomeView.points.size(); i++) {
			if (i == 0) {
				path.moveTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
			}
			path.lineTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
		}

		c.drawPath(path, p2);
		// SRC_IN keeps the image only where the blurred path left alpha, so the cut edges fade out
		// over the blur radius.
		p2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		c.drawBitmap(CommanUtil.img_cut, 0, 0, p2);
		
		

	
		// Done returns this blurred cut.
		finalBitmap = cutImg;

		imgView.setImageBitmap(finalBitmap);

	}

	/**
	 * Moves the shape with one finger; two fingers zoom and rotate it about their midpoint.
	 */
	private class TouchWithRotate implements View.OnTouchListener {
		private static final int NONE = 0, DRAG = 1, ZOOM = 2;
		private int mode = NONE;
		private PointF start = new PointF();
		private PointF mid = new PointF();
		private float oldDist = 1f, oldAngle = 0f;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ImageView view = (ImageView) v;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Snapshotting here makes every later move relative to where the finger went down.
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(event);
				// Two fingers closer than 10 px do not start a zoom, so the scale spacing/oldDist
				// never divides by a near-zero distance.
				if (oldDist > 10f) {
					savedMatrix.set(matrix);
					mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
					oldAngle = rotation(event);
					mode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_UP:
			// Lifting any finger ends the gesture; the remaining finger does nothing until a new
			// ACTION_DOWN.
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					matrix.set(savedMatrix);
					// Offset from the start point: down at (100,100) and now at (130,90) moves the
					// shape by (30,-10) from the saved matrix.
					matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
				} else if (mode == ZOOM && event.getPointerCount() > 1) {
					// Fingers twice as far apart give twice the size.
					float scale = spacing(event) / oldDist;
					matrix.set(savedMatrix);
					matrix.postScale(scale, scale, mid.x, mid.y);
					// Turns by the change in finger angle: from 30° to 75° rotates the shape 45°
					// about the midpoint.
					matrix.postRotate(rotation(event) - oldAngle, mid.x, mid.y);
				}
				break;
			}
			view.setImageMatrix(matrix);
			return true;
		}

		private float spacing(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}

		/** The angle in degrees of the line from the first finger to the second. */
		private float rotation(MotionEvent event) {
			double dx = event.getX(1) - event.getX(0);
			double dy = event.getY(1) - event.getY(0);
			return (float) Math.toDegrees(Math.atan2(dy, dx));
		}
	}
}
