/*
 * Wraps Facebook login and friend-list fetching, reporting most results as messages to the
 * caller's Handler and some directly to the AccountListener. The constructor initialises the SDK
 * when needed, registers a login callback on a CallbackManager, and sets up a tracker that posts
 * every access token change. logIn either opens the Facebook login with read permissions or, when
 * a token is already held, posts success at once. A real login success runs requestData(true), so
 * the success message comes from the friends request callback. The activity must forward
 * onActivityResult here for the login callback to fire.
 */
package com.talrira.fssdk.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAccount implements IAccount {
	// The activity is needed for facebook
	private Activity mActivity;
	private AccessTokenTracker mAccessTokenTracker;
	private CallbackManager mCallbackManager;
	private AccountListener mAccountListener;
	/**
	 * Last known token: read at construction, then replaced on login success and on every tracker
	 * change; logIn treats a non-null value as already logged in.
	 */
	private AccessToken mAccessToken;
	private Handler mAccountMessageHandler;
	private AccountManager.AccountID mAccountID = AccountManager.AccountID.FACEBOOK;
	private String mEmail;

	public FacebookAccount(Activity activity, AccountListener listener, Handler messageHandler) {
		mActivity = activity;
		mAccountListener = listener;
		AccountManager.log("at Facebook Account Create");
		// The SDK is initialised once per process, so later instances skip this step.
		if (!FacebookSdk.isInitialized()) {
			AccountManager.log("Initializing FB sdk");
			FacebookSdk.sdkInitialize(mActivity);
		}
		AccountManager.log("SIGNATURE: " + FacebookSdk.getApplicationSignature(activity));

		mAccountMessageHandler = messageHandler;
		// Routes activity results forwarded through onActivityResult to the login callback
		// registered below.
		mCallbackManager = CallbackManager.Factory.create();

		LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				AccountManager.log("Facebook login success " + loginResult);
				mAccessToken = loginResult.getAccessToken();
				// Success is not reported here; the friends request reports it, or reports failure
				// if that request fails.
				requestData(true);
			}


			@Override
			public void onCancel() {
				// login cancelled
				mAccountMessageHandler.sendEmptyMessage(AccountManager.MSG_TYPE_LOGIN_FACEBOOK_FAIL);
				AccountManager.log("Facebook login cancel");
			}

			@Override
			public void onError(FacebookException exception) {
				AccountManager.log("Facebook login error #1 " + exception);
				// Drops a leftover session so the next logIn starts from a clean state.
				if (AccessToken.getCurrentAccessToken() != null) {
					LoginManager.getInstance().logOut();
				}
				// reported the same way as a cancelled login
				mAccountMessageHandler.sendEmptyMessage(AccountManager.MSG_TYPE_LOGIN_FACEBOOK_FAIL);
			}
		});


		mAccessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
				mAccessToken = currentAccessToken;
				Message message = new Message();
				// access token changed
				message.what = AccountManager.MSG_TYPE_FACEBOOK_ACCESS_TOKEN_CHANGED;
				// The message carries the new token string, or null when the token was cleared,
				// for example by logOut.
				if (mAccessToken == null) {
					message.obj = null;
				} else {
					message.obj = mAccessToken.getToken();
				}
				mAccountMessageHandler.sendMessage(message);
			}
		};
		// Picks up a session kept from an earlier run, letting logIn skip the login screen.
		mAccessToken = AccessToken.getCurrentAccessToken();
	}

	// This logs the player in to facebook
	@Override
	public void logIn() {
		// A current SDK token can exist while mAccessToken is null, so it is logged out before a
		// fresh login is started.
		if (mAccessToken == null) {
			if (AccessToken.getCurrentAccessToken() != null) {
				AccountManager.log("Old login data found, loggin out.");
				LoginManager.getInstance().logOut();
			}
			AccountManager.log("logging in");
			LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "user_friends"));
		} else {
			AccountManager.log("Token exists, don't do real login");
			// Same message and payload shape as the friends request sends after a real login.
			LoginObject data = new LoginObject(mAccessToken.getToken(), mAccessToken.getUserId());
			Message message = new Message();
			// logged in
			message.what = AccountManager.MSG_TYPE_LOGIN_FACEBOOK_SUCCESS;
			message.obj = data;
			mAccountMessageHandler.sendMessage(message);
		}
	}

	public void logOut() {
		LoginManager.getInstance().logOut();
	}

	// This method must be called from the activity's onActivityResult
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mCallbackManager != null) {
			mCallbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void requestData(boolean doLogin) {
		Bundle params = new Bundle();
		// Asks for up to 5000 friends in one response; only that response is read.
		params.putString("limit", "5000");
		params.putString("fields", "id,first_name,link,picture.type(square)");

		// Uses the SDK's current token, not mAccessToken.
		GraphRequest request = new GraphRequest(
				AccessToken.getCurrentAccessToken(),
				"me/friends",
				params,
				HttpMethod.GET, new GraphRequest.Callback() {
			@Override
			public void onCompleted(
					GraphResponse response) {
                        		/* handle the result */
				JSONObject object = response.getJSONObject();
				AccountManager.log("ERRORS: " + response.getError());
				AccountManager.log("request " + response.getRequest().toString());
				AccountManager.log("response: " + response.getRawResponse());
				if (object != null) {
					try {
						AccountManager.log("FACEBOOK, got " + object.toString());
						mEmail = null;
						JSONArray list = object.getJSONArray("data");
						int friendLen = list != null ? list.length() : 0;
						boolean new_friend_found = false;
						for (int i = 0; i < friendLen; i++) {
							JSONObject friend = list.getJSONObject(i);
							String name = friend.getString("first_name");
							String fbId = friend.getString("id");
							String userProfileUrl = friend.getJSONObject("picture").getJSONObject("data").getString("url");
							AccountManager.log(i + ". " + userProfileUrl);
							// Each friend gets a stored flag under a hashed key; for name "Ana"
							// and id "42" the key is the hash of "fbfriend_Ana_42". A stored "0"
							// (the default when absent) means unseen, so it is set to "1" and
							// counted as new.
							String friendStoreName = Utils.sha1Hash("fbfriend_" + name + "_" + fbId);
							// Login mode records no flags, so the first refresh after it reports
							// every friend as new.
							if (!doLogin) {
								if (Utils.getValueString(mActivity, friendStoreName, "0").equals("0")) {
									Utils.setValue(mActivity, friendStoreName, "1");
									AccountManager.log("new Friend " + (i + 1) + ": " + name + " ID: " + fbId);
									new_friend_found = true;
								} else {
									AccountManager.log("old Friend " + (i + 1) + ": " + name + " ID: " + fbId);
								}
							}
						}
						AccessToken token = AccessToken.getCurrentAccessToken();
						// Without a current token nothing is sent: no success, no failure and no
						// friend list.
						if (token == null)
							return;
						String tokenData = token.getToken();
						if (doLogin) {
							AccountManager.log("Facebook Access token received");
							LoginObject data = new LoginObject(tokenData, token.getUserId());
							Message message = new Message();
							// logged in
							message.what = AccountManager.MSG_TYPE_LOGIN_FACEBOOK_SUCCESS;
							message.obj = data;
							mAccountMessageHandler.sendMessage(message);
						} else {
							// New friends make the handler refresh from the server; otherwise the
							// listener hears success directly.
							if (new_friend_found) {
								AccountManager.log("Sending FACEBOOK_FRIENDS_REQUEST: need to update friends from server");
								mAccountMessageHandler.sendEmptyMessage(AccountManager.MSG_TYPE_REFRESH_FACEBOOK_FRIENDS);
							} else {
								AccountManager.log("FACEBOOK_FRIENDS_REQUEST: no new friends, send success");
								if (mAccountListener != null)
								mAccountListener.onEvent(AccountManager.AccountEvent.FACEBOOK_FRIENDS_REFRESH_SUCCESS);
							}
						}
						// passes the raw friend list on
						Message msg = new Message();
						// Sent in both modes after the mode's own message, so the handler sees
						// login success before the friend list.
						msg.what = AccountManager.MSG_TYPE_SET_FACEBOOK_FRIENDS;
						msg.obj = object;
						mAccountMessageHandler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						requestFailed(doLogin);
					}
				} else {
					requestFailed(doLogin);
				}
			}
		}
		);

		// Returns at once; the callback above runs when the response arrives.
		request.executeAsync();
	}

	public void refreshFriends() {
		requestData(false);
	}

	// A friends request that failed ends the login or the friend refresh that made it
	private void requestFailed(boolean doLogin) {
		// Login failure uses the same handler message as a cancelled login; refresh failure goes
		// straight to the listener and is dropped when there is none.
		if (doLogin) {
			// login failed
			mAccountMessageHandler.sendEmptyMessage(AccountManager.MSG_TYPE_LOGIN_FACEBOOK_FAIL);
		} else if (mAccountListener != null) {
			mAccountListener.onEvent(AccountManager.AccountEvent.FACEBOOK_FRIENDS_REFRESH_FAIL);
		}
	}


}
