package com.dormevo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dormevo.api.builder.PaymentWallAdBuilder;
import com.dormevo.api.builder.PaymentWallBuilder;
import com.dormevo.api.builder.PaymentWallSlotBuilder;
import com.dormevo.api.builder.PurchaseBuilder;
import com.dormevo.messages.kinds.MarketKind;
import com.dormevo.messages.payload.GooglePurchasePayload;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class PaymentWallModelTest {

    @Test
    public void idsAndReferenceCodesAreEqualByValueAndServeAsMapKeys() {
        Map<ReferenceCode, BigDecimal> balances = new HashMap<>();
        balances.put(new ReferenceCode("COINS"), BigDecimal.TEN);
        assertEquals(BigDecimal.TEN, balances.get(new ReferenceCode("COINS")));
        assertNull(balances.get(new ReferenceCode("GEMS")));
        assertEquals(new PurchaseId("p1"), new PurchaseId("p1"));
        assertNotEquals(new PurchaseId("p1"), new PurchaseId("p2"));
        assertNotEquals(new PurchaseId("COINS"), new ReferenceCode("COINS"));
    }

    @Test
    public void wallsFindSlotsBySkuAndPurchasesHoldWhatTheSlotSells() {
        VirtualCurrencyMerchandise coins = new VirtualCurrencyMerchandise(new ReferenceCode("COINS"), "Coins",
                "coin", "coins", new BigDecimal(100), "a bag of coins");
        VirtualCurrencyMerchandise bonus = new VirtualCurrencyMerchandise(new ReferenceCode("COINS"), "Bonus",
                "coin", "coins", new BigDecimal(20), "bonus coins");
        PaymentWallSlot small = new PaymentWallSlotBuilder().setDisplayPosition(1)
                .setSku(MarketKind.GOOGLE_PLAY, "coins_100").setMerchandise(coins)
                .setAdjustmentVirtualCurrencyMerchandise(Collections.singletonList(bonus)).build();
        PaymentWallSlot large = new PaymentWallSlotBuilder().setDisplayPosition(2)
                .setSku(MarketKind.GOOGLE_PLAY, "coins_500").build();
        PaymentWall wall = new PaymentWallBuilder().setPaymentWallKey("store").setDefaultSlotPosition(2)
                .setPaymentWallSlots(new HashSet<>(Arrays.asList(small, large))).build();
        assertSame(small, wall.getSlotWithSku("coins_100"));
        assertSame(large, wall.getSlotWithSku("coins_500"));
        assertNull(wall.getSlotWithSku("gems_10"));

        GooglePurchasePayload receipt = new GooglePurchasePayload(null, "store", null, null, null, small,
                "{\"orderId\":\"o1\"}", "sig", null);
        Purchase purchase = new PurchaseBuilder().setPurchaseId(new PurchaseId("p1"))
                .withPaymentWallSlot(wall.getSlotWithSku("coins_100"))
                .withOriginalEcosystemReceiptOfPurchase(receipt).build();
        assertSame(coins, purchase.getPurchasedMerchandise());
        assertEquals(Collections.singletonList(bonus), purchase.getVirtualCurrencyMerchandiseAdjustments());
        assertTrue(purchase.getInGameItemMerchandiseAdjustments().isEmpty());
        assertEquals("{\"orderId\":\"o1\"}", purchase.getGooglePurchase());
        assertEquals("sig", purchase.getGoogleSignature());

        assertEquals("store", new PaymentWallAdBuilder().setPaymentWallKey("store").build().getPaymentWallAdKey());
        assertEquals("ad", new PaymentWallAdBuilder().setPaymentWallKey("store").setPaymentWallAdKey("ad").build()
                .getPaymentWallAdKey());
    }
}
