/*
 * Starts the app as the launcher does, by resolving the package's launch intent to its activity
 * class. It checks that this is AdsActivity holding the Unity player full screen, with the
 * expected window flags, volume stream and stored display size. It then takes the activity through
 * pause, stop and destroy and compares the Chartboost and AdMob calls in the logs, in order.
 */
package com.Talrolin.WonderTreeHouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherShowsUnityPlayerFullScreenAndHandsOnTheLifecycle() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Which class launches is decided by the manifest's launcher entry. The cast below fails
        // if it is not AdsActivity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        AdsActivity activity = (AdsActivity) controller.get();

        assertSame(activity, AdsActivity.ads_activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View player = content.getChildAt(0);
        assertTrue(player instanceof UnityPlayer);
        assertEquals(content.getWidth(), player.getWidth());
        assertEquals(content.getHeight(), player.getHeight());
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
        Display display = activity.getWindowManager().getDefaultDisplay();
        assertEquals(display.getWidth(), activity.w);
        assertEquals(display.getHeight(), activity.h);
        // setup ran start and resume, so Chartboost should have seen exactly those two calls in
        // that order. Game.logs reads without clearing.
        assertEquals(List.of("onStart", "onResume"), Game.logs("Chartboost"));

        Game.call(() -> activity.Init("pub-1", "banner", "interstitial", "video", "https://example.com/privacy"));
        // Showing a banner creates the AdView, so teardown has a banner to pass pause and destroy
        // to.
        Game.call(activity::showBanner);
        // Cleared so only the teardown calls are compared.
        ShadowLog.clear();
        controller.pause().stop().destroy();
        assertEquals(List.of("onPause", "onStop", "onDestroy"), Game.logs("Chartboost"));
        // Both pauses are expected before both destroys, banner first each time.
        assertEquals(List.of("AdView.pause", "RewardedVideoAd.pause", "AdView.destroy", "RewardedVideoAd.destroy"), Game.logs("AdMob"));
    }
}
