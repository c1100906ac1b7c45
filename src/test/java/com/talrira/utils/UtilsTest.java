package com.talrira.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.talrira.fsadsdk.advertising.AppStart;
import com.talrira.game.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void compressRoundTrip() throws Exception {
		String text = "hill climb – ünïcödé " + "x".repeat(200);
		byte[] zipped = Utils.compress(text);
		assertTrue(zipped.length < text.length());
		assertEquals(text, Utils.decompress(zipped));
	}

	@Test
	public void aDrawableOfNoSizeOfItsOwnMakesABitmap() {
		Bitmap bitmap = Utils.drawableToBitmap(new ColorDrawable(Color.RED));
		assertTrue(bitmap.getWidth() > 0 && bitmap.getHeight() > 0);
	}

	@Test
	public void networkTimeTakesTheTimestampSettingWhenSet() {
		AppStart.newProcess();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		int now = Utils.getUnixTime();
		assertTrue(Math.abs(Utils.getNetworkTime() - now) <= 1);
		activity.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).edit().putString("timestamp", "1234567").commit();
		assertEquals(1234567, Utils.getNetworkTime());
	}
}
