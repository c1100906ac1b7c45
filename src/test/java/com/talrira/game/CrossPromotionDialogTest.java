package com.talrira.game;

import static com.talrira.fsadsdk.advertising.AppStart.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.car.racing.hill.R;
import com.talrira.fsadsdk.advertising.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionDialogTest {

	@Test
	public void theNewReleaseNotInstalledNorIgnoredIsShownAndItsButtonsAnswer() throws Exception {
		// rally is installed, moto was turned down for good: trucks is left (boats is for iOS only)
		PackageInfo rally = new PackageInfo();
		rally.packageName = "com.talrira.rally";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(rally);
		ignoreList().edit().putString("ignore", "com.talrira.moto").commit();
		AppStart app = new AppStart();
		Dialog dialog = shown(null);
		assertEquals("Out now", shadowOf(dialog).getTitle());
		assertEquals("Hill Trucks", ((TextView) dialog.findViewById(R.id.apprelease_app_name)).getText().toString());
		assertEquals("Haul the load uphill.", ((TextView) dialog.findViewById(R.id.apprelease_app_desc)).getText().toString());
		assertNotNull(((ImageView) dialog.findViewById(R.id.apprelease_app_icon)).getDrawable());
		assertTrue(ignoreList().getString("ignore", "").contains("com.talrira.rally"));
		dialog.findViewById(R.id.apprelease_button_no).performClick();
		assertFalse(dialog.isShowing());

		new CrossPromotionDialog(app.adManager).execute(MainActivity.APPRELEASE_TIMEOUT_MS, 2);
		dialog = shown(dialog);
		dialog.findViewById(R.id.apprelease_button_yes).performClick();
		assertEquals("market://details?id=com.talrira.trucks", shadowOf(app.activity).getNextStartedActivity().getDataString());

		new CrossPromotionDialog(app.adManager).execute(MainActivity.APPRELEASE_TIMEOUT_MS, 3);
		dialog = shown(dialog);
		dialog.findViewById(R.id.apprelease_button_never).performClick();
		assertTrue(ignoreList().getString("ignore", "").endsWith(",com.talrira.trucks"));
		for (String page : new String[] {"show", "no", "yes", "never"})
			assertTrue(page, logged(MainActivity.TAG, "trackPageView apprelease/com.talrira.trucks/" + page));
	}

	@Test
	public void aReleaseThatComesTooLateIsSavedAndShownAtTheNextStart() throws Exception {
		AppStart app = new AppStart();
		shown(null).dismiss();
		new CrossPromotionDialog(app.adManager).execute(0, 2);
		waitFor(() -> ignoreList().contains(CrossPromotionDialog.APPRELEASE_PACKAGE_ID));
		String saved = ignoreList().getString(CrossPromotionDialog.APPRELEASE_PACKAGE_ID, null);
		assertTrue(logged(MainActivity.TAG, "trackPageView apprelease/" + saved + "/saved"));
		assertTrue(new File(app.activity.getFilesDir(), saved + "_icon.png").exists());
		app.controller.pause().stop().destroy();

		Dialog dialog = ShadowDialog.getLatestDialog();
		new AppStart();
		assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.apprelease_app_icon)).getDrawable());
		assertTrue(logged(MainActivity.TAG, "trackPageView apprelease/" + saved + "/show"));
		assertNull(ignoreList().getString(CrossPromotionDialog.APPRELEASE_PACKAGE_ID, null));
		assertFalse(new File(app.activity.getFilesDir(), saved + "_icon.png").exists());
	}

	static SharedPreferences ignoreList() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(CrossPromotionDialog.APPRELEASE_DATAFILE, Context.MODE_PRIVATE);
	}

	/** The next dialog shown after the given one, waited for without moving the clock (the dialog's timeout runs on it). */
	static Dialog shown(Dialog before) throws InterruptedException {
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
