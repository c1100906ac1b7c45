/*
 * Gathers eight descriptive strings about the game engine, plugin, SDK and game build, then passes
 * them to the IntegrationInfo constructor in build. Each setter overwrites one field and returns
 * this, so calls chain in any order, and fields left unset arrive as null.
 */
package com.dormevo.messages.payload.builder;

import com.dormevo.messages.payload.IntegrationInfo;

public class IntegrationInfoBuilder {
	
	private String gameEngineName;
    private String gameEngineVersion;
    private String pluginVersion;
    private String sdkVersion;
    private String gameVersionName;
    private String gameVersionCode;
    private String gamePackageName;
    private String gameOS;

    public IntegrationInfoBuilder setGameEngineName(final String gameEngineName) {
        this.gameEngineName = gameEngineName;
        return this;
    }

    public IntegrationInfoBuilder setGameEngineVersion(final String gameEngineVersion) {
        this.gameEngineVersion = gameEngineVersion;
        return this;
    }

    public IntegrationInfoBuilder setPluginVersion(final String pluginVersion) {
        this.pluginVersion = pluginVersion;
        return this;
    }

    public IntegrationInfoBuilder setSdkVersion(final String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public IntegrationInfoBuilder setGameVersionName(final String gameVersionName) {
        this.gameVersionName = gameVersionName;
        return this;
    }

    public IntegrationInfoBuilder setGameVersionCode(final String gameVersionCode) {
        this.gameVersionCode = gameVersionCode;
        return this;
    }

    public IntegrationInfoBuilder setGamePackageName(final String gamePackageName) {
        this.gamePackageName = gamePackageName;
        return this;
    }

    public IntegrationInfoBuilder setGameOS(final String gameOS) {
        this.gameOS = gameOS;
        return this;
    }

    /**
     * The argument order must follow the constructor exactly. Every parameter is a String, so
     * swapping two of them, such as the version name and the version code, would compile and pass
     * the values in each other's place. Every call creates a fresh IntegrationInfo from the
     * current fields.
     */
    public IntegrationInfo build() {
        return new IntegrationInfo(gameEngineName, gameEngineVersion, pluginVersion, sdkVersion, gameVersionName,
                                   gameVersionCode, gamePackageName, gameOS);
    }
}
