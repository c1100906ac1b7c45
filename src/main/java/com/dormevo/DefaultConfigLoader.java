/*
 * Finds the default.json pricing configuration and turns it into a PricingConfigV3. The file is
 * looked for in the APK assets, first at the root and then under res/; if it is in neither place,
 * it is read from the app's main expansion (OBB) file on external storage. load stores the chosen
 * locale in a static field that parseConfig later reads to pick a per-locale payment wall package.
 * For that reason load must run before any parse. Package lookup, I/O and JSON failures all
 * surface as RuntimeException.
 */
package com.dormevo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Environment;

import com.dormevo.messages.helpers.GsonMapper;
import com.dormevo.service.config.PricingConfigV3;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

final class DefaultConfigLoader {
    private static final Gson gson = GsonMapper.getInstance();
    /**
     * Shared by every call: load writes it, and parseConfig reads it when a V3 config has to
     * choose a locale-specific package.
     */
    private static Locale locale;

    private static <T> T loadFromAssets(AssetManager assetManager) {
        SRLogger.debug(LogTags.TAG, "Loading default.json");
        try {
            String path = "default.json";
            // The root listing is checked first, and res/ only when the root has no copy. If
            // neither has one, path stays "default.json", open throws, and the IOException is
            // rethrown as RuntimeException.
            if (!Arrays.asList(assetManager.list("")).contains("default.json")) {
                if (Arrays.asList(assetManager.list("res")).contains("default.json")) {
                    path = "res/" + "default.json";
                }
            }
            SRLogger.debug(LogTags.TAG, "Loading from assets/" + path);
            return parseConfig(readStream(assetManager.open(path)));
        } catch (IOException e) {
            SRLogger.warn(LogTags.TAG, "IOException loading default.json");
            throw new RuntimeException(e);
        }
    }

