/*
 * Computes SHA-256 and SHA-1 digests of UTF-8 text as lowercase hex, and reads and writes string
 * values in one private SharedPreferences file named by SETTINGS_NAME. Every settings method opens
 * that same file, so values stored by setValue are what getValueString, getValueInt and hasValue
 * see, and clearSettings removes them all. Failures are logged through AccountManager.log or
 * swallowed rather than thrown, so callers get false, null or the given default instead of an
 * exception.
 */
package com.talrira.fssdk.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class Utils
{
	private final static String SETTINGS_NAME = "ACCOUNT_SETTINGS";

	/**
	 * Upper-case digit lookup indexed by a 4-bit value from 0 to 15.
	 */
	final protected static char[] hexArray = "0123456789ABCDEF".toCharArray();
	
	/**
	 * Returns null if the algorithm or encoding is unavailable; otherwise the 32-byte digest
	 * becomes 64 lowercase hex characters.
	 */
	public static String sha256Hash(String string)
	{
		try 
		{
			MessageDigest sha256_digest = MessageDigest.getInstance("SHA-256");
			byte[] bytes = string.getBytes("UTF-8");
			sha256_digest.update(bytes, 0, bytes.length);
			byte[] sha256_bytes = sha256_digest.digest();
			return bytesToHex(sha256_bytes).toLowerCase(Locale.ENGLISH);
		} catch (NoSuchAlgorithmException e) 
		{
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		return null;
	} 
	
	/**
	 * Same steps as sha256Hash, but the 20-byte SHA-1 digest yields 40 lowercase hex characters.
	 */
	public static String sha1Hash(String string)
	{
		try 
		{
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] bytes = string.getBytes("UTF-8");
			digest.update(bytes, 0, bytes.length);
			byte[] digestBytes = digest.digest();
			return bytesToHex(digestBytes).toLowerCase(Locale.ENGLISH);
		} catch (NoSuchAlgorithmException e) 
		{
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		return null;
	} 
		
	public static String bytesToHex(byte[] bytes) 
	{
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++)
		{
			// Masking undoes sign extension of Java's signed byte: byte -1 becomes 255, so 255 >>>
			// 4 = 15 and 255 & 0x0F = 15 both give F.
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}
	// clear complete settings
	public static boolean clearSettings(Context context) 
	{
		AccountManager.log("Clearing settings");
		try 
		{
			SharedPreferences settings = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
			return settings.edit().clear().commit();
		} 
		catch (Exception e) 
		{
			AccountManager.log("Could not clear application settings: " + e.getMessage());
		}
		return false;		
	}
	// writes values to settings by name
	public static void setValue(Context context, String name, String value) 
	{
		AccountManager.log("Settings setting value: name = " + name);
		
		try 
		{
			SharedPreferences settings = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(name, value);
			editor.commit();
		} 
		catch (Exception e) 
		{
			AccountManager.log("ERROR SETTING VALUE " + name + " -> " + e);
		}
	}
	// gets values from settings by name data
	public static int getValueInt(Context context, String name, int defaultValue) 
	{
		try 
		{
			SharedPreferences settings = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
			// Numbers are read from string entries: a missing key yields "", which fails to parse
			// like any non-numeric text and falls through to defaultValue, while "42" returns 42.
			return Integer.parseInt(settings.getString(name, ""));
		} 
		catch (Exception e) 
		{
		}
		return defaultValue;
	}
	// gets values from settings by name data
	public static String getValueString(Context context, String name, String defaultValue) 
	{
		try 
		{
			SharedPreferences settings = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
			return settings.getString(name, defaultValue);
		} 
		catch (Exception e) 
		{
			AccountManager.log("ERROR GETTING VALUE " + name + " -> " + e);
		}
		return defaultValue;
	}
	public static boolean hasValue(Context context,String key) 
	{
		try 
		{
			SharedPreferences settings = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
			// True for any entry stored under the key, whatever its value.
			return settings.contains(key);
		} 
		catch (Exception e) 
		{
		}
		return false;
	}
}
