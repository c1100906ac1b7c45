package com.dormevo;

public final class LogTags {
    public static final String TAG = "DormeVo";
}
