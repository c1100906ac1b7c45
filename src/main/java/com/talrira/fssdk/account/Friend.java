/*
 * Holds one friend's profile fields and replaceable player data; the constructor leaves the guid
 * null until setGuid is called.
 */
package com.talrira.fssdk.account;

public class Friend {

	private String mFacebookID;
	private String mName;
	private String mEmail;
	private String mProfilePictureLink;
	private String mPlayerData;
	private String mGuid;

	public Friend(String facebookID, String name, String email, String profilePictureLink, String playerData) {
		mFacebookID = facebookID;
		mName = name;
		mEmail = email;
		mProfilePictureLink = profilePictureLink;
		mPlayerData = playerData;

	}

	public String getFacebookID() {
		return mFacebookID;
	}

	public String getName() {
		return mName;
	}

	public String getEmail() {
		return mEmail;
	}

	public String getProfilePictureLink() {
		return mProfilePictureLink;
	}

	public String getPlayerData() {
		return mPlayerData;
	}

	/**
	 * Only the constructor sets the Facebook ID, so this stays fixed per instance; an empty string
	 * still counts as a Facebook friend.
	 */
	public boolean isFacebookFriend() {
		return mFacebookID != null;
	}

	public void setPlayerData(String data) {
		mPlayerData = data;
	}

	public void setGuid(String guid) {
		mGuid = guid;
	}

	public String getGuid() {
		return mGuid;
	}
}
