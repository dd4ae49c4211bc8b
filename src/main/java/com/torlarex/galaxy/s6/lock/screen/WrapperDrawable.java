/*
 * Drawable wrapper that passes jumpToCurrentState on to the wrapped drawable. Its constant state
 * rebuilds another WrapperDrawable through newDrawable, using that state and the given resources.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

class WrapperDrawable extends DrawableWrapperBase {
    private static final class WrapperConstantState extends DrawableWrapperState {

        WrapperConstantState(DrawableWrapperState orig) {
            super(orig);
        }

        @Override
        public Drawable newDrawable(Resources res) {
            return new WrapperDrawable(this, res);
        }
    }

    WrapperDrawable(Drawable dr) {
        super(dr);
    }

    WrapperDrawable(DrawableWrapperState state, Resources res) {
        super(state, res);
    }

    @Override
    public void jumpToCurrentState() {
        drawable.jumpToCurrentState();
    }

    /**
     * Wraps the current state so that a later newDrawable call yields another WrapperDrawable
     * built from it.
     */
    @Override
    DrawableWrapperState createConstantState() {
        return new WrapperConstantState(state);
    }
}
