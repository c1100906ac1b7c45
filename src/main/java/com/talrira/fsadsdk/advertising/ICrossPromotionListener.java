/*
 * Callback interface declaring one no-argument, no-result method for implementers to receive.
 */
package com.talrira.fsadsdk.advertising;

public interface ICrossPromotionListener
{
    public void onCrossPromotionLoaded();
}
