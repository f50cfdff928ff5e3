// Stand-in for Google Mobile Ads' RewardItem: the reward that a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

/**
 * Empty here; the real RewardItem has getAmount() and getType().
 */
public interface RewardItem {
}
