/*
 * Runs Google sign-in through a GoogleApiClient set up to ask for email, an ID token and a server
 * auth code for the given server client id. logIn starts the sign-in activity under RC_SIGN_IN,
 * and the activity must pass its result to onActivityResult. That result becomes a success message
 * carrying a LoginObject with the ID token and account id, or a failure message, both sent to the
 * caller's Handler. logOut signs out so the next login asks for an account again.
 */
package com.talrira.fssdk.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talrira.fsadsdk.advertising.utils.AdUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleAccount implements IAccount {
	private Activity mActivity;
	/**
	 * Request code for the sign-in activity; onActivityResult ignores any other code.
	 */
	public static final int RC_SIGN_IN = 9001;
	private GoogleApiClient mGoogleApiClient;
	private android.accounts.AccountManager mGoogleAccountManager;
	private Handler mMessageHandler;

	public GoogleAccount(Activity activity, Handler messageHandler, String serverClientId) {
		mActivity = activity;
		mMessageHandler = messageHandler;
		GoogleSignInOptions. Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
		gsoBuilder.requestEmail();
		// The ID token and the server auth code are both requested for the same server client id.
		gsoBuilder.requestIdToken(serverClientId);
		gsoBuilder.requestServerAuthCode(serverClientId);
		GoogleSignInOptions gso = gsoBuilder.build();

		mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
				.build();
	}


	@Override
	public void logIn() {
		// Starting an intent to require the google sign in window
		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
		// The outcome arrives in the activity's onActivityResult, not here.
		mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	public void logOut() {
		// signing out, so that the next log-in asks for the account again, needs the client connected
		if (mGoogleApiClient.blockingConnect().isSuccess()) {
			Auth.GoogleSignInApi.signOut(mGoogleApiClient);
		}
		mGoogleApiClient.disconnect();
	}


	// Callback from the activity. The messages coming in here originate from the logIn call
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RC_SIGN_IN) {
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			handleSignInResult(result);
		}
	}

	// Passes the sign-in result on to the message handler
	private void handleSignInResult(GoogleSignInResult result) {
		if (result.isSuccess()) {
			GoogleSignInAccount acct = result.getSignInAccount();
			// Stay null unless the getters below succeed; a null ID token still goes into the
			// success message.
			String idToken = null;
			String id = null;
			try {
				idToken = acct.getIdToken();
				acct.getEmail();
				id = acct.getId();

				AdUtils.log("GOOGLE: idToken " + (idToken != null ? "received" : "null"));
				AdUtils.log("GOOGLE: authCode " + (acct.getServerAuthCode() != null ? "received" : "null"));
				AdUtils.log("GOOGLE: email " + acct.getEmail());
			} catch (Exception e) {
				AdUtils.log("GOOGLE Login failed " + e);
				// login failed
				mMessageHandler.sendEmptyMessage(AccountManager.MSG_TYPE_LOGIN_GOOGLE_FAILED);
				return;
			}
			// Same payload shape as Facebook login: token first, account id second.
			LoginObject data = new LoginObject(idToken, id);
			AdUtils.log("GOOGLE Login success");
			Message message = new Message();
			// logged in
			message.what = AccountManager.MSG_TYPE_LOGIN_GOOGLE_SUCCESS;
			message.obj = data;
			mMessageHandler.sendMessage(message);

		} else {
			AdUtils.log("GOOGLE Login failed " + result.getStatus());
			// login failed
			mMessageHandler.sendEmptyMessage(AccountManager.MSG_TYPE_LOGIN_GOOGLE_FAILED);
		}
	}

}
