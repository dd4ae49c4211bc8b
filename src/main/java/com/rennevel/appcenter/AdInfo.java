package com.rennevel.appcenter;

import android.graphics.Bitmap;

/**
 * Plain data holder for one advertised app.
 */
public final class AdInfo {
	public String description;
	public String name;
	public String packageName;
	public String url;
	public String iconUrl;
	public Bitmap icon = null;
	/**
	 * The range of rating is not checked here.
	 */
	public int rating;

	public AdInfo(String packageName,
			String name,
			String desc,
			Bitmap icon, String url, String iconUrl, int rating) {
		this.name = name;
		this.packageName = packageName;
		this.description = desc;
		this.icon = icon;
		this.url = url;
		this.iconUrl = iconUrl;
		this.rating = rating;
	}
}
