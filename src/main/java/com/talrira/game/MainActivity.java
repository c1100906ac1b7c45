package com.talrira.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.RelativeLayout;

import com.appsflyer.AppsFlyerConversionListener;
import com.car.racing.hill.R;
import com.dormevo.api.ConfigurationBuilder;
import com.dormevo.api.DormeVo;
import com.dormevo.api.PaymentWallAd;
import com.dormevo.api.PaymentWallAdListener;
import com.talrira.fsadsdk.advertising.AdManager;
import com.talrira.fsadsdk.advertising.ApplicationSettings;
import com.talrira.fsadsdk.advertising.CrossPromotionListener;
import com.talrira.fsadsdk.advertising.IFSAdSdkListener;
import com.talrira.fsadsdk.advertising.LinkListener;
import com.talrira.fsadsdk.advertising.analytics.AnalyticsProviderFactory;
import com.talrira.fssdk.BIAnalysis.BIAnalysisManager;
import com.talrira.fssdk.account.AccountListener;
import com.talrira.fssdk.account.AccountManager;
import com.talrira.fssdk.account.Friend;
import com.talrira.utils.Log;

import java.util.Arrays;
import java.util.Map;

/**
 * The game's launcher activity: creates the SDKs, hands them their listeners and forwards its lifecycle to them.
 */
public class MainActivity extends Activity implements LinkListener, IFSAdSdkListener {

	static final String TAG = "MainActivity";
	static final String ADMOB_BANNER_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	static final String ANALYTICS_ID = "UA-00000000-0";
	static final String TUNE_ADVERTISER_ID = "000000";
	static final String TUNE_CONVERSION_KEY = "00000000000000000000000000000000";
	static final String ACCOUNT_API_KEY = "00000000000000000000000000000000";
	static final String ACCOUNT_ID = "000000";
	static final String GOOGLE_CLIENT_ID = "000000000000-00000000000000000000000000000000.apps.googleusercontent.com";
	static final String APPSFLYER_DEV_KEY = "0000000000000000000000";

	static MainActivity mInstance;

	RelativeLayout mLayout;
	AdManager mAdManager;
	AccountManager mAccountManager;
	BIAnalysisManager mBIAnalysisManager;

	// the pricing SDK tells it when its payment-wall ads change
	final PaymentWallAdListener mPaymentWallAdListener = new PaymentWallAdListener() {
		@Override
		public void onCurrentAdChanged(Map<String, PaymentWallAd> currentAds) {
			Log.d(TAG, "payment-wall ads: " + currentAds.keySet());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;

		mLayout = new RelativeLayout(this);
		setContentView(mLayout);
		// the ad SDK's popups open over the focused view (the engine's view in the game)
		mLayout.setFocusableInTouchMode(true);
		mLayout.requestFocus();
		Log.d(TAG, "onCreate");

		mAdManager = new AdManager(this, mLayout, this, this, new CrossPromotionListener() {
			@Override
			public void onCrossPromotionShow() {
				Log.d(TAG, "onCrossPromotionShow");
			}
		})
				.withLogging()
				.withAdvertisingId()
				.withBaseServerAddress(getString(R.string.ad_server_address))
				.addAdProviderAdmob(ADMOB_BANNER_UNIT_ID)
				.addAdProviderTalriRa(this)
				.withAnalyticsProvider(AnalyticsProviderFactory.GOOGLE_ANALYTICS_PROVIDER, ANALYTICS_ID)
				.withTuneTracking(TUNE_ADVERTISER_ID, TUNE_CONVERSION_KEY);
		mAdManager.manage();
		// onResume posts to the handler of the thread that manage() starts
		while (!mAdManager.isReady())
			SystemClock.sleep(5);
		mAdManager.start();

		DormeVo.getInstance().startSession(this, null, new ConfigurationBuilder());
		DormeVo.getInstance().setAdListener(mPaymentWallAdListener);

		mAccountManager = new AccountManager(this, ACCOUNT_API_KEY, ACCOUNT_ID, GOOGLE_CLIENT_ID,
				getString(R.string.account_server_address), new AccountLog());
		mBIAnalysisManager = new BIAnalysisManager(this)
				.withAppsflyer(APPSFLYER_DEV_KEY, new AppsFlyerConversionListener() {
				})
				.withFacebook();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mAccountManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		mAdManager.onResume(this);
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
		mAdManager.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		mAdManager.onDestroy();
		DormeVo.getInstance().stopSession();
		super.onDestroy();
	}

	@Override
	public void onFSAdSdkInitialized() {
		Log.d(TAG, "onFSAdSdkInitialized");
	}

	@Override
	public boolean canShowAdWithLink(String link) {
		return true;
	}

	@Override
	public boolean clickAdWithLink(String link) {
		Log.d(TAG, "ad clicked: " + link);
		return false;
	}

	public static void trackPageView(String page) {
		Log.d(TAG, "trackPageView " + page);
		if (mInstance != null && mInstance.mAdManager != null)
			mInstance.mAdManager.trackPageView(page);
	}

	public static void signOutGoogle() {
		Log.d(TAG, "signOutGoogle");
	}

	public static boolean isTestingMode() {
		return mInstance != null && mInstance.getResources().getBoolean(R.bool.testing_mode);
	}

	public static int getSettingInt(String key, int def) {
		return mInstance == null ? def : ApplicationSettings.getValueInt(mInstance, key, def);
	}

	/** Writes what the account SDK reports (on its own thread) to the log. */
	static class AccountLog implements AccountListener {
		@Override
		public void onEvent(AccountManager.AccountEvent event) {
			Log.d(TAG, "account event " + event);
		}

		@Override
		public void onLoginSuccess(AccountManager.AccountID accountId, int code) {
			Log.d(TAG, "account login " + accountId + " " + code);
		}

		@Override
		public void onDataRead(AccountManager.DataSlotType type, int slot, String guid, String data, int statusCode) {
			Log.d(TAG, "account data read " + type + " " + slot + ": " + data);
		}

		@Override
		public void onFriendDataRead(AccountManager.DataSlotType type, int slot, Friend[] friends) {
			StringBuilder list = new StringBuilder();
			for (int i = 0; friends != null && i < friends.length; i++)
				list.append(" ").append(friends[i].getName()).append("=").append(friends[i].getPlayerData());
			Log.d(TAG, "account friends' data " + slot + ": " + (friends == null ? "none" : friends.length + list.toString()));
		}

		@Override
		public void onDataWrite(boolean success) {
			Log.d(TAG, "account data written " + success);
		}

		@Override
		public void onReadFriendRequests(String[] friendRequests) {
			Log.d(TAG, "account friend requests " + Arrays.toString(friendRequests));
		}

		@Override
		public void onLoginError(AccountManager.AccountID accountId, int code) {
			Log.d(TAG, "account login error " + accountId + " " + code);
		}

		@Override
		public void onLoginCancelled(AccountManager.AccountID accountId) {
			Log.d(TAG, "account login cancelled " + accountId);
		}

		@Override
		public void onLogout(AccountManager.AccountID accountId) {
			Log.d(TAG, "account logout " + accountId);
		}
	}
}
