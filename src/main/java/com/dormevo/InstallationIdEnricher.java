/*
 * Stamps each message header with this installation's identity. When none is stored yet, it
 * generates a random UUID and stores it under primary key 0. Later calls read that stored value
 * through the reader, so messages share one identity once the insert has succeeded.
 */
package com.dormevo;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.messages.InstallationId;
import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.SRMessageHeaderBuilder;

import java.util.UUID;

public final class InstallationIdEnricher implements MessageProcessor {

    private final InstallationIdReader identityReader;

    public InstallationIdEnricher(final InstallationIdReader identityReader) {
        this.identityReader = identityReader;
    }

    @Override
    public final void process(final SRMessageBuilder<?, ?> builder) {
        String identity = identityReader.readIdentity();
        if (identity == null) {
            identity = UUID.randomUUID().toString();
            final SQLiteDatabase db = identityReader.dbHelper.getWritableDatabase();
            final ContentValues values = new ContentValues();
            // The fixed key 0 matches the reader's pk=0 filter, so this row is the one found on
            // later lookups.
            values.put("pk", 0);
            values.put("identity", identity);
            final long rowId = db.insert("installation", null, values);
            // If the insert fails, the new UUID is still used for this message but isn't stored,
            // so the next call generates a different one.
            if (rowId == -1) {
                SRLogger.warn(LogTags.TAG, "Error inserting installationId");
            }
            SRLogger.info(LogTags.TAG, "New Installation Identity: " + identity);
        }

        // Create the installationId for this message.
        final InstallationId installationId = new InstallationId(identity);
        final SRMessageHeaderBuilder headerBuilder = new SRMessageHeaderBuilder();
        // Copying the existing header first keeps its other fields; only the installation id is
        // then replaced before the header is rebuilt.
        if (builder.getHeader() != null)
            headerBuilder.withCopy(builder.getHeader());
        headerBuilder.withInstallationId(installationId);
        builder.withHeader(headerBuilder.build());
    }
}
