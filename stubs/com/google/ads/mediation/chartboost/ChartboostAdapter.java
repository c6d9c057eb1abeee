package com.google.ads.mediation.chartboost;

/** Stand-in for AdMob's Chartboost mediation adapter; its class is the key of Chartboost's request extras. */
public class ChartboostAdapter {
}
