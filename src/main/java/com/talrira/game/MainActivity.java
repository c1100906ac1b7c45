package com.talrira.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.appsflyer.AppsFlyerConversionListener;
import com.car.racing.hill.R;
import com.dormevo.api.ConfigurationBuilder;
import com.dormevo.api.DormeVo;
import com.dormevo.api.PaymentWallAd;
import com.dormevo.api.PaymentWallAdListener;
import com.google.games.basegameutils.GameHelper;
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
import com.talrira.game.firebase.Firebase;
import com.talrira.game.firebase.FirebaseAdListener;
import com.talrira.game.firebase.FirebaseListener;
import com.talrira.utils.CloudHelper;
import com.talrira.utils.Log;

import java.util.Arrays;
import java.util.Map;

/**
 * The game's launcher activity: creates the SDKs, hands them their listeners and forwards its lifecycle to them.
 */
public class MainActivity extends Activity implements LinkListener, IFSAdSdkListener, FirebaseAdListener, FirebaseListener,
		GameHelper.GameHelperListener {

	static final String TAG = "MainActivity";
	static final String ADMOB_BANNER_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	static final String ANALYTICS_ID = "UA-00000000-0";
	static final String TUNE_ADVERTISER_ID = "000000";
	static final String TUNE_CONVERSION_KEY = "00000000000000000000000000000000";
	static final String ACCOUNT_API_KEY = "00000000000000000000000000000000";
	static final String ACCOUNT_ID = "000000";
	static final String GOOGLE_CLIENT_ID = "000000000000-00000000000000000000000000000000.apps.googleusercontent.com";
	static final String APPSFLYER_DEV_KEY = "0000000000000000000000";
	// PlatformConfig.setupAds: 1 = smart banners, else standard ones
	static final int BANNER_MODE = 1;
	// how long after the start a new app release may still be shown; one that comes later waits for the next start
	static final long APPRELEASE_TIMEOUT_MS = 10000;

	static MainActivity mInstance;

	RelativeLayout mLayout;
	AdManager mAdManager;
	AccountManager mAccountManager;
	BIAnalysisManager mBIAnalysisManager;
	Firebase mFirebase;
	CloudHelper mCloudHelper;
	GameHelper mGameHelper;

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
				.addAdProviderTalrira(this)
				.withAnalyticsProvider(AnalyticsProviderFactory.GOOGLE_ANALYTICS_PROVIDER, ANALYTICS_ID);
		mAdManager.manage();
		// Tune marks an existing user by the start counter, which manage() reads from the settings
		mAdManager.withTuneTracking(TUNE_ADVERTISER_ID, TUNE_CONVERSION_KEY);
		mAdManager.start();

		DormeVo.getInstance().startSession(this, null, new ConfigurationBuilder());
		DormeVo.getInstance().setAdListener(mPaymentWallAdListener);

		mAccountManager = new AccountManager(this, ACCOUNT_API_KEY, ACCOUNT_ID, GOOGLE_CLIENT_ID,
				getString(R.string.account_server_address), new AccountLog());
		mBIAnalysisManager = new BIAnalysisManager(this)
				.withAppsflyer(APPSFLYER_DEV_KEY, new AppsFlyerConversionListener() {
				})
				.withFacebook();

		mFirebase = new Firebase(this);
		mFirebase.initializeAnalyticsWithUserId(null, this);
		// the Firebase banners' layer over the game, apart from the ad SDK's banners
		RelativeLayout bannerLayout = new RelativeLayout(this);
		mLayout.addView(bannerLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		PlatformConfig.setupAds(mFirebase, this, getResources().getDisplayMetrics().density, BANNER_MODE, bannerLayout);
		new CrossPromotionDialog(mAdManager).execute(APPRELEASE_TIMEOUT_MS, mAdManager.getStartUpCount());

		mCloudHelper = new CloudHelper(this, CloudHelper.DEFAULT_SYNC_WINDOW_SECONDS, CloudHelper.DEFAULT_MAX_SYNCED_DEVICES, null);
		mGameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
		mGameHelper.setup(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mAccountManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mGameHelper.onStart(this);
	}

	@Override
	protected void onStop() {
		mGameHelper.onStop();
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		mAdManager.onResume(this);
		mFirebase.getAdsInstance().onResume();
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
		mAdManager.onPause();
		mFirebase.getAdsInstance().onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		mAdManager.onDestroy();
		DormeVo.getInstance().removeAdListener(mPaymentWallAdListener);
		DormeVo.getInstance().stopSession();
		mFirebase.getAdsInstance().onDestroy();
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

	@Override
	public void onVideoAdAvailable() {
		Log.d(TAG, "onVideoAdAvailable");
	}

	@Override
	public void onVideoAdViewed() {
		Log.d(TAG, "onVideoAdViewed");
	}

	@Override
	public void onVideoAdFailed() {
		Log.d(TAG, "onVideoAdFailed");
	}

	@Override
	public void onVideoAdCancelled() {
		Log.d(TAG, "onVideoAdCancelled");
	}

	@Override
	public void onInterstitialAdLoaded() {
		Log.d(TAG, "onInterstitialAdLoaded");
	}

	@Override
	public void onInterstitialAdFailed() {
		Log.d(TAG, "onInterstitialAdFailed");
	}

	@Override
	public void onInterstitialAdViewed() {
		Log.d(TAG, "onInterstitialAdViewed");
	}

	@Override
	public void onRemoteConfigReadSuccess() {
		Log.d(TAG, "onRemoteConfigReadSuccess");
	}

	@Override
	public void onRemoteConfigReadFailed() {
		Log.d(TAG, "onRemoteConfigReadFailed");
	}

	@Override
	public void onSignInSucceeded() {
		Log.d(TAG, "onSignInSucceeded");
		mCloudHelper.loadDevicesData(mGameHelper);
		CloudHelper.onSignInCompleted(true);
	}

	@Override
	public void onSignInFailed() {
		Log.d(TAG, "onSignInFailed");
		CloudHelper.onSignInCompleted(false);
	}

	public static void trackPageView(String page) {
		Log.d(TAG, "trackPageView " + page);
		if (mInstance != null && mInstance.mAdManager != null)
			mInstance.mAdManager.trackPageView(page);
	}

	public static void signOutGoogle() {
		Log.d(TAG, "signOutGoogle");
		if (mInstance != null && mInstance.mGameHelper != null)
			mInstance.mGameHelper.signOut();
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
