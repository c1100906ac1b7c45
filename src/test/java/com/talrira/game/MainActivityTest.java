package com.talrira.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.car.racing.hill.R;
import com.talrira.fsadsdk.advertising.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void newProcess() {
		AppStart.newProcess();
	}

	@Test
	public void appStartsShowsItsLayoutAndCloses() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof RelativeLayout);
		assertFalse(MainActivity.isTestingMode());
		controller.pause().stop().destroy();
	}

	@Test
	public void settingsAreReadAsInts() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(-1, MainActivity.getSettingInt("timestamp", -1));
		activity.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).edit().putString("timestamp", "x").commit();
		assertEquals(-1, MainActivity.getSettingInt("timestamp", -1));
		activity.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).edit().putString("timestamp", "1700000000").commit();
		assertEquals(1700000000, MainActivity.getSettingInt("timestamp", -1));
	}

	@Test
	public void aboutListShowsIconTitleAndDescription() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = new ListView(activity);
		list.setAdapter(new AboutViewListAdapter(activity, R.layout.about_listitem, Arrays.asList(
				new AboutListViewItem(android.R.drawable.star_on, "Hill Climb", "Drive up"),
				new AboutListViewItem(android.R.drawable.star_off, "Credits", "Made by us"))));
		activity.setContentView(list);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals(2, list.getChildCount());
		ViewGroup row = (ViewGroup) list.getChildAt(1);
		assertEquals("Credits", ((TextView) row.findViewById(R.id.about_item_name)).getText().toString());
		assertEquals("Made by us", ((TextView) row.findViewById(R.id.about_item_desc)).getText().toString());
		ImageView icon = row.findViewById(R.id.about_item_icon);
		assertTrue(icon.getDrawable() != null);
	}
}
