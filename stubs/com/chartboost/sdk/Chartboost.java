package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Chartboost SDK: logs the lifecycle calls under the tag "Chartboost", never has
 * an ad on screen, and saves the data collection flag in SharedPreferences "chartboost".
 */
public class Chartboost {
    public static void onStart(Activity activity) {
        Log.d("Chartboost", "onStart");
    }

    public static void onResume(Activity activity) {
        Log.d("Chartboost", "onResume");
    }

    public static void onPause(Activity activity) {
        Log.d("Chartboost", "onPause");
    }

    public static void onStop(Activity activity) {
        Log.d("Chartboost", "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.d("Chartboost", "onDestroy");
    }

    /** True when a Chartboost ad on screen took the back press. */
    public static boolean onBackPressed() {
        return false;
    }

    public static void restrictDataCollection(Context context, boolean restrict) {
        context.getSharedPreferences("chartboost", Context.MODE_PRIVATE).edit()
                .putBoolean("restrictDataCollection", restrict).commit();
    }
}
