/*
 * Supports an Android app with a rate-the-app prompt, store links, small stored settings, a
 * one-time ads on/off decision and plain HTTP downloads. All settings live in one private
 * SharedPreferences file named "__", reached through the save* and get* methods. The
 * "dontshowagain" flag, set by openAppMarketPage and by the dialog buttons, is read back by
 * isDontShowAgain to suppress later prompts. Call loadAppInfo before openAppMarketPage, because
 * the static packageName starts as a placeholder. The two dialog methods share the static
 * exitDialog, which their click handlers dismiss.
 */
package com.rennevel.appcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.Button;

import com.torlarex.galaxy.s6.lock.screen.CloudConfig;
import com.torlarex.galaxy.s6.lock.screen.EventTracker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Random;

public final class AppRateHelper {

	/**
	 * These hold placeholder text until loadAppInfo overwrites them with the app label and the
	 * real package name.
	 */
	public static String appName = "YOUR-APP-NAME";
	public static String packageName = "YOUR-PACKAGE-NAME";

	/**
	 * The four get*Id methods resolve a resource by name at runtime within the app's own package,
	 * and getIdentifier returns 0 when no such resource exists.
	 */
	public static int getStringId(Context context, String entry) {
		return context.getResources().getIdentifier(entry, "string",
				context.getPackageName());
	}

	public static int getViewId(Context context, String entry) {
		return context.getResources().getIdentifier(entry, "id",
				context.getPackageName());
	}

	public static int getLayoutId(Context context, String entry) {
		return context.getResources().getIdentifier(entry, "layout",
				context.getPackageName());
	}

	public static int getStyleId(Context context, String entry) {
		return context.getResources().getIdentifier(entry, "style",
				context.getPackageName());
	}

