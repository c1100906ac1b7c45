/*
 * Collects a snapshot of build, display, memory, storage, carrier, network and battery details
 * into a DeviceInfoBuilder and stores the built record on the ScrapeData passed to scrape. Build
 * constants, the wallet and ecosystem given at construction, and readings from SystemServices and
 * the Context are copied in a single pass. RAM comes from /proc/meminfo through scrapeTotalRam,
 * and storage sizes come from StatFs through the megabyte helpers. Only the connectivity step is
 * wrapped in a try, so a failure there leaves connectivity unset while the remaining fields are
 * still filled.
 */
package com.dormevo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import com.dormevo.messages.kinds.AndroidScreenSizeKind;
import com.dormevo.messages.kinds.ConnectivityKind;
import com.dormevo.messages.kinds.DeviceWallet;
import com.dormevo.messages.kinds.MarketKind;
import com.dormevo.messages.payload.builder.DeviceInfoBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each scrape call starts from a fresh DeviceInfoBuilder, so only the constructor arguments and
 * the compiled pattern carry over between calls.
 */
final class DeviceInfoScraper implements Scraper {

    /**
     * Source of the WindowManager and Configuration; the carrier and connectivity services are
     * fetched from context instead.
     */
    private SystemServices services;
    /**
     * Copied unchanged into every built record, as is ecosystem.
     */
    private DeviceWallet wallet;
    private MarketKind ecosystem;

    private final Context context;

    /**
     * Compiled once in the constructor and reused by every scrapeTotalRam call; group 1 holds the
     * numeric amount and group 2 the unit word.
     */
    private Pattern memTotalPattern;

    public DeviceInfoScraper(SystemServices services, DeviceWallet wallet, MarketKind ecosystem, Context context) {
        this.services = services;
        this.wallet = wallet;
        this.ecosystem = ecosystem;
        this.context = context;

        // Matches a "MemTotal:" line of /proc/meminfo, capturing the amount and its unit
        memTotalPattern = Pattern.compile("MemTotal:\\s+(\\d+)\\s+(\\w+)");
    }

