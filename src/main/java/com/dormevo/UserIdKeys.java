/*
 * Turns a UserId into a string key by serializing it to JSON with the shared Gson mapper.
 */
package com.dormevo;

import com.dormevo.messages.helpers.GsonMapper;
import com.dormevo.messages.payload.UserId;
import com.google.gson.JsonIOException;

public final class UserIdKeys {
    public static String toKey(UserId userId) {
        try {
            return GsonMapper.getInstance().toJson(userId);
        } catch (JsonIOException e) {
            SRLogger.warn(LogTags.TAG, "JSonIOException creating UserId key");
            return null;
        }
    }
}
