/* Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.rewarded.RewardedAdCallback (pre-20.0). */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {}
    public void onRewardedAdClosed() {}
    public void onRewardedAdFailedToShow(AdError adError) {}
    public abstract void onUserEarnedReward(RewardItem reward);
}
