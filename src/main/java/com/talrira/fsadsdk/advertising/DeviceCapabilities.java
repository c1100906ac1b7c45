/*
 * Gathers device facts (CPU architecture, SDK level, model, screen size in pixels, and phone or
 * tablet class) into one shared static map. detectCapabilities fills the map and must run before
 * the readers. Until then every key maps to an empty string, so lookups return "" rather than
 * null. The request-parameter builder and the Unity check both read this same map.
 */
package com.talrira.fsadsdk.advertising;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.talrira.fsadsdk.advertising.utils.AdUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceCapabilities {

  public static final String CPU_ARCHITECTURE = "cpu";
  public static final String ANDROID_VERSION = "drdver";
  public static final String DEVICE_RESOLUTION = "res";
  public static final String DEVICE_MODEL = "device";
  public static final String DEVICE_TYPE = "device_type";

  @SuppressWarnings("serial")
  static Map<String, String> mCapabilities = new HashMap<String, String>() { {
    put(CPU_ARCHITECTURE, ""); // dummy values to prevent exceptions
    put(ANDROID_VERSION, "");
    put(DEVICE_RESOLUTION, "");
    put(DEVICE_MODEL, "");
    put(DEVICE_TYPE, "");
  } };
 
  public DeviceCapabilities() {
    // nothing, use static methods
  }
 
  public static Map<String, String> getDeviceCapabilitiesAsMap() {
    return mCapabilities;
  }

  public static boolean isUnitySupported() {
    String val = mCapabilities.get(CPU_ARCHITECTURE);
    return val.contains("armv7"); // there may be stuff after the number...
  }

  /**
   * Joins entries as key=value pairs with & before every pair but the first; the order follows
   * HashMap iteration and so is not fixed, for example "res=1080x1920&cpu=armv7l&...".
   */
  public static String getDeviceCapabilitiesAsRequestParams() {
    String params = "";
    int counter = 0;
    for (Map.Entry<String, String> entry: mCapabilities.entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();
      if (counter==1) {
        params+="&";
      }
      params+=key+"="+value;
      counter = 1;
    }
    return params;
  }
 
  /**
   * Must be called before getting any parameters
   * @param context
   */

  @SuppressLint("NewApi")
  public static void detectCapabilities(Activity context) {
    // The map is cleared first, so if any step below throws, only the keys put before the failure
    // remain and the rest are absent rather than empty.
    mCapabilities.clear();
    try {
      String cpuArch = System.getProperty("os.arch").toLowerCase();
      mCapabilities.put(CPU_ARCHITECTURE, cpuArch);
      mCapabilities.put(ANDROID_VERSION, String.valueOf(Build.VERSION.SDK_INT));
      String model = getDeviceModel().replaceAll(" ", "_");
      mCapabilities.put(DEVICE_MODEL, model);
      
      int x; int y;
      Point p = new Point();
      WindowManager wm = context.getWindowManager();
      // API 13 and later use Display.getSize; older levels fall back to getWidth and getHeight.
      if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR2) {
        wm.getDefaultDisplay().getSize(p);
        x = p.x;
        y = p.y;
      } else {
        Display d = wm.getDefaultDisplay();
        x = d.getWidth();
        y = d.getHeight();
      }
      String resolution = x+"x"+y;
      mCapabilities.put(DEVICE_RESOLUTION, resolution);
      mCapabilities.put(DEVICE_TYPE, getDeviceType(context));
    } catch (Exception e) {
      AdUtils.log("Problem determining device capabilities");
      e.printStackTrace();
    }
  }

  public static String getDeviceType(Context context) {
    // Masks out the screen size bits; large and extra-large both count as tablet, and everything
    // smaller counts as phone.
    int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
        return DeviceType.DT_TABLET;
    }
    return DeviceType.DT_PHONE;
  }

  /**
   * Avoids repeating the maker: manufacturer "FOO" with model "FOO X1" gives "FOO X1", and with
   * model "X1" also gives "FOO X1"; detectCapabilities then turns spaces into underscores.
   */
  static String getDeviceModel() {
    String manufacturer = Build.MANUFACTURER.toUpperCase();
    String model = Build.MODEL.toUpperCase();
    if (model.startsWith(manufacturer)) {
      return model;
    } else {
      return manufacturer + " " + model;
    }
  }
}
