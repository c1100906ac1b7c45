package com.dormevo;

import android.util.Log;

import com.dormevo.api.DiagnosticsEventLevel;
import com.dormevo.api.DormeVo;
import com.dormevo.messages.SRMessageHeaderBuilder;
import com.dormevo.messages.event.builder.DiagnosticsEventBuilder;
import com.dormevo.messages.payload.UserId;
import com.dormevo.messages.payload.builder.DiagnosticsEventPayloadBuilder;

/**
 * Every method records a diagnostics event whose message is prefixed with "[SRLOG]"; all but debug
 * and verbose also write to the Android log.
 */
public final class SRLogger {

    public static void error(final String tag, final String message) {
        Log.e(tag != null ? tag : LogTags.TAG, message);
        // Errors pass force as true, so they are recorded even when diagnostics are turned off;
        // warnings and lower are not.
        recordDiagnostics(DiagnosticsEventLevel.ERROR, "[SRLOG]" + message, true);
    }

    public static void error(final String tag, final String message, final Throwable tr) {
        Log.e(tag != null ? tag : LogTags.TAG, message, tr);
        recordDiagnostics(DiagnosticsEventLevel.ERROR, "[SRLOG]" + message, true);
    }

    public static void warn(final String tag, final String message) {
        Log.w(tag != null ? tag : LogTags.TAG, message);
        recordDiagnostics(DiagnosticsEventLevel.WARNING, "[SRLOG]" + message, false);
    }

    public static void warn(final String tag, final String message, final Throwable tr) {
        Log.w(tag != null ? tag : LogTags.TAG, message, tr);
        recordDiagnostics(DiagnosticsEventLevel.WARNING, "[SRLOG]" + message, false);
    }

    public static void info(final String tag, final String message) {
        Log.i(tag != null ? tag : LogTags.TAG, message);
        recordDiagnostics(DiagnosticsEventLevel.INFO, "[SRLOG]" + message, false);
    }

    /**
     * Nothing is written to the Android log here; only a DEBUG event is recorded, and only if
     * diagnostics are enabled.
     */
    public static void debug(final String tag, final String message) {
        recordDiagnostics(DiagnosticsEventLevel.DEBUG, "[SRLOG]" + message, false);
    }

    /**
     * Verbose messages are recorded at DEBUG level, the same as debug.
     */
    public static void verbose(final String tag, final String message) {
        recordDiagnostics(DiagnosticsEventLevel.DEBUG, "[SRLOG]" + message, false);
    }

    /**
     * Either early return below drops the event; nothing is kept to send later.
     */
    public static void recordDiagnostics(final DiagnosticsEventLevel level, final String message, final boolean force) {
        // Check to see if logging is enabled.
        // The force flag lets us force logging when we need to.
        if (!ClientSettings.getInstance().diagnosticsEnabled && !force) return;

        // If we don't have a session, ignore the diagnostic comment. We can't send one if we have no session.
        if (DormeVo.getInstance().getCurrentSession() == null) return;

        // Create a payload
        final DiagnosticsEventPayloadBuilder builder = new DiagnosticsEventPayloadBuilder()
                .setLogLevel(level)
                .setLogMessage(message);

        // Create a Header with the user Id.
        UserId userId = new UserId(DormeVo.getInstance().getCurrentSession().getUserId());
        SRMessageHeaderBuilder headerBuilder = new SRMessageHeaderBuilder().withUserId(userId);

        // Create the event. The sessionId is not included; only the user is tracked.
        DiagnosticsEventBuilder eventBuilder = (DiagnosticsEventBuilder)new DiagnosticsEventBuilder()
                .withPayload(builder.build())
                .withHeader(headerBuilder.build());

        // With no sink set, the built event is discarded without notice.
        if (LogTags.getInstance().messageSink != null) LogTags.getInstance().messageSink.dispatch(eventBuilder);
    }
}