    @Override
    public final void scrape(final ScrapeData scrapeData) {

        DeviceInfoBuilder builder = new DeviceInfoBuilder();

        builder.setManufacturer(Build.MANUFACTURER);
        builder.setModel(Build.MODEL);
        builder.setDeviceBrand(Build.BRAND);
        builder.setProduct(Build.PRODUCT);
        builder.setOsVersion(Build.VERSION.RELEASE);
        // SDK_INT is stored as its decimal string, e.g. 30 becomes "30".
        builder.setSdkVersion(Integer.toString(Build.VERSION.SDK_INT));
        builder.setAndroidFingerprint(Build.FINGERPRINT);
        builder.setAndroidDevice(Build.DEVICE);
        builder.setAndroidBoard(Build.BOARD);
        builder.setAndroidDisplay(Build.DISPLAY);
        builder.setWallet(wallet);
        builder.setEcosystem(ecosystem);

        // set the time zone and UTC offset in minutes
        int utcOffsetMinutes = TimeZone.getDefault().getOffset(new Date().getTime()) / 1000 / 60;
        builder.setTimeZone(TimeZone.getDefault());
        // getOffset includes any daylight saving in effect at this instant; e.g. -18,000,000 ms /
        // 1000 / 60 gives -300 minutes.
        builder.setUtcOffsetMinutes(utcOffsetMinutes);

        // set screen width and height in pixels
        Display display = services.getWindowManager().getDefaultDisplay();
        // Width and height are whatever the default display reports at call time.
        int width = display.getWidth();
        int height = display.getHeight();
        builder.setScreenWidthPixels(width);
        builder.setScreenHeightPixels(height);

        DisplayMetrics screenMetrics = new DisplayMetrics();
        // getMetrics fills the new DisplayMetrics in place; the float xdpi and ydpi are widened to
        // double for the builder.
        display.getMetrics(screenMetrics);

        builder.setXDpi((double) screenMetrics.xdpi);
        builder.setYDpi((double) screenMetrics.ydpi);
        builder.setDensityDpi(screenMetrics.densityDpi);

        // Set total RAM size
        scrapeTotalRam(builder);

        // Set storage capacities
        File dataDirectory = Environment.getDataDirectory();
        // Primary storage is measured on the internal data partition and secondary storage on the
        // external storage directory; each StatFs is built for one path and queried at once.
        StatFs statFs = new StatFs(dataDirectory.getPath());
        builder.setPrimaryStorageTotalInMB(totalStorageMB(statFs));
        builder.setPrimaryStorageFreeInMB(freeStorageMB(statFs));

        dataDirectory = Environment.getExternalStorageDirectory();
        statFs = new StatFs(dataDirectory.getPath());
        builder.setSecondaryStorageTotalInMB(totalStorageMB(statFs));
        builder.setSecondaryStorageFreeInMB(freeStorageMB(statFs));

        // Masking keeps only the size bits of screenLayout, so other layout flags packed into the
        // same int do not affect the switch.
        int screenLayout = (services.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
        AndroidScreenSizeKind screenSize = AndroidScreenSizeKind.UNDEFINED;

        // A size value outside the four cases, such as SCREENLAYOUT_SIZE_UNDEFINED, leaves
        // screenSize at UNDEFINED.
        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenSize = AndroidScreenSizeKind.SMALL;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenSize = AndroidScreenSizeKind.NORMAL;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenSize = AndroidScreenSizeKind.LARGE;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenSize = AndroidScreenSizeKind.XLARGE;
                break;
        }

        builder.setAndroidScreenSize(screenSize);

        //populate carrier information based on TelephonyManager fields
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The network operator name becomes the carrier name and the SIM operator name becomes the
        // MVNO name.
        String operatorName = tm.getNetworkOperatorName();
        String simName = tm.getSimOperatorName();

        builder.setCarrierName(operatorName);
        builder.setMvnoName(simName);

        //populate connectivity information
        try {
            // getActiveNetworkInfo can throw SecurityException when the network-state permission
            // is not held; both catches log the message and skip setConnectivity, and the scrape
            // goes on to the battery.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            ConnectivityKind connectivity = ConnectivityKind.UNKNOWN;

            // If a network is not connected, it defaults to unknown
            if (networkInfo != null && networkInfo.isConnected()) {
                // Only WIFI and MOBILE types are told apart; any other connected type stays
                // UNKNOWN.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    connectivity = ConnectivityKind.WIFI;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // For mobile networks the radio subtype picks the kind, e.g. NETWORK_TYPE_LTE
                    // yields MOBILE_LTE, while an unlisted subtype falls to UNKNOWN.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            connectivity = ConnectivityKind.MOBILE_1xRTT;
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            connectivity = ConnectivityKind.MOBILE_CDMA;
                            break;

                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            connectivity = ConnectivityKind.MOBILE_EDGE;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            connectivity = ConnectivityKind.MOBILE_EVDO0;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            connectivity = ConnectivityKind.MOBILE_EVDOA;
                            break;

                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            connectivity = ConnectivityKind.MOBILE_GPRS;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            connectivity = ConnectivityKind.MOBILE_HSDPA;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            connectivity = ConnectivityKind.MOBILE_HSPA;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            connectivity = ConnectivityKind.MOBILE_HSPAP;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            connectivity = ConnectivityKind.MOBILE_HSUPA;
                            break;

                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            connectivity = ConnectivityKind.MOBILE_IDEN;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            connectivity = ConnectivityKind.MOBILE_UMTS;
                            break;

                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            connectivity = ConnectivityKind.MOBILE_EHRPD;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            connectivity = ConnectivityKind.MOBILE_EVDOB;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            connectivity = ConnectivityKind.MOBILE_LTE;
                            break;
                        default:
                            connectivity = ConnectivityKind.UNKNOWN;
                            break;
                    }
                }
            }

