/*
 * Robolectric tests drive H5Activity through its "key.url" Intent extra, the web view's chrome
 * client, the share and back icons and the page's JavaScript bridge. They check what the title
 * bar, the loading bar and the share chooser show. Before each test AppActivity is brought up, and
 * the activities it started are cleared. start then creates H5Activity with a URL and drains the
 * main looper so posted work has run. shared clicks share and reads the URL back out of the
 * chooser. Bridge calls are each followed by a main-looper idle before their effect is asserted.
 */
package com.transsion.gamead.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.transsion.gamead.ResourceIds;
import com.transsion.gamead.view.webview.H5Bridge;
import com.transsion.gamead.view.webview.H5WebView;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestAppApplication;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {
    private static final String PAGE = "http://127.0.0.1:18321/h5/news.html";

    @Before
    public void gameIsRunning() {
        // The links and pages come from the running game.
        TestAppApplication.created();
        Robolectric.buildActivity(AppActivity.class).setup();
        // Clearing what setup started means shared's getNextStartedActivity returns the chooser
        // opened by the share click, not an activity started while the game came up.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static ActivityController<H5Activity> start(String url) {
        // setup runs create, start and resume, and the idle runs what those posted to the main
        // looper, so the caller sees the activity after its first pass.
        ActivityController<H5Activity> controller =
                Robolectric.buildActivity(H5Activity.class, new Intent().putExtra("key.url", url)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static String shared(H5Activity activity) {
        activity.findViewById(ResourceIds.ic_share).performClick();
        // This also consumes the started intent, so a second call to shared needs a second click
        // and gets a fresh chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The text being shared is not on the chooser itself but on the intent it wraps under
        // EXTRA_INTENT.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void showsThePageWithItsTitleAndProgressUntilLoaded() {
        H5Activity activity = start(PAGE).get();
        H5WebView webView = activity.findViewById(ResourceIds.wv);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.rl_title).getVisibility());
        TextView title = activity.findViewById(ResourceIds.title);
        // Until the page reports a title, the title view shows "Loading".
        assertEquals("Loading", title.getText().toString());

        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        View loading = activity.findViewById(ResourceIds.cl_loading_root);
        View cover = activity.findViewById(ResourceIds.v_loading);
        chrome.onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, loading.getVisibility());
        int width = activity.findViewById(ResourceIds.iv_loading_progress).getWidth();
        assertTrue(width > 0);
        // The cover's start margin is the progress fraction of the bar's width: at 40, a width of
        // 200 gives (int) (200 * 0.4f) = 80.
        assertEquals((int) (width * 0.4f), ((ConstraintLayout.LayoutParams) cover.getLayoutParams()).getMarginStart());

        chrome.onReceivedTitle(webView, "News");
        assertEquals("News", title.getText().toString());
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, loading.getVisibility());
        // Once progress has reached 100, the loading bar stays gone even when a later, lower value
        // (60) is reported.
        chrome.onProgressChanged(webView, 60);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void shareSendsTheUrlAndBackCloses() {
        H5Activity activity = start(PAGE).get();
        assertEquals(PAGE, shared(activity));
        activity.findViewById(ResourceIds.ic_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageBridgeSetsTheTitleStyleAndFinishes() {
        H5Activity activity = start(PAGE).get();
        H5WebView webView = activity.findViewById(ResourceIds.wv);
        H5Bridge.CommonBridge bridge = (H5Bridge.CommonBridge) shadowOf(webView)
                .getJavascriptInterface(H5Bridge.CommonBridge.NAME);
        View bar = activity.findViewById(ResourceIds.rl_title);
        View share = activity.findViewById(ResourceIds.ic_share);

        // Style 1 keeps the bar but makes share INVISIBLE, so it keeps its space. Style 2 removes
        // the whole bar. Style 0 shows both again.
        bridge.titleStyle(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.INVISIBLE, share.getVisibility());
        bridge.titleStyle(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
        bridge.titleStyle(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, share.getVisibility());

        assertFalse(activity.isFinishing());
        // finish through the bridge takes effect only after the main looper has run.
        bridge.finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewPageShowsItsProgressAgainAndNoUrlAtStartFinishes() {
        ActivityController<H5Activity> controller = start(PAGE);
        H5Activity activity = controller.get();
        H5WebView webView = activity.findViewById(ResourceIds.wv);
        // Completing the first page hides the loading bar, so the visible bar after newIntent
        // shows that the new URL restarted the progress display.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        controller.newIntent(new Intent().putExtra("key.url", "http://127.0.0.1:18321/h5/other.html"));
        assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.cl_loading_root).getVisibility());

        // An activity started with no "key.url" extra finishes itself during setup.
        assertTrue(Robolectric.buildActivity(H5Activity.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void anIntentWithoutUrlKeepsThePage() {
        ActivityController<H5Activity> controller = start(PAGE);
        H5Activity activity = controller.get();
        // A new intent without the URL keeps the current page, and share still sends it. With a
        // URL, that URL is both loaded and shared.
        controller.newIntent(new Intent());
        assertEquals(PAGE, shared(activity));

        String other = "http://127.0.0.1:18321/h5/other.html";
        controller.newIntent(new Intent().putExtra("key.url", other));
        assertEquals(other, shadowOf((H5WebView) activity.findViewById(ResourceIds.wv)).getLastLoadedUrl());
        assertEquals(other, shared(activity));
    }
}
