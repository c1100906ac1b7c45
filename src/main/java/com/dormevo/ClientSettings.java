/*
 * Process-wide holder of the active configuration, created lazily on the first getInstance call
 * and overwritten each time apply runs.
 */
package com.dormevo;

import com.dormevo.messages.payload.ClientConfigurationSettings;

// Holds the client configuration settings currently applied to the SDK.
public final class ClientSettings {

    protected static ClientSettings instance;

    boolean diagnosticsEnabled = false;

    /**
     * The default of 60 holds until apply is called.
     */
    public long sessionPauseDelay = 60L;

    public static ClientSettings getInstance() {
        if (instance == null) {
            instance = new ClientSettings();
        }
        return instance;
    }

    protected ClientSettings() {}

    /**
     * Replaces both fields together; settings must not be null.
     */
    public final void apply(final ClientConfigurationSettings settings) {
        diagnosticsEnabled = settings.isSendDiagnostics();
        sessionPauseDelay = settings.getSessionPauseDelay();
    }
}
