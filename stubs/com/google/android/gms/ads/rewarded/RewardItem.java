/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): the reward earned (nothing in it is read).
 */
package com.google.android.gms.ads.rewarded;

/**
 * Unlike the SDK's RewardItem, declares no getAmount or getType.
 */
public interface RewardItem {
}
