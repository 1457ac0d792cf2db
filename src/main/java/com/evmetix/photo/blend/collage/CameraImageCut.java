/*
 * Shows CommanUtil.img_cut in a crop view locked to a square. When the crop button is tapped, it
 * writes the cropped bitmap back into CommanUtil.img_cut and opens ImageEditActivity. The image
 * travels only through that static field, so it must be set before this activity starts.
 */
package com.evmetix.photo.blend.collage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;

public class CameraImageCut extends Activity {

	private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
	private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
	private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
	private static final int ROTATE_NINETY_DEGREES = 90;
	private static final int ON_TOUCH = 1;
	CropImageView cropImageView;

	public static Bitmap croppedImage;
	private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
	private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;
	Intent intent;
	String path;
	Bitmap bitmap_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_image_cut);
		cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		cropImageView.setImageBitmap(CommanUtil.img_cut);
		// A fixed ratio of 40:40 reduces to 1:1, so the crop frame can only be square.
		cropImageView.setFixedAspectRatio(true);
		 cropImageView.setAspectRatio(40, 40);
		
		 
		 ImageView crop_btn = (ImageView) findViewById(R.id.btcrop);
		 crop_btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// finish() only schedules teardown, so the crop view can still be read later
					// in this same click callback.
					finish();
					// The cropped result overwrites the source bitmap in the shared field, so the
					// uncropped image is no longer reachable through it.
					CommanUtil.img_cut = cropImageView.getCroppedImage();
					Intent intent = new Intent(getApplicationContext(), ImageEditActivity.class);
					startActivity(intent);
					
				}
			});
		 
		}catch(Exception e){
			e.toString();
		}
	}

	
	

}
