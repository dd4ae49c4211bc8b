/*
 * Runs an activity's enter and exit advertising: AdMob interstitials plus in-house promotions
 * shown as single-app dialogs, app walls and a fullscreen ad, picked from cloud config strings.
 * The constructor starts both interstitial loads and a cloud config fetch. That fetch's listener
 * records success in preferences and passes the featured-app config, with this manager's handler,
 * to AppCenterConfig. Most later UI work goes through the handler's integer message ids: 0 picks
 * the enter ad, 101 and 102 show the dialog or wall, 104 and 105 load and remove the fullscreen
 * ad, and 3 runs the exit flow. State is shared through the adEnabled, adShowing and
 * showAdWhenLoaded flags and through static lists and switches in AppCenterConfig and AdHolder.
 */
package com.rennevel.appcenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torlarex.galaxy.s6.lock.screen.CloudConfig;
import com.torlarex.galaxy.s6.lock.screen.CloudConfigListener;

import java.util.ArrayList;

import org.json.JSONObject;

// Shows enter and exit ads: AdMob interstitials and in-house app dialogs / app walls.
public final class EnterExitAdManager {

    // Admob enter ad related
  private InterstitialAd enterInterstitial;

    // Admob exit ad related
  private InterstitialAd exitInterstitial;

    // Fullscreen layout related
  AdLoadTask fullScreenLoader;
  /**
   * Preference key set to true after the first successful cloud config load; showEnterAd needs it
   * true, and the exit flow skips the app wall while it is still false.
   */
  private final String umengUpdatedKey = "umeng_updated";

  /**
   * Host activity; every dialog, preference and intent call uses it, and the handler ignores all
   * messages once it is finishing.
   */
  Activity activity;

    // Global states
  boolean adShowing = false;
  /**
   * Set by showInterstitial when the enter interstitial is not ready yet, so that onAdLoaded shows
   * it as soon as it arrives; cleared once it is shown.
   */
  public boolean showAdWhenLoaded = false;
  /**
   * One-shot gate for the enter ad: showEnterAd and the null-config branch of the listener both
   * clear it, so at most one of them runs its ad logic per manager instance.
   */
  public boolean adEnabled = true;
  /**
   * Holds the style-0 enter dialog so its button listeners can dismiss it; it is assigned only
   * when that dialog is actually created.
   */
  AlertDialog currentDialog = null;

