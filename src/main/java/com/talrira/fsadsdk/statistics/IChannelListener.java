/*
 * Receives either a channel's JSON array or a failure from getChannelData.
 */
package com.talrira.fsadsdk.statistics;

import org.json.JSONArray;

/**
 * Channel listener interface
 *
 */
public interface IChannelListener {
	public  void onMessageReceived(JSONArray channelData); 
	public  void onMessageReadFailed();
}
