package com.talrira.fsadsdk.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameNewsTest {

	@Test
	public void newsReachTheListenerAndReadTimesAreKept() throws Exception {
		GameNews news = new GameNews(Robolectric.buildActivity(Activity.class).setup().get());
		List<JSONObject> received = new ArrayList<>();
		news.setListener(received::add);
		JSONObject data = new JSONObject("{\"title\":\"New stage\"}");
		news.setNewsData(data);
		assertEquals(List.of(data), received);
		assertEquals(data, news.getNewsData());

		assertEquals(0, news.getNewsReadTimestamp());
		long now = System.currentTimeMillis() / 1000;
		news.onNewsRead();
		news.onNewsPopupShown();
		assertTrue(news.getNewsReadTimestamp() >= now && news.getNewsPopupShownTimestamp() >= now);
	}
}
