/*
 * Plain stand-in for the myTarget SDK class BannerContainer: the FrameLayout an ad's views are put in.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

public final class BannerContainer extends FrameLayout {
    public BannerContainer(@NonNull Context context) {
        super(context);
    }
}
