package com.dormevo;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormevo.messages.payload.builder.IntegrationInfoBuilder;

public final class IntegrationScraper implements Scraper {
    private Context context;

    public IntegrationScraper(Context context) {
        SRLogger.debug(LogTags.DEFAULT, "IntegrationScraper now exists");
        this.context = context;
    }

    @Override
    public final void scrape(final ScrapeData scrapeData) {
        SRLogger.debug(LogTags.DEFAULT, "IntegrationScraper is scraping");
        IntegrationInfoBuilder build = new IntegrationInfoBuilder();

        build.setGameEngineName(readPluginPref("gameEngineName"));
        build.setGameEngineVersion(readPluginPref("gameEngineVersion"));
        build.setPluginVersion(readPluginPref("pluginVersion"));
        build.setSdkVersion(readPluginPref("sdkVersion"));
        build.setGameVersionName(readPluginPref("gameVersionName"));
        build.setGameVersionCode(readPluginPref("gameVersionCode"));
        build.setGamePackageName(readPluginPref("gamePackageName"));
        build.setGameOS(readPluginPref("gameOS"));

        SRLogger.debug(LogTags.DEFAULT, "Integration Information changed");

        scrapeData.integrationInfo = build.build();
    }

    private String readPluginPref(String preferenceName) {
        SharedPreferences prefs = this.context.getSharedPreferences("PluginPrefs", Context.MODE_PRIVATE);

        if (prefs == null) {
            SRLogger.debug(LogTags.DEFAULT, "Plugin Shared Prefs not available");
            return "UNKNOWN";
        }

        SRLogger.debug(LogTags.DEFAULT, "SharedPrefs has " + preferenceName+ ": " + prefs.getString(preferenceName, "UNKNOWN"));

        return prefs.getString(preferenceName, "UNKNOWN");
    }
}
