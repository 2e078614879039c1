/*
 * Checks that a pinned shortcut and a load deeplink each open their page when only the
 * application's onCreate has run and AppActivity is never started. TwaActivity passes the shortcut
 * URL on as the data of the activity it starts, while DeeplinkActivity hands the URL to
 * TwaActivity in the gamesdk_url extra.
 */
package com.transsion.gamead.deeplink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.cocos2dx.cpp.TestAppApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game is not running: Android starts the app's process for the shortcut or the link alone. */
@RunWith(RobolectricTestRunner.class)
public class FreshProcessTest {
    private static final String PAGE = "http://127.0.0.1:18321/h5/game.html?id=7";

    @Test
    public void pinnedShortcutAndLoadLinkOpenTheirUrlWithoutAppActivity() {
        TestAppApplication.created();
        TwaActivity shortcut = Robolectric.buildActivity(TwaActivity.class,
                new Intent("test").putExtra("shortcut_url", PAGE)).setup().get();
        assertEquals(PAGE, shadowOf(shortcut).getNextStartedActivity().getDataString());

        DeeplinkActivity link = Robolectric.buildActivity(DeeplinkActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("gamesdk://game?cmd=load&url=" + Uri.encode(PAGE)))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent twa = shadowOf(link).getNextStartedActivity();
        assertEquals(TwaActivity.class.getName(), twa.getComponent().getClassName());
        assertEquals(PAGE, twa.getStringExtra("gamesdk_url"));
    }
}
