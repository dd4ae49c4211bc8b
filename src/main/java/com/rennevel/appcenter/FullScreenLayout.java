/*
 * Full-screen image ad view: the constructor inflates the ad layout into itself and takes focus,
 * layoutAd sizes and centers the image and works out a close area, and displayAd records the
 * showing and places the view over the activity's content. Touches and the back key report to the
 * owning Handler with message 105. A tap outside the close area marks the ad clicked and opens its
 * market page. closeRect is only set in layoutAd, so layoutAd must run before touches arrive.
 */
package com.rennevel.appcenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

public class FullScreenLayout extends FrameLayout {

	FrameLayout contentView;

	/**
	 * Screen-pixel area of the close button, rebuilt on each layoutAd call.
	 */
	private Rect closeRect;

	private AdStatus status;
	private DisplayMetrics displayMetrics;


	private Activity activity;
	private Handler handler;

	private Bitmap bitmap = null;

	public FullScreenLayout(Activity context, Handler h, AdStatus status, 
			final Bitmap bitmap) {
		super(context);
		// With a root given, inflate attaches the layout to this view and returns that root, so
		// contentView refers to this view.
		this.contentView = (FrameLayout) ((LayoutInflater)context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						AppRateHelper.getLayoutId(context, "ad_fullscreen"), this);
		this.handler = h;

		this.activity = context;
		this.status = status;
		this.bitmap = bitmap;

		displayMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// Focus is needed for the key callbacks below to be delivered to this view.
		setFocusableInTouchMode(true);
		requestFocus();
	}

	/**
	 * Comparisons are strict, so a touch exactly on an edge counts as outside.
	 */
	private static boolean isTouchInside(MotionEvent ev, Rect r) {
		return ev.getX() > r.left && 
				ev.getX() < r.right && 
				ev.getY() > r.top && 
				ev.getY() < r.bottom;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is consumed on key down so the default handling does not run; the ad closes on key
		// up instead.
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean consumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// close the fullscreen ad
			this.handler.sendEmptyMessage(105);
			consumed = true;
			break;
		}
		if (consumed) {
			return consumed;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only the finger-up event acts, and every event returns true, so this view receives the
		// whole gesture.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (isTouchInside(ev, closeRect)) {
				this.handler.sendEmptyMessage(105);

				AppRateHelper.saveStringWithVersion(activity, "adcount", 
						"fs_close_" + status.adKey);
			} else {
				// click ad
				AppRateHelper.saveBoolean(activity, "hasclicked" + status.adKey, true);

				try {
					AppRateHelper.openMarketDetails(activity, status.adKey);

					// The view is hidden before the close message is sent.
					this.setVisibility(View.GONE);

					this.handler.sendEmptyMessage(105);

					AppRateHelper.saveStringWithVersion(activity, "adcount", 
							"fs_open_" + status.adKey);
				} catch (Exception e) {
					// On failure the ad stays on screen and only a short toast appears.
					Toast.makeText(activity, "Open Android Market Failed ... " ,
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (AdIdConstants.debug && ev.getAction() == MotionEvent.ACTION_MOVE) {
			isTouchInside(ev, closeRect);
		}

		return true;
	}

	public final FullScreenLayout layoutAd() {
		Bitmap b = this.bitmap;
		ImageView iv = (ImageView) findViewById(AppRateHelper.getViewId(activity, "fs_image"));

		activity.getWindowManager().getDefaultDisplay().
		getMetrics(displayMetrics);
		// Example: on a 1080x1920 screen the box starts at 864x1536; a 600x400 bitmap gives sw =
		// 400*864/600 = 576, below 1536, so the box becomes 864x576.
		int contentw = displayMetrics.widthPixels;
		int contenth = displayMetrics.heightPixels;

		// try calculate image's size
		int imgW = (int) (contentw * 0.8);
		int imgH = (int) (contenth * 0.8);
		// Without a bitmap the image box stays at 80% of both screen sides.
		if (b != null) {
			iv.setImageBitmap(b);

			// keep aspect ratio
			int sw = b.getHeight() * imgW / b.getWidth();

			// When the scaled height would not fit, the height is kept and the width derived
			// instead: width*imgH/height.
			if (sw >= imgH) {
				sw = b.getWidth() * imgH / b.getHeight();
				imgW = sw;
			} else {
				imgH = sw;
			}
		}

		LayoutParams lp = new LayoutParams(imgW, imgH);

		// center layout
		lp.gravity = Gravity.TOP;
		lp.leftMargin = (contentw - imgW) / 2;
		lp.topMargin = (contenth - imgH) / 2;

		iv.setLayoutParams(lp);

		// reset close area rect (left, top, right, bottom)
		if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
			closeRect = new Rect(
					lp.leftMargin,
					(int) (lp.topMargin + imgH - imgW * 0.13f),
					(int) (imgW * 0.13f + lp.leftMargin),
					lp.topMargin + imgH
					);
		} else {
			closeRect = new Rect(lp.leftMargin,
					(int) (lp.topMargin + imgH - imgH * 0.125f),
					(int) (lp.leftMargin + imgH * 0.125f),
					lp.topMargin + imgH
					);
		}

		// fade in
		AlphaAnimation anim = new AlphaAnimation(0f, 1f);

		anim.setInterpolator(new AccelerateInterpolator());
		anim.setDuration(250);
		startAnimation(anim);

		return this;
	}

	public final void displayAd() {
		// The show counter is raised by one on each call, under the key AdStatus.getShowCount
		// reads.
		int timesShown = AppRateHelper.getIntPref(activity, "hasShowed" + status.adKey);

		AppRateHelper.saveInt(activity, "hasShowed" + status.adKey,
				timesShown + 1);

		this.setVisibility(View.VISIBLE);

		// The view is added above the activity's existing content, filling it.
		activity.addContentView(this, new ViewGroup.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
