/*
 * Carries two client settings, a session pause delay held as a long and a diagnostics flag, as a
 * serializable value with no setters. Equality and hashing use both fields.
 */
package com.dormevo.messages.payload;

import java.io.Serializable;

public class ClientConfigurationSettings implements Serializable {

    private long sessionPauseDelay;
    // When 'true' allows for diagnostic info to be captured on the client and sent to the server
    private boolean sendDiagnostics;

    public ClientConfigurationSettings() {
    }

    public ClientConfigurationSettings(long sessionPauseDelay, boolean sendDiagnostics) {
        this.sessionPauseDelay = sessionPauseDelay;
        this.sendDiagnostics = sendDiagnostics;
    }

    public boolean isSendDiagnostics() {
        return sendDiagnostics;
    }

    public long getSessionPauseDelay() {
        return sessionPauseDelay;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClientConfigurationSettings that = (ClientConfigurationSettings) o;

        // Both fields are primitives, so != compares their values directly.
        if (sendDiagnostics != that.sendDiagnostics) return false;
        if (sessionPauseDelay != that.sessionPauseDelay) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = (sendDiagnostics ? 1 : 0);
        // The long is folded into an int by XORing its high 32 bits into its low 32. For example,
        // a delay of 5000 has zero high bits and contributes 5000, so with sendDiagnostics true
        // the hash is 31 * 1 + 5000 = 5031.
        result = 31 * result + (int) (sessionPauseDelay ^ (sessionPauseDelay >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "ClientConfigurationSettings{" +
                "sendDiagnostics=" + sendDiagnostics +
                ", sessionPauseDelay=" + sessionPauseDelay +
                '}';
    }

}
