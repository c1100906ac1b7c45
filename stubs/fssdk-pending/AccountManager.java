package com.talrira.fssdk.account;

import android.util.Log;

/**
 * TRANSITIONAL, not a stand-in: the two members of the account SDK's own AccountManager that the ad SDK calls
 * (EulaWindow, OmniataStatistics: log; DebugWindow: validateDevice), so the ad SDK compiles while com.talrira.fssdk
 * is still excluded from the build (its TalriraAccount and sign-in stand-ins come with the account SDK issue).
 * It lies outside its package folder so the fssdk exclude does not drop it. Delete this file when that issue
 * removes the fssdk exclude: the real AccountManager then takes its place.
 */
public class AccountManager {

	public static void log(String statement) {
		Log.d("AccountManager", statement);
	}

	public void validateDevice(String token) {
	}
}
