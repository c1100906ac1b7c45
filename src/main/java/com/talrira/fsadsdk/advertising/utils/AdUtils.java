package com.talrira.fsadsdk.advertising.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

import com.talrira.fsadsdk.advertising.BannerSize;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Class containing useful methods for the AdManager class.
 */
public class AdUtils {

	public static boolean logEnabled = false;
	private static final String LOG = "fsad-sdk";

	/**
	 * Returns a banner size for the screen width of the given activity,
	 * falling back to the smallest size.
	 *
	 * @param activity
	 *            Activity instance for calculation
	 * @return returns details on the ad size
	 */
	public static BannerSize getBannerSize(Activity activity, int screenWidth) {

		// widest first: the first width the screen reaches gives the size
		Map<String, BannerSize> sizes = new LinkedHashMap<String, BannerSize>();
		// Order matters: entries are tried widest first, and each key is a minimum pixel width
		// parsed as an integer.
		sizes.put("10000", new BannerSize(768, 90, 3));
		sizes.put("1000", new BannerSize(728, 90, 2));
		sizes.put("680", new BannerSize(480, 60, 1));
		sizes.put("480", new BannerSize(320, 50, 0));

		// Get the screen width
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

		for (String value : sizes.keySet()) {
			AdUtils.log("is " + metrics.widthPixels + " < " + Integer.parseInt(value));

			// A width of 800 skips the first two entries, and 800 >= 680 returns the 480x60 size.
			if (metrics.widthPixels < Integer.parseInt(value)) {
				continue;
			}
			AdUtils.log("Returning: " + sizes.get(value));
			return (sizes.get(value));
		}
		AdUtils.log("Returning thid: " + sizes.get("480"));
		// Reached only for widths under 480, which still get the smallest size.
		return (sizes.get("480"));
	}

	/**
	 * Log messages to consoles and standard streams
	 *
	 * @param message to be printed in console.
	 */
	public static void log(String message) {
		// A null message is dropped before the enabled check.
		if (message == null) {
			return;
		}
		if (!logEnabled)
			return;

		Log.d(LOG, message);
	}
}
