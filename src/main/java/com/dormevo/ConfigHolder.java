package com.dormevo;

/**
 * Holds the client configuration.
 */
public final class ConfigHolder {
    final ClientSettings config;
    public ConfigHolder(ClientSettings config) {
        this.config = config;
    }
}
