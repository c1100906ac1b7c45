package com.omniata.android.sdk;

import org.json.JSONArray;

/**
 * Stand-in for Omniata's OmniataChannelEngine: receives the messages of a channel, or the error.
 */
public interface OmniataChannelEngine {
    void onSuccess(int channelId, JSONArray data);

    void onError(int channelId, Exception error);
}