    static <T> T load(Context context, Locale locale) {
        // An explicit locale wins; null falls back to the locale in the device's current resource
        // configuration.
        DefaultConfigLoader.locale = locale != null ? locale : context.getResources().getConfiguration().locale;
        try {
            if (!(Arrays.asList(context.getResources().getAssets().list("")).contains("default.json"))) {
                // The expansion-file branch runs only when default.json is missing from both the
                // asset root and res/. Otherwise control drops to loadFromAssets below.
                if (!Arrays.asList(context.getResources().getAssets().list("res")).contains("default.json")) {
                    // Not bundled in the APK assets: read it from the main expansion file (OBB)
                    PackageManager packageManager = context.getPackageManager();
                    String packageName = context.getPackageName();
                    InputStream stream = null;
                    // The installed versionCode is part of the OBB file name. An unknown package
                    // raises NameNotFoundException, which is caught at the bottom.
                    int versionCode = packageManager.getPackageInfo(
                            packageName, 0).versionCode;
                    String obbPackageName = context.getPackageName();
                    Vector vector = new Vector();
                    // "mounted" is the MEDIA_MOUNTED state. Without readable external storage no
                    // path is added and the vector stays empty.
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        File file = new File(new StringBuilder(Environment.getExternalStorageDirectory().toString()).append("/Android/obb/").append(obbPackageName).toString());
                        if (file.exists() && versionCode > 0) {
                            StringBuilder sb = new StringBuilder(file.toString());
                            // Example: versionCode 12 and package com.example.game give
                            // <external>/Android/obb/com.example.game/main.12.com.example.game.obb.
                            sb.append(File.separator).append("main.").append(versionCode).append(".").append(obbPackageName).append(".obb");
                            String obbPath = sb.toString();
                            if (new File(obbPath).isFile()) {
                                vector.add(obbPath);
                            }
                        }
                    }
                    // The array holds zero or one path, depending on whether the main OBB file was
                    // found above.
                    String[] obbPaths = new String[vector.size()];
                    vector.toArray(obbPaths);
                    ExpansionPack load = ExpansionPackLoader.load(obbPaths);
                    // Entries are keyed by their path inside the archive, so the asset is looked
                    // up as "assets/default.json" rather than bare "default.json".
                    ExpansionEntry expansionEntry = load.entries.get("assets/default.json");
                    if (expansionEntry != null) {
                        // A STORED (uncompressed) entry can be read straight through its asset
                        // file descriptor. A compressed entry has to be inflated through ZipFile
                        // instead.
                        if (expansionEntry.storageType == ZipEntry.STORED) {
                            stream = expansionEntry.getAssetFileDescriptor().createInputStream();
                        } else {
                            // ZipFile handles are cached in load.zipFiles by archive path. A
                            // missing one is opened read-only and stored so later lookups reuse
                            // it.
                            ZipFile zipFile = load.zipFiles.get(expansionEntry.path);
                            if (zipFile == null) {
                                zipFile = new ZipFile(new File(expansionEntry.path), ZipFile.OPEN_READ);
                                load.zipFiles.put(expansionEntry.path, zipFile);
                            }
                            ZipEntry entry = zipFile.getEntry("assets/default.json");
                            if (entry != null) {
                                stream = zipFile.getInputStream(entry);
                            }
                        }
                    }
                    // Reached when no OBB was found, the pack has no such entry, or the zip has no
                    // such entry.
                    if (stream == null) {
                        throw new RuntimeException("No default.json in assets or expansion file");
                    }
                    return parseConfig(readStream(stream));
                }
            }
            return loadFromAssets(context.getResources().getAssets());
        } catch (PackageManager.NameNotFoundException e) {
            SRLogger.warn(LogTags.TAG, "NameNotFoundException loading default.json from expansion pack" + e.getMessage());
            throw new RuntimeException(e);
        } catch (IOException e) {
            SRLogger.warn(LogTags.TAG, "IOException loading default.json from expansion pack" + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes the input.
     */
    private static String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        while (true) {
            int read = inputStream.read(b);
            if (read == -1) {
                break;
            }
            byteArrayOutputStream.write(b, 0, read);
        }
        inputStream.close();
        // The whole buffer is decoded as UTF-8 in one go, so a multi-byte character split across
        // two chunks is still decoded correctly.
        String content = byteArrayOutputStream.toString("UTF-8");
        byteArrayOutputStream.close();
        return content;
    }

    /**
     * "V2" is checked before "V3", so a file with both keys is treated as V2. A V2 block must
     * already contain paymentWallPackage and is mapped as-is. A V3 block needs paymentWallPackages
     * and defaultLocale, and one entry is copied into paymentWallPackage so that both versions
     * reach Gson with the same key.
     */
    private static <T> T parseConfig(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject config;
            if (root.has("V2")) {
                config = root.getJSONObject("V2");
                if (!config.has("paymentWallPackage")) {
                    throw new RuntimeException("Invalid default.json");
                }
            } else if (root.has("V3")) {
                config = root.getJSONObject("V3");
                if (!config.has("paymentWallPackages")) {
                    throw new RuntimeException("Invalid default.json");
                } else if (!config.has("defaultLocale")) {
                    throw new RuntimeException("Invalid default.json");
                } else {
                    String defaultLocale = config.getString("defaultLocale");
                    JSONObject packages = config.getJSONObject("paymentWallPackages");
                    // Matching uses locale.toString() and only exact keys. Example: for locale
                    // en_US, a key "en_US" is used; if only "en" exists and defaultLocale is "en",
                    // the fallback branch picks it; if neither key exists, parsing fails.
                    if (packages.has(locale.toString())) {
                        config.put("paymentWallPackage", packages.getJSONObject(locale.toString()));
                    } else if (packages.has(defaultLocale)) {
                        config.put("paymentWallPackage", packages.getJSONObject(defaultLocale));
                    } else {
                        throw new RuntimeException("Invalid locale default.json");
                    }
                }
            } else {
                throw new RuntimeException("Invalid default.json version");
            }
            // The result is cast to the caller's inferred T without a check. A T that is not
            // compatible with PricingConfigV3 fails with ClassCastException at the caller's
            // assignment.
            return (T) gson.fromJson(config.toString(), PricingConfigV3.class);
        } catch (JSONException e) {
            // The JSONException detail is dropped, so every structural JSON error surfaces with
            // the same message.
            throw new RuntimeException("Invalid default.json");
        }
    }
}
