/*
 * Wraps Firebase Analytics and Remote Config for the game. On construction it initializes the
 * Firebase app, turns analytics collection on, sets the user id if one is given, and starts a
 * Remote Config fetch. The fetch outcome goes to the listener, and after a success the typed
 * getters read the newly activated values. Events and user properties are written to the debug log
 * and passed straight to Firebase Analytics.
 */
package com.talrira.game.firebase;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.talrira.utils.Log;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class CFirebaseAnalytics
{
	/**
	 * Passed to fetch as the cache expiration, so values fetched less than 120 s earlier come from
	 * cache instead of a new request.
	 */
	private static final int FIREBASE_REMOTE_CONFIG_CACHE_TIME = 120; // Time in seconds.

	private static final String TAG = "hcr - CFirebaseAnalytics";
	private FirebaseListener mEventListener;
	private FirebaseAnalytics mFirebaseAnalytics;
	private FirebaseRemoteConfig mFirebaseRemoteConfig;
	private Activity mActivity;

	public CFirebaseAnalytics(Activity activity, String userId, FirebaseListener listener)
	{
		try
		{
			// Errors here are printed and construction continues.
			FirebaseApp.initializeApp(activity);
		} catch(Exception e)
		{
			e.printStackTrace();
		}

		mActivity = activity;
		mEventListener = listener;
		mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

		if(userId != null)
			mFirebaseAnalytics.setUserId(userId);

		// The fetch starts inside the constructor, so the listener must be ready for a callback as
		// soon as this object exists.
		getConfig();
	}

	public void setUserID(String id)
	{
		mFirebaseAnalytics.setUserId(id);
		// The id is stored both as the Analytics user id and as the player_id user property.
		mFirebaseAnalytics.setUserProperty("player_id", id);
	}

	private void getConfig()
	{
		// Developer mode is turned on for every build, which lifts Remote Config's fetch
		// throttling.
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(true).build();
		mFirebaseRemoteConfig.setConfigSettings(configSettings);
		// Tying the callback to the activity detaches it when the activity stops, so a fetch that
		// ends later reports neither success nor failure.
		mFirebaseRemoteConfig.fetch(FIREBASE_REMOTE_CONFIG_CACHE_TIME).addOnCompleteListener(mActivity, new OnCompleteListener<Void>()
		{
			@Override
			public void onComplete(@NonNull Task<Void> task)
			{
				if(task.isSuccessful())
				{
					// Fetched values take effect only once activated, so activation must come
					// before the success callback that lets callers read them.
					mFirebaseRemoteConfig.activateFetched();
					mEventListener.onRemoteConfigReadSuccess();
				}
				else
				{
					mEventListener.onRemoteConfigReadFailed();
				}
			}
		});
	}

	public String getConfigString(String id)
	{
		return mFirebaseRemoteConfig.getString(id);
	}

	public boolean getConfigBoolean(String id)
	{
		return mFirebaseRemoteConfig.getBoolean(id);
	}

	public FirebaseRemoteConfig getRemoteConfig()
	{
		return mFirebaseRemoteConfig;
	}

	public double getConfigDouble(String id)
	{
		return mFirebaseRemoteConfig.getDouble(id);
	}

	public long getConfigLong(String id)
	{
		return mFirebaseRemoteConfig.getLong(id);
	}

	public void trackEvent(String eventName, Bundle params)
	{
		// params must not be null, because its size is read for the log line.
		Log.d(TAG, "CFirebaseAnalytics event: " + eventName + " with param count: " + params.size());
		mFirebaseAnalytics.logEvent(eventName, params);
	}

	public void trackUserProperty(String eventName, String param)
	{
		Log.d(TAG, "CFirebaseAnalytics user property " + eventName + ": " + param);
		mFirebaseAnalytics.setUserProperty(eventName, param);
	}
}
