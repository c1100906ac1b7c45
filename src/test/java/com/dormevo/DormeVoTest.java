package com.dormevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;

import com.dormevo.api.DormeVo;
import com.dormevo.api.Pricing;
import com.dormevo.api.PaymentWallAd;
import com.dormevo.api.PaymentWallSlot;
import com.dormevo.api.PurchaseId;
import com.dormevo.api.ReferenceCode;
import com.dormevo.api.SignedPaymentWall;
import com.dormevo.api.UserProfile;
import com.dormevo.api.WalletDecreaseReason;
import com.dormevo.api.WalletIncreaseReason;
import com.dormevo.messages.SRMessageHeaderBuilder;
import com.dormevo.messages.event.builder.CharacterProfileUpdatedBuilder;
import com.dormevo.messages.payload.CharacterProfileInfo;
import com.dormevo.messages.payload.UserId;
import com.dormevo.service.PricingService;
import com.dormevo.service.scraper.DetectedActivityScraper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrira.fsadsdk.advertising.AppStart;
import com.talrira.game.Host;
import com.talrira.game.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import standin.PricingBackend;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DormeVoTest {
    private static final String SUBSCRIPTION = googlePurchase("order-vip", "vip_monthly");

    private ActivityController<MainActivity> activity;
    private String user;

    @Before
    public void startApp() throws Exception {
        AppStart.newProcess();
        Host.start();
        Host.billing().addPurchase(SUBSCRIPTION, Host.sign(SUBSCRIPTION));
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        user = DormeVo.getInstance().getCurrentSession().getUserId();
    }

    @Test
    public void sessionStartSendsTheScrapedDeviceAndAppliesTheBackendsConfiguration() throws Exception {
        assertTrue(Host.runUntil(() -> !sent("session-start-command").isEmpty(), 10000));
        JsonObject start = payload("session-start-command", 0);
        assertEquals(80, start.getAsJsonObject("deviceInfo").get("batteryLevel").getAsInt());
        assertEquals("en_US", start.getAsJsonObject("localeInfo").get("locale").getAsString());
        assertEquals("UNKNOWN", start.getAsJsonObject("integrationInfo").get("gameOS").getAsString());
        assertEquals(233013000, start.get("playServicesVersion").getAsInt());
        assertEquals("$0.99", start.get("billingCountryPrice").getAsString());
        assertEquals(SUBSCRIPTION, start.getAsJsonArray("subscriptions").get(0).getAsJsonObject().get("purchaseData").getAsString());
        assertTrue(start.get("adTracking").getAsBoolean());
        assertTrue(start.get("newUser").getAsBoolean());
        // the host has no barometer, and no Play Games player is signed in
        String errors = start.get("scraperErrors").toString();
        assertTrue(errors, errors.contains("no pressure sensor found") && errors.contains("SIGN_IN_REQUIRED"));

        ClientConfigurationReader stored = new ClientConfigurationReader(SdkContext.getInstance().databaseHelper);
        assertTrue(Host.runUntil(() -> stored.readConfiguration() != null, 10000));
        assertEquals(30, stored.readConfiguration().getSessionPauseDelay());
        assertEquals(30, ClientSettings.getInstance().sessionPauseDelay);
    }

    @Test
    public void aPauseLongerThanTheDelayStopsTheSessionAndResumingStartsItAgain() throws Exception {
        ClientConfigurationReader stored = new ClientConfigurationReader(SdkContext.getInstance().databaseHelper);
        assertTrue(Host.runUntil(() -> stored.readConfiguration() != null, 10000));
        activity.pause().resume();
        activity.pause();
        Host.runUntil(() -> false, 500);
        assertTrue(sent("session-stop-event").isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(Host.runUntil(() -> !sent("session-stop-event").isEmpty(), 10000));
        assertTrue(payload("session-stop-event", 0).get("duration").getAsLong() < 31);
        activity.resume();
        assertTrue(Host.runUntil(() -> sent("session-start-command").size() == 2, 10000));
        assertTrue(payload("session-start-command", 1).get("resumedSession").getAsBoolean());

        activity.pause().stop().destroy();
        assertTrue(Host.runUntil(() -> sent("session-stop-event").size() == 2, 10000));
    }

    @Test
    public void theBackendsWallsReplaceTheDefaultOnesByTimeWindowAndPriority() throws Exception {
        assertEquals(new HashSet<>(Arrays.asList("coins", "starter")), DormeVo.getInstance().getCurrentAds().keySet());
        assertEquals("default-en_US", DormeVo.getInstance().getPaymentWallAd("coins").getPaymentWallPackageId());
        List<Map<String, PaymentWallAd>> told = new ArrayList<>();
        DormeVo.getInstance().setAdListener(told::add);

        assertTrue(Host.runUntil(() -> "sale".equals(DormeVo.getInstance().getPaymentWallAd("coins").getPaymentWallPackageId()), 10000));
        assertEquals("default-en_US", DormeVo.getInstance().getPaymentWallAd("starter").getPaymentWallPackageId());
        assertTrue(Host.runUntil(() -> told.size() == 2, 10000));
        assertEquals("coins-sale", told.get(1).get("coins").getPaymentWallKey());
        assertEquals(3, new PaymentWallDatabase(SdkContext.getInstance().databaseHelper).loadPackages(new UserId(user)).size());
    }

    @Test
    public void slotsAreOrderedAndTheMinimumSlotCoversTheAmountAndWallEventsReachTheBackend() throws Exception {
        PaymentWallAd coins = DormeVo.getInstance().getPaymentWallAd("coins");
        PaymentWallSlot[] slots = DormeVo.getInstance().getPaymentWallSlots(coins);
        assertEquals("coins_500", slots[0].getMarketCatalogEntry().getSku());
        assertEquals("coins_3000", slots[2].getMarketCatalogEntry().getSku());
        assertEquals("coins_1200", DormeVo.getInstance().getMinimumSlot(coins, "COINS", 1000).getMarketCatalogEntry().getSku());
        assertEquals("coins_3000", DormeVo.getInstance().getMinimumSlot(coins, "COINS", 5000).getMarketCatalogEntry().getSku());

        DormeVo.getInstance().notifyPaymentWallDisplayed(coins, "garage");
        DormeVo.getInstance().notifyPaymentWallClosed();
        assertTrue(Host.runUntil(() -> !sent("payment-wall-closed-event").isEmpty(), 10000));
        assertEquals("garage", payload("payment-wall-viewed-event", 0).get("paymentWallContext").getAsString());
        assertEquals("coins", payload("payment-wall-closed-event", 0).get("paymentWallKey").getAsString());
    }

    @Test
    public void balancesCharacterTagsAttributionAndAdvertisingIdReachTheBackend() throws Exception {
        DormeVo dormeVo = DormeVo.getInstance();
        dormeVo.notifyBalance("COINS", 100);
        dormeVo.notifyBalanceIncrease("COINS", 50, WalletIncreaseReason.WIN);
        dormeVo.notifyBalanceDecrease("COINS", 30, WalletDecreaseReason.SPEND, "Jeep");
        dormeVo.setCharacterLevel(7);
        UserProfile profile = dormeVo.getCurrentSession().getUserProfile();
        profile.addTag("racer");
        profile.addTag("rookie");
        profile.removeTag("rookie");
        profile.addAppsflyerAttribution("{\"media_source\":\"video\",\"campaign\":\"hills\"}");
        profile.addKochavaAttribution("{\"network\":\"ads\"}");
        profile.setAdvertisingId("ad-1");

        assertTrue(Host.runUntil(() -> !sent("advertising-info-event").isEmpty(), 10000));
        assertEquals(120, new WalletStore(SdkContext.getInstance().databaseHelper).getBalance(new UserId(user), new ReferenceCode("COINS")));
        assertEquals(150, payload("currency-increase-completed-event", 1).get("balance").getAsLong());
        assertEquals("Jeep", payload("currency-decrease-completed-event", 0).get("itemName").getAsString());
        assertEquals("7", sent("character-attributes-synchronized").get(0).getAsJsonArray().get(0).getAsJsonObject().get("value").getAsString());
        assertEquals(new HashSet<>(Arrays.asList("racer", "ATTR_AF_media_source:video", "ATTR_AF_campaign:hills", "ATTR_KC_media_source:ads")), profile.getTags());
        assertEquals(5, sent("tag-added-event").size());
        assertEquals("ROOKIE", payload("tag-removed-event", 0).get("tag").getAsString());
    }

    @Test
    public void balanceCallsBeforeASessionStartsAreRefusedAndASessionNotStartedYetHasTheDefaultAds() throws Exception {
        Constructor<DormeVo> notStarted = DormeVo.class.getDeclaredConstructor();
        notStarted.setAccessible(true);
        DormeVo dormeVo = notStarted.newInstance();
        dormeVo.notifyBalance("COINS", 100);
        dormeVo.notifyBalanceIncrease("COINS", 50, WalletIncreaseReason.WIN);
        dormeVo.notifyBalanceDecrease("COINS", 30, WalletDecreaseReason.SPEND, "Jeep");
        assertTrue(logged("no activePricingSession in notifyBalanceDecrease"));

        assertEquals(new HashSet<>(Arrays.asList("coins", "starter")),
                Pricing.getSession("second").getPaymentWallAdProvider().getCurrentAds().keySet());
    }

    @Test
    public void aCharacterProfileUpdateForwardedForDispatchReachesTheEventDrop() throws Exception {
        new ForwardingMessageHandler(SdkContext.getInstance().dispatcher).handle(new CharacterProfileUpdatedBuilder()
                .withPayload(new CharacterProfileInfo("human", "Bill", "driver"))
                .withHeader(new SRMessageHeaderBuilder().withUserId(new UserId(user)).build()).build());
        // it goes with the next message sent
        DormeVo.getInstance().setCharacterLevel(7);
        assertTrue(Host.runUntil(() -> !sent("character-profile-updated-event").isEmpty(), 10000));
        assertEquals("Bill", payload("character-profile-updated-event", 0).get("characterName").getAsString());
    }

    @Test
    public void aNewActivityScrapeDisconnectsTheClientOfTheLastOne() throws Exception {
        // granted at install on a device
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("com.google.android.gms.permission.ACTIVITY_RECOGNITION");
        DetectedActivityScraper scraper = new DetectedActivityScraper(RuntimeEnvironment.getApplication(), SdkContext.getInstance().dispatcher);
        ScrapeData data = new ScrapeData(SdkContext.getInstance().dispatcher);
        scraper.scrape(data);
        GoogleApiClient first = (GoogleApiClient) AppStart.get(scraper, "apiClient");
        scraper.scrape(data);
        assertFalse(first.isConnected());
        assertTrue(((GoogleApiClient) AppStart.get(scraper, "apiClient")).isConnected());
    }

    @Test
    public void anErrorReachesTheBackendAndWaitsWhileTheBackendIsDown() throws Exception {
        assertTrue(Host.runUntil(() -> !sent("session-start-command").isEmpty(), 10000));
        StandInServer.stop();
        try {
            SRLogger.error("DormeVoTest", "backend down");
            Host.runUntil(() -> false, 1000);
        } finally {
            StandInServer.start();
        }
        SRLogger.error("DormeVoTest", "backend back");
        assertTrue(Host.runUntil(() -> sent("diagnostics-event").toString().contains("[SRLOG]backend back"), 10000));
        assertTrue(sent("diagnostics-event").toString().contains("[SRLOG]backend down"));
    }

    @Test
    public void theWallsPricesComeFromTheStoreWhichReportsASkuItDoesNotSell() throws Exception {
        PurchaseSessionHolder.session.skuList.add("coins_9000");
        DormeVo.getInstance().updateSkuDetails();
        assertTrue(Host.runUntil(() -> DormeVo.getInstance().skuDetailsUpdated()
                && sent("diagnostics-event").toString().contains("Bad Skus: [coins_9000]"), 10000));
        assertEquals("$1.99", DormeVo.getInstance().getCurrentSession().getLocalizedPrice("coins_1200"));
    }

    @Test
    public void aPurchaseStartShowsTheWallFirstAndKeepsTheSlotBoughtAndGivesTheSignedWall() throws Exception {
        assertTrue(Host.runUntil(() -> "sale".equals(DormeVo.getInstance().getPaymentWallAd("coins").getPaymentWallPackageId()), 10000));
        SignedPaymentWall wall = DormeVo.getInstance().notifyPurchaseStarted("coins_1200", DormeVo.getInstance().getPaymentWallAd("coins"));
        assertEquals("coins-sale", JsonParser.parseString(wall.getSignedJson()).getAsJsonObject().get("paymentWallKey").getAsString());
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(PricingBackend.publicKey());
        verifier.update(wall.getSignedJson().getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64.getDecoder().decode(wall.getSignature())));
        assertTrue(Host.runUntil(() -> DormeVo.getInstance().getPurchasedSlot("coins_1200") != null, 10000));
        assertEquals(1, DormeVo.getInstance().getPurchasedSlot("coins_1200").getDisplayPosition());
        assertTrue(Host.runUntil(() -> !sent("ecosystem-payment-method-viewed-event").isEmpty(), 10000));
        assertEquals("SR_AUTO_CONTEXT", payload("payment-wall-viewed-event", 0).get("paymentWallContext").getAsString());
        DormeVo.getInstance().notifyPaymentWallClosed();
    }

    @Test
    public void anOwnedPurchaseIsCreditedAndConsumedOnceAndTheSameOrderAgainIsOnlyConsumed() throws Exception {
        String purchase = googlePurchase("order-1", "coins_1200");
        WalletStore wallet = new WalletStore(SdkContext.getInstance().databaseHelper);
        PurchaseDatabase2 undelivered = new PurchaseDatabase2(SdkContext.getInstance().databaseHelper);
        for (int i = 0; i < 2; i++) {
            Host.billing().addPurchase(purchase, Host.sign(purchase));
            buy("coins_1200", purchase);
            assertTrue(Host.runUntil(() -> !Host.billing().owns(purchase)
                    && DatabaseUtils.queryNumEntries(undelivered.helper.getReadableDatabase(), "undelivered") == 0, 10000));
            assertEquals(1200, wallet.getBalance(new UserId(user), new ReferenceCode("COINS")));
        }
        assertEquals(Host.sign(purchase), payload("validate-google-play-purchase-command", 1).get("signature").getAsString());
        assertEquals(1, sent("currency-increase-completed-event").size());
    }

    @Test
    public void anUnknownSkuIsRefusedAndAPurchaseTheStoreDoesNotOwnIsNeverValidated() throws Exception {
        String unknown = googlePurchase("order-2", "coins_9000");
        Host.billing().addPurchase(unknown, Host.sign(unknown));
        buy("coins_9000", unknown);
        assertTrue(Host.runUntil(() -> !Host.billing().owns(unknown), 10000));
        buy("coins_500", googlePurchase("order-3", "coins_500"));
        assertTrue(Host.runUntil(() -> sent("diagnostics-event").toString().contains("the store does not own"), 10000));
        assertEquals(1, sent("validate-google-play-purchase-command").size());
        assertEquals(0, new WalletStore(SdkContext.getInstance().databaseHelper).getBalance(new UserId(user), new ReferenceCode("COINS")));
    }

    @Test
    public void aPurchaseWhoseSignatureIsNotGooglePlaysIsRefusedAndOnlyConsumed() throws Exception {
        String purchase = googlePurchase("order-5", "coins_1200");
        Host.billing().addPurchase(purchase, Host.sign(googlePurchase("order-6", "coins_1200")));
        buy("coins_1200", purchase);
        assertTrue(Host.runUntil(() -> !Host.billing().owns(purchase), 10000));
        assertTrue(logged("Purchase Invalidated"));
        assertEquals(0, new WalletStore(SdkContext.getInstance().databaseHelper).getBalance(new UserId(user), new ReferenceCode("COINS")));
    }

    @Test
    public void aPurchaseResultWaitsTenSecondsForItsValidation() throws Exception {
        String purchase = googlePurchase("order-4", "coins_500");
        Host.billing().addPurchase(purchase, Host.sign(purchase));
        PaymentWallAd coins = DormeVo.getInstance().getPaymentWallAd("coins");
        DormeVo.getInstance().notifyPurchaseStarted("coins_500", coins);
        DormeVo.getInstance().notifyPaymentWallClosed();
        StandInServer.stop();
        try {
            RuntimeEnvironment.getApplication().startService(command("handlePurchaseResult").putExtra("resultCode", -1)
                    .putExtra("paymentWallKey", coins.getPaymentWallKey()).putExtra("purchaseId", new PurchaseId("purchase-4"))
                    .putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", Host.sign(purchase)));
            assertTrue(Host.runUntil(() -> logged("Purchase Success"), 10000));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertTrue(Host.runUntil(() -> logged("No validation in time for purchaseId=purchase-4"), 30000));
        } finally {
            StandInServer.start();
        }
        SRLogger.error("DormeVoTest", "backend back");
        assertTrue(Host.runUntil(() -> !Host.billing().owns(purchase), 10000));
        assertEquals(500, new WalletStore(SdkContext.getInstance().databaseHelper).getBalance(new UserId(user), new ReferenceCode("COINS")));
    }

    @Test
    public void theSkuDetailsQueryOfAPackagesWallsAnswersFromTheStore() throws Exception {
        RuntimeEnvironment.getApplication().startService(command("querySkuDetails").putExtra("paymentWallPackageId", "default-en_US"));
        assertTrue(Host.runUntil(() -> logged("SKU list: [starter_pack]"), 10000));
        Host.runUntil(() -> false, 500);
        assertFalse(logged("Querying SKU details failed"));
    }

    // What the game does for a purchase the store reported: starts it on the coins wall, reports its success, closes the wall
    private void buy(String sku, String purchase) {
        DormeVo.getInstance().notifyPurchaseStarted(sku, DormeVo.getInstance().getPaymentWallAd("coins"));
        DormeVo.getInstance().notifyPurchaseSucceded(sku, "order", 990000, "USD", purchase);
        DormeVo.getInstance().notifyPaymentWallClosed();
    }

    // A purchase command to PricingService for this session's user
    private Intent command(String command) {
        return PricingService.createIntent(RuntimeEnvironment.getApplication(), PricingService.handlerIdFour)
                .putExtra("command", command).putExtra("userId", new UserId(user));
    }

    private static String googlePurchase(String orderId, String sku) {
        return "{\"orderId\":\"" + orderId + "\",\"packageName\":\"com.car.racing.hill\",\"productId\":\"" + sku
                + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"token-" + orderId + "\"}";
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    private JsonObject payload(String typeref, int index) {
        return sent(typeref).get(index).getAsJsonObject();
    }

    // The payloads of the messages of a type the stand-in backend got from this session's user
    private List<JsonElement> sent(String typeref) {
        List<JsonElement> payloads = new ArrayList<>();
        try (InputStream in = new URL("http://127.0.0.1:" + StandInServer.PORT + "/message/received?userId=" + user).openStream()) {
            for (JsonElement message : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray()) {
                if (message.getAsJsonObject().get("typeref").getAsString().equals(typeref))
                    payloads.add(message.getAsJsonObject().get("payload"));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return payloads;
    }
}
