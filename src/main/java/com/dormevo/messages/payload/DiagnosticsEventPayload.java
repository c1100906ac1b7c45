/*
 * Carries one diagnostics log entry, a level plus a message, as a serializable value object. It is
 * built via either constructor, read through getters, and compared by both fields in equals and
 * hashCode.
 */
package com.dormevo.messages.payload;

import com.dormevo.api.DiagnosticsEventLevel;

import java.io.Serializable;

public class DiagnosticsEventPayload implements Serializable {

    private DiagnosticsEventLevel logLevel;
    private String logMessage;

    public DiagnosticsEventPayload() {
    }

    public DiagnosticsEventPayload(final DiagnosticsEventLevel logLevel, final String logMessage) {
        this.logLevel = logLevel;
        this.logMessage = logMessage;
    }

    public DiagnosticsEventLevel getLogLevel() {
        return logLevel;
    }

    public String getLogMessage() {
        return logMessage;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final DiagnosticsEventPayload that = (DiagnosticsEventPayload) o;

        // The level is compared by reference with !=. The message is compared with String.equals,
        // and two null messages count as equal.
        if (logLevel != that.logLevel) return false;
        if (logMessage != null ? !logMessage.equals(that.logMessage) : that.logMessage != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the level's getId() value rather than its hashCode, with 0 for a null level. Two
        // levels that are unequal but share an id therefore hash alike, which the hashCode
        // contract allows.
        int result = logLevel != null ? logLevel.getId() : 0;
        result = 31 * result + (logMessage != null ? logMessage.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The message is printed without quotes, and a null level or message prints as null.
        return "DiagnosticsEventPayload{" +
                "logLevel=" + logLevel +
                ", logMessage=" + logMessage +
                "}";
    }
}
