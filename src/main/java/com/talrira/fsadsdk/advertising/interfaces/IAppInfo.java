/*
 * Declares the getters an advertised app exposes: package id, app name, title, description and
 * icon drawable.
 */
package com.talrira.fsadsdk.advertising.interfaces;

import android.graphics.drawable.Drawable;

public interface IAppInfo {

	/**
	 * Interface fields are implicitly public static final, so these stay null constants.
	 */
	public String mPackageId=null;
	public String mAppname=null;
	public String mTitle=null;
	public String mDesc=null;
	public String mIconURL=null;
	public Drawable mIcon=null;
	
	public String getPackageId();
	public String getAppName();
	public String getTitle();
	public String getDescription();
	public Drawable getIcon();
}
