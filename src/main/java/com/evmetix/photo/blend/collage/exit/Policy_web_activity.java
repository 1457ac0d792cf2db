/*
 * Shows the exit policy page: on creation the activity inflates its layout and loads
 * AppHelper.exit_policy_url into that layout's WebView.
 */
package com.evmetix.photo.blend.collage.exit;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.evmetix.photo.blend.collage.R;

public class Policy_web_activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_exit_web_activity);
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(AppHelper.exit_policy_url);
	}
}
