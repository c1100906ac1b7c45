package com.talrira.fsadsdk.statistics;

import android.app.Activity;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.talrira.fsadsdk.advertising.ApplicationSettings;
import com.talrira.fssdk.account.IAPValidationListener;

import java.util.HashMap;
import java.util.Map;

public class Appsflyer {
	static boolean mDisabled = false;
	private Activity mActivity;

	public Appsflyer(Activity activity, String apDeveloperKey, AppsFlyerConversionListener conversionListener) {
		AppsFlyerLib.getInstance().setDebugLog(false);

		if(ApplicationSettings.getValueInt(activity, "appsflyer_enabled", 1) == 0) {
			mDisabled = true;
			return; 
		}

		mActivity = activity;
		
		if(!mDisabled) {
			AppsFlyerLib.getInstance().registerConversionListener(activity, conversionListener);
			AppsFlyerLib.getInstance().startTracking(activity.getApplication(), apDeveloperKey);
		}
	}
	

	public static void setDisabled() {
		mDisabled = true;
	}
	
	/**
	 * Use this method to turn on/off logs for debugging purposes
	 * 
	 * @param aSet whether debug logs are emitted
	 */
	static public void setDebugLog(boolean aSet) {
		AppsFlyerLib.getInstance().setDebugLog(aSet);
	}

	/**
	 * Use this method to set the customer user ID associated with the current user.
	 * 
	 * @param customerUserID string to identify user
	 */
	public void setPlayerID(String customerUserID) {
		AppsFlyerLib.getInstance().setCustomerUserId(customerUserID);
	}

	public void validateAndTrackIapPurchase(final String publicKey,
			final String signature,
			final String purchaseData,
			final String price,
			final String currency,
			final HashMap<String, String> additionalParameters,
			final IAPValidationListener listener) {
		
		AppsFlyerLib.getInstance().registerValidatorListener(mActivity, new AppsFlyerInAppPurchaseValidatorListener() {
			@Override
			public void onValidateInApp() {
				if(listener!=null){
					listener.onIapSuccess();
				}
			}
			@Override
			public void onValidateInAppFailure(String error) {
				if(listener!=null){
					listener.onIapFailed(error);
				}
			}
		});
		
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				AppsFlyerLib.getInstance().validateAndTrackInAppPurchase(mActivity, publicKey, signature, purchaseData,
						price, currency, additionalParameters);
			}
		});
		t.start();

	}

	/**
	 * Use this method to track an in-app event.
	 * 
	 * @param eventName name of the event
	 * @param eventValues rest of event data
	 */
	public void trackEvent (String eventName, Map eventValues) {
		if(mDisabled)
			return;
		
		AppsFlyerLib.getInstance().trackEvent(mActivity, eventName, eventValues);
	}
	/**
	 * Use this method to set track revenue event.
	 * @param currencyCode revenue currency
	 * @param revenue revenue amount
	 * @param contentName content id
	 */
	public void trackRevenue(String currencyCode, float revenue, String contentName){
		if(mDisabled)
			return;
		
		Map<String, Object> eventValues = new HashMap<String,Object>();
        eventValues.put("af_revenue", revenue);
		eventValues.put("af_content_type","category_a");
		eventValues.put("af_content_id",contentName);
		eventValues.put("af_currency",currencyCode);
		AppsFlyerLib.getInstance().trackEvent(mActivity,"af_purchase", eventValues);
	}
	
}
