package com.talrira.fssdk.account;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Client of the account server. Each call is a POST of form parameters (the application's id and api key, then
 * its own) to the server address followed by the call's name; the server answers JSON, or refuses with an error
 * status (then the call gives null or false). Slot data travels Base64 encoded (UTF-8).
 */
public class TalriraAccount {
	private Activity mActivity;
	private String mApiKey;
	private String mAccountID;
	private String mServerAddress;

	public TalriraAccount(Activity activity, String apiKey, String accountID, String serverAddress) {
		mActivity = activity;
		mApiKey = apiKey;
		mAccountID = accountID;
		mServerAddress = serverAddress;
	}

	public String getApplicationID() {
		return mAccountID;
	}

	public static String decodeString(String data) {
		return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
	}

	private static String encodeString(String data) {
		return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public boolean registerEmail(String email) {
		return request("register_email", "email", email, "uuid", UniqueID.id(mActivity)) != null;
	}

	public JSONObject validateDevice(String email, String activationCode) {
		return request("validate_device", "email", email, "code", activationCode, "uuid", UniqueID.id(mActivity));
	}

	public JSONObject registerFacebook(String facebookAccessToken) {
		return request("register_facebook", "fb_token", facebookAccessToken, "uuid", UniqueID.id(mActivity));
	}

	public JSONObject registerGoogle(String googleIdToken, String googleClientID) {
		return request("register_google", "id_token", googleIdToken, "client_id", googleClientID, "uuid", UniqueID.id(mActivity));
	}

	public JSONObject connectAccounts(AccountManager.AccountID source, AccountManager.AccountID target, String globalGuid,
			String sourceToken, String email, String googleClientID, String newToken) {
		return request("connect", "source", source.name(), "target", target.name(), "guid", globalGuid,
				"source_token", sourceToken, "email", email, "client_id", googleClientID, "new_token", newToken);
	}

	/** Sends the updated slots of the 4 public and 4 private ones and, once stored, clears their update flags. */
	public boolean updateData(AccountManager.AccountID id, DataStorageItem[] items, String token, String bid, String guid) {
		List<String> slots = new ArrayList<String>();
		List<DataStorageItem> sent = new ArrayList<DataStorageItem>();
		for (int i = 0; i < items.length; i++) {
			if (items[i].getIsUpdated()) {
				slots.add(i < AccountManager.DATA_STORAGE_ITEMS ? "data_" + i : "p_data_" + (i - AccountManager.DATA_STORAGE_ITEMS));
				slots.add(encodeString(items[i].getData()));
				sent.add(items[i]);
			}
		}
		if (userRequest("update_data", bid, token, guid, slots.toArray(new String[slots.size()])) == null) {
			return false;
		}
		for (DataStorageItem item : sent) {
			item.clearUpdateFlag();
		}
		return true;
	}

	public JSONObject fetchPrivateData(int slot, String bid, String token, String guid) {
		return userRequest("private_data", bid, token, guid, "slot", String.valueOf(slot));
	}

	public JSONObject fetchPublicData(int slot, String bid, String token, String guid) {
		return userRequest("public_data", bid, token, guid, "slot", String.valueOf(slot));
	}

	public JSONObject fetchPublicDataByList(int slot, String bid, String token, String guid, String[] guids, String[] bids) {
		return userRequest("public_data_list", bid, token, guid, "slot", String.valueOf(slot),
				"guids", TextUtils.join(",", guids), "bids", TextUtils.join(",", bids));
	}

	public JSONObject getFriends(String bid, String token, String guid) {
		return userRequest("friends", bid, token, guid);
	}

	public JSONObject getFacebookFriends(String bid, String token, String guid) {
		return userRequest("facebook_friends", bid, token, guid);
	}

	public boolean addFriend(String bid, String token, String guid, String friendNick) {
		return userRequest("add_friend", bid, token, guid, "nick", friendNick) != null;
	}

	public boolean removeFriend(String bid, String token, String guid, String friendNick) {
		return userRequest("remove_friend", bid, token, guid, "nick", friendNick) != null;
	}

	public boolean addFriendRequest(String bid, String token, String guid, String friendNick) {
		return userRequest("friend_request", bid, token, guid, "nick", friendNick) != null;
	}

	public boolean acceptFriendRequest(String bid, String token, String guid, String friendNick) {
		return userRequest("accept_friend_request", bid, token, guid, "nick", friendNick) != null;
	}

	public boolean declineFriendRequest(String bid, String token, String guid, String friendNick) {
		return userRequest("decline_friend_request", bid, token, guid, "nick", friendNick) != null;
	}

	public JSONObject getFriendRequests(String bid, String token, String guid) {
		return userRequest("friend_requests", bid, token, guid);
	}

	public boolean refreshFacebookFriends(String bid, String facebookAccessToken, String guid) {
		return request("refresh_facebook_friends", "bid", bid, "guid", guid, "fb_token", facebookAccessToken) != null;
	}

	/** A call made as the logged-in account (its bid, session token and global guid). */
	private JSONObject userRequest(String name, String bid, String token, String guid, String... params) {
		String[] all = new String[params.length + 6];
		all[0] = "bid";
		all[1] = bid;
		all[2] = "token";
		all[3] = token;
		all[4] = "guid";
		all[5] = guid;
		System.arraycopy(params, 0, all, 6, params.length);
		return request(name, all);
	}

	/** Posts the name/value pairs to the call; its JSON answer, or null when refused or unreachable. */
	private JSONObject request(String name, String... params) {
		try {
			List<NameValuePair> form = new ArrayList<NameValuePair>();
			form.add(new BasicNameValuePair("app", mAccountID));
			form.add(new BasicNameValuePair("api_key", mApiKey));
			for (int i = 0; i < params.length; i += 2) {
				form.add(new BasicNameValuePair(params[i], params[i + 1]));
			}
			HttpPost post = new HttpPost(mServerAddress + name);
			post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(post);
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			AccountManager.log("account server " + name + ": " + response.getStatusLine().getStatusCode());
			return response.getStatusLine().getStatusCode() == 200 ? new JSONObject(body) : null;
		} catch (Exception e) {
			AccountManager.log("account server " + name + " failed: " + e);
			return null;
		}
	}
}
