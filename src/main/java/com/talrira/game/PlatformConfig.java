/*
 * Chooses which banner ad unit to hand to the Firebase ad setup, based on the banner mode. It
 * always passes the same video and interstitial backfill IDs.
 */
package com.talrira.game;

import android.widget.RelativeLayout;

import com.talrira.game.firebase.Firebase;
import com.talrira.game.firebase.FirebaseAdListener;
import com.talrira.utils.Log;

public class PlatformConfig {

	// Google Admob IDs
	private static final String ADMOB_BANNER_TABLET_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private static final String ADMOB_BANNER_PHONE_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private static final String ADMOB_SMART_BANNER_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private static final String ADMOB_VIDEO_ID = "/00000000/00000000";
	private static final String ADMOB_INT_BACKFILL_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	/**
	 * Setup ads and use banners
	 */
	public static void setupAds(Firebase fb, FirebaseAdListener fbListener, float screenDensity, int bannerMode,
			RelativeLayout bannerLayout) {

		// Mode 1 selects the smart banner unit and passes true as the last argument; any other
		// value uses the phone banner unit and passes false.
		if (bannerMode == 1) {
			Log.d("Banners", "Using Smart Banners");
			fb.initialiseAds(ADMOB_VIDEO_ID, ADMOB_SMART_BANNER_UNIT_ID, ADMOB_INT_BACKFILL_UNIT_ID,
					fbListener, bannerLayout, true);
		} else {

			Log.d("Banners", "Using Dummy Banners");
			fb.initialiseAds(ADMOB_VIDEO_ID, ADMOB_BANNER_PHONE_UNIT_ID, ADMOB_INT_BACKFILL_UNIT_ID,
					fbListener, bannerLayout, false);
		}
	}
}
