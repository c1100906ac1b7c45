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
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.talrira.fsadsdk.advertising.providers.AdProvider;
import com.talrira.fsadsdk.advertising.providers.AdProviderAdmob;
import com.talrira.fsadsdk.advertising.providers.AdProviderFs;
import com.talrira.fsadsdk.advertising.providers.AdProviderTalrira;
import com.talrira.fsadsdk.advertising.providers.Talrira.Campaign;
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
import org.robolectric.shadows.ShadowLog;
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
	public void inHouseBannerCountsItsShowsAcrossStartsUpToItsLimit() {
		AdManager.setPrefValueString(RuntimeEnvironment.getApplication(), "providerpriority", "talrira,admob");
		SharedPreferences shown = RuntimeEnvironment.getApplication().getSharedPreferences("ignored_ads", Context.MODE_PRIVATE);
		for (int start = 1; start <= 2; start++) {
			AppStart app = new AppStart().started();
			app.adManager.showAds();
			waitFor(() -> banner(app, ImageView.class) != null && ((ImageView) banner(app, ImageView.class)).getDrawable() != null);
			assertEquals("rally-banner:" + start + ",", shown.getString("ignore_ads", ""));
		}
		// shown its 10 times, the campaign gives way to AdMob
		shown.edit().putString("ignore_ads", "rally-banner:10,").commit();
		AppStart app = new AppStart().started();
		app.adManager.showAds();
		waitFor(() -> banner(app, AdView.class) != null && banner(app, AdView.class).getVisibility() == View.VISIBLE);
		assertEquals(null, banner(app, ImageView.class));
		assertEquals("rally-banner:10,", shown.getString("ignore_ads", ""));
	}

	@Test
	public void inHouseBannerWhoseImageIsMissingFailsOnce() {
		AdManager.setPrefValueString(RuntimeEnvironment.getApplication(), "providerpriority", "talrira,admob");
		AppStart app = new AppStart().started();
		app.adManager.showAds();
		waitFor(() -> banner(app, ImageView.class) != null && ((ImageView) banner(app, ImageView.class)).getDrawable() != null);
		AdProviderFs talrira = (AdProviderFs) ((List<?>) AppStart.get(app.adManager, "mAdProviders")).get(0);
		talrira.start(Campaign.getCampaigns("{\"campaigns\": [{\"guid\": \"ad-gone\", \"identifier\": \"gone-banner\", \"advert_type\": \"banner\","
				+ " \"position\": 1, \"start_count\": 0, \"click_url\": \"market://details?id=com.talrira.gone\","
				+ " \"ad_image\": \"http://127.0.0.1:18090/api/gone.png\"}]}", app.adManager));
		waitFor(() -> banner(app, AdView.class) != null && banner(app, AdView.class).getVisibility() == View.VISIBLE);
		AppStart.settled();
		assertEquals(1, ShadowLog.getLogsForTag("fsad-sdk").stream().filter(entry -> entry.msg.startsWith("MSG_TYPE_PROVIDER_FAILED talrira")).count());
	}

	@Test
	public void adMobBannersKeepTheirOwnViews() {
		AppStart app = new AppStart().started();
		AdProviderAdmob first = new AdProviderAdmob("unit-1"), second = new AdProviderAdmob("unit-2");
		first.setName("first");
		second.setName("second");
		for (AdProvider provider : Arrays.asList(first, second)) {
			provider.setAdManager(app.adManager);
			provider.create(false);
			waitFor(() -> described(app, provider.getName()) != null);
		}
		first.close();
		waitFor(() -> described(app, "first") == null || described(app, "second") == null);
		assertEquals(null, described(app, "first"));
		assertTrue(described(app, "second") instanceof AdView);
	}

	@Test
	public void talriraBannerReportsAnUnreachableServer() {
		AppStart app = new AppStart().started();
		List<String> events = new CopyOnWriteArrayList<>();
		AdProviderTalrira provider = new AdProviderTalrira() {
			@Override
			protected void onAdViewFailed() {
				events.add("failed");
			}
		};
		provider.setAdManager(app.adManager);
		provider.create(false);
		waitFor(() -> events.equals(Arrays.asList("failed")));
	}

	static View described(AppStart app, String description) {
		for (int i = 0; i < app.adManager.getAdTarget().getChildCount(); i++)
			if (description.equals(app.adManager.getAdTarget().getChildAt(i).getContentDescription()))
				return app.adManager.getAdTarget().getChildAt(i);
		return null;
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
