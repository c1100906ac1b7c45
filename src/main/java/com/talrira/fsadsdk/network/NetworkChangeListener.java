package com.talrira.fsadsdk.network;

/**
 * Public interface for network change event handlers
 *
 */
public interface NetworkChangeListener {
    void onConnectivityChanged(boolean connected);
}
