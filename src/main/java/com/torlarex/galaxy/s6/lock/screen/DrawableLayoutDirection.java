/*
 * Reads and sets a Drawable's layout direction through reflection on the Drawable class, so
 * callers get a plain static call whether or not the method resolves. Each direction has its own
 * cached Method and a flag recording that lookup was tried, so the reflective lookup happens once
 * per process. A failed invoke drops the cached method, so later calls quietly do nothing.
 */
package com.torlarex.galaxy.s6.lock.screen;

import android.graphics.drawable.Drawable;

import java.lang.reflect.Method;

final class DrawableLayoutDirection {

	/**
	 * Null when the method was not found or an earlier invoke threw, in which case set calls have
	 * no effect.
	 */
	private static Method setLayoutDirectionMethod;
	private static boolean setLayoutDirectionChecked;

	private static Method getLayoutDirectionMethod;
	private static boolean getLayoutDirectionChecked;

	public static void setLayoutDirection(Drawable drawable, int layoutDirection) {
		if (!setLayoutDirectionChecked) {
			try {
				setLayoutDirectionMethod = Drawable.class.getDeclaredMethod("setLayoutDirection", int.class);
				setLayoutDirectionMethod.setAccessible(true);
			} catch (NoSuchMethodException e) {
				// Ignore
			}
			// Set even when lookup failed, so a missing method is not searched for again on every
			// call.
			setLayoutDirectionChecked = true;
		}
		if (setLayoutDirectionMethod != null) {
			try {
				setLayoutDirectionMethod.invoke(drawable, layoutDirection);
			} catch (Exception e) {
				// One failure disables the method for all later calls rather than retrying.
				setLayoutDirectionMethod = null;
			}
		}
	}

	public static int getLayoutDirection(Drawable drawable) {
		if (!getLayoutDirectionChecked) {
			try {
				getLayoutDirectionMethod = Drawable.class.getDeclaredMethod("getLayoutDirection");
				getLayoutDirectionMethod.setAccessible(true);
			} catch (NoSuchMethodException e) {
				// Ignore
			}
			getLayoutDirectionChecked = true;
		}
		if (getLayoutDirectionMethod != null) {
			try {
				return (Integer) getLayoutDirectionMethod.invoke(drawable);
			} catch (Exception e) {
				getLayoutDirectionMethod = null;
			}
		}
		// -1 means the direction could not be read, either because the method is missing or
		// because invoking it failed.
		return -1;
	}
}
