/*
 * Demo activity for the ad manager. onCreate sets the static ad settings, shows a test layout,
 * opens the app's market page and creates an EnterExitAdManager. Buttons and the back key post
 * numeric message codes to the manager's handler, and lifecycle callbacks forward to EventTracker
 * and reset or cancel manager state.
 */
package com.rennevel.appcenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.torlarex.galaxy.s6.lock.screen.EventTracker;

public class NadeAds extends Activity{

	private EnterExitAdManager adManager;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These static settings must be assigned before EnterExitAdManager is created and before
		// any cache is built, because FileCacheStore reads cacheDirName.
		AdIdConstants.cacheDirName = ".sysstudio13";
		AdIdConstants.enterAdId = "3836434435";
		AdIdConstants.exitAdId = "3836434435";
		AdIdConstants.configToken = "CHANGEME";

		AdIdConstants.debug = false;

		setContentView(AppRateHelper.getLayoutId(this, "ad_demo_test"));
		// Runs on every create, including after a configuration change rebuilds the activity.
		AppRateHelper.openAppMarketPage(this);
		adManager = new EnterExitAdManager(this, true);
	}

	public void onClick(View v) {
		// View ids are looked up by resource name on each click and compared with the clicked
		// view's id.
		int btnEnterAd = AppRateHelper.getViewId(this, 
				"btn_show_enter_ad_dialog");
		int btnAdAppwall = AppRateHelper.getViewId(this, 
				"btn_show_enter_ad_appwall");
		int btnShowBanner = AppRateHelper.getViewId(this, 
				"btn_show_banner");
		int btnHideBanner = AppRateHelper.getViewId(this, 
				"btn_hide_banner");
		AppRateHelper.getViewId(this, 
				"btn_enternextactivity");
		AppRateHelper.getViewId(this, 
				"btn_show_intersittial");
		AppRateHelper.getViewId(this, 
				"btn_show_ad_done");
		int moreApps = AppRateHelper.getViewId(this, 
				"btn_show_more_apps");
		int fullscreen = AppRateHelper.getViewId(this, 
				"btn_show_fullscreen");
		int fullscreenkill = AppRateHelper.getViewId(this, 
				"btn_hide_fullscreen");

		// Codes posted: 101 for the dialog ad, 102 for the app wall, 5 for more apps, 104 to show
		// the full-screen ad and 105 to close it, the same code FullScreenLayout sends.
		if (v.getId() == btnEnterAd) {
			// this will show a app dialog ad
			adManager.handler.sendEmptyMessage(101);
		} else if (v.getId() == btnAdAppwall) {
			// this show the wall of app banners
			adManager.handler.sendEmptyMessage(102);
		} else if (v.getId() == btnShowBanner || v.getId() == btnHideBanner) {
			// banner buttons do nothing
		} else if (v.getId() == moreApps) {
			adManager.handler.sendEmptyMessage(5);
		} else if (v.getId() == fullscreen) {
			adManager.handler.sendEmptyMessage(104);
		} else if (v.getId() == fullscreenkill) {
			adManager.handler.sendEmptyMessage(105);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.onResume(this);

		// The manager's showing state is cleared on each resume.
		adManager.clearAdShowing();
	}

	@Override
	protected void onPause() {
		EventTracker.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pending handler messages are cancelled and the shared config is cleared before the
		// activity is destroyed.
		adManager.cancelMessages();
		AppCenterConfig.clearAll();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back does not call super, so the activity does not finish here; the manager receives
		// message 3 instead.
		adManager.handler.sendEmptyMessage(3);
	}

}
