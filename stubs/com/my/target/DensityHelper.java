/*
 * Plain stand-in for the myTarget SDK class DensityHelper: dp to px from the display density,
 * view ids and the two-colour (normal, pressed) button background.
 */
package com.my.target;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.view.View;

public final class DensityHelper {
    private final float density;

    private DensityHelper(@NonNull Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    @NonNull
    public static DensityHelper with(@NonNull Context context) {
        return new DensityHelper(context);
    }

    @NonNull
    public static DensityHelper from(@NonNull Context context) {
        return with(context);
    }

    @NonNull
    public static DensityHelper getInstance(@NonNull Context context) {
        return with(context);
    }

    public int getPx(int dp) {
        return Math.round(dp * density);
    }

    public int dpToPx(int dp) {
        return getPx(dp);
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static void applyButtonStyle(@NonNull View view, int color, int touchColor, int radius) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, rounded(touchColor, radius));
        background.addState(new int[0], rounded(color, radius));
        view.setBackground(background);
    }

    @NonNull
    private static GradientDrawable rounded(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
