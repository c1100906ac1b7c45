/*
 * Plain holder pairing an icon resource id with a title and a description for one list row.
 */
package com.talrira.game;

public class AboutListViewItem {
	
	public int mIconID;
	public String mTitle;
	public String mDescription;
	
	public AboutListViewItem(int iconId, String title, String description) {
		this.mIconID = iconId;
		this.mTitle = title;
		this.mDescription = description;
	}
}
