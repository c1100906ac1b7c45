package com.talrira.fsadsdk;

public abstract class VersionListener {
    public abstract void onNewVersionAvailable(int currentVersion, int newVersion);
    public abstract void onVersionExpired(int currentVersion, int minimumVersion);
}
