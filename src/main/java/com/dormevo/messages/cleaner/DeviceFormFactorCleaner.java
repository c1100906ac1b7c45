/*
 * Classifies a device as PHONE, PHABLET, MINI or TABLET. getFormFactor picks the path from the
 * market kind. For APPLE_ITUNES it looks the product string up in a fixed table of model
 * identifiers. For every other market it ignores the product and works out the screen diagonal
 * from pixel counts and pixel density. All members are static, and the table is filled once when
 * the class loads and only read after that, so calls need no particular order.
 */
package com.dormevo.messages.cleaner;

import com.dormevo.Logger;
import com.dormevo.LoggerFactory;
import com.dormevo.messages.kinds.DeviceKind;
import com.dormevo.messages.kinds.MarketKind;

import java.util.HashMap;
import java.util.Map;

public class DeviceFormFactorCleaner {

    private final static Logger logger = LoggerFactory.getLogger(DeviceFormFactorCleaner.class);

    /**
     * Keys are exact model identifier strings, and lookup is literal and case-sensitive, so an
     * entry ending in '*' matches only a product string that carries that asterisk. Where a key is
     * put more than once, the later put replaces the earlier one, and each such repeat here gives
     * the same kind.
     */
    private static final Map<String, DeviceKind> appleModelIdToDeviceKind = new HashMap<String, DeviceKind>() {{
        //iPads
        put("iPad1,1", DeviceKind.TABLET);
        put("iPad1,1",DeviceKind.TABLET);
        put("iPad2,1",DeviceKind.TABLET);
        put("iPad2,2",DeviceKind.TABLET);
        put("iPad2,3",DeviceKind.TABLET);
        put("iPad2,4",DeviceKind.TABLET);
        put("iPad3,1",DeviceKind.TABLET);
        put("iPad3,3",DeviceKind.TABLET);
        put("iPad3,2",DeviceKind.TABLET);
        put("iPad3,4",DeviceKind.TABLET);
        put("iPad3,5",DeviceKind.TABLET);
        put("iPad3,6",DeviceKind.TABLET);
        put("iPad2,5",DeviceKind.MINI);
        put("iPad2,6",DeviceKind.MINI);
        put("iPad2,7",DeviceKind.MINI);
        put("iPad4,1",DeviceKind.TABLET);
        put("iPad4,2",DeviceKind.TABLET);
        put("iPad4,3",DeviceKind.TABLET);
        put("iPad4,4",DeviceKind.MINI);
        put("iPad4,5",DeviceKind.MINI);
        put("iPad4,6",DeviceKind.MINI);
        put("iPad5,3",DeviceKind.TABLET);
        put("iPad5,4",DeviceKind.TABLET);
        put("iPad4,7",DeviceKind.TABLET);
        put("iPad4,8",DeviceKind.TABLET);

        //iPhones
        put("iPhone1,1",DeviceKind.PHONE);
        put("iPhone1,2",DeviceKind.PHONE);
        put("iPhone2,1",DeviceKind.PHONE);
        put("iPhone1,2*",DeviceKind.PHONE);
        put("iPhone2,1*",DeviceKind.PHONE);
        put("iPhone3,1",DeviceKind.PHONE);
        put("iPhone3,3",DeviceKind.PHONE);
        put("iPhone4,1",DeviceKind.PHONE);
        put("iPhone4,1*",DeviceKind.PHONE);
        put("iPhone5,1",DeviceKind.PHONE);
        put("iPhone5,2",DeviceKind.PHONE);
        put("iPhone5,3",DeviceKind.PHONE);
        put("iPhone5,4",DeviceKind.PHONE);
        put("iPhone6,1",DeviceKind.PHONE);
        put("iPhone6,2",DeviceKind.PHONE);
        put("iPhone7,2",DeviceKind.PHONE);
        put("iPhone7,2*",DeviceKind.PHONE);
        put("iPhone7,1",DeviceKind.PHABLET);
        put("iPhone7,1*",DeviceKind.PHABLET);
        put("iPhone8,1",DeviceKind.PHONE);
        put("iPhone8,2",DeviceKind.PHABLET);
        put("iPhone8,4",DeviceKind.PHONE);
        put("iPhone9,1",DeviceKind.PHONE);
        put("iPhone9,2",DeviceKind.PHABLET);
        put("iPhone9,3",DeviceKind.PHONE);
        put("iPhone9,4",DeviceKind.PHABLET);

        //iPods
        put("iPod1,1",DeviceKind.PHONE);
        put("iPod2,1",DeviceKind.PHONE);
        put("iPod2,1",DeviceKind.PHONE);
        put("iPod3,1",DeviceKind.PHONE);
        put("iPod4,1",DeviceKind.PHONE);
        put("iPod4,1",DeviceKind.PHONE);
        put("iPod4,1",DeviceKind.PHONE);
        put("iPod5,1",DeviceKind.PHONE);
        put("iPod5,1",DeviceKind.PHONE);
        put("iPod5,1",DeviceKind.PHONE);
        put("iPod7,1",DeviceKind.PHONE);
    }};

    /**
     * For Apple markets this returns null in two cases: a null product, which is logged as a
     * warning, and a product that is not in the table. The pixel and density arguments are used
     * only for non-Apple markets, and the product only for Apple.
     */
    public static DeviceKind getFormFactor(MarketKind marketKind, String product, double totalPixelsWidth, double totalPixelsHeight, double xPixPerInch, double yPixPerInch) {
        if (marketKind == MarketKind.APPLE_ITUNES) {
            if (product == null) {
                logger.warn("Product field not set for apple device");
                return null;
            }
            else {
                return deviceKindForIosDevices(product);
            }
        }
        else {
            return deviceKindForAndroidDevices(totalPixelsWidth, totalPixelsHeight, xPixPerInch, yPixPerInch);
        }
    }

    /**
     * Divides each pixel count by the density of its own axis to get inches, then takes the
     * hypotenuse. For example, 1080 by 1920 pixels at 401 per inch gives about 2.69 by 4.79 inches
     * and a diagonal near 5.49, just under 5.5, so the result is PHONE.
     */
    private static DeviceKind deviceKindForAndroidDevices(double totalPixelsWidth, double totalPixelsHeight, double xPixPerInch, double yPixPerInch) {
        double totalWidthInches = totalPixelsWidth / xPixPerInch;
        double totalHeightInches = totalPixelsHeight / yPixPerInch;
        double diagonalLengthInches = Math.sqrt(totalWidthInches*totalWidthInches + totalHeightInches*totalHeightInches);
        // Bands are tested from the largest down, so each diagonal lands in exactly one of them:
        // 8.56 and above is TABLET, 7.0 up to 8.56 is MINI, and 5.5 up to 7.0 is PHABLET. A zero
        // density with a nonzero pixel count makes the diagonal infinite, which gives TABLET. A
        // zero density with zero pixels on that axis gives NaN, which fails every test and yields
        // PHONE.
        if(diagonalLengthInches >= 8.56){
            return DeviceKind.TABLET;
        }
        else if(diagonalLengthInches >= 7.0){
            return DeviceKind.MINI;
        }
        else if(diagonalLengthInches >= 5.5){
            return DeviceKind.PHABLET;
        }
        return DeviceKind.PHONE;
    }

    private static DeviceKind deviceKindForIosDevices(String product){
        return appleModelIdToDeviceKind.get(product);
    }
}
