package com.talrira.fsadsdk.advertising.analytics;

import static com.talrira.fsadsdk.advertising.AppStart.logged;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talrira.fsadsdk.advertising.AppStart;
import com.talrira.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Test
	public void pageViewsReachGoogleAnalyticsAlsoAfterAPause() {
		AppStart app = new AppStart().started();
		assertTrue(logged("GAv4", "&ea=/appStartup/1/1.0, &ec=FS_Event"));
		MainActivity.trackPageView("garage");
		assertTrue(logged("GAv4", "&ea=/garage"));
		app.controller.pause().resume();
		MainActivity.trackPageView("shop");
		assertTrue(logged("GAv4", "&ea=/shop"));
	}

	@Test
	public void flurryLogsTheGamesEventsWhileTracking() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		IAnalyticsProvider flurry = AnalyticsProviderFactory.create(AnalyticsProviderFactory.FLURRY_ANALYTICS_PROVIDER,
				activity, "FLURRY_KEY", new NativeTrackingStrategy());
		flurry.startTracking();
		flurry.trackPageView("stage/2/vehicle/jeep");
		assertTrue(logged("FlurryAgent", "event stage {"));
		assertTrue(logged("FlurryAgent", "stage=2"));
		flurry.stopTracking();
		flurry.trackPageView("upgrade/engine/3");
		assertFalse(logged("FlurryAgent", "upgrade_purchased"));
	}

	@Test
	public void tuneMeasuresASessionAtEachResumeAndMarksAReturningPlayer() {
		new AppStart().started();
		assertTrue(logged("MobileAppTracker", "session advertiser=000000"));
		assertFalse(logged("MobileAppTracker", "existingUser=true"));
		new AppStart().started();
		assertTrue(logged("MobileAppTracker", "existingUser=true"));
	}
}
