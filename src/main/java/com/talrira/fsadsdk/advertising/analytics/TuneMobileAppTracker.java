/*
 * Registers the app with MobileAppTracker for install attribution and reports its sessions. The
 * constructor initialises the tracker with the tracking ID and key. It marks the user as existing
 * when startupCount is above 1, then attaches the Android ID, the telephony device ID when one can
 * be read, and the Wi-Fi MAC address. onResume sets the referral sources and measures a session,
 * which relies on the constructor's setup.
 */
package com.talrira.fsadsdk.advertising.analytics;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.talrira.fsadsdk.advertising.utils.AdUtils;
import com.mobileapptracker.MobileAppTracker;

public class TuneMobileAppTracker {

	private MobileAppTracker mMobileAppTracker = null;
	private Activity mActivity = null;

	public TuneMobileAppTracker(Activity activity, String trackingId, String key, int startupCount){
		
		mActivity = activity;
		mMobileAppTracker = MobileAppTracker.init(mActivity, trackingId, key);
		
		// A start count above 1 marks an existing user
		if(startupCount > 1)
		{
			mMobileAppTracker.setExistingUser(true);
		}
		
		mMobileAppTracker.setAndroidId(Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID));

		String deviceId = null;
		// If reading the device ID fails, deviceId stays null, so it is not set below.
		try{
			TelephonyManager telephony = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE); 
			deviceId = telephony.getDeviceId();
		}
		catch(Exception e)
		{
			
		}
		
		if(deviceId != null)
		{
			mMobileAppTracker.setDeviceId(deviceId);				
		}
		
		// A missing Wi-Fi service or missing connection info throws NullPointerException, which is
		// logged; the MAC is not set, and construction still completes.
		try {
			WifiManager wm = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
			String mac = wm.getConnectionInfo().getMacAddress();
			mMobileAppTracker.setMacAddress(mac);
		} catch(NullPointerException npe) {
			
			AdUtils.log("Wifi fail " + npe);
		} catch(Exception e) {
			
			AdUtils.log("Wifi fail 2 " + e);			
		}
	}
	
	
	public void onResume() {
		mMobileAppTracker.setReferralSources(mActivity);
		mMobileAppTracker.measureSession();
	}
	
	
	
}
