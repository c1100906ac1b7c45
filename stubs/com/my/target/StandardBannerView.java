/*
 * Plain stand-in for the myTarget SDK class StandardBannerView: the one 300x250 native banner, shown as is.
 */
package com.my.target;

import android.content.Context;
import android.support.annotation.NonNull;

public final class StandardBannerView extends NativeBannerView {
    public StandardBannerView(@NonNull Context context) {
        super(context);
    }
}
