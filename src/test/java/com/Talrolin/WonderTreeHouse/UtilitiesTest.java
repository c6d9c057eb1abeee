/*
 * Checks the helper calls AdsActivity offers the game: the back key finishing the activity,
 * version and quit, sharing text with an optional file, saving an image to the gallery, and the
 * online check. Scanner replaces MediaScannerConnection.scanFile for one test. It inserts a real
 * MediaStore row, so the test can compare the row's content Uri with the one the activity opens.
 */
package com.Talrolin.WonderTreeHouse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private AdsActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AdsActivity.class).setup().get();
    }

    @Test
    public void backKeyFinishes() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A back press completes on key up, so both events are needed before isFinishing turns
        // true.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void versionAndQuit() {
        // "1.0" is the version name of the build under test.
        assertEquals("1.0", activity.getVersion());
        activity.quit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tweetSharesTextAndFile() {
        // A null path means text only, with no EXTRA_STREAM.
        activity.doTweet("Hello", null);
        Intent text = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("text/plain", text.getType());
        assertEquals("Hello", text.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(text.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.doTweet("Shot", "/sdcard/shot.png");
        Intent withFile = shadowOf(activity).getNextStartedActivity();
        assertEquals("Shot", withFile.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("file:///sdcard/shot.png"), withFile.getParcelableExtra(Intent.EXTRA_STREAM));

        // After this, starting an intent that no activity handles throws instead of being
        // recorded. doTweet is expected to catch that and toast "Client not found.".
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.doTweet("Hello", null);
        assertEquals("Client not found.", ShadowToast.getTextOfLatestToast());
    }

    /** The media scanner: it registers the image's row, then reports the scan of the row's path. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        /**
         * The mime types of the last scan, kept so the test can check what type was asked for.
         */
        static String[] mimeTypes;
        /**
         * The content Uri of the row the last scan inserted.
         */
        static Uri row;

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // The row gets only a display name taken from the file name and the mime type.
            ContentValues image = new ContentValues();
            image.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(paths[0]).getName());
            image.put(MediaStore.MediaColumns.MIME_TYPE, mimeTypes[0]);
            Scanner.mimeTypes = mimeTypes;
            row = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            // The callback gets the row's DATA column rather than the given path, together with
            // the row's Uri. moveToFirst assumes the insert gave a row the query can find.
            try (Cursor c = context.getContentResolver().query(row, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
                c.moveToFirst();
                callback.onScanCompleted(c.getString(0), row);
            }
        }
    }

    @Test
    @Config(shadows = Scanner.class)
    public void savedImageOpensInTheGallery() {
        activity.doSaveGallery("/sdcard/first.png");
        activity.doSaveGallery("/sdcard/shot.png");
        // Only the last scan's values stay in the statics.
        assertArrayEquals(new String[] {"image/png"}, Scanner.mimeTypes);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://media/external/images/media/" + ContentUris.parseId(Scanner.row), view.getDataString());
    }

    @Test
    public void onlineOnlyWithAConnectedNetwork() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Three cases: a connected network gives true, a disconnected one false, and no active
        // network (null) false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AdsActivity.isOnline(activity));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(AdsActivity.isOnline(activity));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(AdsActivity.isOnline(activity));
    }
}
