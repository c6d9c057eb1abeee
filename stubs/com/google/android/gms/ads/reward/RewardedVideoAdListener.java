/*
 * Callbacks through which a rewarded video ad reports loading, playback and reward to its
 * listener.
 */
package com.google.android.gms.ads.reward;

/** Stand-in for AdMob's rewarded video listener. */
public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
