/*
 * String values that getDeviceType returns to label a device as phone or tablet.
 */
package com.talrira.fsadsdk.advertising;

public class DeviceType {

    public static final String DT_PHONE = "phone";
    public static final String DT_TABLET = "tablet";
}
