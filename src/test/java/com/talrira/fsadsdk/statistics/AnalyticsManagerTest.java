package com.talrira.fsadsdk.statistics;

import static com.talrira.fsadsdk.advertising.AppStart.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

	@Test
	public void omniataTracksEventsRevenueAndReadsChannels() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AnalyticsManager analytics = new AnalyticsManager(activity, AnalyticsManager.eAnalyticsProvider.ANALYTICS_PROVIDER_OMNIATA,
				"http://127.0.0.1:18090/omniata", "app-key", "app-secret");
		assertTrue(analytics.trackEvent("level_up", new JSONObject().put("level", 3)));
		assertTrue(logged("Omniata", "event level_up {\"level\":3}"));
		assertTrue(analytics.trackLoad());
		assertTrue(analytics.trackRevenue(199, "EUR", null));
		assertTrue(logged("Omniata", "\"total\":199"));
		List<String> channel = new ArrayList<>();
		analytics.getChannelData(new IChannelListener() {
			public void onMessageReceived(JSONArray data) {
				channel.add("messages " + data.length());
			}

			public void onMessageReadFailed() {
				channel.add("failed");
			}
		}, 7);
		assertEquals(List.of("messages 0"), channel);
	}
}
