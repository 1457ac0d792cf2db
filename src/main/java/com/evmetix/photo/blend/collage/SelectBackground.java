package com.evmetix.photo.blend.collage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * Picks the collage background: item i opens MasterActivity on AppConstant.custombgSrc[i].
 */
@SuppressWarnings("deprecation")
public class SelectBackground extends Activity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_background);

		// BackgroundAdapter sizes its thumbnails from this width.
		MasterActivity.displayWidth = getResources().getDisplayMetrics().widthPixels;

		Gallery gallery = (Gallery) findViewById(R.id.commonGallery);
		gallery.setAdapter(new BackgroundAdapter(this));
		gallery.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MasterActivity.class);
		intent.putExtra(MasterActivity.EXTRA_BACKGROUND, AppConstant.custombgSrc[position]);
		startActivity(intent);
	}
}
