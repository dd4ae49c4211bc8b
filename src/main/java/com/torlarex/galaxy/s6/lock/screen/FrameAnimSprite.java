package com.torlarex.galaxy.s6.lock.screen;

import android.content.Context;
import android.graphics.Matrix;

import java.util.Random;

/**
 * A firefly: drifts over the screen, turning back at its edges, and fades in and out. Its state
 * lives in layout, since ImageSlot calls onLoaded() before this class's own fields are set:
 * leftMargin and topMargin hold the position, rightMargin and bottomMargin the step per frame,
 * rotation the phase of the fading.
 */
public final class FrameAnimSprite extends ImageSlot {
    private static final Random random = new Random();

    public FrameAnimSprite(Context context, String prefix, int count) {
        super(context, prefix, count);
    }

    @Override
    public void onLoaded() {
        // Scale between 0.5 and 1.5.
        layout.scale = 0.5f + random.nextFloat();
        layout.leftMargin = random.nextFloat() * maxX();
        layout.topMargin = random.nextFloat() * maxY();
        // A step of -2 to 2 pixels per frame on each axis.
        layout.rightMargin = (random.nextFloat() - 0.5f) * 4;
        layout.bottomMargin = (random.nextFloat() - 0.5f) * 4;
        layout.rotation = (float) (random.nextFloat() * 2 * Math.PI);
        // Starts invisible; the first transform sets alpha from the phase.
        layout.alpha = 0;
    }

    private float maxX() {
        // The largest left position keeping the scaled bitmap inside: width 720, bitmap 40 at
        // scale 1.5 gives 660. It is 0 when the bitmap is wider.
        return Math.max(0, width - bitmap.getWidth() * layout.scale);
    }

    private float maxY() {
        return Math.max(0, height - bitmap.getHeight() * layout.scale);
    }

    /** Moves one frame on and sets the matrix to draw the sprite there. */
    @Override
    public void transform(Matrix matrix) {
        layout.leftMargin += layout.rightMargin;
        layout.topMargin += layout.bottomMargin;
        // Past an edge the step reverses and the position is clamped back, so the sprite never
        // stays outside or turns again on the next frame.
        if (layout.leftMargin < 0 || layout.leftMargin > maxX()) {
            layout.rightMargin = -layout.rightMargin;
            layout.leftMargin = Math.max(0, Math.min(layout.leftMargin, maxX()));
        }
        if (layout.topMargin < 0 || layout.topMargin > maxY()) {
            layout.bottomMargin = -layout.bottomMargin;
            layout.topMargin = Math.max(0, Math.min(layout.topMargin, maxY()));
        }
        // 0.05 per frame: one fade cycle takes 2π / 0.05, about 126 frames.
        layout.rotation += 0.05f;
        // Maps sin's -1 to 1 onto alpha 0 to 1.
        layout.alpha = (float) (Math.sin(layout.rotation) + 1) / 2;
        matrix.setScale(layout.scale, layout.scale);
        matrix.postTranslate(layout.leftMargin, layout.topMargin);
    }
}
