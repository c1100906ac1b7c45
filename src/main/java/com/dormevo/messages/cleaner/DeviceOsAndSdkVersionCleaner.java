/*
 * Converts free-text OS and SDK version strings into integers. It searches a fixed table of known
 * versions for the first entry contained in the input and then drops that entry's dots, so "9.3.5"
 * becomes 935. A result of 0 means nothing usable was found. The APPLE_ITUNES market uses the iOS
 * table for both OS and SDK values, while every other market uses the Android table for OS values
 * and parses SDK values as plain integers.
 */
package com.dormevo.messages.cleaner;

import com.dormevo.Logger;
import com.dormevo.LoggerFactory;
import com.dormevo.messages.kinds.MarketKind;

import java.util.ArrayList;
import java.util.List;

public class DeviceOsAndSdkVersionCleaner {

    private final static Logger logger = LoggerFactory.getLogger(DeviceOsAndSdkVersionCleaner.class);

    // Longer versions come first so that the first contained entry is the most specific one
    private static final List<String> androidOsVersions = new ArrayList<String>() {{
        add("6.0.1");
        add("5.1.1");
        add("5.0.2");
        add("5.0.1");
        add("4.4.4");
        add("4.4.3");
        add("4.4.2");
        add("4.4.1");
        add("4.3.1");
        add("4.2.2");
        add("4.2.1");
        add("4.1.2");
        add("4.1.1");
        add("4.0.4");
        add("4.0.3");
        add("4.0.2");
        add("4.0.1");
        add("2.3.7");
        add("2.3.6");
        add("2.3.5");
        add("2.3.4");
        add("2.3.3");
        add("2.3.2");
        add("2.3.1");
        add("7.1");
        add("7.0");
        add("4.0");
        add("6.0");
        add("5.1");
        add("5.0");
        add("4.4");
        add("4.3");
        add("4.2");
        add("4.1");
        add("2.3");
    }};

    /**
     * Scanned in list order like the Android table, so an input containing "9.3.5" yields "9.3.5"
     * rather than "9.3", which is listed later.
     */
    private static final List<String> iosOsVersions = new ArrayList<String>() {{
        add("10.1.1");
        add("10.0.3");
        add("10.0.2");
        add("9.3.5");
        add("9.3.4");
        add("9.3.3");
        add("9.3.2");
        add("9.3.1");
        add("9.3");
        add("9.2.1");
        add("9.0.2");
        add("9.0.1");
        add("8.4.1");
        add("7.0.6");
        add("7.0.5");
        add("7.0.4");
        add("7.0.3");
        add("7.0.2");
        add("10.2");
        add("10.1");
        add("10.0");
        add("9.2");
        add("9.1");
        add("9.0");
        add("8.4");
        add("8.3");
        add("8.2");
        add("8.1");
        add("7.1");
        add("7.0");
    }};

    /**
     * Returns 0 when no table entry occurs in the input. For example, "Android 4.4.2 KitKat"
     * matches "4.4.2" and yields 442.
     */
    public static Integer cleanOsVersion(MarketKind marketKind, String osVersionString) {
        String versionNum;
        Integer versionInteger = 0;
        if (marketKind == MarketKind.APPLE_ITUNES) {
            versionNum = extractSemVerFromString(osVersionString, iosOsVersions);
        }
        else {
            versionNum = extractSemVerFromString(osVersionString, androidOsVersions);
        }

        if (versionNum != null) {
            versionInteger = encodeSemVerAsInteger(versionNum);
        }

        return versionInteger;
    }

    public static Integer cleanSDKVersion(MarketKind marketKind, String sdkVersionString) {
        Integer versionInteger = 0;
        if (marketKind == MarketKind.APPLE_ITUNES) {
            String versionNum = extractSemVerFromString(sdkVersionString, iosOsVersions);
            if (versionNum != null) {
                versionInteger = encodeSemVerAsInteger(versionNum);
            }
        }
        else {
            // Non-Apple SDK strings must be a bare integer such as "23", and any parse failure,
            // including null input, leaves the result at 0.
            try {
                versionInteger = Integer.parseInt(sdkVersionString);
            }
            catch (Throwable e) {
                // unparseable SDK version: keep 0
            }
        }
        return versionInteger;
    }

    private static String extractSemVerFromString(String osVersion, List<String> knownVersions) {
        for(String version : knownVersions) {
            // Substring match, so the earliest table entry found anywhere in the input wins, and a
            // null osVersion throws NullPointerException here.
            if (osVersion.contains(version)) {
                return version;
            }
        }
        return null;
    }

    private static Integer encodeSemVerAsInteger(String sVer) {
        // Removing the dots concatenates the parts, so "10.1.1" becomes 1011 and "4.0" becomes 40.
        String versionNumStr = sVer.replace(".", "");
        return Integer.parseInt(versionNumStr);
    }
}
