/*
 * Base for a picture that is picked at random from a numbered family of drawables and placed on
 * screen. The constructor reads the display size and picks a resource by prefix and count. It then
 * reuses that resource's bitmap from a cache keyed by resource id and shared by every slot, or
 * decodes the bitmap and caches it, and finally calls onLoaded. Subclasses supply onLoaded and
 * transform and describe placement through the per-slot layout, while the cache's listener
 * recycles bitmaps it removes.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.WindowManager;

import java.util.Random;

/**
 * @brief 图片插槽
 *
 */
public abstract class ImageSlot {
    public String prefix;
    public int count;
    protected int width;
    protected int height;
    public ImageSlot.Layout layout = new ImageSlot.Layout();
    private static Random random = new Random();
    protected Bitmap bitmap;
    private static ResourceCache<Integer, Bitmap> bitmapCache = new ResourceCache<>();

    public abstract void onLoaded();

    public abstract void transform(Matrix matrix);

    public ImageSlot(Context context, String prefix, int count) {
        this.width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        this.height = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        this.prefix = prefix;
        this.count = count;
        // Pick one of the numbered drawables: prefix00 .. prefix09, then prefix10 and up.
        int r = random.nextInt(this.count);
        int resId;
        // Example: with count 12, r ranges over 0..11, so r = 3 gives prefix03 and r = 11 gives
        // prefix11; count must be positive or nextInt throws IllegalArgumentException.
        if (r < 10) {
            resId = context.getResources().getIdentifier(this.prefix + "0" + r, "drawable", context.getPackageName());
        } else {
            resId = context.getResources().getIdentifier(this.prefix + r, "drawable", context.getPackageName());
        }
        Bitmap tmpBitmap = bitmapCache.get(resId);
        if (tmpBitmap != null) {
            this.bitmap = tmpBitmap;
        } else {
            this.bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            bitmapCache.put(resId, this.bitmap);
        }

        // onLoaded runs inside this constructor, before any subclass field initializers or
        // constructor body run, so an override can rely only on the fields set above.
        onLoaded();
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    static {
        bitmapCache.setRemovalListener(new ResourceCache.RemovalListener() {
            @Override
            public final void onRemoved(Object o) {
                Bitmap bitmap = (Bitmap) o;
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }

            }
        });
    }

    /**
     * An inner class, so each Layout belongs to its slot; every field starts at zero until a
     * subclass sets it.
     */
    public final class Layout {
        public float pivotX;
        public float pivotY;
        public float rotation;
        public float alpha;
        public float scale;
        public int flags;
        public float leftMargin;
        public float bottomMargin;
        public float topMargin;
        public float rightMargin;
        public int gravity;
    }
}
