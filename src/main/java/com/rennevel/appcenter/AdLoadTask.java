/*
 * Loads one full-screen ad on a background thread, picks its image and turns the result into a
 * displayed layout on the UI thread. loadAd asks a JsonAdLoader for an AdStatus, switches to a
 * landscape image name when the screen is landscape, and fills the static AdHolder.bitmap from
 * ImageCache or a download. onPostExecute builds the layout into AdHolder.fullScreenLayout from
 * that bitmap, records the show and schedules a handler message. stopLoading and onCancelled clear
 * the same AdHolder fields, so AdHolder is state shared by both threads and by the other parts of
 * the ad flow.
 */
package com.rennevel.appcenter;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;

public final class AdLoadTask extends AsyncTask<Object, Integer, AdStatus> {

    private Activity activity = null;
    private Handler handler = null;
    private AdProvider adSource;
    /**
     * Set only by stopLoading and checked in onPostExecute, so nothing is shown after a stop, even
     * if onPostExecute still runs.
     */
    private boolean cancelled = false;

    @Override
    protected final AdStatus doInBackground(Object... params) {
        // Runs off the UI thread because loadAd may read from disk and the network.
        return loadAd();
    }

    @Override
    protected final void onPostExecute(AdStatus status) {
        if (!cancelled) {
            // A null status means there was no ad, or there was an ad with no usable bitmap.
            if (status == null) {
                if (AppCenterConfig.enterAdIfNone) {
                    handler.sendEmptyMessage(8);
                }
                return;
            }
            // Relies on loadAd having set AdHolder.bitmap for this same status before it returned.
            AdHolder.fullScreenLayout = new FullScreenLayout(activity, handler, status, AdHolder.bitmap);
            AdHolder.fullScreenLayout.layoutAd().displayAd();

            AppRateHelper.saveStringWithVersion(activity, "adcount", "fs_show_" + status.adKey);

            // Sends message 105 20000 ms, or 20 seconds, after the ad is shown.
            handler.sendEmptyMessageDelayed(105, 20000L);
        }
    }

    public AdLoadTask(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        adSource = new JsonAdLoader(this.activity);
    }

    public final void stopLoading() {
        cancelled = true;
        // cancel(false) does not interrupt a loadAd that is already running, but onCancelled then
        // runs in place of onPostExecute.
        if (getStatus() != Status.FINISHED)
            cancel(false);
    }

    private AdStatus loadAd() {
        AdStatus result = null;
        // With no activity the task returns null, and onPostExecute takes its no-ad branch.
        if (activity != null) {
            try {
                AdStatus adStatus = adSource.loadAd();
                if (adStatus != null) {

                    // landscape images use an "_l" suffix
                    if (activity.getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_LANDSCAPE) {
                        // Only the final extension changes because the pattern ends in $, so
                        // "a/b.jpg" becomes "a/b_l.jpg". Other extensions keep their name. The
                        // changed URL is also the cache key.
                        if (adStatus.imageUrl.endsWith(".jpg")) {
                            adStatus.imageUrl = adStatus.imageUrl.replaceAll("\\.jpg$", "_l.jpg");
                        }
                        if (adStatus.imageUrl.endsWith(".png")) {
                            adStatus.imageUrl = adStatus.imageUrl.replaceAll("\\.png$", "_l.png");
                        }
                    }

                    ImageCache imgCache = ImageCache.getInstance(activity);
                    if (imgCache.exists(adStatus.imageUrl)) {
                        AdHolder.bitmap = imgCache.loadBitmap(adStatus.imageUrl);
                    } else {
                        // download it; a failed download leaves no bitmap of an earlier ad
                        AdHolder.bitmap = null;
                        // A null result leaves the bitmap null, so the method returns null.
                        byte[] b = AppRateHelper.downloadBytes(adStatus.imageUrl);
                        if (b != null) {
                            // Bytes that decode are cached, so the next load of the same name
                            // needs no download.
                            AdHolder.bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                            if (AdHolder.bitmap != null)
                                imgCache.saveBytes(adStatus.imageUrl, b);
                        }
                    }
                    if (AdHolder.bitmap != null)
                        result = adStatus;
                }
            } catch (NullPointerException npe) {
                // A missing field in the loaded status, such as a null imageUrl hitting endsWith,
                // ends up here and gives a null result.
                npe.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected final void
    onCancelled() {
        // Runs on the UI thread. Recycling frees the pixel memory, and after that the old bitmap
        // can no longer be drawn.
        AdHolder.fullScreenLayout = null;
        if (AdHolder.bitmap != null && !AdHolder.bitmap.isRecycled()) {
            AdHolder.bitmap.recycle();
        }
        AdHolder.bitmap = null;
        super.onCancelled();
    }
}
