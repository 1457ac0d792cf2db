package com.evmetix.photo.blend.collage.exit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.evmetix.photo.blend.collage.HomeActivity;
import com.evmetix.photo.blend.collage.R;

/**
 * Asks before leaving: Yes closes the app, Cancel goes back to HomeActivity.
 */
public class ExitListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_layout_activity);

		findViewById(R.id.app_exit_list_yes_layout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.app_exit_img_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(getApplicationContext(), HomeActivity.class));
		finish();
	}
}
