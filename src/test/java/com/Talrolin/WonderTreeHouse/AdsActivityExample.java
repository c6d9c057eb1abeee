package com.Talrolin.WonderTreeHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game's part: starts AdsActivity, makes the calls a game script makes, and prints what
 * the game object "Manager" hears. Run: mvn -q test -Dtest=AdsActivityExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdsActivityExample {
    @Test
    public void play() {
        Robolectric.buildActivity(AdsActivity.class).setup();
        AdsActivity game = AdsActivity.ads_activity;
        call("Init", () -> game.Init("pub-0000000000000000", "banner-id", "interstitial-id", "video-id", "https://example.com/privacy"));
        call("showBanner", game::showBanner);
        call("loadInterstitial", game::loadInterstitial);
        call("showInterstitial", game::showInterstitial);
        call("loadVideo", game::loadVideo);
        call("showVideo", game::showVideo);
        System.out.println("banner on screen: " + (AdsActivity.adsLayout.getChildCount() == 1));
    }

    private static void call(String name, Runnable call) {
        System.out.println(name + " -> Manager heard: " + Game.call(call));
    }
}
