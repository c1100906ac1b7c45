/*
 * Static helpers for a short toast, Drawable-to-Bitmap conversion, application label lookup, gzip
 * compression of strings, and time stamps in whole seconds. compress and decompress both use the
 * platform default charset, so they round-trip text when both sides share that charset.
 * getNetworkTime prefers a stored positive timestamp over the device clock.
 */
package com.talrira.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.talrira.game.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Utils {

    private static final String TAG = "fsutils";

    public static void showToast(String message, Context context) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
    
    /**
     * Convert Drawable to Bitmap.
     *
     * @param drawable The Drawable instance
     * @return the Bitmap representative of the Drawable instance
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if(drawable instanceof BitmapDrawable){
            return ((BitmapDrawable)drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so each side is clamped to at least 1
        // pixel; the drawable is then drawn scaled to fill the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    
    public static String getApplicationName(Context context, String packageName) {
        PackageManager packMan = context.getPackageManager();
        try {
            ApplicationInfo applicationinformation = packMan.getApplicationInfo(packageName, 0);
            if (applicationinformation != null) {
                return packMan.getApplicationLabel(applicationinformation).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the package name when the lookup fails or yields no info.
        return packageName;
    }
	
	/**
     * Compress a string to a byte array
     */
    public static byte[] compress(String str) throws IOException {
        // The string length only sets the initial buffer size; the array grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(str.length());
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes());
        // Closing writes the gzip trailer, so the output must be read only after this.
        gzip.close();
        byte[] zipData = out.toByteArray(); 
        out.close();
        return zipData;
    }

    
    /**
     * Decompress a string from a byte array
     */
    public static String decompress(byte[] zipData) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(zipData);
        // Reads 32 bytes at a time, matching the stream's 32-byte internal buffer.
        GZIPInputStream gzipIn = new GZIPInputStream(bis, 32);
        // Collect all bytes first so multi-byte characters are not split between reads
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] data = new byte[32];
        int rc;
        while ((rc = gzipIn.read(data)) != -1) {
            out.write(data, 0, rc);
        }
        gzipIn.close();
        bis.close();
        // Decoded with the platform default charset, matching getBytes in compress.
        return out.toString();
    }
    
    public static int getUnixTime() {
        // Whole seconds since the epoch, truncated to int.
        return (int) (System.currentTimeMillis()/1000);
    }
    
    /**
     * Get network time stamp saved in settings, falling back to the local unix time.
     */
    public static int getNetworkTime() {
        // A positive stored value wins; the -1 default, zero or any negative value falls back to
        // the device clock.
        int res = MainActivity.getSettingInt("timestamp", -1);
        if (res > 0) {
            Log.d(TAG, "Using network time: " + res);
        } else {
            res = getUnixTime();
            Log.d(TAG, "Using local time: " + res);
        }
        return res;
    }
}
