package com.google.android.gms.ads.reward;

/** Stand-in for what a watched rewarded video grants. */
public interface RewardItem {
}
