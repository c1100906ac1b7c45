package com.talrira.fsadsdk;

public abstract class VersionListener {
    public abstract void onNewVersionAvailable(int updateMode, int newVersion);
    public abstract void onVersionExpired(int updateMode, int currentVersion);
}
