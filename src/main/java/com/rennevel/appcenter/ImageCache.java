/*
 * Process-wide cache of ad images keyed by URL. The URL's bytes are Base64-encoded to form a file
 * name, and the image bytes go to external-storage files or to app-private files, chosen once when
 * the singleton is built. loadBitmap decodes the stored bytes into a Bitmap, exists checks for an
 * entry, and saveBytes writes one.
 */
package com.rennevel.appcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

public final class ImageCache extends AdConfigBase {
    private static ImageCache instance = null;
    ImageStore store = null;

    private ImageCache(Context context) {
        // "mounted" is the value of Environment.MEDIA_MOUNTED, so external files are used only
        // when that storage is available.
        if (Environment.getExternalStorageState().equals("mounted"))
            this.store = new FileCacheStore();
        else
            this.store = new InternalFileCache(context);
    }

    public static ImageCache getInstance(Context context) {
        // Built on the first call; after that the store choice stays fixed even if the storage
        // state changes.
        if (instance == null)
            instance = new ImageCache(context);
        return instance;
    }

    public final Bitmap loadBitmap(String imageUrl) {
        try {
            String cacheKey;
            cacheKey = new String(Base64Coder.encode(imageUrl.getBytes()));
            byte[] imgraw = store.loadImageBytes(cacheKey);
            // A missing entry gives null bytes, whose length access throws and is caught, so the
            // method returns null.
            Bitmap bitmap = BitmapFactory.decodeByteArray(imgraw, 0, imgraw.length);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final boolean exists(String imageUrl) {
        String cacheKey = new String(Base64Coder.encode(imageUrl.getBytes()));
        return this.store.hasCachedImage(cacheKey);
    }

    public final void saveBytes(String imageUrl, byte[] imgraw) {
        String cacheKey = new String(Base64Coder.encode(imageUrl.getBytes()));
        this.store.saveImageBytes(cacheKey, imgraw);
    }
}
