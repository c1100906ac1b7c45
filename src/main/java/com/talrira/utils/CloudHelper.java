/*
 * Synchronizes game progress with Google Play Games saved-game snapshots and enforces a
 * per-account device limit. A sync starts at loadDevicesData, which reads the device-list snapshot
 * and checks it with isSyncAllowed. updateDeviceMap then uploads an updated list, and loadGameData
 * reads the game and garage snapshots, hands them to native code for merging, and writes the
 * merged result back through SaveGameDataTask. The synchronizing flag is set at the start of that
 * chain and cleared when a save finishes, when compression fails, or when the device limit stops
 * the sync. The devices map and this installation's UUID are shared between the parsing, updating
 * and uploading steps, and every snapshot open passes through processSnapshotResult for conflict
 * handling.
 */
package com.talrira.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.talrira.game.MainActivity;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.games.basegameutils.GameHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class CloudHelper {

    private static final String TAG = "fscloud";
    
    /**
     * Snapshot names in the player's saved games: game data and garage data are stored in separate
     * snapshots, and the device list is a Java-serialized map.
     */
    public static final String SNAPSHOT_GAME_DATA_KEY = "HCR_GAME_DATA";
    public static final String SNAPSHOT_GAME_GARAGE_DATA_KEY = "HCR_GAME_GARAGE_DATA";
    public static final String SNAPSHOT_DEVICES_LIST_KEY = "DEVICE_LIST";

    public static final int HCR_DATA_KEY = 0;
    public static final int DEVICES_LIST_KEY = 1;
    
    /**
     * Seconds a device entry stays counted after its last sync; isSyncAllowed drops entries older
     * than this.
     */
    public static final int DEFAULT_SYNC_WINDOW_SECONDS = 2592000; // 30 days
    /**
     * Number of distinct recent devices allowed; a device not yet in the map is refused once this
     * many unexpired entries exist.
     */
    public static final int DEFAULT_MAX_SYNCED_DEVICES = 5;
    
    private static final String CLOUD_PREFERENCES = "cloudprefs";
    /**
     * Preference key holding this installation's UUID as a string.
     */
    private static final String UUID_KEY = "uuid";

    /**
     * Classes that make up the serialized devices map.
     */
    private static final List<String> DEVICES_MAP_CLASSES = Arrays.asList(
            HashMap.class.getName(),
            UUID.class.getName(),
            Integer.class.getName(),
            Number.class.getName());
    
    private UUID uuid = null;
    private SharedPreferences prefs = null;
    /**
     * Maps a device UUID to its last sync time in seconds from Utils.getNetworkTime. isSyncAllowed
     * fills it and updateDeviceMap writes it back; it is null until a list is parsed, and is set
     * to null again after a whitelist match.
     */
    private HashMap<UUID, Integer> devices = null;
    private int syncWindow = DEFAULT_SYNC_WINDOW_SECONDS;
    private int maxDevices = DEFAULT_MAX_SYNCED_DEVICES;
    /**
     * True while a sync chain is running; isSynchronizing exposes it to callers.
     */
    private boolean synchronizing = false;
    /**
     * Text searched for this device's UUID; a match skips the device limit.
     */
    private String whitelist = null;

    /**
     * Implemented in native code: receives the decompressed cloud game data, which is empty if
     * missing or unreadable, and returns the merged text that is uploaded back.
     */
    public native static String onSyncDataLoaded(String data, boolean force);

    /**
     * Same contract as onSyncDataLoaded, for the garage snapshot.
     */
    public native static String onSyncDataLoadedGarage(String data, boolean force);

    public native static void onAchievementProgressLoaded(String id, boolean completed, int progress);
    
    public native static void onSignInCompleted(boolean success);

    /**
     * Native callback run when the device limit refuses this device, after the Google sign-out.
     */
    public native static void onSyncDeviceLimitReached();
    
    /**
     * Number of retries to resolve conflicts.
     */
    private int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;
    
    /**
     * Solution policy
     */
    private int resolutionPolicy = -1;
    
    /**
     * Uploads one compressed blob to the named snapshot in the background; onPostExecute clears
     * synchronizing whether or not the upload succeeded.
     */
    class SaveGameDataTask extends AsyncTask<Void, Void, Boolean> {
        
        private GameHelper gameHelper;
        final byte[] gzippedData;
        private String snapshotKey;

        public SaveGameDataTask(GameHelper gameHelper, String key, byte[] gzippedData) {
            this.gameHelper = gameHelper;
            this.gzippedData = gzippedData;
            this.snapshotKey = key;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            synchronizing  = false;
        }

        @Override
        protected Boolean doInBackground(Void... args) {
            // Without a connected client no open is attempted; the task returns false, and
            // onPostExecute still clears the flag.
            if (!gameHelper.getApiClient().isConnected()) {
                return false;
            }
            // Open the snapshot, creating if necessary
            Snapshots.OpenSnapshotResult open = Games.Snapshots.open(
                    gameHelper.getApiClient(), snapshotKey, true,
                    CloudHelper.this.resolutionPolicy).await();

            // Null means the open failed, or the conflicts were still unresolved after the
            // retries.
            Snapshot snapshot = processSnapshotResult(open, gameHelper);
            if (snapshot == null) {
                Log.w(TAG, "Could not open Snapshot for update.");
                return false;
            }
            
            // The whole snapshot content is replaced by these bytes, so each upload overwrites
            // earlier data rather than appending to it.
            snapshot.getSnapshotContents().writeBytes(gzippedData);
            
            // EMPTY_CHANGE commits the contents while leaving the snapshot's metadata untouched.
            Snapshots.CommitSnapshotResult commit = Games.Snapshots.commitAndClose(
                    gameHelper.getApiClient(), snapshot,
                    SnapshotMetadataChange.EMPTY_CHANGE).await();
            
            if (!commit.getStatus().isSuccess()) {
                Log.w(TAG, "Failed to commit Snapshot.");
                return false;
            }
            return true;
        }
    }

    /**
     * Reads one snapshot, game or garage depending on the garage flag, passes its text to native
     * code for merging, and uploads the merged text to the same snapshot. Only an instance created
     * with loadAchievements set also refreshes achievements.
     */
    class LoadGameDataTask extends AsyncTask<Void, Void, Boolean> {
        private final GameHelper gameHelper;
        private byte[] resultData = null;
        private boolean garageData = false;
        private boolean loadAchievements = false;
        public LoadGameDataTask(GameHelper gameHelper, boolean garage, boolean loadAchievements) {
            this.gameHelper = gameHelper;
            this.loadAchievements = loadAchievements;
            this.garageData = garage;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Stays empty when the read failed, so native code is still called and its merged
            // result is still uploaded.
            String loadedData = "";
            if(success){
                try {
                    Log.d(TAG, "HCR cloud data loaded(" + resultData.length + ")");
                    loadedData = Utils.decompress(resultData);
                    Log.d(TAG, "Unzipped data: " + loadedData);
                } catch (Exception e1) {
                    // Unreadable data is handled exactly like missing data.
                    Log.e(TAG, "Invalid HCR cloud data: " + e1.getMessage());
                    e1.printStackTrace();
                    loadedData = "";
                }
            }
            String mergedData = "";
            if(garageData){
                mergedData = onSyncDataLoadedGarage(loadedData, false);
            } else{
            mergedData = onSyncDataLoaded(loadedData, false);
            }

            try {
                // Save merged data to the cloud
                byte[] gzipData = Utils.compress(mergedData);
                if(garageData){
                    updateHcrData(gameHelper, null,gzipData);
                } else{
                    updateHcrData(gameHelper,gzipData,null);
                }
            } catch (Exception e) {
                Log.e(TAG, "Error while gzipping: " + e.getMessage());
                e.printStackTrace();
                // No save task starts for this blob, so nothing else would clear the flag for it.
                synchronizing  = false;
            } 
            // Load achievements
            if (loadAchievements) loadAchievements(gameHelper);
        }
        
        @Override
        protected Boolean doInBackground(Void... args) {
            if (!gameHelper.getApiClient().isConnected()) {
                return false;
            }
            Snapshots.OpenSnapshotResult result;
            // Opening with create true means a missing snapshot is created empty instead of
            // failing.
            if(garageData){
                 result = Games.Snapshots.open(
                        gameHelper.getApiClient(), SNAPSHOT_GAME_GARAGE_DATA_KEY, true,
                        CloudHelper.this.resolutionPolicy).await();
            } else{
                 result = Games.Snapshots.open(
                        gameHelper.getApiClient(), SNAPSHOT_GAME_DATA_KEY, true,
                        CloudHelper.this.resolutionPolicy).await();
            }
            
            
            Snapshot snapshot = processSnapshotResult(result, gameHelper);
            
            if (snapshot == null) {
                Log.w(TAG, "Could not open Snapshot for update.");
                return false;
            }
            try {
                Date d = new Date(snapshot.getMetadata().getLastModifiedTimestamp());
                Log.d(TAG, d.toString());
                    resultData = snapshot.getSnapshotContents().readFully();    
            } catch (Exception e) {
                return false;
            } finally {
                // Closes without committing because the snapshot was only read; the finally block
                // runs even when readFully throws.
                Games.Snapshots.discardAndClose(gameHelper.getApiClient(), snapshot);
            }
            return true;
        }

        
    }
    
    public boolean isSynchronizing() {
        return synchronizing;
    }
    
    public UUID getUUID() {
        return uuid;
    }
    
    /**
     * Stores the limits and loads the UUID kept in private preferences. When no UUID is stored, or
     * the stored one does not parse, UUID.fromString throws, and a new random UUID is generated
     * and committed, so the installation keeps one identity across runs.
     */
    public CloudHelper(Context context, int syncWindow, int maxDevices, String whitelist) {
        // Load or create UUID
        try {
            this.syncWindow = syncWindow;
            this.maxDevices = maxDevices;
            this.whitelist = whitelist;
            prefs = context.getSharedPreferences(CLOUD_PREFERENCES, Context.MODE_PRIVATE);
            // The limits are already assigned if this line throws, so a first run still uses the
            // passed values; only the log line below is skipped.
            uuid = UUID.fromString(prefs.getString(UUID_KEY, null));
            Log.d(TAG, "CloudHelper initialized with syncWindow(" + this.syncWindow + "), maxDevices(" + this.maxDevices + "), whitelist(" + this.whitelist + ")");
        } catch (Exception e) {
            uuid = null;
        }
        if (uuid == null) {
            uuid = UUID.randomUUID();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(UUID_KEY, uuid.toString());
            editor.commit();
            Log.d(TAG, "Created new UUID: " + uuid);
        }
    }
    
    /**
     * Starts the retry count at zero.
     */
    private Snapshot processSnapshotResult(Snapshots.OpenSnapshotResult result, GameHelper gameHelper) {
        return processSnapshotResult(result, gameHelper, 0);
    }
    
    /**
     * Returns the opened snapshot on STATUS_OK. On a conflict it resolves in favour of the newer
     * version and recursively examines the result of that resolution; any other status yields
     * null.
     */
    private Snapshot processSnapshotResult(Snapshots.OpenSnapshotResult result, GameHelper gameHelper, int retryCount){
        // Incremented before the limit check, so with a limit of 3 there are at most three
        // resolveConflict calls. Depths 1 and 2 recurse; at depth 3 the third resolution is sent,
        // but its result is not examined and null is returned.
        retryCount++;

        int status = result.getStatus().getStatusCode();
        Log.d(TAG, "Save Result status: " + status);

        Snapshot snapshot = null;
        if (status == GamesStatusCodes.STATUS_OK) {
            snapshot = result.getSnapshot();
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
            // pick the most recently modified snapshot
            Snapshot snapshot1 = result.getSnapshot();
            Snapshot snapshot2 = result.getConflictingSnapshot();
            Snapshot snapshotToUse = snapshot1;
            
            // On equal timestamps the primary snapshot from the result is kept.
            if (snapshot1.getMetadata().getLastModifiedTimestamp() < snapshot2.getMetadata().getLastModifiedTimestamp()) {
                snapshotToUse = snapshot2;
            }
            
            // Resolve conflict using one solution
            Snapshots.OpenSnapshotResult resolveResult  = Games.Snapshots.resolveConflict(
                    gameHelper.getApiClient(),
                    result.getConflictId(), snapshotToUse).await();
            
            if(retryCount < MAX_SNAPSHOT_RESOLVE_RETRIES){
                // Recursively attempt again
                Log.d(TAG, "Snapshot conflict not resolved, retry");
                snapshot = processSnapshotResult(resolveResult, gameHelper, retryCount);
            } 
        }
        return snapshot;
    }
    
    /**
     * Public start of a full sync: device check, device-list upload, then game and garage data.
     */
    public void loadDevicesData(GameHelper gameHelper) {
        Log.d(TAG,"Loading devices list from cloud");
        loadDevicesDataGameApi(gameHelper);
    }
    
    private void loadDevicesDataGameApi(final GameHelper gameHelper) {
        // Set before the task is queued, so callers see a sync in progress at once.
        synchronizing = true;
        new AsyncTask<Void, Void, Boolean>() {
            private byte[] resultData = null;
            
            @Override
            protected void onPostExecute(Boolean success) {
                if (!success) {
                    // When the device list could not be read, the device check and list upload are
                    // skipped and game data is loaded directly.
                    loadGameData(gameHelper);
                } else {
                    // An absent or empty list, as on an account's first device, skips the check;
                    // only a parsed list that refuses this device stops the sync.
                    if (resultData != null && resultData.length > 0 && !isSyncAllowed(resultData, gameHelper)) {
                        synchronizing = false;
                        MainActivity.signOutGoogle();
                        onSyncDeviceLimitReached();
                    } else {
                        updateDeviceMap(gameHelper);    
                    }
                }
            }
            
            @Override
            protected Boolean doInBackground(Void... args) {
                if (!gameHelper.getApiClient().isConnected()) {
                    return false;
                }
                // Opened with create false, so a missing list is reported as not found instead of
                // being created here.
                Snapshots.OpenSnapshotResult result = Games.Snapshots.open(
                        gameHelper.getApiClient(), SNAPSHOT_DEVICES_LIST_KEY, false,
                        CloudHelper.this.resolutionPolicy).await();

                if(result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND){
                    Log.d(TAG, "No snapshot in saved games.");
                    // Succeeds with resultData still null, which onPostExecute treats as a first
                    // device and sends straight to updateDeviceMap.
                    return true;
                }

                Snapshot snapshot = processSnapshotResult(result, gameHelper);
                if (snapshot == null) {
                    Log.w(TAG, "Could not open Snapshot for update.");
                    return false;
                }
                
                try {
                    Date d = new Date(snapshot.getMetadata().getLastModifiedTimestamp());
                    Log.d(TAG, d.toString());
                    resultData = snapshot.getSnapshotContents().readFully();
                } catch (Exception e) {
                    return false;
                } finally {
                    // Discarded because the list was only read; updateDeviceMap reopens it for
                    // writing.
                    Games.Snapshots.discardAndClose(gameHelper.getApiClient(), snapshot);
                }
                return true;
            }

            
        }.execute();
    }
    
    private void loadGameData(final GameHelper gameHelper) {
        Log.d(TAG, "Loading HCR cloud data");
        // The game-data load alone also loads achievements, so they are reported once per sync;
        // the garage load runs independently.
        new LoadGameDataTask(gameHelper,false, true).execute();
        new LoadGameDataTask(gameHelper,true, false).execute();

    }
    /**
     * Loads achievements asynchronously without forcing a reload and reports each one to native
     * code. The callback waits up to 60 seconds, and a failed or empty result reports nothing.
     */
    void loadAchievements(final GameHelper gameHelper) {
        Games.Achievements
        .load(gameHelper.getApiClient(), false)
        .setResultCallback(
                new ResultCallback<Achievements.LoadAchievementsResult>() {
                    @Override
                    public void onResult(Achievements.LoadAchievementsResult result) {
                        try {
                            if(result == null || result.getStatus().getStatusCode() != GamesStatusCodes.STATUS_OK || result.getAchievements() == null) {
                                return;
                            }
                            AchievementBuffer buffer = result.getAchievements();
                            for(Achievement a : buffer) {
                                String id = a.getAchievementId();
                                boolean completed = a.getState() == Achievement.STATE_UNLOCKED;
                                // Non-incremental achievements report zero steps; for them only
                                // the unlocked state carries information.
                                int steps = 0;
                                if(a.getType() == Achievement.TYPE_INCREMENTAL) {
                                    steps = a.getCurrentSteps();
                                }
                                // Let native code know of this achievement
                                onAchievementProgressLoaded(id, completed, steps);
                            }
                            // Releases the buffer once every entry has been reported.
                            buffer.close();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                60, TimeUnit.SECONDS);
    }
    
    /**
     * Decides whether this device may sync by parsing the downloaded device map, dropping expired
     * entries and counting the rest. The cleaned map is left in devices for updateDeviceMap to
     * upload.
     */
    public boolean isSyncAllowed(byte[] resultData, final GameHelper gameHelper) {
        // Testing mode bypasses the device limit
        if (MainActivity.isTestingMode()) {
            return true;
        }
        // Check whitelist
        if (whitelist != null && whitelist.contains(uuid.toString())) {
            Log.d(TAG, "Device whitelisted: " + uuid.toString() + ", clearing out devices list");
            devices = null;
            return true;
        }
        // Parse result
        ByteArrayInputStream b = null;
        ObjectInputStream o = null;
        try {
            b = new ByteArrayInputStream(resultData);
            // Deserialization accepts only the class names in DEVICES_MAP_CLASSES; any other
            // class, or any proxy, throws InvalidClassException, which lands in the catch below.
            o = new ObjectInputStream(b) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!DEVICES_MAP_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in devices list");
                    }
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("Unexpected proxy class in devices list");
                }
            };
            devices = (HashMap<UUID, Integer>) o.readObject();
            // Clean out old devices
            if (devices != null) {
                ArrayList<UUID> devicesToRemove = new ArrayList<UUID>();
                for (UUID key : devices.keySet()) {
                    Integer timeStamp = devices.get(key);
                    if (timeStamp != null) {
                        int currentTime = Utils.getNetworkTime();
                        // The comparison is strictly greater. With the default window of 2592000,
                        // an entry stamped 1000 is kept at current time 2593000 (difference
                        // exactly 2592000) and removed at 2593001.
                        if ((currentTime - timeStamp.intValue()) > syncWindow) {
                            Log.d(TAG, "Current time: " + currentTime + ", previous: " + timeStamp + ", diff: " + (currentTime - timeStamp.intValue()) + " -> Expired");
                            // Keys are collected and removed after the loop, because removing
                            // while iterating keySet would throw ConcurrentModificationException.
                            devicesToRemove.add(key);
                        } else {
                            Log.d(TAG, "Current time: " + currentTime + ", previous: " + timeStamp + ", diff: " + (currentTime - timeStamp.intValue()) + " -> Still valid");
                        }
                    }
                }
                for (UUID key : devicesToRemove) {
                    devices.remove(key);
                }
            } else if (devices == null) {
                // A stream holding a null map starts a fresh empty map.
                devices = new HashMap<UUID, Integer>();
            }
            Log.d(TAG, "Devices: " + devices.size());
            // With maxDevices 5, five unexpired other devices refuse a new one. A device already
            // in the map is allowed even when the map holds more than the limit.
            if (devices.size() >= maxDevices && !devices.containsKey(uuid)) {
                Log.d(TAG, "-> Too many devices");
                return false;
            }
            return true;
        } catch (Exception e) {
            // Read and parse failures, including rejected classes, end here and allow the sync. If
            // readObject itself failed, devices keeps the value it had before this call.
            e.printStackTrace();
        } finally {
            if (b != null) try { b.close(); } catch (IOException e) { }
            if (o != null) try { o.close(); } catch (IOException e) { }
        }
        return true;
    }

    /**
     * Stamps this device with the current time and uploads the whole map to the device-list
     * snapshot. It then proceeds to load game data whether or not the upload succeeded.
     */
    private void updateDeviceMap(final GameHelper gameHelper) {
        if (devices == null) {
            devices = new HashMap<UUID, Integer>();
        }
        devices.put(uuid, Utils.getNetworkTime());
        Log.d(TAG, "Setting UUID: " + uuid + ", devices now: " + devices.size());
        new AsyncTask<Void, Void, Boolean>() {
            
            @Override
            protected void onPostExecute(Boolean success) {
                loadGameData(gameHelper);
            }

            @Override
            protected Boolean doInBackground(Void... args) {
                if (!gameHelper.getApiClient().isConnected()) {
                    return false;
                }
                // Open the snapshot, creating if necessary
                Snapshots.OpenSnapshotResult open = Games.Snapshots.open(
                        gameHelper.getApiClient(), SNAPSHOT_DEVICES_LIST_KEY, true,
                        CloudHelper.this.resolutionPolicy).await();

                Snapshot snapshot = processSnapshotResult(open, gameHelper);

                if (snapshot == null) {
                    Log.w(TAG, "Could not open Snapshot for update.");
                    return false;
                }
                
                ByteArrayOutputStream b = null;
                ObjectOutputStream o = null;
                try {
                    b = new ByteArrayOutputStream();
                    // Java serialization of the map; isSyncAllowed reads it back with the
                    // restricted class check.
                    o = new ObjectOutputStream(b);
                    o.writeObject(devices);
                    byte[] bytes = b.toByteArray();
                    Log.d(TAG, "Uploading devices map to cloud: " + bytes.length + " bytes");
                    snapshot.getSnapshotContents().writeBytes(bytes);            
                    Snapshots.CommitSnapshotResult commit = Games.Snapshots.commitAndClose(
                            gameHelper.getApiClient(), snapshot,
                            SnapshotMetadataChange.EMPTY_CHANGE).await();
                    
                    if (!commit.getStatus().isSuccess()) {
                        Log.w(TAG, "Failed to commit Snapshot.");
                        return false;
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (b != null) try { b.close(); } catch (IOException e) { }
                    if (o != null) try { o.close(); } catch (IOException e) { }
                }
                // Reached only after an exception, which is printed in the catch above.
                return false;
            }
        }.execute();
    }
    
    /**
     * Overwrite HCR Data in the cloud
     * @param gameHelper
     * @param data gzipped game data, skipped if null
     * @param garageData gzipped garage data, skipped if null
     */
    public void updateHcrDataImmediate(GameHelper gameHelper, byte[] data, byte[] garageData) {
        Log.d(TAG, "Sync hcr game data immediate");
        updateHcrData(gameHelper, data,garageData);
    }

    /**
     * Each non-null array gets its own SaveGameDataTask, so the two uploads run independently and
     * each clears synchronizing when it finishes.
     */
    private void updateHcrData(GameHelper gameHelper, byte[] data, byte[] garageData) {
        if(data != null){
            new SaveGameDataTask(gameHelper, SNAPSHOT_GAME_DATA_KEY, data).execute();
        }
        if(garageData != null){
            new SaveGameDataTask(gameHelper, SNAPSHOT_GAME_GARAGE_DATA_KEY, garageData).execute();
        }

    }
}
