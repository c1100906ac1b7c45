/*
 * Handles sign-in to a Talrira account that can be linked with Facebook and Google logins, and
 * also manages per-user data slots and friend lists, by passing account and data requests through
 * one background thread. The constructor starts AccountManagerThread, whose Looper runs an
 * AccountMessageHandler, and waits until that handler is published; from then on the request
 * methods only post a Message to it. The handler first dispatches on the shared
 * mAccountManagerState, so a message is acted on only in the states that list its code, and in
 * other states it is dropped with no callback. Handlers call TalriraAccount synchronously, keep
 * bids, tokens, GUIDs and logged-in flags in LoginData, and report results to the AccountListener
 * given to the constructor. Slot writes are staged locally in mDataStorage and go out only when
 * commitData() queues a copy.
 */
package com.talrira.fssdk.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Apart from the connection queries, onActivityResult and the local slot editors, the public
 * methods post a Message and return at once. Results arrive later through AccountListener
 * callbacks, which run on the worker thread, not on the caller's thread.
 */
@SuppressLint("HandlerLeak")
public class AccountManager {
	
	/**
	 * These values go as the second argument of onLoginSuccess. They are a separate code space
	 * from the MSG_TYPE values, even where the numbers match, such as 103 and
	 * MSG_TYPE_GET_PUBLIC_DATA.
	 */
	public static final int NOTIFICATION_EMAIL_REGISTER_SUCCESS = 100;
	
	public static final int NOTIFICATION_DEVICE_ACTIVATION_SUCCESS = 101;
	
	public static final int NOTIFICATION_LOGGED_IN = 103;
	
	/**
	 * These values go as the second argument of onLoginError. Email and device failures use codes
	 * 1 and 2, while Facebook and Google failures and failed account linking use
	 * ERROR_CODE_UNKNOWN.
	 */
	public static final int ERROR_CODE_EMAIL_REGISTER_FAILED = 1;
	
	public static final int ERROR_CODE_DEVICE_ACTIVATION_FAILED = 2;
	
	public static final int ERROR_CODE_UNKNOWN = 3;
	
	/**
	 * This is the number of slots of each type: mDataStorage holds public slots 0 to 3 at indices
	 * 0 to 3, followed by private slots 0 to 3 at indices 4 to 7.
	 */
	public static final int DATA_STORAGE_ITEMS = 4;
    
    /**
     * These are message codes read by the switch in handleMessage, so all of them must stay
     * distinct. The public ones can be posted from outside this class, and the Facebook and Google
     * account objects are given the handler during initialization.
     */
    public static final int MSG_TYPE_SET_FACEBOOK_FRIENDS = 115;
    
    /**
     * refreshFacebookFriends() posts this code, which asks mFacebookAccount to reload friends.
     * MSG_TYPE_REFRESH_FACEBOOK_FRIENDS instead asks the Talrira side.
     */
    private static final int MSG_TYPE_REFRESH_FACEBOOK_FRIENDS_REQUEST = 114;
	
	/**
	 * This is the largest number of GUIDs sent in one fetchPublicDataByList request in
	 * getFriendData. For example, 20 friends go out as a batch of 16 and then a batch of 4.
	 */
	private static final int MAXIMUM_FETCH_SIZE = 16;
	
	private static final int MSG_TYPE_GET_FRIEND_REQUESTS = 113;
	
	private static final int MSG_TYPE_DECLINE_FRIEND_REQUEST = 112;
	
	private static final int MSG_TYPE_ACCEPT_FRIEND_REQUEST = 111;
	
	private static final int MSG_TYPE_ADD_FRIEND_REQUEST = 110;
	
	public static final int MSG_TYPE_REFRESH_FACEBOOK_FRIENDS = 109;
	
	private static final int MSG_TYPE_CREATE_FACEBOOK_ACCOUNT = 108;
	
	private static final int MSG_TYPE_REMOVE_TALRIRA_FRIEND = 107;
	
	private static final int MSG_TYPE_GET_FRIEND_DATA = 106;
	
	private static final int MSG_TYPE_ADD_TALRIRA_FRIEND = 105;
	
	private static final int MSG_TYPE_GET_PRIVATE_DATA = 104;
	
	private static final int MSG_TYPE_GET_PUBLIC_DATA = 103;
	
	private static final int MSG_TYPE_VALIDATE_DEVICE = 102;
	
	private static final int MSG_TYPE_REGISTER_EMAIL = 101;
	
	private static final int MSG_TYPE_UPDATE_DATA = 100;
	
	/**
	 * msg.obj carries the new Facebook token string. The code is handled only in LOGGED_IN, where
	 * a null or empty token is stored as an empty string.
	 */
	public static final int MSG_TYPE_FACEBOOK_ACCESS_TOKEN_CHANGED = 11;
	
	public static final int MSG_TYPE_LOGIN_GOOGLE_FAILED = 14;
	
	public static final int MSG_TYPE_LOGIN_GOOGLE_SUCCESS = 13;
	
	private static final int MSG_TYPE_LOGIN_GOOGLE = 12;
	
	private static final int MSG_TYPE_LOG_OFF_GOOGLE = 17;
	
	private static final int MSG_TYPE_LOG_OFF_TALRIRA = 16;
	
	private static final int MSG_TYPE_LOG_OFF_FACEBOOK = 15;
	
	private static final int MSG_TYPE_LOGIN_TALRIRA_FAIL = 7;
	
	private static final int MSG_TYPE_LOG_OFF = 10;
	
	private static final int MSG_TYPE_NETWORK_OFF = 9;
	
	private static final int MSG_TYPE_NETWORK_ON = 8;

	public static final int MSG_TYPE_LOGIN_FACEBOOK_FAIL = 6;
	
	private static final int MSG_TYPE_LOGIN_TALRIRA_SUCCESS = 5;

	public static final int MSG_TYPE_LOGIN_FACEBOOK_SUCCESS = 4;
	
	private static final int MSG_TYPE_LOGIN_TALRIRA = 3;
	
	private static final int MSG_TYPE_LOGIN_FACEBOOK = 2;
	
	private static final int MSG_TYPE_INITIALIZE_SDK = 1;
	
	/**
	 * This is the upper bound in bytes (64000, not 65536) for a string passed to updatePublicData
	 * or updatePrivateData. It is measured with String.getBytes() in the default charset, which is
	 * UTF-8 on Android, so a character outside ASCII counts as two to four bytes.
	 */
	private static final int MAXIMUM_DATA_STRING_SIZE = 64 * 1000;
	
	private static final String TAG = "AccountManager";
	
	/**
	 * Identifies which login provider a callback, link or logoff concerns.
	 */
	public static enum AccountID {
		FACEBOOK,
		TALRIRA,
		GOOGLE
	};
	
	/**
	 * These outcomes are reported through AccountListener.onEvent. The slot reads raise an event
	 * only on failure; a successful read goes to onDataRead or onFriendDataRead instead.
	 */
	public static enum AccountEvent {
		SEND_FRIEND_REQUEST_SUCCESS,
		SEND_FRIEND_REQUEST_FAIL,
		ACCEPT_FRIEND_REQUEST_SUCCESS,
		ACCEPT_FRIEND_REQUEST_FAIL,
		DECLINE_FRIEND_REQUEST_SUCCESS,
		DECLINE_FRIEND_REQUEST_FAIL,
		REMOVE_TALRIRA_FRIEND_SUCCESS,
		REMOVE_TALRIRA_FRIEND_FAIL,		
		ADD_TALRIRA_FRIEND_SUCCESS,
		ADD_TALRIRA_FRIEND_FAIL,
		EMAIL_REGISTER_SUCCESS,
		EMAIL_REGISTER_FAIL,
		DEVICE_ACTIVATION_SUCCESS,
		DEVICE_ACTIVATION_FAIL,
		FACEBOOK_FRIENDS_REFRESH_SUCCESS,
		FACEBOOK_FRIENDS_REFRESH_FAIL,
		READ_PUBLIC_DATA_FAILED,
		READ_PRIVATE_DATA_FAILED
	}
	
	/**
	 * Tells onDataRead and onFriendDataRead which half of the slots the data came from.
	 */
	public static enum DataSlotType {
		DATA_SLOT_TYPE_PUBLIC,
		DATA_SLOT_TYPE_PRIVATE
	}
	
	/**
	 * This is the worker's lifecycle, and handleMessage switches on it first, so it decides which
	 * message codes are acted on. LOGIN_FAILED_FACEBOOK and LOGIN_FAILED_TALRIRA are left only on
	 * MSG_TYPE_NETWORK_ON, and LOGIN_FAILED_GOOGLE ignores every message.
	 */
	private enum AccountManagerState {
		NOT_INITIALIZED,
		LOGGED_OFF,
		LOGGING_IN,
		LOGIN_FAILED_FACEBOOK,
		LOGIN_FAILED_TALRIRA,
		LOGIN_FAILED_GOOGLE,
		LOGGED_IN
	};

	/**
	 * This thread owns the Looper on which every AccountMessageHandler callback runs, and with it
	 * every listener callback made by the handler. It reads and writes the outer
	 * mAccountManagerState, and in this class only the handler calls setAccountManagerState.
	 */
	@SuppressLint("HandlerLeak")
	public class AccountManagerThread extends Thread {
		
		private AccountManager mAccountManager;

		/**
		 * Only keeps the owner reference; the Looper and the handler are built later in run(), on
		 * the new thread.
		 */
		public AccountManagerThread(AccountManager accountManager) {
			mAccountManager = accountManager;
			getAccountManagerState();
		}

