/*
 * Base for drawables that forward to a wrapped drawable. Drawing, bounds, alpha, filter, tint and
 * state calls go straight to it. It calls back through this wrapper, so its invalidations and
 * scheduling appear as this drawable's own. The inner drawable's constant state is kept in a
 * DrawableWrapperState made by the subclass, so the state from getConstantState() can build a new
 * wrapper around a fresh inner copy.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A drawable that draws through the drawable it wraps and passes its bounds, alpha, colour filter,
 * tint and state on to it.
 */
abstract class DrawableWrapperBase extends Drawable implements DrawableWrapper, Drawable.Callback {
	DrawableWrapperState state;
	Drawable drawable;

	/**
	 * Holds the wrapped drawable's constant state, so a copy wraps a copy of it.
	 */
	abstract static class DrawableWrapperState extends Drawable.ConstantState {
		Drawable.ConstantState drawableState;
		int changingConfigurations;

		/**
		 * Copy constructor. A null orig leaves the state empty.
		 */
		DrawableWrapperState(DrawableWrapperState orig) {
			if (orig != null) {
				drawableState = orig.drawableState;
				changingConfigurations = orig.changingConfigurations;
			}
		}

		@Override
		public Drawable newDrawable() {
			return newDrawable(null);
		}

		@Override
		public abstract Drawable newDrawable(Resources res);

		@Override
		public int getChangingConfigurations() {
			// Combines the wrapper's own changing configurations with the inner state's, so a
			// change that affects either one is reported.
			return changingConfigurations | (drawableState != null ? drawableState.getChangingConfigurations() : 0);
		}
	}

	DrawableWrapperBase(Drawable dr) {
		state = createConstantState();
		setWrappedDrawable(dr);
	}

	/**
	 * Used when a copy is built from a state: the copy gets a new inner drawable made from the
	 * shared inner state with the given resources.
	 */
	DrawableWrapperBase(DrawableWrapperState state, Resources res) {
		this.state = state;
		if (state != null && state.drawableState != null) {
			setWrappedDrawable(state.drawableState.newDrawable(res));
		}
	}

	abstract DrawableWrapperState createConstantState();

	@Override
	public Drawable getWrappedDrawable() {
		return drawable;
	}

	@Override
	public void setWrappedDrawable(Drawable dr) {
		// Detaches the old drawable's callback so it stops invalidating this wrapper.
		if (drawable != null) {
			drawable.setCallback(null);
		}
		drawable = dr;
		if (dr != null) {
			dr.setCallback(this);
			// The new drawable takes the current bounds and state at once, because onBoundsChange
			// and onStateChange only fire on later changes.
			dr.setBounds(getBounds());
			dr.setState(getState());
			if (state != null) {
				// Recorded so that copies made from this state wrap a copy of the same drawable.
				state.drawableState = dr.getConstantState();
			}
		}
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		drawable.draw(canvas);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		if (drawable != null) {
			drawable.setBounds(bounds);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		drawable.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter filter) {
		drawable.setColorFilter(filter);
	}

	@Override
	public void setTintList(ColorStateList tint) {
		drawable.setTintList(tint);
	}

	@Override
	public void setTintMode(PorterDuff.Mode tintMode) {
		drawable.setTintMode(tintMode);
	}

	@Override
	public boolean isStateful() {
		return drawable.isStateful();
	}

	@Override
	protected boolean onStateChange(int[] stateSet) {
		return drawable.setState(stateSet);
	}

	@Override
	public int getOpacity() {
		return drawable.getOpacity();
	}

	@Override
	public int getIntrinsicWidth() {
		return drawable.getIntrinsicWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return drawable.getIntrinsicHeight();
	}

	@Override
	public ConstantState getConstantState() {
		// Refreshes the combined configurations before handing out the state. Returns null when
		// the inner drawable has no constant state, since then no copy can be built.
		if (state != null && state.drawableState != null) {
			state.changingConfigurations = getChangingConfigurations();
			return state;
		}
		return null;
	}

	@Override
	public void invalidateDrawable(Drawable who) {
		invalidateSelf();
	}

	/**
	 * Lets the inner drawable's animations run through this drawable's own callback.
	 */
	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		scheduleSelf(what, when);
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		unscheduleSelf(what);
	}
}
