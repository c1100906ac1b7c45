/*
 * Applies configure-client commands to the ClientSettings singleton and persists them to the
 * clientConfiguration table. On start, it loads any stored settings, applies them and dispatches
 * them again as a new configure command through the service queue. Writes go through the reader's
 * database helper, so onStart reads back what handle stored.
 */
package com.dormevo;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.messages.command.ConfigureClientCommand;
import com.dormevo.messages.command.builder.ConfigureClientCommandBuilder;
import com.dormevo.messages.handler.NoopHandler;
import com.dormevo.messages.payload.ClientConfigurationSettings;

public final class ConfigureClientCommandHandler extends NoopHandler {

    private ServiceMessageQueue messageQueue;
    private ClientConfigurationReader configReader;

    public ConfigureClientCommandHandler(final ServiceMessageQueue messageQueue, final ClientConfigurationReader configReader) {
        this.messageQueue = messageQueue;
        this.configReader = configReader;
    }

    @Override
    public final void handle(final ConfigureClientCommand command) {
        final ClientConfigurationSettings settings = command.getPayload();

        // Cache and persist configuration settings
        ClientSettings.getInstance().apply(settings);

        // Using the reader's helper makes this write land in the same table that readConfiguration
        // queries.
        final SQLiteDatabase db = configReader.dbHelper.getWritableDatabase();
        final ContentValues values = new ContentValues();
        // The boolean is stored by SQLite as 1 or 0, and the reader maps any non-zero value back
        // to true.
        values.put("sendDiagnostics", settings.isSendDiagnostics());
        values.put("sessionPauseDelay", settings.getSessionPauseDelay());

        // If a row already exists, an update with no where clause rewrites every row. Otherwise
        // one row is inserted. Update returns the number of rows changed, while insert returns the
        // new row id or -1.
        final long rowId = configReader.readConfiguration() != null
                ? db.updateWithOnConflict("clientConfiguration", values, null, null, SQLiteDatabase.CONFLICT_REPLACE)
                : db.insertWithOnConflict("clientConfiguration", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        if (rowId == -1) {
            SRLogger.warn(LogTags.TAG, "Error persisting configuration settings");
        }
    }

    @Override
    public final void onStart() {
        // Apply any local configuration settings on client startup
        final ClientConfigurationSettings localSettings = configReader.readConfiguration();
        // With nothing stored, ClientSettings keeps its defaults and nothing is dispatched.
        if (localSettings != null) {
            ClientSettings.getInstance().apply(localSettings);

            // Dispatch the local configuration settings
            final ConfigureClientCommandBuilder commandBuilder = new ConfigureClientCommandBuilder()
                    .withPayload(localSettings);

            // Dispatching prepares the builder's header and sends it to the pricing service inside
            // an intent.
            messageQueue.dispatch(commandBuilder);
        }
    }

}