		@Override
		public void run() {	
			// Must come before the handler is created, because the no-argument Handler constructor
			// binds to the calling thread's Looper and throws if there is none.
			Looper.prepare();
			// initialized first: the calls that the constructor lets through come after it
			Handler handler = new AccountMessageHandler(this);
			handler.sendEmptyMessage(AccountManager.MSG_TYPE_INITIALIZE_SDK);
			// This volatile write ends the constructor's spin-wait, and after it the public
			// methods can post.
			mHandler = handler;
			// Blocks for the life of the thread and delivers queued messages one at a time, so no
			// two handler steps ever run at the same moment.
			Looper.loop();
		}
		
		public AccountManagerState getAccountManagerState() {
			return mAccountManagerState;
		}
		
		/**
		 * Every transition is logged, so the state trace shows in logcat while logging is enabled.
		 */
		public void setAccountManagerState(AccountManagerState state) {
			log("State change: " + mAccountManagerState + " -> " + state);
			mAccountManagerState = state;
		}
		
		/**
		 * Does nothing until initialization has created mFacebookAccount. The LOGGED_OFF branch
		 * enters LOGGING_IN before calling this, so that the success and failure codes are
		 * accepted next.
		 */
		public void doFacebookLogin() {
			if (mFacebookAccount != null) {
				mFacebookAccount.logIn();
			}
		}
		
		/**
		 * Google counterpart of doFacebookLogin; it is likewise a no-op while mGoogleAccount is
		 * null.
		 */
		public void doGoogleLogin() {
			if (mGoogleAccount != null) {
				mGoogleAccount.logIn();
				
			}
		}

	}
	
	/**
	 * This handler runs on the worker Looper, and it is the only code that changes the state or
	 * calls the client listener. Its helpers read credentials from mLoginData, so they rely on the
	 * init message having run first.
	 */
	class AccountMessageHandler extends Handler {

		private AccountManagerThread mAccountManagerThread;

		public AccountMessageHandler(AccountManagerThread accountManagerThread) {
			mAccountManagerThread = accountManagerThread;
		}

		/**
		 * Returns the decoded value stored under p_data_<offset> inside the object keyed by the
		 * application ID; for example, offset 2 reads p_data_2. A missing key or any parse or
		 * decode exception gives null, which is passed to onDataRead unchanged.
		 */
		String parseReceivedPrivateData(JSONObject response, int offset) {
			try {
				JSONObject dataSet = response.getJSONObject(mTalriraAccount.getApplicationID());
				log("Data received " + dataSet.toString());
				if (dataSet.has("p_data_" + offset)) {
					String data = TalriraAccount.decodeString(dataSet.getString("p_data_" + offset));
					log("private data read " + data);
					return data;
				}
				return null;
			} catch (Exception e) {
				return null;
			}
		}

		/**
		 * Reads the top-level statuscode integer and returns 0 when it is absent or cannot be read
		 * as an int. Callers therefore cannot tell a real 0 from a missing code.
		 */
		int parseReceivedStatusCode(JSONObject response) {
			try {
				log("Data received for status code" + response.toString());
				if (response.has("statuscode")) {
					log("Statuscode read " + response.getInt("statuscode"));
					return response.getInt("statuscode");
				}
				return 0;
			} catch (Exception e) {
				return 0;
			}
		}

