package com.evmetix.photo.blend.collage;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.evmetix.photo.blend.collage.exit.AppHelper;

public class PrivacyPolicyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(AppHelper.privacy_policy_url);
	}
}
