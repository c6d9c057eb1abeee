/*
 * Drives AdsActivity as the game would, through Game.call, and checks what the game object Manager
 * is told and how the banner is laid out. Each call's posted ad callbacks finish before its list
 * of messages comes back. An empty unit id makes the stubbed AdView and InterstitialAd fail as an
 * invalid request, which is how every failure path here is reached. The last test reads the stored
 * ad choice and checks the request extras and the values passed on to Unity Ads and Chartboost.
 */
package com.Talrolin.WonderTreeHouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private AdsActivity activity;

    @Before
    public void launch() {
        // Each test gets a fresh activity brought through create, start and resume.
        activity = Robolectric.buildActivity(AdsActivity.class).setup().get();
    }

    /**
     * The publisher id is fixed at "pub-1", which the consent lookup accepts because it starts
     * with "pub-". Only the three unit ids change between tests.
     */
    private void init(String bannerId, String interstitialId, String videoId) {
        Game.call(() -> activity.Init("pub-1", bannerId, interstitialId, videoId, "https://example.com/privacy"));
    }

    @Test
    public void bannerLoadsAtTheBottomCentreOnceAndHidesAndShowsAgain() {
        init("banner", "interstitial", "video");
        // Both calls run before the looper idles, so the second showBanner comes while the first
        // load is still queued. The asserts below expect only one AdView all the same.
        Game.call(() -> {
            activity.showBanner();
            activity.showBanner(); // before the first banner has loaded
        });
        Game.call(activity::showBanner);

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The Unity player is child 0 of the content view and adRootLayout is expected as child 1,
        // with adsLayout holding the banner.
        assertEquals(2, content.getChildCount());
        assertEquals(AdsActivity.adRootLayout, content.getChildAt(1));
        assertEquals(1, AdsActivity.adsLayout.getChildCount());
        View banner = AdsActivity.adsLayout.getChildAt(0);
        assertTrue(banner instanceof AdView);
        float density = activity.getResources().getDisplayMetrics().density;
        // The AdView stub measures its AdSize in dp times density, and BANNER is 320 by 50. At
        // density 1.5 that gives 480 by 75 px.
        assertEquals(Math.round(320 * density), banner.getWidth());
        assertEquals(Math.round(50 * density), banner.getHeight());
        int[] at = new int[2];
        banner.getLocationInWindow(at);
        // Expects bottom centre. For example, with content 800 by 1280 and banner 480 by 75, x is
        // (800 - 480) / 2 = 160 and y is 1280 - 75 = 1205.
        assertEquals((content.getWidth() - banner.getWidth()) / 2, at[0]);
        assertEquals(content.getHeight() - banner.getHeight(), at[1]);

        // Hiding is expected to set adRootLayout to GONE rather than remove the banner, so a later
        // showBanner only makes it VISIBLE again.
        Game.call(activity::removeBanner);
        assertEquals(View.GONE, AdsActivity.adRootLayout.getVisibility());
        Game.call(activity::showBanner);
        assertEquals(View.VISIBLE, AdsActivity.adRootLayout.getVisibility());
    }

    @Test
    public void bannerWithoutIdFailsAndAddsNothing() {
        init("", "interstitial", "video");
        Game.call(activity::showBanner);
        // The stub reports ERROR_CODE_INVALID_REQUEST for an empty id, which the activity is
        // expected to log under LOGTAG as "<Invalid request>" and then add no view.
        assertTrue(Game.logs(AdsActivity.LOGTAG).contains("AdsActivity : onAdFailedToLoad <Invalid request>"));
        assertEquals(0, AdsActivity.adsLayout.getChildCount());
    }

    @Test
    public void interstitialLoadsShowsAndFails() {
        init("banner", "", "video");
        assertEquals(List.of("Manager.interstitialAdFailedToLoad()"), Game.call(activity::loadInterstitial));
        // Nothing loaded, so showing is expected to report failed to show rather than try.
        assertEquals(List.of("Manager.interstitialAdFailedToShow()"), Game.call(activity::showInterstitial));

        init("banner", "interstitial", "video");
        assertEquals(List.of("Manager.interstitialAdLoaded()"), Game.call(activity::loadInterstitial));
        Game.call(() -> {
            activity.loadInterstitial();
            shadowOf(Looper.getMainLooper()).runOneTask(); // no new request: the answer is at once
        });
        // Only one loaded message arrives, so the repeated load is answered from the ad already
        // loaded and sends nothing more to the stub.
        assertEquals(List.of("Manager.interstitialAdLoaded()"), Game.logs("Unity"));
        // The stub's show clears its loaded flag and posts opened then closed. Manager hears only
        // showed.
        assertEquals(List.of("Manager.interstitialAdShowed()"), Game.call(activity::showInterstitial));
    }

    @Test
    public void videoLoadsOncePlaysAndFails() {
        init("banner", "interstitial", "");
        assertEquals(List.of("Manager.videoAdFailedToLoad()"), Game.call(activity::loadVideo));

        init("banner", "interstitial", "video");
        // Two loads in one call give a single loaded message.
        assertEquals(List.of("Manager.videoAdLoaded()"), Game.call(() -> {
            activity.loadVideo();
            activity.loadVideo();
        }));
        assertEquals(List.of("Manager.videoAdPlayed()"), Game.call(activity::showVideo));
        // A played video is used up, so the second show reports failed to play.
        assertEquals(List.of("Manager.videoAdFailedToPlay()"), Game.call(activity::showVideo));
        // A video closed before its reward.
        assertEquals(List.of("Manager.videoAdFailedToPlay()"), Game.call(() -> {
            // The listener methods are called straight on the activity, with no reward in between.
            activity.onRewardedVideoAdOpened();
            activity.onRewardedVideoAdClosed();
        }));
    }

    @Test
    public void requestsFollowTheStoredChoice() {
        init("banner", "interstitial", "video");
        // These preferences are where the values passed to Unity Ads and Chartboost can be read
        // back.
        SharedPreferences unityAds = activity.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE);
        SharedPreferences chartboost = activity.getSharedPreferences("chartboost", Context.MODE_PRIVATE);
        SharedPreferences choice = activity.getSharedPreferences(AdsActivity.PREF_ADS, Context.MODE_PRIVATE);

        // KEY_ADS true stands for non-personalized ads. The request is expected to carry AdMob
        // extras with npa "1", and a load then sends Unity Ads consent "false" and restricts
        // Chartboost data collection.
        choice.edit().putBoolean(AdsActivity.KEY_ADS, true).commit();
        assertEquals("1", activity.AdBuilder().build().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        Game.call(activity::loadInterstitial);
        assertEquals("false", unityAds.getString("gdpr.consent", null));
        assertTrue(chartboost.getBoolean("restrictDataCollection", false));

        choice.edit().putBoolean(AdsActivity.KEY_ADS, false).commit();
        // With KEY_ADS false, AdMob gets no extras at all, Unity Ads consent becomes "true" and
        // Chartboost is unrestricted.
        assertNull(activity.AdBuilder().build().getNetworkExtrasBundle(AdMobAdapter.class));
        Game.call(activity::loadVideo);
        assertEquals("true", unityAds.getString("gdpr.consent", null));
        assertFalse(chartboost.getBoolean("restrictDataCollection", true));
    }
}
