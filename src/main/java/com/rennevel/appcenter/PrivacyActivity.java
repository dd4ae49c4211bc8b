/*
 * Shows a bundled privacy HTML page in a zoomable WebView under a toolbar whose up arrow acts as
 * back.
 */
package com.rennevel.appcenter;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PrivacyActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.privacy);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		// getSupportActionBar can return null, so the up arrow and title are set only when it
		// exists.
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(getString(R.string.privacy));
		}
		WebView myWebView = (WebView) findViewById(R.id.policy);

		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
		// to another app.
		myWebView.setWebViewClient(new WebViewClient());
		// Wide viewport with overview mode starts zoomed out so the page width fits the screen.
		myWebView.getSettings().setUseWideViewPort(true);
		myWebView.getSettings().setLoadWithOverviewMode(true);
		myWebView.getSettings().setSupportZoom(true);
		myWebView.getSettings().setBuiltInZoomControls(true);
		// Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
		myWebView.getSettings().setDisplayZoomControls(false);
		myWebView.loadUrl("file:///android_asset/privacy.html");

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The toolbar's up arrow takes the same path as the back key.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
