/*
 * Shows the finished bitmap MasterActivity.saveBit with share, home and folder buttons, along with
 * a banner ad and an interstitial ad. Home and back both go through BackPressedAd. If the
 * interstitial has loaded, it is shown and the listener's onAdClosed returns to HomeActivity;
 * otherwise BackScreen goes there at once. Share sends the file at MasterActivity.savedPath
 * through a chooser, and folder opens FolderActivity.
 */
package com.evmetix.photo.blend.collage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class FinalPage extends Activity implements View.OnClickListener{
	
	ImageView finaImg;

	AdView admob_banner_view;
	AdRequest banner_adRequest;
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_final_page);

			// LoadAd looks up the banner view, so it must run after setContentView.
			LoadAd();
			finaImg=(ImageView)findViewById(R.id.finalimg);
			finaImg.setImageBitmap(MasterActivity.saveBit);
			findViewById(R.id.share).setOnClickListener(this);
			findViewById(R.id.home).setOnClickListener(this);
			findViewById(R.id.folder).setOnClickListener(this);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void LoadAd() {
		admob_banner_view = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view.loadAd(banner_adRequest);

		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(getString(R.string.Admob_interstitial1));
		admob_interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
			}

			public void onAdFailedToLoad(int errorCode) {
			}

			// Returning home after the interstitial happens only here, so leaving the screen waits
			// until the user closes the ad.
			public void onAdClosed() {
				super.onAdClosed();
				BackScreen();
			}
		});
		// Loading is asynchronous. If the user leaves before it finishes, isLoaded is false and
		// BackScreen runs directly.
		admob_interstitial.loadAd(new AdRequest.Builder().build());
	}

	private void BackPressedAd() {
		// The interstitial stays null if LoadAd threw before creating it; this check keeps home
		// and back working in that case.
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

	/**
	 * HomeActivity starts, then this activity finishes, so back from home does not return here.
	 */
	protected void BackScreen() {
		try {
			Intent mIntent = new Intent(getApplicationContext(),
					HomeActivity.class);
			startActivity(mIntent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Each button id leads to one action; any other id does nothing.
		switch (v.getId()) {
			case R.id.share:
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("image/jpeg");
			// savedPath is a file path, so it is shared as a file URI, and the stream is declared as JPEG.
			i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(MasterActivity.savedPath)));
			startActivity(Intent.createChooser(i,"Share image using"));
			break;

			case R.id.home:
			BackPressedAd();
			break;

			case R.id.folder:
			// finish() only schedules teardown, so the startActivity call below still runs.
			finish();
			Intent mIntent = new Intent(getApplicationContext(),FolderActivity.class);
			startActivity(mIntent);
			break;
	
			default:
			break;
		}

	}
	@Override
	public void onBackPressed() {
		// Back follows the same ad-then-home path as the home button.
		BackPressedAd();
	}
}
