package com.dormevo;

/**
 * Holds the client configuration.
 */
public final class ConfigHolder {
    final ClientConfig config;
    public ConfigHolder(ClientConfig config) {
        this.config = config;
    }
}
