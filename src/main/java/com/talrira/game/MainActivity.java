package com.talrira.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.RelativeLayout;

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
import com.talrira.utils.Log;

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

	static MainActivity mInstance;

	RelativeLayout mLayout;
	AdManager mAdManager;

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
}
