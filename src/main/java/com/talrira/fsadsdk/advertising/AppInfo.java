package com.talrira.fsadsdk.advertising;

public class AppInfo {
}
