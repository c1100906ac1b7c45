/*
 * Holds one string value plus a dirty flag that setData raises and only clearUpdateFlag lowers.
 */
package com.talrira.fssdk.account;

public class DataStorageItem {
	private String mData;
	private boolean mIsUpdated;

	public void setData(String data) {
		mData = data;
		mIsUpdated = true;
	}

	public String getData() {
		return mData;
	}

	public void clearUpdateFlag() {
		mIsUpdated = false;
	}

	public boolean getIsUpdated() {
		return mIsUpdated;
	}

}