		/**
		 * Unlike the private reader, this one requires the key data_<offset> to exist. getString
		 * throws for a missing key, which lands in the catch and gives null after printing a stack
		 * trace.
		 */
		String parseReceivedPublicData(JSONObject response, int offset) {
			try {
				JSONObject dataSet = response.getJSONObject(mTalriraAccount.getApplicationID());
				String data = TalriraAccount.decodeString(dataSet.getString("data_" + offset));
				log("Data received " + dataSet.toString());
				log("private data read " + data);
				return data;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		/**
		 * Dispatches first on the state, then on msg.what, and any code not listed under the
		 * current state is dropped silently. For example, fetchPublicData while LOGGED_OFF
		 * produces no callback at all. A state change made here affects only the next message.
		 */
		@Override
		public void handleMessage(Message msg) {
			AccountManagerState state = mAccountManagerThread
					.getAccountManagerState();
			
			switch (state) {
			case NOT_INITIALIZED:
				// ==========
				// Not initialized
				// ==========								
				if (msg.what == AccountManager.MSG_TYPE_INITIALIZE_SDK) {
					// Only the init message leaves NOT_INITIALIZED, and it is queued before
					// mHandler is published, so every message posted later finds the accounts and
					// mLoginData already built.
					mAccountManagerThread
							.setAccountManagerState(AccountManagerState.LOGGED_OFF);
					// mHandler is already non-null here, because this message is handled only
					// after run() has published it. The Facebook and Google objects therefore
					// receive the live handler.
					mFacebookAccount = new FacebookAccount(mActivity, mAccountListener, mHandler);
					mTalriraAccount = new TalriraAccount(mActivity, mApiKey, mAccountID, mServerAddress);
					mGoogleAccount = new GoogleAccount(mActivity, mHandler, mGoogleClientID);
					mLoginData = new LoginData(mActivity);
					Log.d("Beta", "Initialize testing");
					// The flags saved in LoginData choose the start state. A saved Talrira login
					// goes straight to LOGGED_IN and signs back into any linked provider. A saved
					// Facebook or Google login alone enters LOGGING_IN to wait for that provider.
					// With no saved login the manager stays LOGGED_OFF.
					boolean fsLogin = mLoginData.getLoggedInTalrira();
					boolean fbLogin = mLoginData.getLoggedInFacebook();
					boolean googleLogin = mLoginData.getLoggedInGoogle();
					if (fsLogin) {
						// fs data is valid
						if (fbLogin) {
							mFacebookAccount.logIn();
						}
						if (googleLogin) {
							mGoogleAccount.logIn();
						}
						// LOGGED_IN is set without waiting for the provider sign-ins. Their
						// outcomes reach the LOGGED_IN branch later, which skips linking because
						// the provider's flag is already set and reports success directly.
						mAccountManagerThread
								.setAccountManagerState(AccountManagerState.LOGGED_IN);
						if (mAccountListener != null) {
							mAccountListener.onLoginSuccess(AccountID.TALRIRA, AccountManager.NOTIFICATION_LOGGED_IN);
						}
					} else {
						// With both Facebook and Google saved, both sign-ins start, and the first
						// success message settles LOGGING_IN. If that first one fails, the state
						// becomes LOGGED_OFF, and the later outcome is then dropped because
						// LOGGED_OFF does not handle it.
						if (fbLogin) {
							// silent fs login
							mAccountManagerThread
									.setAccountManagerState(AccountManagerState.LOGGING_IN);
							// login to facebook, then register
							mFacebookAccount.logIn();
							if (googleLogin) {
								mGoogleAccount.logIn();
							}
						} else {
							if (googleLogin) {
								mAccountManagerThread.setAccountManagerState(AccountManagerState.LOGGING_IN);
								mGoogleAccount.logIn();
							} else {
								// nothing valid, stay logged off
								mAccountManagerThread
										.setAccountManagerState(AccountManagerState.LOGGED_OFF);
								log("stay logged off");
							}
						}
					}
				}
				break;
			case LOGGED_OFF:
				// ==========
				// Logged off
				// ==========
				switch (msg.what) {
				case AccountManager.MSG_TYPE_REGISTER_EMAIL:
					// msg.obj is the address passed to registerEmail(). On success it is stored so
					// that a later MSG_TYPE_VALIDATE_DEVICE can use it. The state stays LOGGED_OFF
					// either way, so finishing the login needs a separate validateDevice() call.
					String email = (String) msg.obj;
					boolean registerResult = mTalriraAccount.registerEmail(email);
					
					if (registerResult){
						mLoginData.setEmail(email);
						if (mAccountListener != null) {				    	
				    		mAccountListener.onEvent(AccountEvent.EMAIL_REGISTER_SUCCESS);
				    		mAccountListener.onLoginSuccess(AccountID.TALRIRA, AccountManager.NOTIFICATION_EMAIL_REGISTER_SUCCESS);
					    }
				    } else {			    	
				    	if (mAccountListener != null) {				    		
				    		mAccountListener.onLoginError(AccountID.TALRIRA, AccountManager.ERROR_CODE_EMAIL_REGISTER_FAILED);
				    		mAccountListener.onEvent(AccountEvent.EMAIL_REGISTER_FAIL);
				    		mLoginData.setLoggedInTalrira(false);
				    	}
				    }
					
					log("Email register result: " + registerResult);
					break;
				case AccountManager.MSG_TYPE_VALIDATE_DEVICE:
					// msg.obj is the string passed to validateDevice(), and the email comes from
					// the earlier registration. If the stored email has no '@', the message ends
					// here with no callback.
					String accountData = (String) msg.obj;
					String loginEmail = mLoginData.getEmail();
					if (!loginEmail.contains("@")) {
						log("Invalid email " + loginEmail);
						return;
					}
					
					// A non-null result carries the bid, token and global GUID that saveLoginData
					// stores. Unlike the LOGGED_IN version, this path enters LOGGED_IN without
					// calling connectAccounts.
					JSONObject loginResult = mTalriraAccount.validateDevice(loginEmail, accountData);
					if (loginResult != null) {
						log("received " + loginResult.toString());
						saveLoginData(loginResult);
						if (mAccountListener != null) {
							// The listener gets two onLoginSuccess calls here, first with
							// NOTIFICATION_DEVICE_ACTIVATION_SUCCESS and then with
							// NOTIFICATION_LOGGED_IN, with the DEVICE_ACTIVATION_SUCCESS event
							// between them.
							mAccountListener.onLoginSuccess(AccountID.TALRIRA, NOTIFICATION_DEVICE_ACTIVATION_SUCCESS);
							mAccountListener.onEvent(AccountEvent.DEVICE_ACTIVATION_SUCCESS);
							mAccountListener.onLoginSuccess(AccountID.TALRIRA, AccountManager.NOTIFICATION_LOGGED_IN);
						}
						mAccountManagerThread.setAccountManagerState(AccountManagerState.LOGGED_IN);
						mLoginData.setLoggedInTalrira(true);						
						
					} else {
						mLoginData.setLoggedInTalrira(false);
						if (mAccountListener != null) {
							mAccountListener.onEvent(AccountEvent.DEVICE_ACTIVATION_FAIL);
							mAccountListener.onLoginError(AccountID.TALRIRA, AccountManager.ERROR_CODE_DEVICE_ACTIVATION_FAILED);
						}						
					}
					break;
				// Login and logoff for one provider share a case, and the inner test separates
				// them. A logoff has effect only if the provider's logged-in flag is set;
				// otherwise logOut returns null and neither the state nor the listener changes.
				case AccountManager.MSG_TYPE_LOG_OFF_GOOGLE:
				case AccountManager.MSG_TYPE_LOGIN_GOOGLE:
					if (msg.what == AccountManager.MSG_TYPE_LOGIN_GOOGLE) {
						mAccountManagerThread
						.setAccountManagerState(AccountManagerState.LOGGING_IN);
						mAccountManagerThread.doGoogleLogin();
					} else if (msg.what == AccountManager.MSG_TYPE_LOG_OFF_GOOGLE) {
						// In this branch msg.what is MSG_TYPE_LOG_OFF_GOOGLE, so the ternary
						// yields GOOGLE.
						AccountID id = msg.what == AccountManager.MSG_TYPE_LOG_OFF_GOOGLE ? AccountID.GOOGLE
								: AccountID.FACEBOOK;
						AccountManagerState newState = logOut(id);
						if (newState != null) {
							mAccountManagerThread.setAccountManagerState(newState);

							if (mAccountListener != null) {
								mAccountListener.onLogout(id);
							}
						}
					}
					break;
				case AccountManager.MSG_TYPE_LOG_OFF_FACEBOOK:
				case AccountManager.MSG_TYPE_LOGIN_FACEBOOK:
					if (msg.what == AccountManager.MSG_TYPE_LOGIN_FACEBOOK) {
						mAccountManagerThread
						.setAccountManagerState(AccountManagerState.LOGGING_IN);
						mAccountManagerThread.doFacebookLogin();
					} else if (msg.what == AccountManager.MSG_TYPE_LOG_OFF_FACEBOOK) {
						// In this branch msg.what is MSG_TYPE_LOG_OFF_FACEBOOK, so the ternary
						// yields FACEBOOK.
						AccountID id = msg.what == AccountManager.MSG_TYPE_LOG_OFF_GOOGLE ? AccountID.GOOGLE
								: AccountID.FACEBOOK;
						AccountManagerState newState = logOut(id);
						if (newState != null) {
							mAccountManagerThread.setAccountManagerState(newState);

							if (mAccountListener != null) {
								mAccountListener.onLogout(id);
							}
						}
					}
					break;
				default:
					break;
				}
				break;				
			// Every message is ignored in this state.
			case LOGIN_FAILED_GOOGLE:
				break;
			case LOGGING_IN:
				// ==========
				// Logging in
				// ==========
				// LOGGING_IN means we're trying to login now
				switch (msg.what) {
				// The provider reported a successful sign-in, and registerFacebook then registers
				// the account or reuses the one already linked. Only its boolean result decides
				// between LOGGED_IN and LOGGED_OFF.
				case AccountManager.MSG_TYPE_LOGIN_FACEBOOK_SUCCESS:
					if (registerFacebook((LoginObject) msg.obj)) {
						mAccountManagerThread
								.setAccountManagerState(AccountManagerState.LOGGED_IN);
						if (mAccountListener != null) {
							mAccountListener.onLoginSuccess(AccountID.FACEBOOK, NOTIFICATION_LOGGED_IN);
						}
					} else {
						mAccountManagerThread
								.setAccountManagerState(AccountManagerState.LOGGED_OFF);
						if (mAccountListener != null) {
							mAccountListener.onLoginError(AccountID.FACEBOOK, AccountManager.ERROR_CODE_UNKNOWN);
						}
					}
					break;
				case AccountManager.MSG_TYPE_LOGIN_GOOGLE_SUCCESS:
					if (registerGoogle((LoginObject) msg.obj)) {
						mAccountManagerThread
								.setAccountManagerState(AccountManagerState.LOGGED_IN);
						if (mAccountListener != null) {
							mAccountListener.onLoginSuccess(AccountID.GOOGLE, NOTIFICATION_LOGGED_IN);
						}
					} else {
						mAccountManagerThread
								.setAccountManagerState(AccountManagerState.LOGGED_OFF);
						if (mAccountListener != null) {
							mAccountListener.onLoginError(AccountID.GOOGLE, AccountManager.ERROR_CODE_UNKNOWN);
						}
					}
					break;
				case AccountManager.MSG_TYPE_LOGIN_FACEBOOK_FAIL:
					mAccountManagerThread
							.setAccountManagerState(AccountManagerState.LOGGED_OFF);
					if (mAccountListener != null) {
						mAccountListener.onLoginError(AccountID.FACEBOOK, AccountManager.ERROR_CODE_UNKNOWN);
					}
					break;
				// These two codes only update the saved Talrira flag and the state; no listener is
				// called.
				case AccountManager.MSG_TYPE_LOGIN_TALRIRA_SUCCESS:
					mLoginData.setLoggedInTalrira(true);
					mAccountManagerThread
							.setAccountManagerState(AccountManagerState.LOGGED_IN);
					break;
				case AccountManager.MSG_TYPE_LOGIN_TALRIRA_FAIL:
					mAccountManagerThread
							.setAccountManagerState(AccountManagerState.LOGGED_OFF);
					mLoginData.setLoggedInTalrira(false);
					break;
				case AccountManager.MSG_TYPE_LOGIN_GOOGLE_FAILED:
					mAccountManagerThread
							.setAccountManagerState(AccountManagerState.LOGGED_OFF);
					if (mAccountListener != null) {
						mAccountListener.onLoginError(AccountID.GOOGLE, AccountManager.ERROR_CODE_UNKNOWN);
					}
					break;
				default:
					break;
				}
				break;
			case LOGIN_FAILED_FACEBOOK:
				// ==========
				// Login failed
				// ==========
				if (msg.what == MSG_TYPE_NETWORK_ON) {
					// Only the network-on message leaves this state, and it moves to LOGGING_IN
					// without starting a new sign-in.
					mAccountManagerThread
							.setAccountManagerState(AccountManagerState.LOGGING_IN);
				}
				break;
			case LOGIN_FAILED_TALRIRA:
				// ==========
				// Login failed
				// ==========
				if (msg.what == MSG_TYPE_NETWORK_ON) {
					mAccountManagerThread
							.setAccountManagerState(AccountManagerState.LOGGING_IN);
				}
				break;
			case LOGGED_IN:
				// ==========
				// Successfully logged in
				// ==========
				switch (msg.what) {
				case AccountManager.MSG_TYPE_LOGIN_FACEBOOK:
					// If Facebook is already linked, the message does nothing and no callback
					// fires.
					if (!mLoginData.getLoggedInFacebook()) {
						mAccountManagerThread.doFacebookLogin();
					}
					break;
				case AccountManager.MSG_TYPE_LOGIN_FACEBOOK_SUCCESS:
					// A provider sign-in while already logged in is linked to the current primary
					// account through connectAccounts. If the flag shows the provider is already
					// linked, success is reported without contacting the server.
					LoginObject facebookData = (LoginObject) msg.obj;
					boolean facebookLoginResult = false;
					boolean loggedInFacebook = mLoginData.getLoggedInFacebook();
					log("facebook login success, registering " + (loggedInFacebook ? "true" : "false"));
					if (!loggedInFacebook) {
						facebookLoginResult = connectAccounts(
								facebookData,
								mLoginData.getPrimaryAccount(),
								AccountID.FACEBOOK);
					} else {
						facebookLoginResult = true;
					}

					if (facebookLoginResult) {
						if (mAccountListener != null) {
							mAccountListener.onLoginSuccess(AccountID.FACEBOOK, AccountManager.NOTIFICATION_LOGGED_IN);
						}
					} else {
						if (mAccountListener != null) {
							mAccountListener.onLoginError(AccountID.FACEBOOK, ERROR_CODE_UNKNOWN);
						}
					}
					break;
				case AccountManager.MSG_TYPE_LOGIN_FACEBOOK_FAIL:
					if (mAccountListener != null) {
						mAccountListener.onLoginError(AccountID.FACEBOOK, AccountManager.ERROR_CODE_UNKNOWN);
					}
					break;
				// The token is stored only here, so a token change that arrives in any other state
				// is lost.
				case AccountManager.MSG_TYPE_FACEBOOK_ACCESS_TOKEN_CHANGED:
					String facebookToken = (String) msg.obj;
					if (facebookToken != null && facebookToken.length() > 0) {
						mLoginData.setFacebookToken(facebookToken);
					} else {
						mLoginData.setFacebookToken("");
					}
					
					break;
				// Calls mGoogleAccount directly rather than doGoogleLogin. mGoogleAccount exists
				// in every state after NOT_INITIALIZED, so no null check is needed here.
				case AccountManager.MSG_TYPE_LOGIN_GOOGLE:
					if (!mLoginData.getLoggedInGoogle()) {
						mGoogleAccount.logIn();
					}
					break;
				case AccountManager.MSG_TYPE_LOGIN_GOOGLE_FAILED: 
					if (mAccountListener != null) {
						mAccountListener.onLoginError(AccountID.GOOGLE, AccountManager.ERROR_CODE_UNKNOWN);
					} 
					break;
				case AccountManager.MSG_TYPE_LOGIN_GOOGLE_SUCCESS:
					LoginObject googleData = (LoginObject) msg.obj;
					boolean googleLoginResult = false;
					boolean loggedInGoogle = mLoginData.getLoggedInGoogle();
					if (!loggedInGoogle) {
						googleLoginResult = connectAccounts(
								googleData,
								mLoginData.getPrimaryAccount(),
								AccountID.GOOGLE);
					} else {
						googleLoginResult = true;
					}

					if (googleLoginResult) {
						if (mAccountListener != null) {
							mAccountListener.onLoginSuccess(AccountID.GOOGLE, AccountManager.NOTIFICATION_LOGGED_IN);
						}
					} else {												
						if (mAccountListener != null) {
							mAccountListener.onLoginError(AccountID.GOOGLE, ERROR_CODE_UNKNOWN);
						}						
					}
					
					break;

				// A logoff here can leave the state at LOGGED_IN when LoginData still reports a
				// primary account. It drops to LOGGED_OFF when LoginData reports none.
				case AccountManager.MSG_TYPE_LOG_OFF_TALRIRA:
					state = logOut(AccountID.TALRIRA);
					if (state != null) {
						mAccountManagerThread.setAccountManagerState(state);
						if (mAccountListener != null) {
							mAccountListener.onLogout(AccountID.TALRIRA);
						}
					}
					break;
				case AccountManager.MSG_TYPE_LOG_OFF_FACEBOOK:
					state = logOut(AccountID.FACEBOOK);
					if (state != null) {
						mAccountManagerThread.setAccountManagerState(state);
						if (mAccountListener != null) {
							mAccountListener.onLogout(AccountID.FACEBOOK);
						}
					}
					break;
				case AccountManager.MSG_TYPE_LOG_OFF_GOOGLE:
					state = logOut(AccountID.GOOGLE);
					if (state != null) {
						mAccountManagerThread.setAccountManagerState(state);
						if (mAccountListener != null) {
							mAccountListener.onLogout(AccountID.GOOGLE);
						}
					}
					break;			
				// msg.obj is the array copy made by commitData. All eight slots are sent each
				// time, including slots that were never written.
				case AccountManager.MSG_TYPE_UPDATE_DATA:
					DataStorageItem[] dataStorageItems = (DataStorageItem[]) msg.obj;
					updateData(dataStorageItems);
					break;
				case AccountManager.MSG_TYPE_REGISTER_EMAIL:
					// If the Talrira login is already saved, the message ends here with no
					// callback.
					if(mLoginData.getLoggedInTalrira()) {
						//is already logged in
						break;
					}
					
					String email = (String) msg.obj;
					boolean registerResult = mTalriraAccount.registerEmail(email);
					if (registerResult){						
							mLoginData.setEmail(email);
				    		if (mAccountListener != null) {
					    		mAccountListener.onEvent(AccountEvent.EMAIL_REGISTER_SUCCESS);
					    		mAccountListener.onLoginSuccess(AccountID.TALRIRA, NOTIFICATION_EMAIL_REGISTER_SUCCESS);
				    		}
					} else {
						if (mAccountListener != null) {
							mAccountListener.onLoginError(AccountID.TALRIRA, ERROR_CODE_EMAIL_REGISTER_FAILED);
							mAccountListener.onEvent(AccountEvent.EMAIL_REGISTER_FAIL);
							mLoginData.setLoggedInTalrira(false);
						}						
					}
					log("Email register result: " + registerResult);
		
					break;
				// In LOGGED_IN, device validation also links the Talrira identity to the current
				// primary account. Success is reported only when both the validation and the link
				// succeed.
				case AccountManager.MSG_TYPE_VALIDATE_DEVICE:
					if (mLoginData.getLoggedInTalrira()) {
						//is already logged in
						break;
					}
					
					String accountData = (String) msg.obj;
					String loginEmail = mLoginData.getEmail();
					if (!loginEmail.contains("@")) {
						log("Invalid email " + loginEmail);
						break;
					}
					
					JSONObject loginResult = mTalriraAccount.validateDevice(loginEmail, accountData);
					if (loginResult != null) {
						log("received " + loginResult.toString());
						saveLoginData(loginResult);
						
						// The LoginObject is built from the GUID that saveLoginData has just
						// stored. If the primary account is null, connectAccounts returns false
						// without contacting the server.
						boolean status = connectAccounts(new LoginObject(mLoginData.getGlobalGuid(), null), mLoginData.getPrimaryAccount(), AccountID.TALRIRA);
						
						if (status == true) {
							if (mAccountListener != null) {
								mAccountListener.onLoginSuccess(AccountID.TALRIRA, NOTIFICATION_DEVICE_ACTIVATION_SUCCESS);
								mAccountListener.onEvent(AccountEvent.DEVICE_ACTIVATION_SUCCESS);
								mAccountListener.onLoginSuccess(AccountID.TALRIRA, AccountManager.NOTIFICATION_LOGGED_IN);
							}
							mAccountManagerThread.setAccountManagerState(AccountManagerState.LOGGED_IN);
							mLoginData.setLoggedInTalrira(true);
							
						} else {
							mLoginData.setLoggedInTalrira(false);
							if (mAccountListener != null) {
								mAccountListener.onEvent(AccountEvent.DEVICE_ACTIVATION_FAIL);
								mAccountListener.onLoginError(AccountID.TALRIRA, AccountManager.ERROR_CODE_DEVICE_ACTIVATION_FAILED);
							}	
						}						
					} else {
						mLoginData.setLoggedInTalrira(false);
						if (mAccountListener != null) {
							mAccountListener.onEvent(AccountEvent.DEVICE_ACTIVATION_FAIL);
							mAccountListener.onLoginError(AccountID.TALRIRA, AccountManager.ERROR_CODE_DEVICE_ACTIVATION_FAILED);
						}						
					}
					break;
				// Data and friend operations are handled only in this state. The casts expect the
				// boxed types that the matching public methods put in msg.obj.
				case AccountManager.MSG_TYPE_GET_PUBLIC_DATA:
					getPublicData((Integer) msg.obj);
					break;
				case AccountManager.MSG_TYPE_REMOVE_TALRIRA_FRIEND:
					removeTalriraFriend((String) msg.obj);
					break;
				case AccountManager.MSG_TYPE_GET_PRIVATE_DATA:
					getPrivateData((Integer) msg.obj);
					break;
					
				case AccountManager.MSG_TYPE_ADD_TALRIRA_FRIEND:
					addTalriraFriend((String)msg.obj);
					break;
				case AccountManager.MSG_TYPE_GET_FRIEND_DATA:
					getFriendData((Integer)msg.obj);
					break;
				case AccountManager.MSG_TYPE_ADD_FRIEND_REQUEST:
					addFriendRequest((String) msg.obj);
					break;
				case AccountManager.MSG_TYPE_ACCEPT_FRIEND_REQUEST:
					acceptFriendRequest((String) msg.obj);
					break;
				case AccountManager.MSG_TYPE_DECLINE_FRIEND_REQUEST:
					declineFriendRequest((String) msg.obj);
					break;
				case AccountManager.MSG_TYPE_GET_FRIEND_REQUESTS:
					getFriendRequests();
					break;
				// Marks the cached Facebook friend list dirty before asking the Talrira side to
				// refresh it. getFriendData resets the mark to 0 once it next reloads that list
				// successfully.
				case AccountManager.MSG_TYPE_REFRESH_FACEBOOK_FRIENDS:
					Utils.setValue(mActivity, "facebookFriendsDirtyFlag", "1");
					log("Sending FACEBOOK_FRIENDS_REQUEST: refreshing friends from server");
					boolean res = mTalriraAccount.refreshFacebookFriends(mLoginData.getBid(), mLoginData.getFacebookToken(), mLoginData.getGlobalGuid());
					log("refresh fb friends returns " + res);
					if (res) {
						if (mAccountListener != null) {
							mAccountListener.onEvent(AccountEvent.FACEBOOK_FRIENDS_REFRESH_SUCCESS);
						}
					} else {
						if (mAccountListener != null) {
							mAccountListener.onEvent(AccountEvent.FACEBOOK_FRIENDS_REFRESH_FAIL);
						}
					}						
					break;
				// This case asks mFacebookAccount rather than the Talrira side. It fails at once
				// with FACEBOOK_FRIENDS_REFRESH_FAIL when Facebook is not linked.
				case MSG_TYPE_REFRESH_FACEBOOK_FRIENDS_REQUEST:
					log("Received FACEBOOK_FRIENDS_REQUEST");
					if (mLoginData.getLoggedInFacebook() && mFacebookAccount != null) {
						log("FACEBOOK_FRIENDS_REQUEST: refreshing friends from facebook");
						mFacebookAccount.refreshFriends();
					} else {
						log("ERROR: FACEBOOK_FRIENDS_REQUEST not logged in");
						if (mAccountListener != null) {
							mAccountListener.onEvent(AccountEvent.FACEBOOK_FRIENDS_REFRESH_FAIL);
						}
					}
					break;
				// msg.obj must be a JSONObject, and it is handed to the FriendManager singleton
				// that getFriendData later reads.
				case MSG_TYPE_SET_FACEBOOK_FRIENDS:
					log("STORING FACEBOOK FRIENDS");
					JSONObject items = (JSONObject) msg.obj;
					FriendManager.getInstance().storeFriendJson(items);
					break;
				default:
					break;
				}

				break;
			default:
				break;
			}
		}
		
		/**
		 * Returns true when the Facebook login can be used. A null token clears the flag and
		 * fails. An already-linked login only refreshes the stored token and ID. A first login
		 * registers the token and saves the credentials that come back.
		 */
		private boolean registerFacebook(LoginObject data) {
			String email = data.getEmail();
			if (email != null && email.length() > 0) {
				mLoginData.setEmail(email);
			}
			String facebookToken = data.getToken();
			if (facebookToken == null) {
				mLoginData.setLoggedInFacebook(false);
				return false;
			} else {
				//check facebook id firstly
				if(!mLoginData.getFacebookID().equals(data.getTokenID())) {
					log("asdf FB id changed, update guid");
					
					// The stored Facebook ID differs, so a fresh global GUID from UniqueID is
					// stored. It stays in place until saveLoginData overwrites it with the value
					// the server returns.
					String newGuid = UniqueID.updateId(mActivity);										
					mLoginData.setGlobalGuid(newGuid);	
					
				} else {
					log("asdf FB id the same, shold keep current guid");
				}
				
				String oldFacebookToken = mLoginData.getFacebookToken();
				log("old facebook token " + (oldFacebookToken != null && oldFacebookToken.length() > 0 ? "present" : "none")); 
				// The new token and ID are stored before registration, so they stay saved even if
				// the call below fails.
				mLoginData.setFacebookToken(facebookToken);
				mLoginData.setFacebookID(data.getTokenID());
				
				if (!mLoginData.getLoggedInFacebook()) {					

					JSONObject result = null;
					result = mTalriraAccount
							.registerFacebook(facebookToken);
					if (result != null) {
						log("Register facebook result received");
						saveLoginData(result);
						mLoginData.setLoggedInFacebook(true);						
						if(oldFacebookToken != null && oldFacebookToken.length() != 0) {
							return true;
						}
						return true;
					} else {
						mLoginData.setLoggedInFacebook(false);
						return false;
					}									
				} else {		
					
					mLoginData.setLoggedInFacebook(true);
					return true;
				}
			}			
		}
		
		/**
		 * Follows the same flow as registerFacebook, except that no email is taken from the
		 * LoginObject and registration also sends mGoogleClientID.
		 */
		private boolean registerGoogle(LoginObject data) {
			
			String token = data.getToken();
			if (token == null) {
				mLoginData.setLoggedInGoogle(false);
				return false;
			} else {
				//check google id firstly
				if(!mLoginData.getGoogleID().equals(data.getTokenID())) {
					log("asdf Google id changed, update guid");
					
					String newGuid = UniqueID.updateId(mActivity);										
					mLoginData.setGlobalGuid(newGuid);	
					
				} else {
					log("asdf Google id the same, shold keep current guid");
				}
				
				mLoginData.getGoogleIDToken();
				mLoginData.setGoogleIDToken(token);
				mLoginData.setGoogleID(data.getTokenID());
				log("Login data - google server auth code " + (data.getTokenID() != null ? "received" : "null"));
				
				if (!mLoginData.getLoggedInGoogle()) {										

					JSONObject result = null;
					result = mTalriraAccount
							.registerGoogle(token, mGoogleClientID);
					if (result != null) {
						log("Register Google result received");
						saveLoginData(result);
						mLoginData.setLoggedInGoogle(true);						
						return true;						
					} else {
						mLoginData.setLoggedInGoogle(false);
						return false;
					}									
				} else {							
					mLoginData.setLoggedInGoogle(true);
					return true;
				}
			}			
		}
		
		/**
		 * Links a newly signed-in target account to the existing source account. The source
		 * credential is the stored Facebook or Google ID, or, for TALRIRA, the token inside
		 * loginData. A null sourceId leaves that credential null and fails at once. On success the
		 * returned credentials are saved and the target is flagged; on failure onLoginError names
		 * the source.
		 */
		private boolean connectAccounts(LoginObject loginData, AccountID sourceId, AccountID targetId) {			
			
			String sourceToken = null;
			String newToken = loginData.getToken();
			if (sourceId == AccountID.FACEBOOK) {
				sourceToken = mLoginData.getFacebookID();
			} else if (sourceId == AccountID.GOOGLE) {
				sourceToken = mLoginData.getGoogleID();
			} else if (sourceId == AccountID.TALRIRA) {
				sourceToken = loginData.getToken();
			} 
			
			log("CA Source ID " + sourceId);
			log("CA loginToken " + (sourceToken != null ? "received" : "null"));
			
			if (sourceToken == null) {
				if (targetId == AccountID.FACEBOOK) {
					mLoginData.setLoggedInFacebook(false);
				} else if (targetId == AccountID.GOOGLE) {
					mLoginData.setLoggedInGoogle(false);
				} else if (targetId == AccountID.TALRIRA) {
					mLoginData.setLoggedInTalrira(false);
				}
				return false;
			} else {						
				JSONObject result = null;
				//do connect
				result = mTalriraAccount
						.connectAccounts(sourceId, targetId, mLoginData.getGlobalGuid(), sourceToken, mLoginData.getEmail(), mGoogleClientID, newToken);
				if (result != null) {					
					saveLoginData(result);
					if (targetId == AccountID.FACEBOOK) {
						mLoginData.setLoggedInFacebook(true);
						mLoginData.setFacebookToken(loginData.getToken());
					} else if (targetId == AccountID.GOOGLE) {
						mLoginData.setLoggedInGoogle(true);
						mLoginData.setGoogleIDToken(loginData.getToken());
					} else if (targetId == AccountID.TALRIRA){
						mLoginData.setLoggedInTalrira(true);						
					}
					return true;

				} else {
					// The shown callers reach this point only when the target's flag is unset, so
					// logOut returns null and clears nothing. Its return value is ignored, so the
					// state stays as it was.
					logOut(targetId);
					if (mAccountListener != null) {
						mAccountListener.onLoginError(sourceId, AccountManager.ERROR_CODE_UNKNOWN);
					}
					return false;
				}						
			}								
			
		}
		
		/**
		 * Clears one provider's stored credentials and flag, and returns the state to enter:
		 * LOGGED_OFF when LoginData then reports no primary account, otherwise LOGGED_IN. It
		 * returns null when the provider was not logged in, and callers treat null as nothing to
		 * do.
		 */
		private AccountManagerState logOut(AccountID id) {
			AccountManagerState state;
			if (id == AccountID.TALRIRA && mLoginData.getLoggedInTalrira()) {				
				clearLoginData(AccountID.TALRIRA);
				mLoginData.setLoggedInTalrira(false);
				if (mLoginData.getPrimaryAccount() == null) {
					state = AccountManagerState.LOGGED_OFF;
				} else {
					state = AccountManagerState.LOGGED_IN;
				}
				return state;
			} else if (id == AccountID.FACEBOOK && mLoginData.getLoggedInFacebook()) {
				mFacebookAccount.logOut();
				mLoginData.setLoggedInFacebook(false);
				clearLoginData(AccountID.FACEBOOK);
				if (mLoginData.getPrimaryAccount() == null) {
					state = AccountManagerState.LOGGED_OFF;
				} else {
					state = AccountManagerState.LOGGED_IN;
				}
				return state;					
			} else if (id == AccountID.GOOGLE && mLoginData.getLoggedInGoogle()) {
				clearLoginData(AccountID.GOOGLE);
				mGoogleAccount.logOut();
				mLoginData.setLoggedInGoogle(false);
				if (mLoginData.getPrimaryAccount() == null) {
					state = AccountManagerState.LOGGED_OFF;
				} else {
					state = AccountManagerState.LOGGED_IN;
				}
				return state;
			}
			return null;
		}
		
		/**
		 * Sends the slot array with the stored token, bid and GUID, and reports the single boolean
		 * result through onDataWrite, so there is no per-slot result.
		 */
		private void updateData(DataStorageItem[] dataStorageItems) {
			String token = mLoginData.getToken();
			String bidString = mLoginData.getBid();
			String guidString = mLoginData.getGlobalGuid();
			boolean result = mTalriraAccount.updateData(
					AccountID.TALRIRA, dataStorageItems, token,
					bidString, guidString);
			if (mAccountListener != null) {
				mAccountListener.onDataWrite(result);
			}
		}
		
		/**
		 * Reads one private slot. A failed request raises READ_PRIVATE_DATA_FAILED, while a
		 * response that lacks the slot still reaches onDataRead, with null data and the parsed
		 * status code.
		 */
		private void getPrivateData(int offset) {
			
			String token = mLoginData.getToken();
			String bidString = mLoginData.getBid();
			String guidString = mLoginData.getGlobalGuid();
			

			JSONObject privateDataResult = mTalriraAccount.fetchPrivateData(offset,
					bidString, token, guidString);
			if (privateDataResult == null) {
				log("Result null");
				if (mAccountListener != null) {
					mAccountListener.onEvent(AccountEvent.READ_PRIVATE_DATA_FAILED);
				}
			} else {
				log("Result : " + privateDataResult.toString());
				
				String privateDataString = parseReceivedPrivateData(privateDataResult, offset);
				int statusCode = parseReceivedStatusCode(privateDataResult);
				if (mAccountListener != null) {
					log("Result to be sent: " + privateDataString + " status code: " + statusCode);
					mAccountListener.onDataRead(DataSlotType.DATA_SLOT_TYPE_PRIVATE, offset, guidString, privateDataString, statusCode);
				}
				
			}
		}
		
		/**
		 * Reads one public slot in the same way as getPrivateData. A response whose data_<offset>
		 * key is missing also gives null data through onDataRead, not an event.
		 */
		private void getPublicData(int offset) {
			
			String token = mLoginData.getToken();
			String bidString = mLoginData.getBid();
			String guidString = mLoginData.getGlobalGuid();
			

			JSONObject result = mTalriraAccount.fetchPublicData(offset,
					bidString, token, guidString);
			if (result == null) {
				log("Result null");
				if (mAccountListener != null) {
					mAccountListener.onEvent(AccountEvent.READ_PUBLIC_DATA_FAILED);
				}
			} else {
				log("Result : " + result.toString());
				String publicDataString = parseReceivedPublicData(result, offset);
				if (mAccountListener != null) {
					mAccountListener.onDataRead(DataSlotType.DATA_SLOT_TYPE_PUBLIC, offset, guidString, publicDataString, parseReceivedStatusCode(result));
				}
			}
		}
		
		/**
		 * Sends the caller's bid, token and GUID together with the nick, and turns the boolean
		 * result into a SUCCESS or FAIL event. The remove and friend-request methods below follow
		 * the same pattern.
		 */
		private void addTalriraFriend(String friendNick) {

			String token = mLoginData.getToken();
			String bidString = mLoginData.getBid();
			String guidString = mLoginData.getGlobalGuid();
			
			boolean result = mTalriraAccount.addFriend(bidString,
					token, guidString, friendNick);
			if (result) {
				if (mAccountListener != null) {
					mAccountListener.onEvent(AccountEvent.ADD_TALRIRA_FRIEND_SUCCESS);
				}
				log("Friend added");
			} else {
				if (mAccountListener != null) {
					mAccountListener.onEvent(AccountEvent.ADD_TALRIRA_FRIEND_FAIL);
				}
				log("Friend add faileD");
			}
		}
		
		private void removeTalriraFriend(String friendNick) {

			String token = mLoginData.getToken();
			String bidString = mLoginData.getBid();
			String guidString = mLoginData.getGlobalGuid();
			
			boolean result = mTalriraAccount.removeFriend(bidString,
					token, guidString, friendNick);
			if (mAccountListener != null) {
				mAccountListener.onEvent(result ? AccountEvent.REMOVE_TALRIRA_FRIEND_SUCCESS : AccountEvent.REMOVE_TALRIRA_FRIEND_FAIL);
			}
			log("Friend remove result " + result);
		}
		
		/**
		 * Builds the friend list for one public slot in three steps. First it refreshes the
		 * Facebook GUID mapping, then it fetches the friends' GUIDs, then it fetches each friend's
		 * public slot in batches. It ends with one onFriendDataRead call holding every friend that
		 * was parsed. An empty list gives onFriendDataRead(null), and a failed friend request
		 * gives READ_PUBLIC_DATA_FAILED.
		 */
		private void getFriendData(int offset) {
			long stamp = System.currentTimeMillis();
			String token = mLoginData.getToken();
			String bidString = mLoginData.getBid();
			String guidString = mLoginData.getGlobalGuid();
			ArrayList<Friend> playerDataArrayList = new ArrayList<Friend>();
			Integer.parseInt(Utils.getValueString(mActivity, "facebookFriendsDirtyFlag", "1"));
			
			// A null Facebook response does not stop the read: the GUID mapping is simply not
			// refreshed, and the dirty flag keeps its value. A response that cannot be parsed ends
			// the call with onFriendDataRead(null).
			JSONObject friendFacebookListResponse = mTalriraAccount.getFacebookFriends(bidString, token, guidString);
			if (friendFacebookListResponse != null) {
				JSONArray array = null;
				try {
					array = friendFacebookListResponse.getJSONObject(mTalriraAccount.getApplicationID()).getJSONArray("friendsList");
					FriendManager.getInstance().setGuidFbIdList(array);
				} catch (Exception e) {
					if (mAccountListener != null) {
						mAccountListener.onFriendDataRead(DataSlotType.DATA_SLOT_TYPE_PUBLIC, offset, null);
					}
					return;
				}								
				Utils.setValue(mActivity, "facebookFriendsDirtyFlag", "0");
			}
			
			JSONObject friendListResult = mTalriraAccount.getFriends(
					bidString, token, guidString);
			
			log("get friend result " + friendListResult);
			
			if (friendListResult != null) {
				try {
					JSONObject friendJsonresult = friendListResult.getJSONObject(mTalriraAccount.getApplicationID());
					JSONArray array = friendJsonresult.getJSONArray("friendsList");
					log("Jsonres: " + friendJsonresult);
					log("Array : " + array);					
					if (array == null || array.length() == 0) {
						if (mAccountListener != null) {
							mAccountListener.onFriendDataRead(DataSlotType.DATA_SLOT_TYPE_PUBLIC, offset, null);
						}
					} else {						
						String[] guidNumbers = new String[array.length()];
						for (int i = 0; i < array.length(); i++) {
							guidNumbers[i] = array.getString(i);
							log("Guid added " + guidNumbers[i]);
						}
						
						// Bids come from preferences saved by earlier runs of this method, one key
						// for each GUID. A friend that was never fetched before gets an empty
						// string.
						String[] friendBids = getBidListByGuids(guidNumbers);						
						
						log("Calling fetch, array len " + array.length());
						
						boolean stop = false;
						int fetchSize = 0;
						int step = 0;
						
						String[] receivedPlayerData = new String[friendBids.length];
						
						// fetch public data in batches of MAXIMUM_FETCH_SIZE friends
						while(!stop) {
							// Worked trace for 20 GUIDs. In pass 0, currentStart is 0, step
							// becomes 1, and 16 < 20 keeps the loop going, with fetchSize 16. In
							// pass 1, currentStart is 16, step becomes 2, 32 >= 20 sets stop, and
							// 20 - 16 = 4 gives fetchSize 4. With exactly 16 GUIDs the first pass
							// already sets stop, and the result handling below uses stop to detect
							// the last batch.
							int currentStart = step * AccountManager.MAXIMUM_FETCH_SIZE;
							step++;
							if ((step * AccountManager.MAXIMUM_FETCH_SIZE) >= friendBids.length) {
								stop = true;
							}
							
							if (friendBids.length - currentStart < AccountManager.MAXIMUM_FETCH_SIZE) {
								// The remainder is below 16 in this branch, so the modulo leaves
								// it unchanged; for example, 4 % 16 = 4.
								fetchSize = (friendBids.length - currentStart) % AccountManager.MAXIMUM_FETCH_SIZE;
							} else {
								fetchSize = AccountManager.MAXIMUM_FETCH_SIZE;
							}
							
							log("Friend fetch size " + fetchSize + " step " + (step - 1));
							
							String[] batchGuids = new String[fetchSize];
							String[] batchBids = new String[fetchSize];
							
							for (int i = 0; i < fetchSize; i++) {
								batchGuids[i] = guidNumbers[currentStart + i];
								batchBids[i] = friendBids[currentStart + i];
							}
							
							// A failed batch ends the whole read with READ_PUBLIC_DATA_FAILED, and
							// friends parsed from earlier batches are not delivered.
							JSONObject result = mTalriraAccount.fetchPublicDataByList(offset, bidString, token, guidString, batchGuids, batchBids);
							if (result == null) {
								if (mAccountListener != null) {
									mAccountListener.onEvent(AccountEvent.READ_PUBLIC_DATA_FAILED);
								}
								return;
							} else {
								// getJSONArray throws when the key is missing, and the outer catch
								// turns that into READ_PUBLIC_DATA_FAILED.
								JSONArray dataArray = result.getJSONObject(mTalriraAccount.getApplicationID()).getJSONArray("data_" + offset);
								log("Friend data result " + result);
								log("Friend queries done in [" + (System.currentTimeMillis() - stamp) + "ms]");
								// Store player data
								if (dataArray == null || dataArray.length() == 0) {
									// An empty batch result ends the whole read with
									// onFriendDataRead(null), even when earlier batches returned
									// friends.
									log("No friends");
									if (mAccountListener != null) {
										log("No friends, calling onFriendDataRead() with null parameters");
										mAccountListener.onFriendDataRead(DataSlotType.DATA_SLOT_TYPE_PUBLIC, offset, null);
									}
									return;
								} else {
									// Element i is taken to belong to batchGuids[i]: its data sits
									// under that GUID as the key, and its bid is cached so that
									// the next getBidListByGuids call can send it. A malformed
									// element is logged and skipped, so the final array can be
									// shorter than the GUID list.
									for (int i = 0; i < dataArray.length(); i++) {
										try {
											JSONObject item = (JSONObject) dataArray.get(i);										
											receivedPlayerData[currentStart + i] = TalriraAccount.decodeString(item.getString(batchGuids[i]));
											
											// A friend that FriendManager already knows gets the
											// data set in place. An unknown GUID gets a new Friend
											// that holds only the data and the GUID.
											Friend friend = FriendManager.getInstance().getFriendByGUID(batchGuids[i]);
											if (friend != null) {
												friend.setGuid(batchGuids[i]);
												friend.setPlayerData(receivedPlayerData[currentStart + i]);
												playerDataArrayList.add(friend);
											} else {
												friend = new Friend(null, null, null, null, receivedPlayerData[currentStart + i]);
												friend.setGuid(batchGuids[i]);
												playerDataArrayList.add(friend);
											}																				
											
											String guidBid = item.getString("bid");
											saveBidByGuid(batchGuids[i], guidBid);
										} catch (Exception e) {
											log("ERROR: Couldn't receive data for friend number " + i + " (" + batchGuids[i] + ")");
										}
										
									}											
								}
								
								// Only the last batch delivers, so the listener receives one array
								// that covers all batches.
								if (stop) {
									if (mAccountListener != null) {
										log("calling onFriendDataRead()");
										mAccountListener.onFriendDataRead(DataSlotType.DATA_SLOT_TYPE_PUBLIC, offset, playerDataArrayList.toArray(new Friend[playerDataArrayList.size()]));
									} else {
										log("ERROR: accountListener null");
									}																	
								}								
							}														
						}
					}
				} catch (Exception ex) {
					log("JSON EXception " + ex);
					if (mAccountListener != null) {							
						mAccountListener.onEvent(AccountEvent.READ_PUBLIC_DATA_FAILED);
					}					
				}					
			} else {
				if (mAccountListener != null) {
					mAccountListener.onEvent(AccountEvent.READ_PUBLIC_DATA_FAILED);
				}
			}								
		}
		
		/**
		 * Sends the request in the same way as the other friend methods and reports
		 * SEND_FRIEND_REQUEST_SUCCESS or SEND_FRIEND_REQUEST_FAIL. Only success is logged.
		 */
		private void addFriendRequest(String friendNick) {
			String token = mLoginData.getToken();
			String bidString = mLoginData.getBid();
			String guidString = mLoginData.getGlobalGuid();
			
			boolean result = mTalriraAccount.addFriendRequest(bidString,
					token, guidString, friendNick);
			if (result) {
				if (mAccountListener != null) {
					mAccountListener.onEvent(AccountEvent.SEND_FRIEND_REQUEST_SUCCESS);
				}				
				log("Friend request sent");
			} else {
				if (mAccountListener != null) {
					mAccountListener.onEvent(AccountEvent.SEND_FRIEND_REQUEST_FAIL);
				}
			}
		}
		
		private void acceptFriendRequest(String friendNick) {
			String token = mLoginData.getToken();
			String bidString = mLoginData.getBid();
			String guidString = mLoginData.getGlobalGuid();
			
			boolean result = mTalriraAccount.acceptFriendRequest(bidString,
					token, guidString, friendNick);
			if (result) {
				log("Friend request accepted");
				if (mAccountListener != null) {
					mAccountListener.onEvent(AccountEvent.ACCEPT_FRIEND_REQUEST_SUCCESS);
				}
			} else {
				log("Friend request accept failed");
				if (mAccountListener != null) {
					mAccountListener.onEvent(AccountEvent.ACCEPT_FRIEND_REQUEST_FAIL);
				}
			}
		}
		
		private void declineFriendRequest(String friendNick) {
			String token = mLoginData.getToken();
			String bidString = mLoginData.getBid();
			String guidString = mLoginData.getGlobalGuid();
			
			boolean result = mTalriraAccount.declineFriendRequest(bidString,
					token, guidString, friendNick);
			if (result) {
				if (mAccountListener != null) {
					mAccountListener.onEvent(AccountEvent.DECLINE_FRIEND_REQUEST_SUCCESS);
				}
				log("Friend request declined");
			} else {
				log("Friend request decline failed");
				if (mAccountListener != null) {
					mAccountListener.onEvent(AccountEvent.DECLINE_FRIEND_REQUEST_FAIL);
				}
			}
		}
		
		/**
		 * Unlike the other readers, this one reads the friend_requests array from the top level of
		 * the response, not from the application-ID object. A failed request, a missing or empty
		 * array, or a parse error all give onReadFriendRequests(null), never an empty array.
		 */
		private void getFriendRequests() {
			String token = mLoginData.getToken();
			String bidString = mLoginData.getBid();
			String guidString = mLoginData.getGlobalGuid();
			
			JSONObject requests = null;
			
			requests = mTalriraAccount.getFriendRequests(bidString,
					token, guidString);
			
			if (requests != null) {				
				try {
					log("Get friend requests result " + requests.toString());
						JSONArray array = requests.getJSONArray("friend_requests");
						
						if (array == null) {
							if (mAccountListener != null) {
								mAccountListener.onReadFriendRequests(null);
							}
							return;
						}
						
						if (array.length() == 0) {
							if (mAccountListener != null) {
								mAccountListener.onReadFriendRequests(null);
							}
							return;
						}
						
						String[] friendRequests = new String[array.length()];
					
						for (int i = 0; i < array.length(); i++) {
							friendRequests[i] = array.getString(i);
						}
						
						if (mAccountListener != null) {
							mAccountListener.onReadFriendRequests(friendRequests);
						}
					} catch (Exception e) {
						if (mAccountListener != null) {
							mAccountListener.onReadFriendRequests(null);
						}
					}
			} else {
				if (mAccountListener != null) {
					mAccountListener.onReadFriendRequests(null);
				}
				// notify error
				log("Get friend requests failed");
			}
		}
	}		
	
	/**
	 * mLoginData and the three account objects are created on the worker thread by the init
	 * message, and they are null before that. LoginData holds the saved flags that initialization
	 * reads back.
	 */
	private LoginData mLoginData;
	private FacebookAccount mFacebookAccount;
	private TalriraAccount mTalriraAccount;
	private GoogleAccount mGoogleAccount;
	private Activity mActivity;
	private String mApiKey;
	private String mAccountID;
	private String mGoogleClientID;
	private String mServerAddress;
	/**
	 * This is the client callback object and may be null; every call made through it in the
	 * handler is guarded by a null check.
	 */
	private AccountListener mAccountListener;
	private AccountManagerThread mAccountManagerThread;
	
	/**
	 * Written once by the worker thread and read by callers on other threads. Declaring it
	 * volatile makes that write visible to the constructor's spin-wait and to the public methods.
	 */
	private volatile Handler mHandler;
	
	/**
	 * This flag is static, so enableLogging and disableLogging affect every instance.
	 */
	private static boolean mLoggingEnabled = true; 	
	
	/**
	 * Local staging buffer for slot writes, holding four public slots and then four private slots;
	 * only commitData sends it.
	 */
	private DataStorageItem[] mDataStorage;
	
	/**
	 * This listener only logs login events and ignores all data callbacks.
	 */
	private AccountListener mInternalAccountListener = new AccountListener() {
		@Override
		public void onLoginSuccess(AccountID accountId, int code) {
			log(accountId + " Login success");
		}

		@Override
		public void onLoginCancelled(AccountID accountId) {
			log(accountId + " Login cancelled");
		}

		@Override
		public void onLoginError(AccountID accountId, int errorCode) {
			log(accountId + " Login Error");
		}

		@Override
		public void onLogout(AccountID accountId) {
			log(accountId + " Logout");
		}

		@Override
		public void onDataRead(DataSlotType slotType, int slot, String guid, String data, int statusCode) {}

		@Override
		public void onDataWrite(boolean success) {}

		@Override
		public void onEvent(AccountEvent event) {}

		@Override
		public void onFriendDataRead(DataSlotType slotType, int slot, Friend[] friends) {}

		@Override
		public void onReadFriendRequests(String[] friendRequests) {}
	};
	
	/**
	 * Forwards to LoginData for one of the three ids; any other value, including null, does
	 * nothing.
	 */
	private void clearLoginData(AccountID accountId) {
		log("Clearing login data " + accountId);
		if (accountId == AccountID.TALRIRA) {
			mLoginData.clearLoginData(AccountID.TALRIRA);			
		} else if (accountId == AccountID.FACEBOOK) {
			mLoginData.clearLoginData(AccountID.FACEBOOK);			
		} else if (accountId == AccountID.GOOGLE) {
			mLoginData.clearLoginData(AccountID.GOOGLE);			
		}
	}
	
	/**
	 * Starts at NOT_INITIALIZED, so only the init message is handled until it has run. It is read
	 * and written through AccountManagerThread on the worker thread.
	 */
	private AccountManagerState mAccountManagerState = AccountManagerState.NOT_INITIALIZED;
	
	/*
	 * Public methods
	 */
	
	public AccountManager(Activity activity, String apiKey, String accountID, String googleClientID, String serverAddress, AccountListener accountListener) {
		// Holds eight items: public slot n is at index n, and private slot n is at index 4 + n.
		mDataStorage = new DataStorageItem[AccountManager.DATA_STORAGE_ITEMS * 2];
		for (int i = 0; i < mDataStorage.length; i++) {
			mDataStorage[i] = new DataStorageItem();
		}
		
		mActivity = activity;
		mAccountListener = accountListener;		
		mAccountID = accountID;
		mApiKey = apiKey;
		mGoogleClientID = googleClientID;
		mServerAddress = serverAddress;
		
		// FriendManager is a process-wide singleton, and it is initialized before the worker
		// starts so that the handlers can use it.
		FriendManager.getInstance().initialize(mActivity);
		
		// Start AccountManagerThread
		mAccountManagerThread = new AccountManagerThread(this);
		mAccountManagerThread.start();
		// the public methods send to the thread's handler
		while (mHandler == null) {
			// Yields instead of sleeping, and the loop ends once the volatile write in run()
			// becomes visible. Returning earlier would let a public call use a null mHandler.
			Thread.yield();
		}

	}
	
	private AccountManagerState getAccountManagerState() {
		return mAccountManagerState;
	}
	
	/**
	 * Handled in LOGGED_OFF, where it starts sign-in, and in LOGGED_IN only if Facebook is not yet
	 * linked; it is ignored in every other state.
	 */
	public void loginToFacebook() {
		mHandler.sendEmptyMessage(MSG_TYPE_LOGIN_FACEBOOK);
	}
	
	/**
	 * Handled in LOGGED_OFF through doGoogleLogin, and in LOGGED_IN only when Google is not yet
	 * linked.
	 */
	public void loginToGoogle() {
		mHandler.sendEmptyMessage(MSG_TYPE_LOGIN_GOOGLE);
	}
	
	/**
	 * Only stages the value, and nothing is sent until commitData. Null data, data over 64000
	 * bytes, or a slot outside 0 to 3 is logged and ignored with no callback.
	 */
	public void updatePublicData(int dataItemId, String data) {
		if (data == null) {
			log("updatePublicData :: data is null");
			return;
		} else if (data.getBytes().length > MAXIMUM_DATA_STRING_SIZE) {
			log("updatePublicData :: maximum data length exceeded");
			return;
		}
		
		if ((dataItemId < 0) || (dataItemId >= AccountManager.DATA_STORAGE_ITEMS)) {
			log("updatePublicData :: incorrect slot ID " + dataItemId);
			return;
		}
		mDataStorage[dataItemId].setData(data);
	}
	
	public void updatePrivateData(int dataItemId, String data) {
		if (data == null) {
			log("updatePrivateData :: data is null");
			return;
		} else if (data.getBytes().length > MAXIMUM_DATA_STRING_SIZE) {
			log("updatePrivateData :: maximum data length exceeded");
			return;
		}
		
		if ((dataItemId < 0) || (dataItemId >= AccountManager.DATA_STORAGE_ITEMS)) {
			log("updatePrivateData :: incorrect slot ID " + dataItemId);
			return;
		}
		// Private slots follow the public ones, so updatePrivateData(2, s) writes mDataStorage[6].
		mDataStorage[AccountManager.DATA_STORAGE_ITEMS + dataItemId].setData(data);
	}
	
	public void deletePublicData(int dataItemId) {
		if ((dataItemId < 0) || (dataItemId >= AccountManager.DATA_STORAGE_ITEMS)) {
			log("incorrect slot ID " + dataItemId);
			return;
		}
		// Deleting stores an empty string, which commitData sends like any other value.
		mDataStorage[dataItemId].setData("");
	}
	
	public void deletePrivateData(int dataItemId) {
		if ((dataItemId < 0) || (dataItemId >= AccountManager.DATA_STORAGE_ITEMS)) {
			log("incorrect slot ID " + dataItemId);
			return;
		}
		mDataStorage[AccountManager.DATA_STORAGE_ITEMS + dataItemId].setData("");
	}
	
	public void commitData() {
		Message msg = new Message();
		msg.what = MSG_TYPE_UPDATE_DATA;
		// clone() copies the array but not its DataStorageItem elements, so later update calls
		// change items that this message also references.
		msg.obj = mDataStorage.clone();
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Handled in LOGGED_OFF, and in LOGGED_IN only while Talrira is not yet logged in.
	 */
	public void registerEmail(String email) {
		Message msg = new Message();
		msg.what = MSG_TYPE_REGISTER_EMAIL;
		msg.obj = email;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * The string is sent together with the registered email, so a successful registerEmail must
	 * come first; otherwise the stored email has no '@'.
	 */
	public void validateDevice(String token) {
		Message msg = new Message();
		msg.what = MSG_TYPE_VALIDATE_DEVICE;
		msg.obj = token;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Handled only in LOGGED_IN, and the result comes back through onDataRead with
	 * DATA_SLOT_TYPE_PUBLIC.
	 */
	public void fetchPublicData(int index) {
		Message msg = new Message();
		msg.what = MSG_TYPE_GET_PUBLIC_DATA;
		msg.obj = new Integer(index);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Handled only in LOGGED_IN, and the result comes back through onDataRead with
	 * DATA_SLOT_TYPE_PRIVATE.
	 */
	public void fetchPrivateData(int index) {
		Message msg = new Message();
		msg.what = MSG_TYPE_GET_PRIVATE_DATA;
		msg.obj = new Integer(index);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Logs out the FS account.
	 */
	public void logoutTalrira(){		
		// Only the LOGGED_IN branch handles a Talrira logoff, so in any other state this call does
		// nothing.
		Message msg = new Message();
		msg.what = MSG_TYPE_LOG_OFF_TALRIRA;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Handled in LOGGED_OFF and LOGGED_IN, but it has no effect unless Facebook is flagged as
	 * logged in.
	 */
	public void logoutFacebook(){		
		Message msg = new Message();
		msg.what = MSG_TYPE_LOG_OFF_FACEBOOK;
		mHandler.sendMessage(msg);
	}
	
	public void logoutGoogle(){		
		Message msg = new Message();
		msg.what = MSG_TYPE_LOG_OFF_GOOGLE;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Add a friend by nick
	 * 
	 * @param nick
	 */
	public void addTalriraFriend(String nick) {
		Message msg = new Message();
		msg.what = MSG_TYPE_ADD_TALRIRA_FRIEND;
		msg.obj = nick;
		mHandler.sendMessage(msg);
	}
	
	public void removeTalriraFriend(String nick) {
		Message msg = new Message();
		msg.what = MSG_TYPE_REMOVE_TALRIRA_FRIEND;
		msg.obj = nick;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Trigger a data read for a friend data slot. The result is delivered 
	 * to the AccountListener provided to the constructor of this class.
	 * 
	 * @param index index number of the data slot
	 */
	public void getFriendData(int index) {
		// In any state other than LOGGED_IN, no callback is delivered for this request.
		Message msg = new Message();
		msg.what = MSG_TYPE_GET_FRIEND_DATA;
		msg.obj = new Integer(index);
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Trigger a friend request. 
	 * 
	 * @param friendNick a nick of a FS user who should receive the request
	 */
	public void sendFriendRequest(String friendNick) {
		Message msg = new Message();
		msg.what = MSG_TYPE_ADD_FRIEND_REQUEST;
		msg.obj = friendNick;
		mHandler.sendMessage(msg);
	}
	
	public void acceptFriendRequest(String friendNick) {
		Message msg = new Message();
		msg.what = MSG_TYPE_ACCEPT_FRIEND_REQUEST;
		msg.obj = friendNick;
		mHandler.sendMessage(msg);
	}
	
	public void declineFriendRequest(String friendNick) {
		Message msg = new Message();
		msg.what = MSG_TYPE_DECLINE_FRIEND_REQUEST;
		msg.obj = friendNick;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * The answer comes through onReadFriendRequests, with null when there are no requests or on
	 * any failure.
	 */
	public void getFriendRequests() {
		Message msg = new Message();
		msg.what = MSG_TYPE_GET_FRIEND_REQUESTS;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Posts the private code that refreshes from Facebook. MSG_TYPE_REFRESH_FACEBOOK_FRIENDS,
	 * which refreshes through the Talrira side, is public and has no method of its own here.
	 */
	public void refreshFacebookFriends() {
		log("Sending FACEBOOK_FRIENDS_REQUEST");
		mHandler.sendEmptyMessage(MSG_TYPE_REFRESH_FACEBOOK_FRIENDS_REQUEST);
	}
	
	/**
	 * Reads the saved flag, and returns false until the worker has created mLoginData.
	 */
	public boolean isTalriraConnected() {
		if (mLoginData != null) {
			return mLoginData.getLoggedInTalrira();
		}
		else return false;
	}
	
	public boolean isFacebookConnected() {
		if(mLoginData != null) {
			return mLoginData.getLoggedInFacebook();
		} else {
			return false;
		}
	}
	
	public boolean isGoogleConnected() {
		if (mLoginData != null) {
			return mLoginData.getLoggedInGoogle();
		}
		else return false;
	}
		
	/**
	 * Forwards activity results to both provider objects. Before initialization both are null and
	 * the call does nothing.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 if (mFacebookAccount != null) {
			 mFacebookAccount.onActivityResult(requestCode, resultCode, data);
		 }
		 if (mGoogleAccount != null) {
			 mGoogleAccount.onActivityResult(requestCode, resultCode, data);
		 }
		 
	}
	
	/**
	 * Static methods
	 */
	
	public static void log(String statement) {
		// Logs at debug level under the AccountManager tag, and only while the shared static flag
		// is on.
		if (mLoggingEnabled) {
			Log.d("AccountManager", statement);
		}
	}
	
	public static void enableLogging() {
		mLoggingEnabled = true;
	}
	
	public static void disableLogging() {
		mLoggingEnabled = false;
	}
	
	
	/*
	 * Private methods
	 */
	
	private void saveLoginData(JSONObject obj) {
		// Copies bid, token and global_guid from the application-ID object into mLoginData, in
		// that order. Exceptions are swallowed, so a response with no token still stores its bid
		// and keeps the old token and GUID.
		try {
			JSONObject dataSet = null;
			if (obj == null) {				
				log("ERROR: saveLoginData :: object null, cannot save");
				return;
			}

			dataSet = obj.getJSONObject(mTalriraAccount
					.getApplicationID());
			if (dataSet == null) {
				log("ERROR: saveLoginData :: data null, cannot save");
				return;
			}
			mLoginData.setBid(dataSet.getString("bid"));
			mLoginData.setToken(dataSet.getString("token"));
			mLoginData.setGlobalGuid(dataSet.getString("global_guid"));
			
		} catch (Exception e) {				

		}
	}
	
	/**
	 * Bids are cached in preferences under the bare GUID string as the key.
	 */
	private void saveBidByGuid(String guid, String bid) {
		Utils.setValue(mActivity, guid, bid);
	}
	
	private String loadBidByGuid(String guid) {
		return Utils.getValueString(mActivity, guid, "");
	}
	
	/**
	 * Returns one entry for each GUID in the same order, using an empty string for a GUID with no
	 * cached bid.
	 */
	private String[] getBidListByGuids(String[] guids) {
		String[] res = new String[guids.length];
		for (int i = 0; i < guids.length; i++) {
			res[i] = Utils.getValueString(mActivity, guids[i], "");
		}
		return res;
	}
}
