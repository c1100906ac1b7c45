package com.talrira.utils;

import static com.talrira.fsadsdk.advertising.AppStart.get;
import static com.talrira.fsadsdk.advertising.AppStart.logged;
import static com.talrira.fsadsdk.advertising.AppStart.settled;
import static com.talrira.fsadsdk.advertising.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.games.basegameutils.GameHelper;
import com.talrira.fsadsdk.advertising.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CloudHelperTest {
	static final UUID OTHER_PHONE = UUID.randomUUID();

	@Before
	public void newPlayer() {
		// the earlier tests' starts have ended, and the player has nothing saved yet
		AppStart.newProcess();
	}

	@After
	public void signInWorksAgain() {
		GameHelper.sSignInFails = false;
	}

	@Test
	public void signInSyncsTheDeviceListGameDataGarageAndAchievements() throws Exception {
		devices(1);
		save(open("HCR_GAME_DATA"), "coins=250");
		long saved = open("HCR_GAME_DATA").getMetadata().getLastModifiedTimestamp();
		// the garage was changed on two devices from the same version: the newer one wins
		Snapshot first = open("HCR_GAME_GARAGE_DATA");
		Snapshot second = open("HCR_GAME_GARAGE_DATA");
		save(first, "jeep");
		save(second, "jeep,tank");
		Games.Achievements.unlock(null, "first_flip");
		Games.Achievements.increment(null, "drive_1000km", 3);

		AppStart app = synced(new AppStart());
		for (String call : new String[] {"onSignInCompleted(true)", "onSyncDataLoaded(coins=250, false)", "onSyncDataLoadedGarage(jeep,tank, false)",
				"onAchievementProgressLoaded(first_flip, true, 0)", "onAchievementProgressLoaded(drive_1000km, false, 3)"})
			assertTrue(call, logged("engine", call));
		assertTrue(open("HCR_GAME_DATA").getMetadata().getLastModifiedTimestamp() > saved);
		assertEquals("jeep,tank", read("HCR_GAME_GARAGE_DATA"));
		CloudHelper cloudHelper = (CloudHelper) get(app.activity, "mCloudHelper");
		assertEquals(2, devices().size());
		assertTrue(devices().containsKey(cloudHelper.getUUID()));

		cloudHelper.updateHcrDataImmediate((GameHelper) get(app.activity, "mGameHelper"), Utils.compress("coins=900"), null);
		settled();
		assertEquals("coins=900", read("HCR_GAME_DATA"));
		assertEquals("jeep,tank", read("HCR_GAME_GARAGE_DATA"));
	}

	@Test
	public void theDeviceLimitSignsOutAndTellsTheEngine() throws Exception {
		devices(CloudHelper.DEFAULT_MAX_SYNCED_DEVICES);
		AppStart app = new AppStart();
		waitFor(() -> logged("engine", "onSyncDeviceLimitReached()"));
		assertFalse(((GameHelper) get(app.activity, "mGameHelper")).getApiClient().isConnected());
		assertFalse(logged("engine", "onSyncDataLoaded"));
		assertFalse(devices().containsKey(((CloudHelper) get(app.activity, "mCloudHelper")).getUUID()));
	}

	@Test
	@Config(qualifiers = "mcc001")
	public void testingModeBypassesTheDeviceLimit() throws Exception {
		devices(CloudHelper.DEFAULT_MAX_SYNCED_DEVICES);
		synced(new AppStart());
		assertFalse(logged("engine", "onSyncDeviceLimitReached()"));
		assertTrue(logged("engine", "onSyncDataLoaded(, false)"));
	}

	@Test
	public void aFailedSignInIsToldToTheEngine() {
		GameHelper.sSignInFails = true;
		new AppStart();
		waitFor(() -> logged("engine", "onSignInCompleted(false)"));
		assertFalse(logged("fscloud", "Loading devices list"));
	}

	/** Waits until the app has synced: the garage handed to the engine and saved back. */
	static AppStart synced(AppStart app) {
		waitFor(() -> logged("engine", "onSyncDataLoadedGarage"));
		settled();
		return app;
	}


	static Snapshot open(String name) {
		return Games.Snapshots.open(null, name, true, -1).await().getSnapshot();
	}

	static void save(Snapshot snapshot, String data) throws Exception {
		snapshot.getSnapshotContents().writeBytes(Utils.compress(data));
		Games.Snapshots.commitAndClose(null, snapshot, SnapshotMetadataChange.EMPTY_CHANGE);
	}

	static String read(String name) throws Exception {
		return Utils.decompress(open(name).getSnapshotContents().readFully());
	}

	/** Lists as many other devices, seen today. */
	static void devices(int count) throws Exception {
		HashMap<UUID, Integer> devices = new HashMap<>();
		devices.put(OTHER_PHONE, Utils.getUnixTime());
		for (int i = 1; i < count; i++)
			devices.put(UUID.randomUUID(), Utils.getUnixTime());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(devices);
		Snapshot snapshot = open("DEVICE_LIST");
		snapshot.getSnapshotContents().writeBytes(bytes.toByteArray());
		Games.Snapshots.commitAndClose(null, snapshot, SnapshotMetadataChange.EMPTY_CHANGE);
	}

	@SuppressWarnings("unchecked")
	static HashMap<UUID, Integer> devices() throws Exception {
		return (HashMap<UUID, Integer>) new ObjectInputStream(new ByteArrayInputStream(open("DEVICE_LIST").getSnapshotContents().readFully())).readObject();
	}
}
