package com.dormevo;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the version code of the installed Google Play services.
 */
final class PlayServicesVersionChecker implements Scraper {
    private final Context context;

    PlayServicesVersionChecker(Context context) {
        this.context = context;
    }

    @Override
    public final void scrape(ScrapeData scrapeData) {
        try {
            scrapeData.playServicesVersion = context.getPackageManager().getPackageInfo("com.google.android.gms", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            scrapeData.addScraperError("Google Play services not installed");
        }
    }
}
