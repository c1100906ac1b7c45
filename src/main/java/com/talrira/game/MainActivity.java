package com.talrira.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.car.racing.hill.R;
import com.dormevo.api.ConfigurationBuilder;
import com.dormevo.api.DormeVo;
import com.dormevo.api.PaymentWallAd;
import com.dormevo.api.PaymentWallAdListener;
import com.talrira.utils.Log;

import java.util.Map;

/**
 * The game's launcher activity: creates the SDKs, hands them their listeners and forwards its lifecycle to them.
 */
public class MainActivity extends Activity {

	static final String TAG = "MainActivity";
	static final String SETTINGS_NAME = "APP_SETTINGS";

	static MainActivity mInstance;

	RelativeLayout mLayout;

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
		Log.d(TAG, "onCreate");

		DormeVo.getInstance().startSession(this, null, new ConfigurationBuilder());
		DormeVo.getInstance().setAdListener(mPaymentWallAdListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		DormeVo.getInstance().stopSession();
		super.onDestroy();
	}

	public static void trackPageView(String page) {
		Log.d(TAG, "trackPageView " + page);
	}

	public static void signOutGoogle() {
		Log.d(TAG, "signOutGoogle");
	}

	public static boolean isTestingMode() {
		return mInstance != null && mInstance.getResources().getBoolean(R.bool.testing_mode);
	}

	public static int getSettingInt(String key, int def) {
		if (mInstance == null)
			return def;
		try {
			return Integer.parseInt(mInstance.getSharedPreferences(SETTINGS_NAME, MODE_PRIVATE).getString(key, ""));
		} catch (Exception e) {
			return def;
		}
	}
}
