package com.talrira.game;

public class AboutListViewItem {
	
	public int mIconID;
	public String mTitle;
	public String mDescription;
	
	public AboutListViewItem(int icondId, String title, String description) {
		this.mIconID = icondId;
		this.mTitle = title;
		this.mDescription = description;
	}
}
