package com.talrira.fsadsdk;

public interface SettingsListener {

    void onSettingsRefreshed();
    void onServerTimeChanged(long newTimeInMillisecs);
}
