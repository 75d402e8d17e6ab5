/*
 * Mutable record for one promoted app: an icon bitmap, a display name and a link string, each null
 * until set. MainActivity's exit dialog reads them from its static apps list.
 */
package com.cydanor.lovephotoframes;

import android.graphics.Bitmap;

public final class AppInfo{
	
	private Bitmap image;
	private String appName;
	private String appUrl;
	
	public final Bitmap getImage() {
		return image;
	}
	public final void setImage(Bitmap image) {
		this.image = image;
	}
	public final String getAppName() {
		return appName;
	}
	public final void setAppName(String appName) {
		this.appName = appName;
	}
	public final String getAppUrl() {
		return appUrl;
	}
	public final void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}	
}
