/*
 * Plain stand-in for the myTarget SDK class AbstractSection: the base of the ad sections,
 * with the click area of their banners.
 */
package com.my.target;

import android.support.annotation.Nullable;

public abstract class AbstractSection {
    @Nullable
    protected ClickArea clickArea;

    public abstract int getBannersCount();
}
