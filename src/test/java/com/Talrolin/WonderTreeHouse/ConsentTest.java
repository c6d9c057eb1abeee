/*
 * Checks the consent flow that Init starts: a lookup through ConsentInformation, the form when in
 * the EEA, and the choice kept as KEY_ADS in PREF_ADS, which is true for non-personalized ads. The
 * device country comes from the Config locale qualifier, and the test without one expects a
 * location outside the EEA. Each step runs through Game.call, so its list holds what Manager heard
 * once the posted callbacks finished.
 */
package com.Talrolin.WonderTreeHouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * The one message the game gets once a consent state is settled.
     */
    private static final List<String> CHANGED = List.of("Manager.changedConsentState()");
    private AdsActivity activity;
    private SharedPreferences pref;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AdsActivity.class).setup().get();
        pref = activity.getSharedPreferences(AdsActivity.PREF_ADS, Context.MODE_PRIVATE);
    }

    private List<String> init(String publisherId, String privacyPolicyUrl) {
        return Game.call(() -> activity.Init(publisherId, "banner", "interstitial", "video", privacyPolicyUrl));
    }

    private static List<String> choose(int button) {
        // Per the form stub, BUTTON_NEGATIVE is the non-personalized option and BUTTON_POSITIVE
        // the personalized one.
        return Game.call(() -> ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaTheFormAsksAndTheChoiceIsKept() {
        // The first lookup returns UNKNOWN, so the form opens and Manager hears nothing yet.
        // KEY_ADS is already written false.
        assertEquals(List.of(), init("pub-1", "https://example.com/privacy"));
        assertTrue(activity.isEEA());
        assertFalse(pref.getBoolean(AdsActivity.KEY_ADS, true));
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(form.isShowing());
        assertEquals(View.VISIBLE, form.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals(CHANGED, choose(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(pref.getBoolean(AdsActivity.KEY_ADS, false));

        // The lookup now returns the stored NON_PERSONALIZED, so no new form is built and the game
        // is told at once.
        assertEquals(CHANGED, init("pub-1", "https://example.com/privacy"));
        assertSame(form, ShadowAlertDialog.getLatestDialog());
        assertTrue(pref.getBoolean(AdsActivity.KEY_ADS, false));

        Game.call(activity::setConsentForm);
        // Cancelling closes with UNKNOWN, which is expected to tell the game nothing and keep the
        // earlier choice.
        assertEquals(List.of(), Game.call(() -> ShadowAlertDialog.getLatestDialog().cancel()));
        assertTrue(pref.getBoolean(AdsActivity.KEY_ADS, false));
        Game.call(activity::setConsentForm);
        assertEquals(CHANGED, choose(AlertDialog.BUTTON_POSITIVE));
        assertEquals(CHANGED, init("pub-1", "https://example.com/privacy"));
        // Choosing personalized turns KEY_ADS false on the next Init.
        assertFalse(pref.getBoolean(AdsActivity.KEY_ADS, true));
    }

    @Test
    public void outsideTheEeaNothingIsAsked() {
        assertEquals(CHANGED, init("pub-1", "https://example.com/privacy"));
        assertFalse(activity.isEEA());
        // Outside the EEA the game is told at once, no dialog is shown and KEY_ADS is never
        // written.
        assertFalse(pref.contains(AdsActivity.KEY_ADS));
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void aFailedLookupOrFormStillTellsTheGame() {
        // An id without "pub-" fails the lookup, and a privacy URL that cannot be parsed leaves no
        // form shown. Both are expected to still send the message.
        assertEquals(CHANGED, init("", "https://example.com/privacy"));
        assertEquals(CHANGED, init("pub-1", "not a url"));
        assertNull(ShadowAlertDialog.getLatestDialog());
    }
}