            builder.setConnectivity(connectivity);
        } catch (SecurityException e) {
            SRLogger.debug(LogTags.DEFAULT, "scrapeConnectivity security exception " + e.getMessage());
        } catch (Exception e) {
            SRLogger.debug(LogTags.DEFAULT, "scrapeConnectivity caught error: " + e.getMessage());
        }

        //Scrape Battery
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver registers nothing and returns the last sticky
        // ACTION_BATTERY_CHANGED intent, which gives a one-off battery reading.
        Intent batteryStatus = this.context.registerReceiver(null, ifilter);
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // isCharging is true for every status except BATTERY_STATUS_DISCHARGING, including the -1
        // default used when the extra is absent.
        boolean isCharging = status != BatteryManager.BATTERY_STATUS_DISCHARGING;

        // The level is the raw EXTRA_LEVEL value, not divided by EXTRA_SCALE; -1 is stored when
        // the extra is missing.
        builder.setbatteryLevel(batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
        builder.setCharging(isCharging);

        SRLogger.debug(LogTags.DEFAULT, "Device Information changed");

        // The new record replaces any earlier deviceInfo held by scrapeData.
        scrapeData.deviceInfo = builder.build();
    }

    /**
     * Reads /proc/meminfo until it finds a line starting with MemTotal, then converts that amount
     * to kilobytes; a read failure, a missing line, a failed match or an unknown unit each logs
     * and returns without setting total RAM.
     */
    private void scrapeTotalRam(DeviceInfoBuilder builder) {
        String load;
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(new File("/proc/meminfo"))), 1024)) {
            // After the loop, load holds the MemTotal line, or null when the file ends without
            // one.
            load = reader.readLine();
            while (load != null) {
                if (load.startsWith("MemTotal")) {
                    break;
                }
                load = reader.readLine();
            }
        } catch (IOException ex) {
            SRLogger.verbose(LogTags.DEFAULT, "IOException reading /proc/meminfo");
            return;
        }

        if (load == null) {
            SRLogger.debug(LogTags.DEFAULT, "No MemTotal");
            return;
        }

        // Parse the amount and its unit
        Matcher m = memTotalPattern.matcher(load);
        if (!m.find()) {
            SRLogger.debug(LogTags.DEFAULT, "memTotalMatcher did not match: " + load);
            return;
        }
        if (m.groupCount() != 2) {
            SRLogger.debug(LogTags.DEFAULT, "memTotalMatcher number of groups: " + load);
            return;
        }
        // Example: "MemTotal:  3862468 kB" yields 3862468 with unit kB, which is kept as is; "4
        // gb" would become 4 * 1024 * 1024 = 4194304 KB.
        int memTotal = Integer.parseInt(m.group(1));
        String unit = m.group(2);
        // Units are compared case-insensitively, so kB, KB and kb all pass unchanged.
        if (unit.equalsIgnoreCase("mb")) {
            memTotal = memTotal * 1024;
        } else if (unit.equalsIgnoreCase("gb")) {
            memTotal = memTotal * 1024 * 1024;
        } else if (!unit.equalsIgnoreCase("kb")) {
            SRLogger.debug(LogTags.DEFAULT, "Unexpected memory unit: " + unit);
            return;
        }

        builder.setTotalRAMInKB(memTotal);
    }

    /**
     * The total counts every block on the filesystem, while freeStorageMB counts only the blocks
     * StatFs reports as available to the app.
     */
    private static int totalStorageMB(StatFs f) {
        long blockSize = f.getBlockSize();
        return toMegabytes(f.getBlockCount(), blockSize);
    }

    private static int freeStorageMB(StatFs f) {
        long blockSize = f.getBlockSize();
        return toMegabytes(f.getAvailableBlocks(), blockSize);
    }

    private static int toMegabytes(long numBlocks, long blockSize) {
        // The product is taken in long and then divided by 1024 twice; e.g. 2,621,440 blocks of
        // 4096 bytes give 10,737,418,240 bytes, which is 10240 MB before the int cast.
        long totalBytes = numBlocks * blockSize;
        long mb = totalBytes / 1024 / 1024;
        return (int) mb;
    }
}
