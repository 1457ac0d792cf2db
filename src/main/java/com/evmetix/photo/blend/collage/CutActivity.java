/*
 * Hosts a SomeView inside the rmain layout and first shows a full-screen help dialog over it. The
 * instance stores itself in a static field for getInstance(). It finishes itself on pause and on
 * back, so leaving the screen always ends it.
 */
package com.evmetix.photo.blend.collage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class CutActivity extends Activity {
	/**
	 * Set in onCreate and never cleared, so getInstance returns the most recently created
	 * instance, or null before any exists.
	 */
	static CutActivity mobj;
	
	DisplayMetrics dm;
	SomeView someView;
	RelativeLayout rmain;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut);
		mobj=this;
		dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		
		rmain=(RelativeLayout)findViewById(R.id.rmain);
		
		showHelp();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static CutActivity getInstance(){
		return mobj;
	}
	
	/**
	 * The dialog is not cancelable, so back and outside touches do not close it; only the close
	 * button does.
	 */
	public void showHelp(){
		final Dialog dialog = new Dialog(this);
	    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.help1_dialog);
		
		dialog.setCancelable(false);
		ImageButton btnclose = (ImageButton) dialog.findViewById(R.id.btnClose);
		btnclose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();
		// The size is set after show(), so the full-screen layout applies to the window that
		// show() created.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new SomeView is added on each resume. Because onPause finishes the activity, each
		// instance resumes at most once, so one view is added.
		rmain.addView(new SomeView(CutActivity.this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause ends the activity, including another activity covering it.
		finish();
	}

	@SuppressLint("NewApi")@Override
	public void onBackPressed() {
		finish();
	}

}
