package com.talrira.fsadsdk.advertising;

/**
 * Listener for cross promotion events
 */
public abstract class CrossPromotionListener {
    public abstract void onCrossPromotionShow();
}
