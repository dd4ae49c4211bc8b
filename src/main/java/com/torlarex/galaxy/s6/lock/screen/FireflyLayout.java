/*
 * Animated layout that fills a list with fifteen frame-animated sprites and paints them on every
 * frame. Each constructor sets the frame count and sprite count before calling init, which reads
 * both to build the sprites. drawFrame reuses the one inherited matrix: each sprite writes its
 * transform into it, then its bitmap is drawn with that matrix and the sprite's alpha.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Iterator;

public class FireflyLayout extends AnimLayoutBase {
    public int frames;
    public int count;
    public ArrayList items;
    Paint paint;

    public FireflyLayout(Context context) {
        super(context);
        frames = 8;
        count = 15;
        items = new ArrayList();
        paint = new Paint();
        // Must follow the field setup above, since init reads count and frames.
        init();
    }

    public FireflyLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        frames = 8;
        count = 15;
        items = new ArrayList();
        paint = new Paint();
        init();
    }

    public FireflyLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        frames = 8;
        count = 15;
        items = new ArrayList();
        paint = new Paint();
        init();
    }

    @Override
    public final void init() {
        for (int i = 0; i < count; i++) {
            // Each sprite gets the shared prefix and the current frames value.
            FrameAnimSprite item = new FrameAnimSprite(getContext(), "anim_", frames);
            items.add(item);
        }
    }

    @Override
    public final void drawFrame(Canvas canvas) {
        Iterator it = items.iterator();
        while (it.hasNext()) {
            ImageSlot item = (ImageSlot) it.next();
            item.transform(matrix);
            // Scales a fractional alpha to the 0–255 paint range by multiplying by 255 and
            // truncating, so 0.5 gives 127.
            paint.setAlpha((int) (item.layout.alpha * 255.0f));
            canvas.drawBitmap(item.getBitmap(), matrix, paint);
        }
    }
}
