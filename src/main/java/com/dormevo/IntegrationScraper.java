/*
 * Reads eight integration fields (engine, plugin, SDK and game details) from the private
 * SharedPreferences file PluginPrefs and stores the built IntegrationInfo on the ScrapeData.
 * scrape calls readPluginPref once per field, and each lookup reopens the prefs and falls back to
 * the string UNKNOWN.
 */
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
        IntegrationInfoBuilder builder = new IntegrationInfoBuilder();

        builder.setGameEngineName(readPluginPref("gameEngineName"));
        builder.setGameEngineVersion(readPluginPref("gameEngineVersion"));
        builder.setPluginVersion(readPluginPref("pluginVersion"));
        builder.setSdkVersion(readPluginPref("sdkVersion"));
        builder.setGameVersionName(readPluginPref("gameVersionName"));
        builder.setGameVersionCode(readPluginPref("gameVersionCode"));
        builder.setGamePackageName(readPluginPref("gamePackageName"));
        builder.setGameOS(readPluginPref("gameOS"));

        SRLogger.debug(LogTags.DEFAULT, "Integration Information changed");

        scrapeData.integrationInfo = builder.build();
    }

    /**
     * Returns the stored string for preferenceName, or "UNKNOWN" when the key is absent or prefs
     * is null; the value is read twice, once for the log line and once for the return.
     */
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
