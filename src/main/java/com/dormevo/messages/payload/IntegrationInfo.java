package com.dormevo.messages.payload;

import java.io.Serializable;

public class IntegrationInfo implements Serializable {
    private String gameEngineName;
    private String gameEngineVersion;
    private String pluginVersion;
    private String sdkVersion;
    private String gameVersionName;
    private String gameVersionCode;
    private String gamePackageName;
    private String gameOS;

    public IntegrationInfo(String gameEngineName, String gameEngineVersion, String pluginVersion, String sdkVersion,
                           String gameVersionName, String gameVersionCode, String gamePackageName, String gameOS) {
        this.gameEngineName = gameEngineName;
        this.gameEngineVersion = gameEngineVersion;
        this.pluginVersion = pluginVersion;
        this.sdkVersion = sdkVersion;
        this.gameVersionName = gameVersionName;
        this.gameVersionCode = gameVersionCode;
        this.gamePackageName = gamePackageName;
        this.gameOS = gameOS;
    }
}
