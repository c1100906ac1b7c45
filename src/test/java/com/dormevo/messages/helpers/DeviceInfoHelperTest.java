package com.dormevo.messages.helpers;

import static org.junit.Assert.assertEquals;

import com.dormevo.messages.kinds.DeviceKind;
import com.dormevo.messages.kinds.MarketKind;
import com.dormevo.messages.payload.DeviceInfo;
import com.dormevo.messages.payload.builder.DeviceInfoBuilder;

import org.junit.Test;

import java.util.TimeZone;

public class DeviceInfoHelperTest {

    private static DeviceInfo device(MarketKind ecosystem, String product, int width, int height, double dpi,
                                     String osVersion, String sdkVersion) {
        return new DeviceInfoBuilder().setEcosystem(ecosystem).setProduct(product)
                .setScreenWidthPixels(width).setScreenHeightPixels(height).setXDpi(dpi).setYDpi(dpi)
                .setOsVersion(osVersion).setSdkVersion(sdkVersion)
                .setTimeZone(TimeZone.getTimeZone("Europe/Paris")).build();
    }

    @Test
    public void deviceInfoIsNormalisedAndSurvivesTheStringMap() {
        DeviceInfo phone = device(MarketKind.GOOGLE_PLAY, "hammerhead", 1080, 1920, 400, "Android 5.1.1 (LMY48B)", "22");
        assertEquals(DeviceKind.PHABLET, phone.getFormFactor());
        assertEquals(Integer.valueOf(511), phone.getOsVersionCleaned());
        assertEquals(Integer.valueOf(22), phone.getSdkVersionCleaned());
        assertEquals(phone, DeviceInfoHelper.buildDeviceInfoFromMap(DeviceInfoHelper.buildDeviceInfoMap(phone)));

        DeviceInfo tablet = device(MarketKind.GOOGLE_PLAY, "mantaray", 2560, 1600, 299, "Android 12", "S");
        assertEquals(DeviceKind.TABLET, tablet.getFormFactor());
        assertEquals(Integer.valueOf(0), tablet.getOsVersionCleaned());
        assertEquals(Integer.valueOf(0), tablet.getSdkVersionCleaned());

        DeviceInfo ipad = device(MarketKind.APPLE_ITUNES, "iPad4,4", 1536, 2048, 326, "iOS 9.3.5", "9.3");
        assertEquals(DeviceKind.MINI, ipad.getFormFactor());
        assertEquals(Integer.valueOf(935), ipad.getOsVersionCleaned());
        assertEquals(Integer.valueOf(93), ipad.getSdkVersionCleaned());
    }
}
