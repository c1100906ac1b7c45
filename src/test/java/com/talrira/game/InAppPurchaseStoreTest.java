package com.talrira.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseStoreTest {

	@Test
	public void storeIsKeptAcrossAReload() {
		Context c = RuntimeEnvironment.getApplication();
		InAppPurchaseStore.loadStore(c);
		InAppPurchaseStore.addCoins(c, 500);
		InAppPurchaseStore.addGems(c, 7);
		InAppPurchaseStore.setAdFree(c);
		InAppPurchaseStore.setBundle(c, 3);
		InAppPurchaseStore.addInstallReward(c, "com.other.game", 100);
		// unsaved changes are not handed out
		assertEquals(0, InAppPurchaseStore.getCoins(c));
		InAppPurchaseStore.markAsProcessed(c, "GPA.1");

		InAppPurchaseStore.loadStore(c);
		assertEquals(500, InAppPurchaseStore.getCoins(c));
		assertEquals(7, InAppPurchaseStore.getGems(c));
		assertEquals(1, InAppPurchaseStore.getAdFree(c));
		assertEquals(3, InAppPurchaseStore.getBundle(c));
		assertTrue(InAppPurchaseStore.isOrderProcessed(c, "GPA.1"));
		assertFalse(InAppPurchaseStore.isOrderProcessed(c, "GPA.2"));

		assertTrue(InAppPurchaseStore.hasInstallReward(c));
		assertEquals("com.other.game###100", InAppPurchaseStore.getInstallReward(c));
		assertNull(InAppPurchaseStore.getInstallReward(c));

		InAppPurchaseStore.inappPurchasesProcessed(c);
		InAppPurchaseStore.loadStore(c);
		assertEquals(0, InAppPurchaseStore.getCoins(c));
		assertTrue(InAppPurchaseStore.isOrderProcessed(c, "GPA.1"));
	}

	@Test
	public void sceneEventIsReadOnce() {
		SceneControl.setEvent(SceneControl.MENU_IAP);
		assertEquals(SceneControl.MENU_IAP, SceneControl.getEvent());
		assertEquals(SceneControl.NONE, SceneControl.getEvent());
	}
}
