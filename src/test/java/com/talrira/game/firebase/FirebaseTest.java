package com.talrira.game.firebase;

import static com.talrira.fsadsdk.advertising.AppStart.get;
import static com.talrira.fsadsdk.advertising.AppStart.logged;
import static com.talrira.fsadsdk.advertising.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.talrira.fsadsdk.advertising.AppStart;
import com.talrira.game.MainActivity;
import com.talrira.game.PlatformConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTest {

	@Test
	public void bannersFollowThePlatformConfigAndTheConsentReachesEveryNetwork() {
		AppStart app = new AppStart();
		CFirebaseAds ads = firebase(app.activity).getAdsInstance();
		AdView banner = (AdView) get(ads.getBannerInstance(), "mAdView");
		assertSame(AdSize.SMART_BANNER, get(banner, "mAdSize"));
		RelativeLayout layout = new RelativeLayout(app.activity);
		PlatformConfig.setupAds(new Firebase(app.activity), app.activity, 1, 0, layout);
		// standard banners: the phone is less than 6 inches wide
		assertSame(AdSize.BANNER, get(layout.getChildAt(0), "mAdSize"));

		ads.setGDPRConsentStatus(true, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("Firebase, banners", "Banner loaded with gdpr npa value: true"));
		ads.getBannerInstance().show();
		assertEquals(View.VISIBLE, banner.getVisibility());
		ads.hideBanners();
		assertEquals(View.GONE, banner.getVisibility());
		String[][] consents = {{"IronSource", "consent: true"}, {"UnityAds", "gdpr.consent=true"}, {"AppLovinSdk", "user consent: true"},
				{"Chartboost", "data collection: true"}, {"AdColony", "GDPR required: true, consent: 1"},
				{"InMobiSdk", "\"gdpr_consent_available\":true"}, {"myTarget", "user consent: true"},
				{"Firebase, banners", "npa value: 0"}, {"Firebase", "gdpr consent: true, with npa value: 0"}};
		for (String[] consent : consents)
			assertTrue(consent[0], logged(consent[0], consent[1]));
	}

	@Test
	public void interstitialFallsBackToTheBackfillUnitShowsAndReportsViewed() {
		AppStart app = new AppStart();
		CFirebaseAds ads = firebase(app.activity).getAdsInstance();
		ConnectivityManager connectivity = (ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// offline both units fail
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ads.loadInterstitial();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged(MainActivity.class.getSimpleName(), "onInterstitialAdFailed"));
		assertFalse(logged(MainActivity.class.getSimpleName(), "onInterstitialAdLoaded"));
		// the primary unit's load fails, the network is back for the backfill's
		ads.loadInterstitial();
		shadowOf(connectivity).setActiveNetworkInfo(online);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged(MainActivity.class.getSimpleName(), "onInterstitialAdLoaded"));
		assertEquals(4, ShadowLog.getLogsForTag("firebase").size());

		ads.showInterstitial();
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged(MainActivity.class.getSimpleName(), "onInterstitialAdViewed"));
	}

	@Test
	public void adsThatKeepFailingToLoadReportTheFailure() {
		AppStart app = new AppStart();
		// an interstitial with no backfill unit, offline
		shadowOf((ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new CFirebaseInterstitial(app.activity, "ca-app-pub-0000000000000000/0000000000", null, app.activity).loadInterstitial();
		for (int i = 0; i < 20 && !logged(MainActivity.class.getSimpleName(), "onInterstitialAdFailed"); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(logged(MainActivity.class.getSimpleName(), "onInterstitialAdFailed"));
		// a rewarded video whose unit can never fill
		new CFirebaseRewardedVideo(app.activity, "", app.activity).setGDPRConsentStatus(true, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged(MainActivity.class.getSimpleName(), "onVideoAdFailed"));
	}

	@Test
	public void rewardedVideoAnswersOtherThreadsAndRewardsOnlyAVideoWatchedToTheEnd() throws Exception {
		AppStart app = new AppStart();
		CFirebaseAds ads = firebase(app.activity).getAdsInstance();
		assertFalse(onOtherThread(ads::hasVideoCampaigns));
		ads.setGDPRConsentStatus(false, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged(MainActivity.class.getSimpleName(), "onVideoAdAvailable"));
		assertTrue(onOtherThread(ads::hasVideoCampaigns));

		assertTrue(onOtherThread(ads::showVideoAd));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RewardedVideoAd.VIDEO_MS));
		assertTrue(logged(MainActivity.class.getSimpleName(), "onVideoAdViewed"));
		assertFalse(logged(MainActivity.class.getSimpleName(), "onVideoAdFailed"));
		// the closed video was replaced by a new one: closed before its end, it earns nothing
		assertTrue(onOtherThread(ads::showVideoAd));
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged(MainActivity.class.getSimpleName(), "onVideoAdFailed"));
	}

	@Test
	public void analyticsSendsWhatItIsToldAndRemoteConfigIsReadOnlyOnline() {
		AppStart app = new AppStart();
		assertTrue(logged(MainActivity.class.getSimpleName(), "onRemoteConfigReadSuccess"));
		CFirebaseAnalytics analytics = firebase(app.activity).getAnalyticsInstance();
		analytics.setUserID("player-7");
		Bundle params = new Bundle();
		params.putString("vehicle", "jeep");
		analytics.trackEvent("race_won", params);
		analytics.trackUserProperty("garage_size", "3");
		for (String sent : new String[] {"user id: player-7", "user property player_id=player-7", "event race_won {vehicle=jeep}", "user property garage_size=3"})
			assertTrue(sent, logged("FirebaseAnalytics", sent));
		assertEquals("New vehicles in the garage", analytics.getConfigString("news_text"));
		assertTrue(analytics.getConfigBoolean("double_coins_weekend"));
		assertEquals(1.5, analytics.getConfigDouble("fuel_price_multiplier"), 0);
		assertEquals(500, analytics.getConfigLong("daily_bonus_coins"));

		shadowOf((ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new Firebase(app.activity).initializeAnalyticsWithUserId(null, app.activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged(MainActivity.class.getSimpleName(), "onRemoteConfigReadFailed"));
	}

	@Test
	public void pushMessageWithPayloadPostsANotificationThatOpensTheGame() {
		FirebaseMessageReceiver receiver = Robolectric.setupService(FirebaseMessageReceiver.class);
		receiver.onMessageReceived(new RemoteMessage(Collections.singletonMap("fb_payload", "gift=100"), "Free fuel today!"));
		NotificationManager manager = receiver.getSystemService(NotificationManager.class);
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("Free fuel today!", notification.extras.getString(Notification.EXTRA_TEXT));
		assertNotNull(notification.getSmallIcon());
		assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
		assertTrue(shadowOf(notification.contentIntent).isImmutable());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("gift=100", opens.getStringExtra("fb_payload"));
		// a second push before the first was opened: its notification opens the game with its own payload
		receiver.onMessageReceived(new RemoteMessage(Collections.singletonMap("fb_payload", "gift=200"), "Double coins!"));
		notification = shadowOf(manager).getNotification(0);
		assertEquals("gift=200", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("fb_payload"));

		Robolectric.setupService(FirebaseInstanceIDService.class).onTokenRefresh();
		assertTrue(logged("hcr - FirebaseIIDService", "Refreshed token: " + FirebaseInstanceId.getInstance().getToken()));
	}

	static Firebase firebase(Activity activity) {
		return (Firebase) get(activity, "mFirebase");
	}

	static boolean onOtherThread(Callable<Boolean> call) throws Exception {
		FutureTask<Boolean> task = new FutureTask<>(call);
		new Thread(task).start();
		waitFor(task::isDone);
		return task.get();
	}
}
