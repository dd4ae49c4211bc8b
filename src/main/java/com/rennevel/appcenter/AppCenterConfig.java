/*
 * Parses two JSON feeds of promoted apps into shared static lists: loadMainConfig fills
 * loadedItems and refreshes the registered FeatureViews, and loadExitConfig fills exitItems
 * starting from the main items. For each entry the icon comes from a bundled drawable, then the
 * image cache, then a download. Entries with no icon, for an installed package or with a repeated
 * package are dropped. Both loaders do nothing without a network connection, and exit results
 * include main items only if the main feed was loaded first. Views rotate through loadedItems with
 * firstItem and nextItem, each view keeping its own index.
 */
package com.rennevel.appcenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppCenterConfig {

    /**
     * Lazily created by getInstance and dropped by clearAll, so views registered before clearAll
     * are not seen by the next instance.
     */
    private static AppCenterConfig instance = null;
    /**
     * Items from the main feed, replaced on each networked load; firstItem and nextItem index into
     * it.
     */
    public static ArrayList<AdInfo> loadedItems = new ArrayList<AdInfo>();
    /**
     * Main-feed items followed by exit-only items, as built by loadExitConfig.
     */
    public static ArrayList<AdInfo> exitItems = new ArrayList<AdInfo>();

    /** The publisher whose market page "more apps" opens; the host app sets it. */
    public static String publisherName = "YOUR-PUBLISHER-NAME";

    /**
     * Set from the main feed's adafterdialog and showbeginadifnone values, true only when the
     * value is 1; clearAll does not reset them.
     */
    public static boolean enterAdAfterDialog = false;
    public static boolean enterAdIfNone = false;

    public static boolean mainConfigLoaded = false;

    /**
     * Set from the exit feed's adafterdialog and showwithdialog values, true only for 1; clearAll
     * leaves them as they are.
     */
    public static boolean exitAdAfterDialog = false;
    public static boolean exitAdWithDialog = false;

    public static boolean exitConfigLoaded = false;

    /**
     * Views refreshed after each main load; addView keeps at most one per getId() value.
     */
    public ArrayList<FeatureView> views = new ArrayList<FeatureView>();

    public static AppCenterConfig getInstance() {
        if (instance == null) {
            instance = new AppCenterConfig();
        }
        return instance;
    }

    /**
     * Parsing, disk access and downloads run on the calling thread; only the view refresh is
     * handed to the handler, which then receives message 103 once loading ends.
     */
    public final void loadMainConfig(final Activity activity, String data, final Handler handler) {
        // Without network this returns with no change, no refresh and no message to the handler.
        if (AppRateHelper.isNetworkAvailable(activity)) {
            // Cleared before parsing, so blank data or a feed with no usable entries leaves it
            // empty rather than keeping old items.
            loadedItems.clear();

            // Empty text, an ASCII semicolon or a fullwidth semicolon counts as no feed.
            if (data != null && !data.equals("") && !data.equals(";") && !data.equals("\uff1b")) {

                // Items are appended to loadedItems only after the loop, so a JSONException
                // partway keeps the entries read before it and drops the rest.
                ArrayList<AdInfo> readItems = new ArrayList<AdInfo>();
                ImageCache imgcache = ImageCache.getInstance(activity);

                try {
                    JSONObject json = new JSONObject(data);
                    // getInt throws when the key is missing, which ends parsing before any entry
                    // is read and leaves the list empty.
                    if (json.getInt("adafterdialog") == 1) {
                        enterAdAfterDialog = true;
                    } else {
                        enterAdAfterDialog = false;
                    }

                    if (json.getInt("showbeginadifnone") == 1) {
                        enterAdIfNone = true;
                    } else {
                        enterAdIfNone = false;
                    }

                    // Only keys data0 to data9 are read and gaps are allowed, so a feed with just
                    // data0 and data5 gives two candidates.
                    for (int i = 0; i < 10; i++) {
                        if (json.has("data" + i)) {
                            JSONObject json_data = (JSONObject) json.get("data" + i);

                            final String name = (String) json_data.get("name");
                            final String description = (String) json_data.get("des");
                            final String pkg = (String) json_data.get("pkg");
                            final String img = (String) json_data.get("img");
                            final String ok = (String) json_data.get("ok");
                            final String cancel = (String) json_data.get("cancel");

                            // The st field is optional and defaults to style 0.
                            int style = 0;
                            if (json_data.has("st"))
                                style = json_data.getInt("st");
                            Bitmap bitmap = null;

                            for (String s_pkg : AdIdConstants.packageNames) {
                                if (s_pkg.equals(pkg)) {
                                    // Package a.b.c looks up drawable a_b_c in the host app's
                                    // resources; getIdentifier returns 0 when there is none.
                                    String res_name = s_pkg.replace(".", "_");
                                    int resId = activity.getResources().getIdentifier(res_name,
                                            "drawable", activity.getPackageName());

                                    if (resId != 0x0) {
                                        bitmap = BitmapFactory.decodeResource(
                                                activity.getResources(), resId);
                                    }
                                }
                            }

                            // Fallback order is disk cache, then download. Downloaded bytes are
                            // cached only when they decode, so a failed download is retried on the
                            // next load.
                            if (bitmap == null) {
                                if (imgcache.exists(img)) {
                                    bitmap = imgcache.loadBitmap(img);
                                } else {
                                    byte[] imgbytes = AppRateHelper.downloadBytes(img);
                                    if (imgbytes != null && imgbytes.length != 0) {
                                        bitmap = BitmapFactory.decodeByteArray(imgbytes, 0,
                                                imgbytes.length);
                                        if (bitmap != null)
                                            imgcache.saveBytes(img, imgbytes);
                                    }
                                }
                            }

                            // For a repeated package the first entry that passes these checks
                            // wins.
                            if (bitmap != null && !AppRateHelper.isPackageInstalled(activity, pkg)) {
                                boolean contains = false;
                                for (AdInfo item : readItems) {
                                    if (item.packageName.equals(pkg)) {
                                        contains = true;
                                    }
                                }
                                if (!contains) {
                                    readItems.add(new AdInfo(description, name, pkg, bitmap, ok,
                                            cancel, style));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }
                loadedItems.addAll(readItems);
            }

            // Posted even when nothing was parsed, so views also refresh to an empty list.
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    for (FeatureView view : AppCenterConfig.this.views) {
                        view.refresh();
                    }
                }
            });

            // Set before the message is sent, so whatever handles 103 sees the main config as
            // loaded.
            mainConfigLoaded = true;
            handler.sendEmptyMessage(103);
        }
    }

    /**
     * Same flow as loadMainConfig, but static, without a handler or view refresh, and without
     * reading the ok, cancel or st fields.
     */
    public static void loadExitConfig(Activity activity, String data) {
        if (AppRateHelper.isNetworkAvailable(activity)) {
            // Blank data leaves exitItems empty, without even the main items.
            exitItems.clear();

            if (data != null && !data.equals("") && !data.equals(";") && !data.equals("\uff1b")) {

                ArrayList<AdInfo> readItems = new ArrayList<AdInfo>();
                // Seeding with the main items puts them first in exitItems and makes the duplicate
                // check skip exit entries whose package is already in the main list.
                readItems.addAll(loadedItems);
                ImageCache imgcache = ImageCache.getInstance(activity);

                try {
                    JSONObject json = new JSONObject(data);
                    if (json.getInt("adafterdialog") == 1) {
                        exitAdAfterDialog = true;
                    } else {
                        exitAdAfterDialog = false;
                    }

                    if (json.getInt("showwithdialog") == 1) {
                        exitAdWithDialog = true;
                    } else {
                        exitAdWithDialog = false;
                    }

                    for (int i = 0; i < 10; i++) {
                        if (json.has("data" + i)) {
                            JSONObject json_data = (JSONObject) json.get("data" + i);

                            final String name = (String) json_data.get("name");
                            final String description = (String) json_data.get("des");
                            final String pkg = (String) json_data.get("pkg");
                            final String img = (String) json_data.get("img");

                            Bitmap bitmap = null;

                            for (String s_pkg : AdIdConstants.packageNames) {
                                if (s_pkg.equals(pkg)) {
                                    String res_name = s_pkg.replace(".", "_");
                                    int resId = activity.getResources().getIdentifier(res_name,
                                            "drawable", activity.getPackageName());

                                    if (resId != 0x0) {
                                        bitmap = BitmapFactory.decodeResource(
                                                activity.getResources(), resId);
                                    }
                                }
                            }

                            if (bitmap == null) {
                                if (imgcache.exists(img)) {
                                    bitmap = imgcache.loadBitmap(img);
                                } else {
                                    byte[] imgbytes = AppRateHelper.downloadBytes(img);
                                    if (imgbytes != null && imgbytes.length != 0) {
                                        bitmap = BitmapFactory.decodeByteArray(imgbytes, 0,
                                                imgbytes.length);
                                        if (bitmap != null)
                                            imgcache.saveBytes(img, imgbytes);
                                    }
                                }
                            }

                            if (bitmap != null && !AppRateHelper.isPackageInstalled(activity, pkg)) {
                                boolean contains = false;
                                for (AdInfo item : readItems) {
                                    if (item.packageName.equals(pkg)) {
                                        contains = true;
                                    }
                                }
                                if (!contains) {
                                    // Exit items always get empty button texts and style 0.
                                    readItems.add(new AdInfo(description, name, pkg, bitmap, "",
                                            "", 0));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }
                exitItems.addAll(readItems);
            }

            // Set on every networked call, including blank data or a JSON error.
            exitConfigLoaded = true;
        }
    }

    /**
     * The next getInstance call builds a fresh instance with an empty views list.
     */
    public static void clearAll() {
        mainConfigLoaded = false;
        exitConfigLoaded = false;
        loadedItems.clear();
        exitItems.clear();
        instance = null;
    }

    /**
     * Exceptions are printed and swallowed, in which case the view may not be added.
     */
    public final void addView(FeatureView view) {
        try {
            // Removes an earlier view with the same id so the newest view with that id replaces
            // the older one.
            for (int i = 0; i < views.size(); i++) {
                if (views.get(i).getId() == view.getId()) {
                    views.remove(i);
                }
            }
            views.add(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on an empty list and leaves the view's index unchanged.
     */
    public static AdInfo nextItem(FeatureView view) {
        AdInfo item = null;
        if (loadedItems.size() <= 0) {
            item = null;
        } else {
            // Wraps around the list: with 3 items, index 2 gives (2+1)%3 = 0; an index of 5 left
            // after the list shrank to 3 also maps back into range, as 6%3 = 0.
            view.currentIndex = (view.currentIndex + 1) % loadedItems.size();
            item = loadedItems.get(view.currentIndex);

        }
        return item;
    }

    /**
     * Restarts the view's rotation at the first item; on an empty list returns null without
     * touching the index.
     */
    public static AdInfo firstItem(FeatureView view) {
        AdInfo item = null;
        if (loadedItems.size() <= 0) {
            item = null;
        } else {
            view.currentIndex = 0;
            item = loadedItems.get(view.currentIndex);
        }
        return item;
    }
}