	/**
	 * The package counts as installed only if getPackageInfo returns without throwing
	 * NameNotFoundException.
	 */
	public static boolean isPackageInstalled(Context ctx, String packageName) {
		final PackageManager packageManager = ctx.getPackageManager();
		boolean installed = false;
		try {
			packageManager.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}

	static Random random = new Random();

	/**
	 * The flag is written before launching, so it stays set even when no store app handles the
	 * market URI and the resulting exception is swallowed.
	 */
	public static void openAppMarketPage(Context activity) {
		try {
			saveBoolean(activity, "dontshowagain", true);
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException ignored) {
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Searches the store for AppCenterConfig.publisherName, and a failed launch is silently
	 * ignored.
	 */
	public static void openPublisherPage(Context activity) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://search?q=pub:" + AppCenterConfig.publisherName)));
		} catch (ActivityNotFoundException ignored) {
		} catch (NullPointerException e) {
		}
	}

	public static void openMarketDetails(Context activity, String packageName) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + packageName));
			activity.startActivity(intent);

		} catch (ActivityNotFoundException ignored) {
		} catch (NullPointerException e) {
		}
	}

	// Decides once, from the launcher app count and the SIM operator,
	// whether ads are enabled, and stores the result.
	public static boolean initAdConfig(Context ctx) {
		// The marker is stored as true before the decision is made, so the check runs once per
		// preferences file and later calls only read the stored adconfig.
		boolean already_judged = AppRateHelper.getBooleanPref(ctx,
				"already_judged_adconfig", false);
		if (!already_judged) {
			AppRateHelper.saveBoolean(ctx, "already_judged_adconfig", true);
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			PackageManager pm = ctx.getPackageManager();
			List<ResolveInfo> packages = null;
			try {
				// If the query throws, packages stays null and the branch below stores false.
				packages = pm.queryIntentActivities(mainIntent, 0);
			} catch (Exception e) {
			}

			TelephonyManager manager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			String simOperator = manager.getSimOperator();

			// A missing or empty SIM operator code disables ads whatever the app count.
			if (packages == null || (simOperator == null)
					|| simOperator.equals("")) {
				AppRateHelper.saveBoolean(ctx, "adconfig", false);
			} else {
				// Only 25 to 160 launcher activities inclusive store true; for example 24 or 161
				// store false, and 100 stores true.
				if ((packages != null && packages.size() > 160)
						|| (packages != null && packages.size() < 25)) {
					AppRateHelper.saveBoolean(ctx, "adconfig", false);
				} else {
					AppRateHelper.saveBoolean(ctx, "adconfig", true);
				}
			}
		}
		// The default of true applies only when no adconfig value has ever been stored.
		return AppRateHelper.getBooleanPref(ctx, "adconfig", true);
	}

	public static void loadAppInfo(Activity ctx) {
		// The activity's resources must define app_name, because getString with resource id 0
		// throws.
		appName = ctx.getResources().getString(
				getStringId(ctx, "app_name"));
		packageName = ctx.getPackageName();
	}

	private static boolean isDontShowAgain(Context ctx) {

		return getBooleanPref(ctx, "dontshowagain", false);
	}

	static AlertDialog exitDialog = null;

	/**
	 * Shows the rate dialog; both buttons finish the activity.
	 */
	public static boolean showExitRateDialog(final Activity activity) {
		// Any one of the three guards (finishing activity, an earlier choice recorded in
		// dontshowagain, no network) returns false before a dialog is built.
		if (activity.isFinishing()) {
			return false;
		}
		if (isDontShowAgain(activity)) {
			return false;
		}
		if (!isNetworkAvailable(activity)) {
			return false;
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(getStringId(activity, "ad_exit_rate_title"));
		builder.setMessage(getStringId(activity, "ad_exit_rate_msg"));

		// Both buttons set dontshowagain and finish the activity; only the button labelled by
		// ad_exit_rate_yes also opens the store page first.
		builder.setPositiveButton(
				getStringId(activity, "ad_exit_rate_cancel"),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveBoolean(activity, "dontshowagain", true);
						// exitDialog points at the dialog created below, since a click can only
						// arrive after show().
						exitDialog.dismiss();
						activity.finish();
					}
				});
		builder
				.setNegativeButton(
						getStringId(activity, "ad_exit_rate_yes"),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								exitDialog.dismiss();
								saveBoolean(activity, "dontshowagain", true);
								openAppMarketPage(activity);
								activity.finish();
							}
						});

		// isFinishing is checked again right before creating the dialog, and a failure while
		// showing is reported as an event while true is still returned.
		try {
			if (!activity.isFinishing()) {
				exitDialog = builder.create();
				exitDialog.setCanceledOnTouchOutside(false);
				exitDialog.show();
			}
		} catch (Exception e) {
			saveStringWithVersion(activity, "exception", "exit rate ex");
		}
		return true;
	}

	/**
	 * Shows the rate dialog without finishing the activity.
	 */
	public static boolean showExitRateDialogNoExit(final Activity activity) {
		if (activity.isFinishing()) {
			return false;
		}
		if (isDontShowAgain(activity)) {
			return false;
		}
		if (!isNetworkAvailable(activity)) {
			return false;
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(getStringId(activity, "ad_exit_rate_title"));
		builder.setMessage(getStringId(activity, "ad_exit_rate_msg"));

		builder.setPositiveButton(
				getStringId(activity, "ad_exit_rate_cancel"),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveBoolean(activity, "dontshowagain", true);
						exitDialog.dismiss();
					}
				});
		builder
				.setNegativeButton(
						getStringId(activity, "ad_exit_rate_yes"),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								exitDialog.dismiss();
								saveBoolean(activity, "dontshowagain", true);
								openAppMarketPage(activity);
							}

						});

		try {
			if (!activity.isFinishing()) {
				exitDialog = builder.create();
				exitDialog.setCanceledOnTouchOutside(false);
				// Unlike the exiting variant, the back key also cannot cancel, so only the two
				// buttons close the dialog.
				exitDialog.setCancelable(false);
				exitDialog.show();

				// getButton yields the button only after show(), and the green MULTIPLY filter
				// tints that button's existing background.
				Button btnNegative = exitDialog
						.getButton(AlertDialog.BUTTON_NEGATIVE);
				btnNegative.getBackground().setColorFilter(Color.GREEN,
						android.graphics.PorterDuff.Mode.MULTIPLY);
			}
		} catch (Exception e) {
			saveStringWithVersion(activity, "exception", "exit not rate ex");
		}
		return true;
	}

	/**
	 * Returns false for a null context, a missing service or no active network; otherwise the
	 * active network's isAvailable decides.
	 */
	public static boolean isNetworkAvailable(Context ctx) {
		if (ctx != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo activeNetworkInfo = connectivityManager
						.getActiveNetworkInfo();
				if (activeNetworkInfo != null)
					return activeNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	public static void saveInt(Context ctx, String key, int value) {
		Editor editor = getPrefsEditor(ctx);
		editor.putInt(key, value);
		editor.commit();

	}

	/**
	 * A missing key and a stored 0 both return 0.
	 */
	public static int getIntPref(Context ctx, String key) {
		SharedPreferences prefs = ctx.getSharedPreferences("__",
				Context.MODE_PRIVATE);
		boolean contain = prefs.contains(key);
		if (contain) {
			return prefs.getInt(key, 0);
		}
		return 0;
	}

	public static String getStringPref(Context ctx, String key,
			String dfValue) {
		SharedPreferences prefs = ctx.getSharedPreferences("__",
				Context.MODE_PRIVATE);
		boolean contain = prefs.contains(key);
		if (contain) {
			return prefs.getString(key, dfValue);
		}
		return dfValue;
	}

	public static void saveString(Context ctx, String key, String value) {
		Editor editor = getPrefsEditor(ctx);
		editor.putString(key, value);
		editor.commit();

	}

	/**
	 * Each call creates a fresh editor, and the save* methods commit it synchronously.
	 */
	private static Editor getPrefsEditor(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("__",
				Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		return edit;
	}

	public static void saveBoolean(Context activity, String key, boolean value) {
		Editor editor = getPrefsEditor(activity);
		editor.putBoolean(key, value);
		editor.commit();

	}

	public static boolean getBooleanPref(Context ctx, String key,
			boolean dfValue) {
		SharedPreferences prefs = ctx.getSharedPreferences("__",
				Context.MODE_PRIVATE);
		if (prefs.contains(key)) {
			return prefs.getBoolean(key, dfValue);
		} else {
			return dfValue;
		}

	}

	public static void openMoreApps(Activity ctx) {
		// A null or empty "moreapp" value becomes "default", which opens the publisher page.
		String moreapp_pub = CloudConfig.getConfigParam(ctx, "moreapp");
		if (moreapp_pub == null || moreapp_pub.equals("")) {
			moreapp_pub = "default";
		}
		// A value starting with "com." is treated as a package: if it is already installed the
		// publisher page opens instead, otherwise that package's store details open.
		if (moreapp_pub.startsWith("com.")) {
			if (isPackageInstalled(ctx, moreapp_pub)) {
				openPublisherPage(ctx);
			} else {
				openMarketDetails(ctx, moreapp_pub);
			}
		} else {
			if (moreapp_pub.equals("default")) {
				openPublisherPage(ctx);
			} else {
				// Any other value is used directly as the publisher name in a store search.
				try {
					ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://search?q=pub:" + moreapp_pub)));
				} catch (ActivityNotFoundException ignored) {
				} catch (NullPointerException e) {
				}

			}
		}

	}

	public static void saveStringWithVersion(Context ctx, String title,
			String msg) {
		// The stored "version" string is appended to the message, with "null" when none is stored;
		// for example "exit rate ex" becomes "exit rate ex_null".
		String version = AppRateHelper.getStringPref(ctx, "version", "null");
		new EventTracker(ctx).trackEvent(title, msg + "_" + version);
	}

	/**
	 * Synchronized, so only one download runs at a time across threads; a malformed URL or any
	 * IOException returns null.
	 */
	public static synchronized byte[] downloadBytes(String urlStr) {

		URL url = null;
		try {

			url = new URL(urlStr);
		} catch (MalformedURLException e) {
			return null;
		}

		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			int length = conn.getContentLength();
			// With a known length, the result array has exactly that size and is filled in reads
			// of at most 512 bytes; for example, 1200 bytes arrive as 512, 512 and 176.
			if (length >= 0) {

				byte[] data = new byte[length];

				byte[] temp = new byte[512];
				int readLen = 0;
				int destPos = 0;

				while (destPos < length
						&& (readLen = is.read(temp, 0,
								Math.min(temp.length, length - destPos))) > 0) {

					System.arraycopy(temp, 0, data, destPos, readLen);
					destPos += readLen;

				}

				return data;

			} else {
				// No Content-Length, as with a chunked answer: read to the end.
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				byte[] temp = new byte[512];
				int readLen = 0;
				while ((readLen = is.read(temp)) > 0) {
					data.write(temp, 0, readLen);
				}
				return data.toByteArray();
			}

		} catch (IOException e) {
			return null;
		} finally {
			// The finally block disconnects on every path, including after the data has been
			// returned.
			if (conn != null) {
				conn.disconnect();
			}
		}

	}
}
