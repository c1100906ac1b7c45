/*
 * Stand-in for Vungle's AdMob mediation VungleExtrasBuilder: the extras that name the Vungle placements an ad
 * request may play.
 */
package com.vungle.mediation;

import android.os.Bundle;

public final class VungleExtrasBuilder {
    private final String[] mPlacements;

    public VungleExtrasBuilder(String[] placements) {
        mPlacements = placements;
    }

    public Bundle build() {
        Bundle extras = new Bundle();
        extras.putStringArray("allPlacements", mPlacements);
        return extras;
    }
}
