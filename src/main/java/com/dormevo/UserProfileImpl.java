/*
 * Keeps a user's tags in memory and in the SQLite "user" and "tags" tables, and reports tag
 * changes and the advertising id as events through the message queue. The constructor queues a
 * task that either inserts a default "user" row or, if one exists, loads that user's tags into the
 * TagSet. addTag, removeTag and setAdvertisingId also queue their work through postToHandler
 * rather than running it inline. That work updates the database and TagSet, then dispatches a
 * builder stamped with a user-id header. The attribution methods turn selected fields of
 * third-party attribution data into prefixed tags through addTag.
 */
package com.dormevo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dormevo.api.DiagnosticsEventLevel;
import com.dormevo.api.UserProfile;
import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.SRMessageHeaderBuilder;
import com.dormevo.messages.event.builder.AdvertisingInfoEventBuilder;
import com.dormevo.messages.event.builder.TagAddedBuilder;
import com.dormevo.messages.event.builder.TagRemovedBuilder;
import com.dormevo.messages.helpers.GsonUtil;
import com.dormevo.messages.payload.AdvertisingInfo;
import com.dormevo.messages.payload.UserId;
import com.dormevo.messages.payload.UserTag;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class UserProfileImpl implements UserProfile {
    final ServiceMessageQueue dispatcher;
    /**
     * In-memory mirror of this user's rows in the "tags" table. add and remove consult it to
     * decide whether the database must change.
     */
    final TagSet tags;
    final UserId userId;
    SQLiteOpenHelper database;
    private final MessageDecorator decorator;

    public UserProfileImpl(final SQLiteOpenHelper database, final ServiceMessageQueue dispatcher, MessageDecorator decorator, final UserId userId) {
        this.database = database;
        this.dispatcher = dispatcher;
        this.decorator = decorator;
        this.userId = userId;
        this.tags = new TagSet();

        dispatcher.postToHandler(new Runnable() {
            @Override
            public void run() {
                // All columns of any "user" row for this user id; an empty result means a
                // first-time user.
                Cursor cursor = database.getReadableDatabase().query("user", null, "user_id=?", new String[]{userId.getValue()}, null, null, null);

                try {
                    // For a user without a row, default values are inserted and the tags table is
                    // not queried, so the TagSet starts empty.
                    if (!cursor.moveToFirst()) {
                        SRLogger.debug(LogTags.TAG, "Setting default user profile");
                        ContentValues values = new ContentValues();
                        values.put("user_id", userId.getValue());
                        // Defaults for a new profile: birthday -1, gender "UNKNOWN", and the
                        // registered and disabled flags 0.
                        values.put("birthday", -1);
                        values.put("gender", "UNKNOWN");
                        values.put("registered", Integer.valueOf(0));
                        values.put("disabled", Integer.valueOf(0));
                        database.getWritableDatabase().insert("user", null, values);
                    } else {
                        SRLogger.debug(LogTags.TAG, "Loaded user profile");
                        Cursor tagCursor = database.getReadableDatabase().query("tags", null, "user_id=?", new String[]{userId.getValue()}, null, null, null);

                        try {
                            loadTags(tagCursor);
                        } finally {
                            tagCursor.close();
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        });
    }

    @Override
    public final void addTag(final String tag) {
        // A null tag is only logged; nothing is queued or dispatched.
        if (tag == null) {
            SRLogger.error(LogTags.TAG, "Tried to add null tag");
        } else {
            dispatcher.postToHandler(new Runnable() {
                @Override
                public void run() {
                    // A row is inserted only when the tag is not already known, so repeated adds
                    // do not create duplicate rows. The TagAdded event below is dispatched either
                    // way.
                    if (!tags.tags.contains(tag)) {
                        SQLiteDatabase db = database.getWritableDatabase();
                        ContentValues values = new ContentValues();
                        values.put("user_id", userId.getValue());
                        values.put("value", tag);
                        db.insert("tags", null, values);
                        tags.add(tag);
                    }

                    TagAddedBuilder builder = new TagAddedBuilder();
                    addHeader(builder);
                    builder.withPayload(new UserTag(tag));
                    dispatcher.dispatch(builder);
                    SRLogger.debug(LogTags.TAG, "Sent TagAdded event");
                }
            });
        }
    }

    @Override
    public final void removeTag(final String tag) {
        if (tag == null) {
            SRLogger.error(LogTags.TAG, "Tried to remove null tag");
        } else {
            dispatcher.postToHandler(new Runnable() {
                @Override
                public void run() {
                    // The row is deleted only if the tag is known in memory. The TagRemoved event
                    // is still sent for a tag that was never present.
                    if (tags.tags.contains(tag)) {
                        database.getWritableDatabase().delete("tags", "value=? AND user_id=?", new String[]{tag, userId.getValue()});
                        tags.tags.remove(tag);
                    }

                    TagRemovedBuilder builder = new TagRemovedBuilder();
                    addHeader(builder);
                    builder.withPayload(new UserTag(tag));
                    dispatcher.dispatch(builder);
                    SRLogger.debug(LogTags.TAG, "Sent TagRemoved event");
                }
            });
        }
    }

    @Override
    public final Set<String> getTags() {
        // Returns the TagSet's own set object, not a copy, so callers see changes made later by
        // queued tasks.
        return this.tags.tags;
    }

    @Override
    public final void setAdvertisingId(final String advertisingId) {
        // advertisingId is forwarded into the payload without any null or format check.
        dispatcher.postToHandler(new Runnable() {
            @Override
            public void run() {
                AdvertisingInfoEventBuilder builder = new AdvertisingInfoEventBuilder();
                addHeader(builder);
                builder.withPayload(new AdvertisingInfo(advertisingId));
                dispatcher.dispatch(builder);
                SRLogger.debug(LogTags.TAG, "Sent AdvertisingInfo event");
            }
        });
    }

    @Override
    public final void addKochavaAttribution(String kochavaData) {
        boolean foundTags = false;

        // Maps each attribution JSON key to the name used in the tag. For example,
        // {"network":"fb"} yields the tag "ATTR_KC_media_source:fb".
        Map<String, String> kochavaMap = new HashMap<String, String>();
        kochavaMap.put("campaign", "campaign");
        kochavaMap.put("network", "media_source");
        kochavaMap.put("tracker", "agency");

        try {
            JsonObject kochavaObject = (JsonObject) (new JsonParser().parse(kochavaData));
            for (String key : kochavaMap.keySet()) {
                // Only keys whose value passes GsonUtil.isNotNull produce a tag. Each tag goes
                // through addTag, so it is queued and persisted like any other.
                if (GsonUtil.isNotNull(kochavaObject.get(key))) {
                    addTag("ATTR_KC_" + kochavaMap.get(key) + ":" + (kochavaObject.get(key)).getAsString());
                    foundTags = true;
                }
            }
            // A warning is recorded when none of the mapped keys produced a tag, including when
            // the JSON is an empty object.
            if (!foundTags) {
                SRLogger.recordDiagnostics(DiagnosticsEventLevel.WARNING, "addKochavaAttribution: no tags found", true);
            }
        } catch (JsonSyntaxException e1) {
            SRLogger.error(LogTags.TAG, "JsonSyntax while trying to parse kochava attribution data");
        } catch (JsonParseException e1) {
            SRLogger.error(LogTags.TAG, "JsonParseException while trying to parse kochava attribution data");
        }
    }

    @Override
    public final void addAppsflyerAttribution(String appsflyerData) {
        boolean foundTags = false;
        // An identity mapping: the tag name matches the source key, e.g. "campaign":"summer" gives
        // "ATTR_AF_campaign:summer".
        Map<String, String> appsflyerMap = new HashMap<String, String>();
        appsflyerMap.put("af_status", "af_status");
        appsflyerMap.put("campaign", "campaign");
        appsflyerMap.put("media_source", "media_source");
        appsflyerMap.put("agency", "agency");

        try {
            JsonObject appsflyerObject = (JsonObject) (new JsonParser().parse(appsflyerData));

            for (String key : appsflyerMap.keySet()) {
                if (GsonUtil.isNotNull(appsflyerObject.get(key))) {
                    addTag("ATTR_AF_" + appsflyerMap.get(key) + ":" + appsflyerObject.get(key).getAsString());
                    foundTags = true;
                }
            }
            if (!foundTags) {
                SRLogger.recordDiagnostics(DiagnosticsEventLevel.WARNING, "addAppsflyerAttribution(string): no tags found", true);
            }
        } catch (JsonSyntaxException e1) {
            SRLogger.error(LogTags.TAG, "JsonSyntax while trying to parse appsflyer attribution data");
        } catch (JsonParseException e1) {
            SRLogger.error(LogTags.TAG, "JsonParseException while trying to parse appflyer attribution data");
        }
    }

    @Override
    public final void addAppsflyerAttribution(Map<String, String> appsflyerData) {
        boolean foundTags = false;
        Map<String, String> appsflyerMap = new HashMap<String, String>();
        appsflyerMap.put("af_status", "af_status");
        appsflyerMap.put("campaign", "campaign");
        appsflyerMap.put("media_source", "media_source");
        appsflyerMap.put("agency", "agency");

        for (String key : appsflyerMap.keySet()) {
            // containsKey also accepts a key whose value is null; concatenation then produces text
            // such as "ATTR_AF_agency:null".
            if (appsflyerData.containsKey(key)) {
                addTag("ATTR_AF_" + appsflyerMap.get(key) + ":" + appsflyerData.get(key));
                foundTags = true;
            }
        }
        if (!foundTags) {
            SRLogger.recordDiagnostics(DiagnosticsEventLevel.WARNING, "addAppsflyerAttribution(map): no tags found", true);
        }
    }

    /**
     * Reads column index 0 of every row, which with the all-columns query is the first column in
     * the tags table's definition. An empty cursor leaves the set unchanged.
     */
    private void loadTags(Cursor cursor) {
        if (!cursor.moveToFirst()) {
            SRLogger.debug(LogTags.TAG, "No tags");
        } else {
            do {
                String tag = cursor.getString(0);
                tags.add(tag);
            } while (cursor.moveToNext());

            SRLogger.debug(LogTags.TAG, "Loaded tags");
        }
    }

    /**
     * Every event from this profile gets a header carrying only the user id.
     */
    private void addHeader(SRMessageBuilder<?, ?> builder) {
        builder.withHeader(new SRMessageHeaderBuilder().withUserId(userId).build());
    }
}
