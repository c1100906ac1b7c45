package com.talrira.fsadsdk.advertising;

import static com.talrira.fsadsdk.advertising.AppStart.counted;
import static com.talrira.fsadsdk.advertising.AppStart.get;
import static com.talrira.fsadsdk.advertising.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrira.fsadsdk.advertising.AdManager.AdManagerState;
import com.talrira.fsadsdk.advertising.json.JsonResponseHandler;
import com.talrira.fsadsdk.advertising.utils.CrossPromotionDialogLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionTest {

	@Test
	public void htmlPromotionsShowAnswerThroughTheBridgeAndAreCounted() {
		int rallyShown = counted("promo_impressions", "promo-rally");
		int motoShown = counted("promo_impressions", "promo-moto");
		int rallyClicks = counted("promo_clicks", "promo-rally");
		AppStart app = new AppStart().started();
		app.adManager.showAds();
		waitFor(() -> AdManager.getAdManagerState() == AdManagerState.SHOW_ADS && get(HtmlCrossPromotionDialog.class, "mPopupWindow") != null);

		// the page's script reports it loaded: the first promotion shows
		CrossPromotionInterface rally = bridge(HtmlCrossPromotionDialog.class, "Hill Climb Rally");
		rally.promoLoaded();
		assertTrue(((PopupWindow) get(HtmlCrossPromotionDialog.class, "mPopupWindow")).isShowing());
		waitFor(() -> counted("promo_impressions", "promo-rally") == rallyShown + 1);
		assertTrue(app.adManager.hasActivePromotion());
		assertTrue(app.adManager.hasPromotionBeenShown());
		assertTrue(AppStart.logged("MainActivity", "onCrossPromotionShow"));
		assertFalse(AdManager.getPrefValueString(app.activity, "PromotionLastShown_promo-rally", "0").equals("0"));
		rally.noButton();
		assertEquals(null, get(HtmlCrossPromotionDialog.class, "mPopupWindow"));

		// back in the app: "not now" for the first, so the second shows; "never" keeps it out
		app.controller.pause().resume();
		waitFor(() -> AdManager.getAdManagerState() == AdManagerState.SHOW_ADS && get(HtmlCrossPromotionDialog.class, "mPopupWindow") != null);
		CrossPromotionInterface moto = bridge(HtmlCrossPromotionDialog.class, "Moto Hill");
		moto.promoLoaded();
		waitFor(() -> counted("promo_impressions", "promo-moto") == motoShown + 1);
		moto.neverButton();
		assertEquals("promo-moto", ignored(app.activity));
		app.controller.pause().resume();
		waitFor(() -> AdManager.getAdManagerState() == AdManagerState.SHOW_ADS);
		assertEquals(null, get(HtmlCrossPromotionDialog.class, "mPopupWindow"));

		// the forced promotion ignores "not now" and the reshow time; yes opens its link and counts the click
		app.adManager.onCrossPromotionEvent(CrossPromotionManager.CrossPromotionEvent.EVENT_FORCE_SHOW_PROMOTION);
		assertTrue(((PopupWindow) get(ForcedHtmlCrossPromotion.class, "mPopupWindow")).isShowing());
		waitFor(() -> counted("promo_impressions", "promo-rally") == rallyShown + 2);
		((ForcedCrossPromotionInterface) shadowOf((WebView) get(ForcedHtmlCrossPromotion.class, "mWebView")).getJavascriptInterface("Android")).yesButton();
		assertEquals("market://details?id=com.talrira.rally", shadowOf(app.activity).getNextStartedActivity().getDataString());
		assertEquals(rallyClicks + 1, counted("promo_clicks", "promo-rally"));
		assertTrue(ignored(app.activity).contains("promo-rally"));
	}

	@Test
	public void nativeDialogShowsThePromotionOfAGetStartup() {
		int clicks = counted("promo_clicks", "promo-rally");
		AppStart.newProcess();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdManager adManager = new AdManager(activity, new RelativeLayout(activity), null, null, null)
				.withGetRequest().withBaseServerAddress("http://127.0.0.1:" + StandInServer.PORT);
		adManager.manage();
		waitFor(() -> adManager.mReceivedPriorities);

		new CrossPromotionDialog(adManager, null).execute(0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Hill Climb Rally", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getText().toString());
		assertEquals("Race the rally stages.", ((TextView) content.getChildAt(1)).getText().toString());
		((Button) ((ViewGroup) content.getChildAt(2)).getChildAt(0)).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("market://details?id=com.talrira.rally", shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals("rally", ignored(activity));
		waitFor(() -> counted("promo_clicks", "promo-rally") == clicks + 1);

		// the answered promotion stays out at the next start; the loader fetches a promotion's image
		new CrossPromotionDialog(adManager, null).execute(0, 0);
		content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Moto Hill", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).getText().toString());
		ImageView image = new ImageView(activity);
		new CrossPromotionDialogLoader(image).execute(adManager.getContainer().getPromotions().getCrossPromotions().get(1));
		AppStart.settled();
		assertTrue(image.getDrawable() != null);
	}

	@Test
	public void dismissedPromotionsAreBuiltAnewAndTheirPagesTakenWhole() {
		AppStart app = new AppStart().started();
		app.adManager.showAds();
		waitFor(() -> AdManager.getAdManagerState() == AdManagerState.SHOW_ADS && get(HtmlCrossPromotionDialog.class, "mPopupWindow") != null);
		bridge(HtmlCrossPromotionDialog.class, "Hill Climb Rally").noButton();
		app.adManager.onCrossPromotionEvent(CrossPromotionManager.CrossPromotionEvent.EVENT_FORCE_SHOW_PROMOTION);
		((ForcedCrossPromotionInterface) shadowOf((WebView) get(ForcedHtmlCrossPromotion.class, "mWebView")).getJavascriptInterface("Android")).noButton();
		assertEquals(null, get(ForcedHtmlCrossPromotion.class, "mPopupWindow"));

		// a promotion with no page gets no window
		answer(app.adManager, "{\"jsonver\":3,\"application\":{},\"settings\":[],\"news\":{},\"promotions\":[{\"guid\":\"promo-text\","
				+ "\"position\":1,\"start_count\":0,\"targetPackageName\":\"com.talrira.text\",\"type\":\"normal\"}]}");
		app.adManager.runCrossPromotion();
		assertEquals(null, get(HtmlCrossPromotionDialog.class, "mPopupWindow"));
		assertEquals(null, get(ForcedHtmlCrossPromotion.class, "mPopupWindow"));

		// the next one is built, its page as the server wrote it
		String page = "<html><body onload=\"Android.promoLoaded()\"><p>100% free</p><a href=\"#rules\">#1 racer</a></body></html>";
		answer(app.adManager, "{\"jsonver\":3,\"application\":{},\"settings\":[],\"news\":{},\"promotions\":[{\"guid\":\"promo-page\","
				+ "\"position\":1,\"start_count\":0,\"targetPackageName\":\"com.talrira.page\",\"html\":\"" + page.replace("\"", "\\\"")
				+ "\",\"click_url\":\"market://details?id=com.talrira.page\",\"promo_placement\":1,\"reshow\":0,\"type\":\"html\"}]}");
		app.adManager.runCrossPromotion();
		assertEquals(page, shadowOf((WebView) get(HtmlCrossPromotionDialog.class, "mWebView")).getLastLoadDataWithBaseURL().data);
		assertEquals(page, shadowOf((WebView) get(ForcedHtmlCrossPromotion.class, "mWebView")).getLastLoadDataWithBaseURL().data);
	}

	/** Takes the given startup answer in place of the one the server gave. */
	static void answer(AdManager adManager, String json) {
		try {
			Field container = AdManager.class.getDeclaredField("mContainer");
			container.setAccessible(true);
			container.set(adManager, new JsonResponseHandler(json).getResultContainer());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static CrossPromotionInterface bridge(Class<?> dialog, String page) {
		WebView webView = (WebView) get(dialog, "mWebView");
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains(page));
		return (CrossPromotionInterface) shadowOf(webView).getJavascriptInterface("Android");
	}

	static String ignored(Context context) {
		return context.getSharedPreferences(HtmlCrossPromotionDialog.APPRELEASE_DATAFILE, Context.MODE_PRIVATE).getString("ignore", "");
	}
}
