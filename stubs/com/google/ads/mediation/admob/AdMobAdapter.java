package com.google.ads.mediation.admob;

/** Stand-in for AdMob's own adapter; its class is the key of AdMob's request extras. */
public class AdMobAdapter {
}
