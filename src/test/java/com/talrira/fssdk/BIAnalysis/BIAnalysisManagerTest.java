package com.talrira.fssdk.BIAnalysis;

import static com.talrira.fsadsdk.advertising.AppStart.get;
import static com.talrira.fsadsdk.advertising.AppStart.logged;
import static com.talrira.fsadsdk.advertising.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talrira.fsadsdk.advertising.AppStart;
import com.talrira.fssdk.account.IAPValidationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BIAnalysisManagerTest {

	static BIAnalysisManager started() {
		BIAnalysisManager bi = (BIAnalysisManager) get(new AppStart().activity, "mBIAnalysisManager");
		waitFor(() -> get(bi, "mBiAnalysisManagerState") == BIAnalysisManager.BIAnalysisManagerState.INITIALIZED);
		return bi;
	}

	@Test
	public void eventsGoToAppsFlyerAndFacebook() {
		BIAnalysisManager bi = started();
		bi.setPlayerID("player-7");
		bi.sendIAPEvent(1.99f, "USD");
		bi.sendAppsFlyerIAPEvent(2.99f, "EUR", "coins_100");
		bi.sendFacebookIAPEvent(3.99f, "GBP", "gems_10");
		bi.sendTutorialCompletedEvent();
		bi.sendBannerShownEvent("admob");
		bi.sendInterstitialShownEvent("talrira");
		bi.sendVideoShownEvent("vungle");
		bi.sendGemsToCoinsEvent(5);
		bi.sendGemsUsedEvent(6);
		bi.sendCoinsUsedEvent(700);
		bi.sendProgressChangedEvent(42);
		bi.sendVehicleUnlockedEvent("jeep");
		bi.sendVehicleUpgradedEvent("jeep", 3);
		bi.sendLevelUnlockedEvent(8);
		bi.sendRankChangedEvent(2);
		bi.sendSocialShareEvent();
		bi.sendSocialShareReceivedEvent();
		bi.sendSocialShareReceivedAtFirstStartEvent();
		bi.sendNumberOfFriendsChangedEvent(12);
		waitFor(() -> logged("AppsFlyer", "EVENT_NAME_NUM_OF_FRIENDS_CHANGED"));

		String facebook = log("FacebookAppEvents");
		for (String event : new String[] {"app activated", "purchase 1.99", "purchase 3.99", "GBP Bundle[{iap_id=gems_10}]",
				"tutorial_completion", "BANNER_SHOWN Bundle[{provider=admob}]", "INTERSTITIAL_SHOWN Bundle[{provider=talrira}]",
				"VIDEO_SHOWN Bundle[{provider=vungle}]", "GEMS_TO_COINS 5.0", "GEMS_USED 6.0", "COINS_USED 700.0",
				"PROGRESS_CHANGED Bundle[{progress=42}]", "VEHICLE_UNLOCKED Bundle[{vehicle=jeep}]", "VEHICLE_UPGRADE Bundle[{upgrade=3, vehicle=jeep}]",
				"LEVEL_UNLOCKED Bundle[{level=8}]", "RANK_CHANGED Bundle[{rank=2}]", "SOCIAL_SHARE\n", "SOCIAL_SHARE_RECEIVED\n",
				"SOCIAL_SHARE_AT_FIRST_START\n", "NUM_OF_FRIENDS_CHANGED Bundle[{numberOfFriends=12}]"})
			assertTrue(event, facebook.contains(event));
		String appsFlyer = log("AppsFlyer");
		for (String event : new String[] {"af_currency=USD, af_revenue=1.99, af_content_id=IAP_ID1", "af_currency=EUR, af_revenue=2.99, af_content_id=coins_100",
				"af_tutorial_completion null", "BANNER_SHOWN {af_param_1=admob}", "INTERSTITIAL_SHOWN {af_param_1=talrira}", "VIDEO_SHOWN {af_param_1=vungle}",
				"GEMS_TO_COINS {af_param_1=5}", "GEMS_USED {af_param_1=6}", "COINS_USED {af_param_1=700}", "PROGRESS_CHANGED {af_param_1=42}",
				"VEHICLE_UNLOCKED {af_param_1=jeep}", "VEHICLE_UPGRADE {af_param_2=3, af_param_1=jeep}", "LEVEL_UNLOCKED {af_param_1=8}",
				"RANK_CHANGED {af_param_1=2}", "af_share null", "SOCIAL_SHARE_RECEIVED null", "SOCIAL_SHARE_AT_FIRST_START null",
				"NUM_OF_FRIENDS_CHANGED {af_param_1=12} user player-7"})
			assertTrue(event, appsFlyer.contains(event));
		assertFalse(facebook.contains("2.99"));
	}

	@Test
	public void eventsRightAfterTheStartAreSent() {
		AppStart app = new AppStart();
		BIAnalysisManager bi = new BIAnalysisManager(app.activity).withAppsflyer("dev-key", null);
		bi.sendRankChangedEvent(9);
		waitFor(() -> logged("AppsFlyer", "RANK_CHANGED {af_param_1=9}"));
	}

	@Test
	public void purchaseIsValidatedThroughAppsFlyerAndOnlyAValidOneLoggedAsFacebookPurchase() throws Exception {
		BIAnalysisManager bi = started();
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		String purchase = "{\"orderId\":\"GPA.1234\",\"productId\":\"coins_100\"}";
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		signer.update(purchase.getBytes(StandardCharsets.UTF_8));
		String key = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
		List<String> results = new CopyOnWriteArrayList<>();
		IAPValidationListener listener = new IAPValidationListener() {
			public void onIapFailed(String error) {
				results.add(error);
			}

			public void onIapSuccess() {
				results.add("valid");
			}
		};
		bi.sendTrackAndValidateIapPurchase(key, Base64.getEncoder().encodeToString(new byte[256]), purchase, "0.99", "EUR", new HashMap<>(), listener);
		waitFor(() -> results.size() == 1);
		assertFalse(logged("FacebookAppEvents", "purchase 0.99"));
		bi.sendTrackAndValidateIapPurchase(key, Base64.getEncoder().encodeToString(signer.sign()), purchase, "0.99", "EUR", new HashMap<>(), listener);
		waitFor(() -> results.size() == 2);
		assertEquals(List.of("purchase signature not valid", "valid"), results);
		assertTrue(logged("FacebookAppEvents", "purchase 0.99"));
	}

	static String log(String tag) {
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			log.append(item.msg).append('\n');
		return log.toString();
	}
}
