package com.talrira.fsadsdk.advertising;

import static com.talrira.fsadsdk.advertising.AppStart.counted;
import static com.talrira.fsadsdk.advertising.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.talrira.fsadsdk.advertising.utils.AdUtils;
import com.talrira.fsadsdk.advertising.utils.ApiResolver;
import com.talrira.fsadsdk.advertising.utils.HttpUtils;
import com.talrira.fsadsdk.advertising.utils.UrlBuilder;
import com.talrira.fsadsdk.advertising.video.IVideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	static final String PACKAGE = "com.car.racing.hill";

	@Test
	public void startupStoresTheServersSettingsAndPriorities() {
		int requests = counted("startup_request", PACKAGE);
		AppStart app = new AppStart().started();
		assertEquals(requests + 1, counted("startup_request", PACKAGE));
		assertEquals("talrira,admob", AdManager.getPrefValueString(app.activity, "providerpriority", null));
		assertEquals(1, ApplicationSettings.getValueInt(app.activity, "eula_enabled", 0));
		assertTrue(AppStart.logged("MainActivity", "onFSAdSdkInitialized"));
	}

	@Test
	public void bannersShowTheInHouseCampaignCountItsClickAndRotate() {
		int serves = counted("advert_serves", "ad-rally");
		int clicks = counted("advert_clicks", "ad-rally");
		// the banner priorities the server gave at an earlier start
		AdManager.setPrefValueString(RuntimeEnvironment.getApplication(), "providerpriority", "talrira,admob");
		AppStart app = new AppStart().started();
		app.adManager.showAds();
		waitFor(() -> banner(app, ImageView.class) != null && ((ImageView) banner(app, ImageView.class)).getDrawable() != null);
		waitFor(() -> counted("advert_serves", "ad-rally") == serves + 1);
		ImageView image = (ImageView) banner(app, ImageView.class);
		app.adManager.hideAds();
		waitFor(() -> image.getVisibility() != View.VISIBLE);
		app.adManager.showAds();
		waitFor(() -> image.getVisibility() == View.VISIBLE);

		image.performClick();
		Intent browser = shadowOf(app.activity).getNextStartedActivity();
		assertEquals("market://details?id=com.talrira.rally", browser.getDataString());
		waitFor(() -> counted("advert_clicks", "ad-rally") == clicks + 1);
		// its only campaign done, the in-house banner gives way to AdMob
		waitFor(() -> banner(app, AdView.class) != null && banner(app, AdView.class).getVisibility() == View.VISIBLE);
		assertEquals(null, banner(app, ImageView.class));
	}

	@Test
	public void adFreeModeAndLifecycle() {
		int impressions = counted("impressions", "admob");
		AppStart app = new AppStart().started();
		app.adManager.showAds();
		waitFor(() -> banner(app, AdView.class) != null && banner(app, AdView.class).getVisibility() == View.VISIBLE);
		app.controller.pause();
		waitFor(() -> banner(app, AdView.class).getVisibility() != View.VISIBLE);
		app.controller.resume();
		waitFor(() -> counted("impressions", "admob") == impressions + 1);
		waitFor(() -> banner(app, AdView.class).getVisibility() == View.VISIBLE);
		app.adManager.enableAdFreeMode();
		waitFor(() -> banner(app, AdView.class).getVisibility() != View.VISIBLE);
		assertEquals(1, AdManager.getPrefValueInt(app.activity, "ADFREE_MODE", 0));
		assertEquals(AdManager.AdManagerState.AD_FREE_CAN_SHOW_PROMOTION, AdManager.getAdManagerState());
	}

	@Test
	public void connectivityOffClosesTheBannerAndOnBringsItBack() {
		AppStart app = new AppStart().started();
		app.adManager.showAds();
		waitFor(() -> banner(app, AdView.class) != null);
		ConnectivityManager connectivity = (ConnectivityManager) app.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		app.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> banner(app, AdView.class) == null);
		assertEquals(AdManager.AdManagerState.NETWORK_OFF_WITH_ADS, AdManager.getAdManagerState());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		app.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> banner(app, AdView.class) != null && banner(app, AdView.class).getVisibility() == View.VISIBLE);
	}

	@Test
	public void advertisingIdComesFromPlayServices() throws Exception {
		AppStart app = new AppStart().started();
		assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app.activity).getId(), app.adManager.getAdvertisingId());
		assertFalse(app.adManager.isLimitAdTrackingEnabled());
	}

	@Test
	public void videoAdWithoutProvidersReportsFailure() {
		AppStart app = new AppStart().started();
		List<String> events = new CopyOnWriteArrayList<>();
		app.adManager.enableVideoAds(new IVideoAdListener() {
			public void onAdFailed() {
				events.add("failed");
			}

			public void onAdViewed() {
				events.add("viewed");
			}

			public void onAdCancelled() {
				events.add("cancelled");
			}
		});
		app.adManager.showVideoAd(1);
		waitFor(() -> events.equals(Arrays.asList("failed")));
	}

	@Test
	public void callsRightAfterManageReachTheProviderThread() throws Exception {
		AdManager adManager = plainAdManager();
		// a slow start of the provider thread: its looper is made only when another thread lets go of the list of loopers
		Object loopers = AppStart.get(ShadowPausedLooper.class, "loopingLoopers");
		CountDownLatch held = new CountDownLatch(1);
		new Thread(() -> {
			synchronized (loopers) {
				held.countDown();
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}).start();
		held.await();
		adManager.manage();
		adManager.loadInterstitial();
		waitFor(() -> adManager.mReceivedPriorities);
	}

	@Test
	public void requestParametersAndCapabilitiesStayForTheNextStartupRequest() {
		HashMap<String, String> params = new HashMap<>(Map.of("campaign", "spring"));
		AdManager adManager = plainAdManager().withRequestParameters(params);
		adManager.manage();
		waitFor(() -> adManager.mReceivedPriorities);
		assertEquals(Map.of("campaign", "spring"), params);
		assertTrue(DeviceCapabilities.getDeviceCapabilitiesAsMap().containsKey(DeviceCapabilities.CPU_ARCHITECTURE));
	}

	@Test
	public void adRequestIncrementsAreCountedByTheServer() {
		int clicks = counted("advert_clicks", "ad-rally");
		HttpUtils.callUrl(new ApiResolver(0).setBaseAddress("http://127.0.0.1:" + StandInServer.PORT + "/")
				.resolveUrl(ApiResolver.AD_INCREMENT_URL, new UrlBuilder().add("guid", "ad-rally")));
		AppStart.settled();
		assertEquals(clicks + 1, counted("advert_clicks", "ad-rally"));
	}

	@Test
	@Config(qualifiers = "w700dp-h400dp-mdpi")
	public void bannerSizeIsTheWidestTheScreenTakes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(480, AdUtils.getBannerSize(activity, 700).getWidth());
	}

	static AdManager plainAdManager() {
		AppStart.newProcess();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		return new AdManager(activity, new RelativeLayout(activity), null, null, null)
				.withBaseServerAddress("http://127.0.0.1:" + StandInServer.PORT);
	}

	static View banner(AppStart app, Class<? extends View> type) {
		for (int i = 0; i < app.adManager.getAdTarget().getChildCount(); i++)
			if (type.isInstance(app.adManager.getAdTarget().getChildAt(i)))
				return app.adManager.getAdTarget().getChildAt(i);
		return null;
	}
}
