package com.torlarex.galaxy.s6.lock.screen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that draws frame after frame while it is shown. Subclasses call init() themselves, once
 * their own fields are set.
 */
public abstract class AnimLayoutBase extends View {
    /**
     * 40 ms between frames, about 25 frames per second.
     */
    private static final long FRAME_DELAY = 40;
    protected Matrix matrix = new Matrix();

    public AnimLayoutBase(Context context) {
        super(context);
    }

    public AnimLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimLayoutBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void init();

    public abstract void drawFrame(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFrame(canvas);
        // Only schedules the next frame while the view is shown, so a hidden view stops redrawing
        // until it is invalidated again.
        if (isShown()) {
            postInvalidateDelayed(FRAME_DELAY);
        }
    }
}
