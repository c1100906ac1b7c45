package com.talrira.fsadsdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talrira.fsadsdk.advertising.utils.AdUtils;

/**
 * Broadcast receiver for network events
 *
 */
public class NetworkMonitor extends BroadcastReceiver {

    public static NetworkChangeListener listener; // Listener for network events
    public static boolean isConnected; // Last known connection status

    /**
     * When the network connectivity changes, this method sets the isConnected status
     * and, if a listener has been set, calls onConnectivityChanged for that listener
     *
     * @param context context
     * @param intent  intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            AdUtils.log("Received...");

            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

            // Set the isConnected status to true if the active network is connected or connecting
            isConnected = activeNetInfo != null && activeNetInfo.isConnectedOrConnecting();

            AdUtils.log("Connected = " + isConnected);

            if (listener != null) {
                listener.onConnectivityChanged(isConnected);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Network monitor has connection
     */
    public static boolean hasConnection() {
        return isConnected;
    }
}
