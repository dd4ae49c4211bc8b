/*
 * Plain data holder for one app ad: its texts, target package, an optional icon and a style
 * number, all set by the constructor.
 */
package com.rennevel.appcenter;

import android.graphics.Bitmap;

public final class AdInfo {
	public String packageName;
	public String name;
	public String description;
	public String okText;
	public String cancelText;
	public Bitmap icon = null;
	/**
	 * The range of style is not checked here.
	 */
	public int style;

	/**
	 * Argument order differs from field order, with description first, then name and packageName,
	 * so callers must match this order.
	 */
	public AdInfo(String description,
			String name,
			String packageName,
			Bitmap icon, String okText, String cancelText, int style) {
		this.name = name;
		this.description = description;
		this.packageName = packageName;
		this.icon = icon;
		this.okText = okText;
		this.cancelText = cancelText;
		this.style = style;
	}
}
