/*
 * Contract for holders of a replaceable Drawable whose tint color, tint list and blend mode can be
 * set.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public interface DrawableWrapper {
	Drawable getWrappedDrawable();

	void setTint(int color);

	void setTintList(ColorStateList tint);

	void setTintMode(PorterDuff.Mode tintMode);

	void setWrappedDrawable(Drawable drawable);
}