  /**
   * Builds the two interstitials and starts the config fetch; showExitAd false leaves
   * exitInterstitial null, which turns showExitAd into a no-op.
   */
  public EnterExitAdManager(Activity activity, boolean showExitAd) {
    if (!AdIdConstants.debug) {
      // finish() only asks the activity to close; the rest of the constructor still runs.
      if (AdIdConstants.configToken.equals("CHANGE_ME")) {
        // If no config token, then exit app.
        activity.finish();
      }
    }
    this.activity = activity;
    adEnabled = true;

    // Initialize Admob ad
    enterInterstitial = new InterstitialAd(this.activity);
    // The AdMob unit id is built as appId, a slash, then enterAdId.
    enterInterstitial.setAdUnitId(AdIdConstants.appId + "/" + AdIdConstants.enterAdId);
    if (!AdIdConstants.enterAdId.equals("")) {
    }
    // onAdLoaded is the second half of showInterstitial: a show request made before loading
    // finished is carried out here.
    enterInterstitial.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        super.onAdClosed();
      }

      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        // Show Ad when loaded
        if (showAdWhenLoaded) {
          enterInterstitial.show();
        }
      }
    });
    // Loading starts right away so the ad is likely ready by the time message 0 asks for it.
    enterInterstitial.loadAd(new AdRequest.Builder().build());

    // Initialize Admob ad exit
    if (showExitAd) {
      exitInterstitial = new InterstitialAd(this.activity);
      exitInterstitial.setAdUnitId(AdIdConstants.appId + "/" + AdIdConstants.exitAdId);
      if (!AdIdConstants.exitAdId.equals("")) {
      }
      // The exit ad is preloaded, but no listener is set until showExitAd decides whether closing
      // it should leave the app.
      exitInterstitial.loadAd(new AdRequest.Builder().build());
    }

    // Initialize cloud config
    CloudConfig.setDebugMode(AdIdConstants.debug);
    // The fetch is started before the listener is attached, so the listener is assumed to be
    // called later, after this call returns.
    CloudConfig.updateConfig(this.activity);
    CloudConfig.setConfigListener(new CloudConfigListener() {
      @Override
      public void onConfigLoaded(JSONObject jsonConfig) {
        // A non-null config saves its version and marks the config as loaded in preferences. A
        // null config falls back to the stored flag, so a device that once loaded the config keeps
        // that state.
        boolean updated = false;
        if (jsonConfig != null) {
          String version = CloudConfig.getConfigParam(activity, "version");
          AppRateHelper.saveString(activity, "version", version);
          AppRateHelper.saveBoolean(activity, umengUpdatedKey, true);
        } else {
          updated = AppRateHelper.getBooleanPref(activity, umengUpdatedKey, false);
          // With no config ever loaded, the in-house ads cannot be chosen, so the enter ad is
          // disabled and message 8 asks for a plain AdMob interstitial instead. The handler field
          // is already set here because instance initializers run before the constructor body.
          if (!updated && adEnabled) {
            adEnabled = false;
            handler.sendEmptyMessage(8);
          }
        }
        // This runs for both null and non-null configs; the featured-app list is only loaded when
        // initAdConfig agrees and the fea_apps_v3 value is non-empty.
        String fea_apps = CloudConfig.getConfigParam(activity, "fea_apps_v3");
        if (AppRateHelper.initAdConfig(activity) && fea_apps != null && !fea_apps.equals("")) {
          // The handler is passed along with the featured-app string, so the config loader can
          // post messages back to this manager.
          AppCenterConfig.getInstance().loadMainConfig(activity, fea_apps, handler);
        }
      }
    });
  }

  // Show interstitial ads
  final void showInterstitial() {
    // Shows the ad at once if loaded. Otherwise the request is remembered, for example a call
    // before loading ends sets the flag and onAdLoaded then shows it.
    if (enterInterstitial != null && enterInterstitial.isLoaded()) {
      enterInterstitial.show();
      showAdWhenLoaded = false;
    } else {
      showAdWhenLoaded = true;
    }
  }

  /**
   * exitActivity decides whether closing or missing the ad also leaves the app through
   * exitApp(exitToHome); with exitInterstitial null nothing happens, including no exit.
   */
  final void showExitAd(boolean exitActivity, final boolean exitToHome) {
    if (exitInterstitial != null) {
      if (exitActivity) {
        exitInterstitial.setAdListener(new AdListener() {
          @Override
          public void onAdClosed() {
            super.onAdClosed();
            exitApp(exitToHome);
          }
        });
      } else {
        // Clearing the listener stops a close listener left over from an earlier exit request from
        // quitting the app when the ad is only meant to be shown.
        exitInterstitial.setAdListener(null);
      }
      if (exitInterstitial != null && exitInterstitial.isLoaded()) {
        exitInterstitial.show(); // OPEN ADMOB CP
      } else {
        // With no loaded ad, the app is left right away when the caller asked to leave.
        if (exitActivity) {
          exitApp(exitToHome);
        }
      }
    }
  }

  /**
   * Gives callers the handler so they can post the message ids handled below, such as 0 for the
   * enter ad or 3 with arg1 for the exit flow.
   */
  public final Handler getHandler() {
    return handler;
  }

  /**
   * Resets the guard set during the exit flow; while it stays true, any later message 3 exits at
   * once instead of showing ads again.
   */
  public final void clearAdShowing() {
    adShowing = false;
  }

  // Cancel showing ad
  public final void cancelMessages() {
    // Every id this manager posts is removed here, including the delayed 9 scheduled by the exit
    // wall, so calling this stops pending ad work.
    int[] messageIds = new int[] {
        0, 3, 5, 6, 7, 101, 102, 103, 104, 105, 8, 106, 9
    };
    for (int i = 0; i < messageIds.length; i++) {
      handler.removeMessages(messageIds[i]);
    }
  }

  // Enter ad
  private synchronized void showEnterAd() {
    // ad_enter_v4 is a style string checked with contains(), so one value can turn on several
    // parts, e.g. "admob;myad_dialog;myad_fs" triggers the interstitial, message 101 and message
    // 104.
    String adStyle = CloudConfig.getConfigParam(activity, "ad_enter_v4");
    boolean umengUpdated = AppRateHelper.getBooleanPref(activity, umengUpdatedKey, false);
    // Runs only after AppCenterConfig has loaded, the config has loaded at least once, and the
    // enter ad has not already been used.
    if (AppCenterConfig.mainConfigLoaded && umengUpdated && adEnabled) {
      // The gate is cleared before the network check, so an offline start uses up the single
      // enter-ad chance without showing anything.
      adEnabled = false;
      if (!AppRateHelper.isNetworkAvailable(activity)) {
        return;
      }
      // Treat an empty or separator-only config as no style
      if (adStyle == null || adStyle.equals("") || adStyle.equals(";") || adStyle.equals("；")){
        adStyle = "";
      }
      // Admob
      if (adStyle.contains("admob") && AppRateHelper.initAdConfig(activity)) {
        showInterstitial();
      }
      // MyAd dialog
      if (adStyle.contains("myad_dialog") && AppRateHelper.initAdConfig(activity)) {
        handler.sendEmptyMessage(101);
      } else if (adStyle.contains("myad_wall") && AppRateHelper.initAdConfig(activity)) {
        handler.sendEmptyMessage(102);
      }
      // Preload fullscreen
      if (adStyle.contains("myad_fs") && AppRateHelper.initAdConfig(activity)) {
        handler.sendEmptyMessage(104);
      }
    }
  }

  /**
   * Runs the normal enter-ad logic only when initAdConfig returns false.
   */
  private synchronized void showEnterAdIfDisconnected() {
    if (!AppRateHelper.initAdConfig(activity)) {
      showEnterAd();
    }
  }

  /**
   * dialog_style true is the enter-dialog path, which skips apps shown before; false is the
   * single-app wall path, which only skips installed apps. The flag also picks the adcount key
   * prefix used for show, open and close.
   */
  private void showEnterDialog(final boolean dialog_style) {
    // This is the ';'-joined list saved below, and contains() tests for the package name as a
    // substring of it.
    String openedIds = AppRateHelper.getStringPref(activity, "AlreadyShowedApp_Begin", "");
    AdInfo info = null;
    // Takes the first suitable item in list order. info is reset to null on every rejected item,
    // so null after the loop means no item passed, e.g. [installed A, new B] leaves B.
    for (int i = 0; i < AppCenterConfig.loadedItems.size(); i++) {
      info = AppCenterConfig.loadedItems.get(i);
      String appId = info.packageName;
      boolean selected = false;
      if (dialog_style) {
        if (!openedIds.contains(appId)) {
          if (AppRateHelper.isPackageInstalled(activity, appId)) { // Exclude installed ad
          } else {
            selected = true;
          }
        }
      } else {
        if (AppRateHelper.isPackageInstalled(activity, appId)) { // Exclude installed ad
        } else {
          selected = true;
        }
      }
      if (selected) {
        break;
      } else {
        info = null;
      }
    }
    if (info == null) {
      // No app to show; fall back to admob if enterAdIfNone is set
      if (AppCenterConfig.enterAdIfNone) {
        showInterstitial();
      }
      return;
    }
    final AdInfo selectedAd = info;

    // The impression is recorded before any dialog is built, so it is counted even when the
    // activity is finishing or showing fails.
    if (dialog_style) {
      AppRateHelper.saveStringWithVersion(activity, "adcount", "enter_dialog_show_" + selectedAd.packageName);
    } else {
      AppRateHelper.saveStringWithVersion(activity, "adcount", "enterwall_oneapp_show_" + selectedAd.packageName);
    }

    // Update already showed app list
    String alreadyShowedApp = AppRateHelper.getStringPref(activity, "AlreadyShowedApp_Begin", "");
    // Appends the chosen package, e.g. "" becomes ";com.x" and then ";com.x;com.y", which is what
    // the contains() check above reads.
    AppRateHelper.saveString(activity, "AlreadyShowedApp_Begin", alreadyShowedApp + ";" + info.packageName);
    // style picks the layout: 0 is a plain AlertDialog, 1 and 2 are custom dialogs, 2 also
    // showing the icon. Any other value shows nothing, though the show is already counted and the
    // app marked as shown.
    switch (info.style) {
      case 0: {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Style 0 uses a stock AlertDialog with a custom body view holding the description and
        // icon.
        View aboutView = inflater.inflate(AppRateHelper.getLayoutId(activity, "ad_icondialog"), null);
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(activity);
        builder.setView(aboutView);

        // set description
        ((TextView) aboutView.findViewById(AppRateHelper.getViewId(activity, "ad_description")))
            .setText(info.description);
        // set icon
        ((ImageView) aboutView.findViewById(AppRateHelper.getViewId(activity, "ad_image")))
            .setImageBitmap(info.icon);

        builder.setCancelable(true);
        builder.setTitle(info.name);
        // PositiveButton is open
        builder.setPositiveButton(info.okText,
            new android.content.DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                // Dismisses through currentDialog rather than the dialog parameter; the field is
                // set before show(), so it refers to this dialog by the time the button is
                // pressed.
                currentDialog.dismiss();
                AppRateHelper.openMarketDetails(activity, selectedAd.packageName);
                if (dialog_style) {
                  AppRateHelper.saveStringWithVersion(activity, "adcount", "enter_dialog_open_" + selectedAd.packageName);
                } else {
                  AppRateHelper.saveStringWithVersion(activity, "adcount", "enterwall_oneapp_open_" + selectedAd.packageName);
                }
                // enterAdAfterDialog chains the AdMob interstitial after either button, so an
                // in-house dialog can be followed by an AdMob ad.
                if (AppCenterConfig.enterAdAfterDialog) {
                  showInterstitial();
                }
              }
            });
        // NegativeButton is close
        builder.setNegativeButton(info.cancelText,
            new android.content.DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                currentDialog.dismiss();
                if (dialog_style) {
                  AppRateHelper.saveStringWithVersion(activity, "adcount", "enter_dialog_close_" + selectedAd.packageName);
                } else {
                  AppRateHelper.saveStringWithVersion(activity, "adcount", "enterwall_oneapp_close_" + selectedAd.packageName);
                }
                if (AppCenterConfig.enterAdAfterDialog) {
                  showInterstitial();
                }
              }
            });
        // The isFinishing check and the catch keep a late dialog from being shown on a closing
        // activity; a failure is only recorded as an exception count.
        try {
          if (!activity.isFinishing()) {
            currentDialog = builder.create();
            currentDialog.setCanceledOnTouchOutside(false);
            currentDialog.show();
            Button btn_positive = currentDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // getButton only returns the button after show(), so the green multiply tint has to
            // come after it.
            btn_positive.getBackground().setColorFilter(android.graphics.Color.GREEN, PorterDuff.Mode.MULTIPLY);
          }
        } catch (Exception e) {
          AppRateHelper.saveStringWithVersion(activity, "exception", "enter icon dialog ex");
        }
        break;
      }
      case 1: {
        // Style 1 builds a Dialog from the customDialog theme and the ad_enter_dialog1 layout,
        // with title, message, an ok button and a close image button, but no icon.
        final Dialog dialog = new Dialog(activity, AppRateHelper.getStyleId(activity, "customDialog"));
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(AppRateHelper.getLayoutId(activity, "ad_enter_dialog1"), null);

        // 设置标题
        ((TextView) layout.findViewById(AppRateHelper.getViewId(activity, "dialog_tv_title"))).setText(info.name);
        ((TextView) layout.findViewById(AppRateHelper.getViewId(activity, "dialog_tv_msg"))).setText(info.description);

        Button dialog_btn_ok = (Button)layout.findViewById(AppRateHelper.getViewId(activity, "dialog_btn_ok"));
        dialog_btn_ok.setText(info.okText);
        // The ok button repeats the style-0 positive action: open the store page, count an open,
        // then chain the interstitial if enterAdAfterDialog is set.
        dialog_btn_ok.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
            AppRateHelper.openMarketDetails(activity, selectedAd.packageName);
            if (dialog_style) {
              AppRateHelper.saveStringWithVersion(activity, "adcount", "enter_dialog_open_" + selectedAd.packageName);
            } else {
              AppRateHelper.saveStringWithVersion(activity, "adcount", "enterwall_oneapp_open_" + selectedAd.packageName);
            }
            if (AppCenterConfig.enterAdAfterDialog) {
              showInterstitial();
            }
          }
        });
        // 关闭按钮
        ((ImageButton)layout.findViewById(AppRateHelper.getViewId(activity, "dialog_btn_exit"))).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
            if (dialog_style) {
              AppRateHelper.saveStringWithVersion(activity, "adcount", "enter_dialog_close_" + selectedAd.packageName);
            } else {
              AppRateHelper.saveStringWithVersion(activity, "adcount", "enterwall_oneapp_close_" + selectedAd.packageName);
            }
            if (AppCenterConfig.enterAdAfterDialog) {
              showInterstitial();
            }
          }
        });

        dialog.setCancelable(true);
        dialog.setContentView(layout);
        try {
          if (!activity.isFinishing()) {
            // Here the tint is applied before show(), since this button comes from the inflated
            // layout rather than from the dialog.
            dialog_btn_ok.getBackground().setColorFilter(android.graphics.Color.GREEN, PorterDuff.Mode.MULTIPLY);
            dialog.show();
          }
        } catch (Exception e) {
          AppRateHelper.saveStringWithVersion(activity, "exception", "enter icon dialog ex");
        }
        break;
      }
        case 2: {
        // Style 2 matches style 1 but uses the ad_enter_icondialog2 layout and also sets the app
        // icon.
        final Dialog dialog = new Dialog(activity, AppRateHelper.getStyleId(activity, "customDialog"));
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(AppRateHelper.getLayoutId(activity, "ad_enter_icondialog2"), null);

        // 设置标题
        ((TextView) layout.findViewById(AppRateHelper.getViewId(activity, "dialog_tv_title"))).setText(info.name);
        ((TextView) layout.findViewById(AppRateHelper.getViewId(activity, "dialog_tv_msg"))).setText(info.description);

        // set icon
        ((ImageView) layout.findViewById(AppRateHelper.getViewId(activity, "ad_image"))).setImageBitmap(info.icon);

        Button dialog_btn_ok = (Button)layout.findViewById(AppRateHelper.getViewId(activity, "dialog_btn_ok"));
        dialog_btn_ok.setText(info.okText);
        dialog_btn_ok.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
            AppRateHelper.openMarketDetails(activity, selectedAd.packageName);
            if (dialog_style) {
              AppRateHelper.saveStringWithVersion(activity, "adcount", "enter_dialog_open_" + selectedAd.packageName);
            } else {
              AppRateHelper.saveStringWithVersion(activity, "adcount", "enterwall_oneapp_open_" + selectedAd.packageName);
            }
            if (AppCenterConfig.enterAdAfterDialog) {
              showInterstitial();
            }
          }
        });
        // 关闭按钮
        ((ImageButton)layout.findViewById(AppRateHelper.getViewId(activity, "dialog_btn_exit"))).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
            if (dialog_style) {
              AppRateHelper.saveStringWithVersion(activity, "adcount", "enter_dialog_close_" + selectedAd.packageName);
            } else {
              AppRateHelper.saveStringWithVersion(activity, "adcount", "enterwall_oneapp_close_" + selectedAd.packageName);
            }
            if (AppCenterConfig.enterAdAfterDialog) {
              showInterstitial();
            }
          }
        });

        dialog.setCancelable(true);
        dialog.setContentView(layout);
        try {
          if (!activity.isFinishing()) {
            dialog_btn_ok.getBackground().setColorFilter(android.graphics.Color.GREEN, PorterDuff.Mode.MULTIPLY);
            dialog.show();
          }
        } catch (Exception e) {
          AppRateHelper.saveStringWithVersion(activity, "exception", "enter icon dialog ex");
        }
      }
    }
  }

  /**
   * Going home starts the launcher and leaves this activity running in the background; otherwise
   * the activity itself is finished.
   */
  void exitApp(boolean exitToHome) {
    if (exitToHome) {
      Intent startMain = new Intent(Intent.ACTION_MAIN);
      startMain.addCategory(Intent.CATEGORY_HOME);
      activity.startActivity(startMain);
    } else {
      activity.finish();
    }
  }

  /**
   * Created with the no-argument constructor, so it is bound to the looper of the thread that
   * builds the manager, normally the UI thread, which lets the cases below touch views.
   */
  Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      // Once the activity is finishing, every message is dropped, so no dialog is opened on a
      // closing screen.
      if (activity.isFinishing()) return;
      switch (msg.what) {
        // Show the enter ad
        case 0: {
          // For one hard-coded package the enter ad goes through showEnterAdIfDisconnected; all
          // other packages call showEnterAd directly.
          if (activity.getPackageName().equals("com.sydneyapps.remotecontrol")) {
            showEnterAdIfDisconnected();
          } else {
        	showEnterAd();
          }
          break;
        }
        // Featured apps loaded
        case 103: {
          // Message 103 starts both the enter-ad choice and the background load of the exit-app
          // list.
          sendEmptyMessage(0);
          sendEmptyMessage(106);
          break;
        }
        // Load the fullscreen ad
        case 104: {
          if (AppRateHelper.isNetworkAvailable(activity)) {
            // AdLoadTask gets the handler, and the fullscreen layout it leaves in AdHolder is
            // removed by message 105.
            fullScreenLoader = new AdLoadTask(activity, handler);
            fullScreenLoader.execute();
          }
          break;
        }
        // Close the fullscreen ad
        case 105: {
          // Removing any other pending 105 messages keeps the cleanup below from running twice.
          handler.removeMessages(105);
          if (fullScreenLoader != null) {
            fullScreenLoader.stopLoading();
          }
          if (AdHolder.fullScreenLayout != null) {
            AdHolder.fullScreenLayout.setVisibility(View.GONE);
            ((ViewManager)AdHolder.fullScreenLayout.getParent()).removeView(AdHolder.fullScreenLayout);
            AdHolder.fullScreenLayout = null;
          }
          // The bitmap is recycled only when it has not been recycled already, and the static
          // field is cleared in both cases.
          if (AdHolder.bitmap != null && !AdHolder.bitmap.isRecycled()) {
            AdHolder.bitmap.recycle();
          }
          AdHolder.bitmap = null;
          fullScreenLoader = null;
          // As with the dialogs, enterAdAfterDialog chains an AdMob interstitial, here through
          // message 8, after the fullscreen ad closes.
          if (AppCenterConfig.enterAdAfterDialog) {
            handler.sendEmptyMessage(8);
          }
          break;
        }
        // Show the admob interstitial
        case 8: {
          // Message 8 is the shared route to the enter interstitial, used after a missing config
          // and after the fullscreen ad.
          if (AppRateHelper.initAdConfig(activity)) {
            showInterstitial();
          }
          break;
        }
        // Load the exit app list
        case 106: {
          // The config lookup and exit-list parsing run on a new thread; only AppCenterConfig's
          // exit list is updated, and nothing in the UI is touched.
          new Thread(new Runnable() {

            @Override
            public void run() {
              String exitApps = CloudConfig.getConfigParam(activity, "exit_apps_list_v4");
              // Update when loading is successful
              if (exitApps != null && !exitApps.equals("")) {
                AppCenterConfig.getInstance();
                AppCenterConfig.loadExitConfig(activity, exitApps);
              }
            }
          }).start();
          break;
        }
        // Show the exit interstitial without leaving
        case 9: {
          // arg1 carries the exitToHome choice; 9 calls showExitAd with exitActivity false, so the
          // interstitial shows without leaving the app.
          boolean exitToHome = msg.arg1 == 1;
          showExitAd(false, exitToHome);
          break;
        }
        // Show the enter dialog
        case 101: {
          showEnterDialog(true);
          break;
        }
        // Show the enter app wall
        case 102: {
          // With no loaded items, the wall falls back to the interstitial only when enterAdIfNone
          // is set.
          if (AppCenterConfig.loadedItems != null && AppCenterConfig.loadedItems.size() > 0) {
            // Show dialog enter ad for the only one ad
            if (AppCenterConfig.loadedItems.size() == 1) {
              showEnterDialog(false);
              return;
            }

            // Each app in the wall gets an impression count before the dialog is built.
            for (int i = 0; i < AppCenterConfig.loadedItems.size(); i++) {
              AppRateHelper.saveStringWithVersion(activity, "adcount", "enterwall_show_" + AppCenterConfig.loadedItems.get(i).packageName);
            }
            ArrayList<AdInfo> loadedItems = AppCenterConfig.loadedItems;
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(AppRateHelper.getLayoutId(activity, "ad_wall"), null);

            AlertDialog alertDialog;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(layout);
            builder.setTitle(AppRateHelper.getStringId(activity, "ad_enter_appwall_title"));
            builder.setCancelable(true);

            builder.setPositiveButton(AppRateHelper.getStringId(activity, "ad_enter_appwall_exit_btn"), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (AppCenterConfig.enterAdAfterDialog) {
                  showInterstitial();
                }
              }
            });
            // The adapter gets the "enterwall" tag along with the items.
            AdWallAdapter wallAdapter = new AdWallAdapter(activity, loadedItems, "enterwall");
            ListView listview = (ListView) layout.findViewById(AppRateHelper.getViewId(activity, "ad_list"));
            listview.setAdapter(wallAdapter);

            try {
              if (!activity.isFinishing()) {
                alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
              }
            } catch (Exception e) {
              AppRateHelper.saveStringWithVersion(activity, "exception", "enterwall dialog ex");
            }
          } else if (AppCenterConfig.enterAdIfNone) {
            showInterstitial();
          }
          break;
        }
        // Open more apps
        case 5: {
          AppRateHelper.openMoreApps(activity);
          break;
        }
        // Show the exit dialog / exit ad
        case 3: {
          final boolean exitToHome = msg.arg1 == 1;
          // Any of these failing (a flow already running, no network, initAdConfig false) exits at
          // once. So after adShowing is set, a second exit request leaves the app directly.
          if (!adShowing && AppRateHelper.isNetworkAvailable(activity) && AppRateHelper.initAdConfig(activity)) {
            boolean updated = AppRateHelper.getBooleanPref(activity, umengUpdatedKey, false);
            // Before any config has loaded there is no wall to show, so the exit interstitial runs
            // and closes the app when dismissed or when it is not ready.
            if (!updated) {
              adShowing = true;
              showExitAd(true, exitToHome);
            } else {
              if (AppCenterConfig.exitItems != null && AppCenterConfig.exitItems.size() > 0) {
                if (AppCenterConfig.exitAdWithDialog) {
                  if (exitToHome) {
                    // With exitAdWithDialog, a message 9 fires 2.5 seconds later and shows the
                    // exit interstitial without exiting. It is still delivered if the wall is
                    // cancelled, unless cancelMessages() runs first.
                    handler.sendMessageDelayed(handler.obtainMessage(9, 1, 0), 2500);
                  } else {
                    handler.sendMessageDelayed(handler.obtainMessage(9, 0, 0), 2500);
                  }
                }
                // Record an impression for each app in the wall
                for (int i = 0; i < AppCenterConfig.exitItems.size(); i++) {
                  AppRateHelper.saveStringWithVersion(activity, "adcount", "exitwall_show_" + AppCenterConfig.exitItems.get(i).packageName);
                }
                final ArrayList<AdInfo> exitItems = AppCenterConfig.exitItems;
                LayoutInflater exitInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View exitDialogWall = exitInflater.inflate(AppRateHelper.getLayoutId(activity, "ad_wall"), null);

                AlertDialog exitAlertDialog;
                AlertDialog.Builder exitDialogBuilder = new AlertDialog.Builder(activity);
                exitDialogBuilder.setView(exitDialogWall);
                exitDialogBuilder.setTitle(AppRateHelper.getStringId(activity, "ad_enter_appwall_title"));
                // Only the positive button leaves the app, either through the exit ad or directly,
                // and it sets adShowing first so a repeated exit request does not open the wall
                // again.
                exitDialogBuilder.setPositiveButton(AppRateHelper.getStringId(activity, "ad_exit_appwall_exit_btn"), new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    adShowing = true;
                    if (AppCenterConfig.exitAdAfterDialog) {
                      showExitAd(true, exitToHome);
                    } else {
                      exitApp(exitToHome);
                    }
                  }
                });

                // Cancel only closes the wall and leaves adShowing false, so the next exit request
                // shows the wall again.
                exitDialogBuilder.setNegativeButton(AppRateHelper.getStringId(activity, "ad_exit_appwall_cancel_btn"), new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                  }
                });
                // The neutral button opens the more-apps page and counts a wall_more_open event.
                exitDialogBuilder.setNeutralButton(AppRateHelper.getStringId(activity, "ad_exit_appwall_more_btn"), new DialogInterface.OnClickListener() {

                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    AppRateHelper.openMoreApps(activity);
                    AppRateHelper.saveStringWithVersion(activity, "adcount", "wall_more_open");
                  }
                });

                AdWallAdapter exitAdapter = new AdWallAdapter(activity, exitItems, "exitwall");
                ListView exitListview = (ListView) exitDialogWall.findViewById(AppRateHelper.getViewId(activity, "ad_list"));
                exitListview.setAdapter(exitAdapter);
                try {
                  if (!activity.isFinishing()) {
                    exitAlertDialog = exitDialogBuilder.create();
                    exitAlertDialog.show();
                  }
                } catch (Exception e) {
                  AppRateHelper.saveStringWithVersion(activity, "exception", "exit adwall dialog ex");
                }
              } else {
                // With no exit items, the exit interstitial runs if either exit-ad switch is on;
                // otherwise the app leaves right away.
                adShowing = true;
                if (AppCenterConfig.exitAdAfterDialog || AppCenterConfig.exitAdWithDialog) {
                  showExitAd(true, exitToHome);
                } else {
                  exitApp(exitToHome);
                }
              }
            }
          } else {
            exitApp(exitToHome);
          }
          break;
        }
      }
    }
  };
}
