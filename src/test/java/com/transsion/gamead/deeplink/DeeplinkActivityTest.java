package com.transsion.gamead.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.transsion.gamead.ResourceIds;
import com.transsion.gamead.twa.H5Entrance;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestAppApplication;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkActivityTest {
    /**
     * A web page with its own query, id=7, so the tests can see that existing parameters are kept.
     */
    private static final String PAGE = "http://127.0.0.1:18321/h5/game.html?id=7";

    @Before
    public void gameIsRunning() {
        // The links and pages come from the running game.
        TestAppApplication.created();
        Robolectric.buildActivity(AppActivity.class).setup();
        // Anything the game's start-up launched is cleared so later reads see only what the tested
        // link starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // The main looper is idled after setup so work the activity posted has run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static DeeplinkActivity link(String query) {
        // The query is appended as given, so callers encode the url value with Uri.encode to keep
        // its own ? and & inside it.
        return start(DeeplinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("gamesdk://game?" + query)));
    }

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Joins the started class name and its gamesdk_url extra into one string for a single
        // comparison, or gives null when nothing was started.
        return next == null ? null : next.getComponent().getClassName() + " " + next.getStringExtra("gamesdk_url");
    }

    @Test
    public void loadOpensTheUrlInTwaActivityOrInGmaActivityForScreenOne() {
        DeeplinkActivity activity = link("cmd=load&url=" + Uri.encode(PAGE));
        assertEquals(TwaActivity.class.getName() + " " + PAGE, started(activity));
        assertTrue(activity.isFinishing());

        // screen=1 is read from inside the encoded url, and the url is passed on whole, screen=1
        // included.
        activity = link("cmd=load&url=" + Uri.encode(PAGE + "&screen=1"));
        assertEquals(GmaActivity.class.getName() + " " + PAGE + "&screen=1", started(activity));
    }

    @Test
    public void shortcutIsPinnedForItsActivityAndTheReceiverConfirmsIt() {
        String landscape = PAGE + "&orientation=1";
        // The toast confirms the pin, and the given name becomes the shortcut's short label.
        link("cmd=shortcut&url=" + Uri.encode(landscape) + "&name=" + Uri.encode("Piano Game"));
        assertEquals("Shortcut added successfully!", ShadowToast.getTextOfLatestToast());
        // Without a name the label falls back to "game"; without orientation=1 the shortcut
        // targets TwaActivity, while orientation=1 above picks GmaActivity.
        link("cmd=shortcut&url=" + Uri.encode(PAGE));

        List<ShortcutInfo> pinned = RuntimeEnvironment.getApplication()
                .getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(2, pinned.size());
        for (ShortcutInfo info : pinned) {
            // The shortcuts are told apart by id, which is the full url.
            boolean gma = info.getId().equals(landscape);
            assertEquals(gma ? "Piano Game" : "game", info.getShortLabel().toString());
            assertEquals((gma ? GmaActivity.class : TwaActivity.class).getName(),
                    info.getIntent().getComponent().getClassName());
            // The shortcut's intent carries the url as shortcut_url, equal to its id.
            assertEquals(info.getId(), info.getIntent().getStringExtra("shortcut_url"));
        }
    }

    @Test
    public void linkWithoutAWebUrlOrItsValuesOnlyFinishes() {
        String file = "file:///sdcard/game.html";
        // The cases are: no url, a shortcut without a url, no cmd, an unknown cmd, and file urls
        // for both commands.
        for (String query : new String[]{"cmd=load", "cmd=shortcut&name=game", "url=" + Uri.encode(PAGE), "cmd=click&url=" + Uri.encode(PAGE),
                "cmd=load&url=" + Uri.encode(file + "?screen=1"), "cmd=shortcut&url=" + Uri.encode(file)}) {
            DeeplinkActivity activity = link(query);
            assertNull(started(activity));
            assertTrue(activity.isFinishing());
        }
        // None of these links pinned a shortcut.
        assertTrue(RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class)
                .getPinnedShortcuts().isEmpty());
    }

    @Test
    public void twaActivityOpensTheUrlWithItsQueryAsACustomTab() {
        TwaActivity activity = start(TwaActivity.class, new Intent().putExtra("gamesdk_url", PAGE));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // EXTRA_SESSION is present, so this is a custom tabs intent rather than a plain view.
        assertTrue(view.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        Uri opened = view.getData();
        assertEquals("/h5/game.html", opened.getPath());
        assertEquals("7", opened.getQueryParameter("id"));
        // pkg, orientation, t and shortcut are added alongside the page's own id; shortcut is 0
        // for a page given as gamesdk_url.
        assertEquals("com.lorlenor.music", opened.getQueryParameter("pkg"));
        assertEquals("2", opened.getQueryParameter("orientation"));
        assertEquals("twa", opened.getQueryParameter("t"));
        assertEquals("0", opened.getQueryParameter("shortcut"));
        assertTrue(activity.isFinishing());

        // A page given as shortcut_url is opened exactly as given, with nothing added.
        activity = start(TwaActivity.class, new Intent().putExtra("shortcut_url", PAGE));
        assertEquals(PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void twaActivityOpensNoUrlThatIsNotHttp() {
        // None of these non-http urls, the empty one included, starts anything.
        for (String url : new String[]{"file:///sdcard/game.html", "mailto:someone@example.com", ""}) {
            TwaActivity activity = start(TwaActivity.class, new Intent().putExtra("shortcut_url", url));
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void openUrlRunsTheCallersCallbackOnceThePageIsOpened() {
        boolean[] opened = {false};
        H5Entrance.openUrl(PAGE, Robolectric.buildActivity(Activity.class).setup().get(), () -> opened[0] = true);
        // The callback has already run when openUrl returns, with no looper idling in between.
        assertTrue(opened[0]);
    }

    @Test
    public void gmaActivityShowsTheUrlFullScreen() {
        GmaActivity activity = start(GmaActivity.class, new Intent().putExtra("gamesdk_url", PAGE));
        WebView webView = activity.findViewById(ResourceIds.webView);
        // The WebView loads the page with id kept and t=twa added.
        Uri loaded = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertEquals("7", loaded.getQueryParameter("id"));
        assertEquals("twa", loaded.getQueryParameter("t"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // FLAG_FULLSCREEN on the window plus a MATCH_PARENT WebView make the page fill the screen.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, webView.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, webView.getLayoutParams().height);
    }
}
