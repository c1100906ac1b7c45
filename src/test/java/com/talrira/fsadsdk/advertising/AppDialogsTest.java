package com.talrira.fsadsdk.advertising;

import static com.talrira.fsadsdk.advertising.AppStart.get;
import static com.talrira.fsadsdk.advertising.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrira.fsadsdk.advertising.AdManager.AdManagerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppDialogsTest {

	@Test
	public void eulaIsCanceledThenAcceptedThroughItsPage() throws Exception {
		AppStart app = new AppStart().started();
		app.adManager.showAds();
		waitFor(() -> AdManager.getAdManagerState() == AdManagerState.SHOW_ADS);
		List<String> answers = new CopyOnWriteArrayList<>();
		EULAListener listener = new EULAListener() {
			public void onEULAAccepted() {
				answers.add("accepted");
			}

			public void onEULACanceled() {
				answers.add("canceled");
			}
		};
		try (InputStream page = app.activity.getAssets().open("eula.html")) {
			String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html.contains("Android.eulaAcceptButton()") && html.contains("Android.eulaCancelButton()"));
		}

		app.adManager.showEulaWindow(listener);
		eulaPage().eulaCancelButton();
		waitFor(() -> answers.size() == 1 && get(EulaWindow.class, "mPopupWindow") == null);
		assertFalse(EulaWindow.isEulaAcceptedAlready(app.activity));

		app.adManager.showEulaWindow(listener);
		eulaPage().eulaAcceptButton();
		waitFor(() -> answers.size() == 2);
		assertEquals(1, AdManager.getPrefValueInt(app.activity, "EULAVERSION_1_SHOWED", 0));
		app.adManager.showEulaWindow(listener);
		assertEquals(List.of("canceled", "accepted", "accepted"), answers);
	}

	@Test
	public void eulaShowsOnceTheLaunchCountOfTheServerIsReachedAlsoWithNoFocusedView() throws Exception {
		AppStart app = new AppStart().started();
		app.adManager.showAds();
		waitFor(() -> AdManager.getAdManagerState() == AdManagerState.SHOW_ADS);
		CrossPromotionTest.answer(app.adManager, "{\"jsonver\":3,\"application\":{},"
				+ "\"settings\":[{\"eula_enabled\":\"1\"},{\"eula_showafter\":\"3\"}],\"promotions\":[],\"news\":{}}");
		AppStart.setStatic(AdManager.class, "mStartupCount", 1);
		app.adManager.showEulaWindow(null);
		providerThreadDone();
		assertEquals(null, get(EulaWindow.class, "mPopupWindow"));

		AppStart.setStatic(AdManager.class, "mStartupCount", 4);
		shadowOf(app.activity).setCurrentFocus(null);
		app.adManager.showEulaWindow(null);
		eulaPage().eulaAcceptButton();
		assertTrue(EulaWindow.isEulaAcceptedAlready(app.activity));
	}

	/** Lets the ad provider thread take what was sent to it, and the main thread what it handed on. */
	static void providerThreadDone() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		((Handler) get(AdManager.class, "mHandler")).post(done::countDown);
		assertTrue(done.await(30, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the EULA window, lets its page load as the WebView would and returns the page's bridge. */
	static EulaInterface eulaPage() {
		waitFor(() -> get(EulaWindow.class, "mPopupWindow") != null);
		WebView webView = (WebView) get(EulaWindow.class, "mWebView");
		assertEquals("file:///android_asset/eula.html", shadowOf(webView).getLastLoadedUrl());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
		assertTrue(((PopupWindow) get(EulaWindow.class, "mPopupWindow")).isShowing());
		return (EulaInterface) shadowOf(webView).getJavascriptInterface("Android");
	}

	@Test
	public void ratingIsAskedEveryEighthTimeUntilAnswered() {
		AppStart app = new AppStart().started();
		for (int i = 0; i < 7; i++)
			app.adManager.askRating();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		app.adManager.askRating();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate Hill Climb Racing?", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> AdManager.getPrefValueInt(app.activity, "APP_RATED", 0) == 1);
		for (int i = 0; i < 8; i++)
			app.adManager.askRating();
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void ratingYesOnADeviceWithNoStoreAppKeepsTheAppRunning() {
		AppStart app = new AppStart().started();
		shadowOf(app.activity.getApplication()).checkActivities(true);
		for (int i = 0; i < 8; i++)
			app.adManager.askRating();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> AdManager.getPrefValueInt(app.activity, "APP_RATED", 0) == 1);
	}

	@Test
	public void installRewardFromTheSettingsIsPendingUntilUpdated() {
		AppStart app = new AppStart().started();
		waitFor(() -> app.adManager.getPendingInstallRewards().size() == 1);
		Reward reward = app.adManager.getPendingInstallRewards().get(0);
		assertEquals("com.talrira.rally", reward.PackageName());
		assertEquals(500, reward.Amount());
		reward.markAsDone();
		app.adManager.updateRewardsStatus(List.of(reward));
		assertTrue(app.adManager.getPendingInstallRewards().isEmpty());
	}

	@Test
	public void debugWindowShowsTheBannerProviderAndHides() {
		AppStart app = new AppStart().started();
		app.adManager.showAds();
		waitFor(() -> AdManager.getAdManagerState() == AdManagerState.SHOW_ADS && app.adManager.getAdTarget().getChildCount() > 0);
		app.adManager.showDebugWindow(app.activity.getWindow().getDecorView());
		PopupWindow window = (PopupWindow) get(DebugWindow.class, "mPopupWindow");
		assertTrue(window.isShowing());
		ViewGroup content = (ViewGroup) window.getContentView();
		assertEquals("admob 1 / 1", ((TextView) content.getChildAt(0)).getText().toString());
		// with Banner chosen, "Request ad" and "Next provider" act on the banners
		((Button) content.getChildAt(2)).performClick();
		assertEquals("admob 1 / 1", ((TextView) content.getChildAt(0)).getText().toString());
		((Button) content.getChildAt(1)).performClick();
		assertEquals("admob 1 / 1", ((TextView) content.getChildAt(0)).getText().toString());
		app.adManager.hideDebugWindow();
		assertFalse(window.isShowing());
	}
}
