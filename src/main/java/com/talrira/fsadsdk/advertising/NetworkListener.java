package com.talrira.fsadsdk.advertising;

/**
 * Interface for listening to the network connectivity changes
 * 
 * 
 */
public interface NetworkListener {

	public void onConnectivityChanged(boolean isActive);
} // End NetworkListener
