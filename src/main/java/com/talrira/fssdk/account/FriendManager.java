/*
 * Keeps the Facebook friend list and a guid to Facebook id mapping in stored values and matches
 * players to friends through them. storeFriendJson stores a Graph-style object (a "data" array of
 * entries with first_name, id and picture.data.url) and rebuilds the cached Friend array.
 * setGuidFbIdList stores an array of objects with global_guid and fb_id that getFriendByGUID
 * reads. It is a singleton, and initialize must supply the activity before any stored value is
 * read or written.
 */
package com.talrira.fssdk.account;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

//This class will handle the conversion from fb_id friend info to guid player data info.

public class FriendManager {
	private Activity mActivity;
	/**
	 * Built from the stored friend JSON; null when nothing parses, the list is empty or nothing
	 * has been built yet.
	 */
	private Friend[] mFriends;
	private static FriendManager mInstance;

	public void initialize(Activity activity) {
		mActivity = activity;
	}

	public static FriendManager getInstance() {
		// Created on first call and shared from then on.
		if (mInstance == null)
			mInstance = new FriendManager();
		return mInstance;
	}

	public void storeFriendJson(JSONObject data) {
		Utils.setValue(mActivity, "friend_data", data.toString());
		updateFriendInfo();
	}

	public void setGuidFbIdList(JSONArray data) {
		Utils.setValue(mActivity, "friend_guid_fbid_list", data.toString());
	}

	// this searches the existing guid_fb_id list and tries to see if the player data sent matches a known guid
	public Friend getFriendByGUID(String guid) {
		// Builds the cache lazily from stored data on first use.
		if (mFriends == null) {
			AccountManager.log("No guid fbidlist avail, refresh");
			updateFriendInfo();
		}
		try {
			String guidString = Utils.getValueString(mActivity, "friend_guid_fbid_list", "");
			AccountManager.log("guidString: " + guidString);
			if (guidString.length() == 0) {
				AccountManager.log("Guidstring len 0");
				return null;
			}
			// For [{"global_guid":"g1","fb_id":"42"}] and guid "g1", the friend with Facebook id
			// "42" gets guid "g1" set and is returned.
			JSONArray guidlist = new JSONArray(guidString);
			int count = guidlist != null ? guidlist.length() : 0;
			if (count == 0) {
				AccountManager.log("No friends");
				return null;
			}
			for (int i = 0; i < count; i++) {
				JSONObject mapping = guidlist.getJSONObject(i);
				String global_guid = mapping.getString("global_guid");
				AccountManager.log("comparing " + global_guid + " :: " + guid);
				// A guid with no friend carrying its fb_id falls through to later entries and
				// finally to null.
				if (global_guid.equals(guid)) { //guid match found
					String fb_id = mapping.getString("fb_id");
					AccountManager.log("guid match, searching fbid " + fb_id);
					for (Friend friend : mFriends) {
						AccountManager.log("comparing " + friend.getFacebookID() + " " + fb_id);
						if (friend.getFacebookID().equals(fb_id)) {
							friend.setGuid(guid);
							AccountManager.log("friend found");
							return friend;
						}
					}
				}
			}
		} catch (Exception e) {
			AccountManager.log("Exception at getFriendByGUID :: " + e);
			return null;
		}
		return null;
	}

	private void updateFriendInfo() {
		String friendData = Utils.getValueString(mActivity, "friend_data", "");
		// Nothing stored leaves the cache as it was.
		if (friendData.length()==0) return;
		JSONObject result = null;
		try {
			result = new JSONObject(friendData);
			JSONArray list = result.getJSONArray("data");
			int friendLen = list != null ? list.length() : 0;
			// An empty list is kept as null rather than a zero-length array.
			if (friendLen == 0) {
				mFriends = null;
				return;
			}
			mFriends = new Friend[friendLen];
			for (int i=0; i<friendLen; i++) {
				JSONObject friend = list.getJSONObject(i);
				String name = friend.getString("first_name");
				String fbId = friend.getString("id");
				String userProfileUrl = friend.getJSONObject("picture").getJSONObject("data").getString("url");

				Friend newFriend = new Friend(fbId,name,null,userProfileUrl,null);
				mFriends[i] = newFriend;
			}
		} catch (Exception e) {
			AccountManager.log("updateFriendInfo :: Exception " + e);
			mFriends = null;
		}
	}

	public Friend[] getFriends() {
		// Always rebuilds, so the result matches the last stored JSON, and guids set earlier by
		// getFriendByGUID are not on the new objects.
		updateFriendInfo();
		return mFriends;
	}


}
