/*
 * Stand-in for Google Mobile Ads' RewardItem: the reward a watched video earns (the app only takes note of it).
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
