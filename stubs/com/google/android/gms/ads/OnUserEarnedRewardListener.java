// Stand-in for Google Mobile Ads: the listener a rewarded ad calls when the reward is earned. The stand-in never serves an ad, so it is never called.
package com.google.android.gms.ads;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward();
}
