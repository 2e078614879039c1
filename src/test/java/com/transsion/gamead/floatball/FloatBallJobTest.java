/*
 * Drives the float ball end to end: each test starts SdkServerStandIn, launches AppActivity, waits
 * for the ad SDK, and then acts as the page through page(), which calls H5Bridge.CommonBridge off
 * the main thread. The ball appears only after pageLoadFinish, so shownBall() sends that call
 * first. Touches go through touch() as raw screen points, and results are read from the
 * FloatBallInitializer singleton's manager and WebView.
 */
package com.transsion.gamead.floatball;

import static com.transsion.gamead.server.AppLaunch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.ResourceIds;
import com.transsion.gamead.server.SdkServerStandIn;
import com.transsion.gamead.view.webview.H5Bridge;
import com.transsion.gamead.view.webview.H5WebView;
import com.transsion.gamecore.util.EncryptSP;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.TestAppApplication;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.Consumer;

import floatview.FloatBallDock;

/**
 * The float ball's jobs from the app's start, with the SDK server stand-in serving the config and
 * the H5 page. Robolectric's WebView runs no JavaScript, so the page's calls are made on the
 * bridge object it would call, from a thread of their own as the page's are.
 * Each test names a package of its own for a fresh sandbox: the SDK starts once per process.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatBallJobTest {
    /**
     * Tests read ballView, dock and the WebView through this singleton; a null ballView means no
     * ball is up.
     */
    private final FloatBallInitializer ball = FloatBallInitializer.getInstance();

    @After
    public void stopServer() {
        // Runs after every test, passed or failed, so each server is shut before the next test
        // starts its own.
        SdkServerStandIn.stop();
    }

    @Test
    @Config(instrumentedPackages = "launch.floatBallShows")
    public void ballAppearsOverAppActivityOnceThePageHasLoaded() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        AppActivity activity = launch().get();
        H5WebView webView = pageRequested();
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals(server.data.getAsJsonObject("coldStart").getAsJsonObject("htmls").get("activity").getAsString(), url);
        String page;
        // Fetches the served page to check that it makes the bridge calls the tests below make
        // directly, since the WebView runs no script.
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains("window." + H5Bridge.CommonBridge.NAME));
        assertTrue(page.contains(".pageLoadFinish()") && page.contains(".redDotsNumber("));
        // A full second without pageLoadFinish must leave the ball hidden; the page finishing is
        // what shows it.
        idle(1000);
        assertNull(ball.manager.ballView);

        page(H5Bridge.CommonBridge::pageLoadFinish);

        assertTrue(await(() -> ballShownOver(activity), 2000));
    }

    @Test
    @Config(instrumentedPackages = "launch.floatBallClosed")
    public void noBallWhenFloatOpenIsZero() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        server.data.getAsJsonObject("coldStart").getAsJsonObject("configs").addProperty("float_open", 0);
        launch();
        // The stored float-ball config shows that the config arrived with float_open 0. The
        // further second lets any ball appear before the test asserts that neither the ball nor
        // the page's WebView exists.
        assertTrue(await(() -> EncryptSP.getString("sp.key.float_ball_config", null) != null, 5000));
        idle(1000);

        assertNull(ball.getWebView());
        assertNull(ball.manager.ballView);
    }

    @Test
    @Config(instrumentedPackages = "launch.floatBallSnap")
    public void releasedBallSnapsToTheNearerEdgeThenSlidesHalfOffAndFades() throws Exception {
        SdkServerStandIn.start();
        FloatBallView view = shownBall(launch().get());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();

        touch(view, MotionEvent.ACTION_DOWN, params.x + 25, params.y + 49);
        touch(view, MotionEvent.ACTION_MOVE, 200, 200);
        touch(view, MotionEvent.ACTION_MOVE, 100, 200);
        touch(view, MotionEvent.ACTION_UP, 100, 200);
        idle(500);
        // Released at x 100, the ball snaps to the left edge at x 0, and the manager holds no
        // dock.
        assertEquals(0, params.x);
        assertEquals(151, params.y);
        assertFalse(ball.manager.dock != null);

        // About 3900 ms after release, the ball sits half off the edge at full opacity; 2400 ms
        // later it has faded to 0.3 alpha yet still counts as shown.
        idle(3400);
        assertEquals(-view.getWidth() / 2f, view.getTranslationX(), 0.01f);
        assertEquals(1f, view.getAlpha(), 0.01f);
        idle(2400);
        assertEquals(0.3f, view.getAlpha(), 0.01f);
        assertTrue(view.isShown());
    }

    @Test
    @Config(instrumentedPackages = "launch.floatBallDrawerPortrait")
    public void tapOpensThePortraitDrawerWithThePageAndTheBackdropClosesIt() throws Exception {
        SdkServerStandIn.start();
        AppActivity activity = launch().get();
        FloatBallSubview drawer = openDrawer(shownBall(activity));
        assertEquals(LinearLayout.VERTICAL,
                ((LinearLayout) drawer.findViewById(ResourceIds.ll_subview)).getOrientation());

        // Tapping view_bg closes the drawer; 500 ms of main looper time lets the close finish.
        drawer.findViewById(ResourceIds.view_bg).performClick();
        idle(500);

        assertClosed(drawer, activity);
    }

    @Test
    @Config(instrumentedPackages = "launch.floatBallDrawerLandscape", qualifiers = "land")
    public void tapOpensTheLandscapeDrawerWithThePageAndTheDrawerBarClosesIt() throws Exception {
        SdkServerStandIn.start();
        AppActivity activity = launch().get();
        FloatBallSubview drawer = openDrawer(shownBall(activity));
        assertEquals(LinearLayout.HORIZONTAL,
                ((LinearLayout) drawer.findViewById(ResourceIds.ll_subview)).getOrientation());

        drawer.findViewById(ResourceIds.fl_drawer_bar).performClick();
        idle(500);

        assertClosed(drawer, activity);
    }

    @Test
    @Config(instrumentedPackages = "launch.floatBallDelete")
    public void ballDroppedOnTheDockIsDeletedAndStaysDeletedAtTheNextStart() throws Exception {
        SdkServerStandIn.start();
        ActivityController<AppActivity> first = launch();
        FloatBallView view = shownBall(first.get());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();

        touch(view, MotionEvent.ACTION_DOWN, params.x + 25, params.y + 49);
        // At 300,300 the dock has come up, but it does not yet report the ball over it.
        touch(view, MotionEvent.ACTION_MOVE, 300, 300);
        FloatBallDock dock = ball.manager.dock;
        assertTrue(dock.isShown());
        assertFalse(dock.getIntersect());
        touch(view, MotionEvent.ACTION_MOVE, 160, 380);
        touch(view, MotionEvent.ACTION_MOVE, 161, 381);
        assertTrue(dock.getIntersect());
        // The ball lies inside the zone the manager tests, and the dock covers that zone.
        int[] at = new int[2];
        dock.getLocationOnScreen(at);
        // computeBounds gives left, top, right and bottom, so the width is zone[2] minus zone[0]
        // and the height is zone[3] minus zone[1].
        float[] zone = FloatBallManager.computeBounds(ball.manager, view.getContext());
        assertEquals((int) zone[0], at[0]);
        assertEquals((int) zone[1], at[1]);
        assertEquals((int) (zone[2] - zone[0]), dock.getWidth());
        assertEquals((int) (zone[3] - zone[1]), dock.getHeight());
        // Releasing over the dock deletes the ball: the manager drops its view, and both ball and
        // dock leave the screen.
        touch(view, MotionEvent.ACTION_UP, 161, 381);

        assertNull(ball.manager.ballView);
        assertFalse(view.isShown());
        assertFalse(dock.isShown());

        // A new launch after the first activity is destroyed must still show no ball once the page
        // finishes again, so the deletion persists; the new activity is not finished by it.
        first.pause().stop().destroy();
        AppActivity next = launch().get();
        page(H5Bridge.CommonBridge::pageLoadFinish);
        idle(1000);
        assertNull(ball.manager.ballView);
        assertFalse(next.isFinishing());
    }

    @Test
    @Config(instrumentedPackages = "launch.floatBallRedPoint")
    public void pagesRedDotCountShowsAndHidesTheRedPoint() throws Exception {
        SdkServerStandIn.start();
        FloatBallView view = shownBall(launch().get());
        View redPoint = view.findViewById(ResourceIds.red_point);
        assertEquals(View.GONE, redPoint.getVisibility());

        // A count of 2 shows the red point and a count of 0 hides it; each change is awaited while
        // the main looper runs.
        page(bridge -> bridge.redDotsNumber(2));
        assertTrue(await(() -> redPoint.getVisibility() == View.VISIBLE, 2000));
        page(bridge -> bridge.redDotsNumber(0));
        assertTrue(await(() -> redPoint.getVisibility() == View.GONE, 2000));
    }

    @Test
    @Config(instrumentedPackages = "launch.floatBallRedOff")
    public void redPointStaysHiddenWhenFloatRedIsZero() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        server.data.getAsJsonObject("coldStart").getAsJsonObject("configs").addProperty("float_red", 0);
        FloatBallView view = shownBall(launch().get());

        // With float_red at 0, the point stays hidden even for a count of 2, checked after 500 ms.
        page(bridge -> bridge.redDotsNumber(2));
        idle(500);

        assertEquals(View.GONE, view.findViewById(ResourceIds.red_point).getVisibility());
    }

    /** Starts the app and AppActivity as the launcher does and waits for the ad SDK. */
    private static ActivityController<AppActivity> launch() {
        // Unlike AppLaunch.start, this uses the launcher's MAIN intent; setup takes the activity
        // through create to visible, and the SDK then has 10 s to become ready.
        TestAppApplication.created();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        assertTrue(await(GameAdManager::isReady, 10000));
        return controller;
    }

    private H5WebView pageRequested() {
        // Ready means the WebView exists and has been asked to load a URL; taking more than 5 s
        // fails the test.
        assertTrue(await(() -> ball.getWebView() != null
                && shadowOf(ball.getWebView()).getLastLoadedUrl() != null, 5000));
        return ball.getWebView();
    }

    /** The page calls its bridge, on a thread other than the main one. */
    private void page(Consumer<H5Bridge.CommonBridge> call) throws InterruptedException {
        H5Bridge.CommonBridge bridge = (H5Bridge.CommonBridge)
                shadowOf(pageRequested()).getJavascriptInterface(H5Bridge.CommonBridge.NAME);
        Thread thread = new Thread(() -> call.accept(bridge));
        thread.start();
        // join makes the bridge call return before page() does, so later assertions see its direct
        // effects; work it posts to the main thread waits until the looper is idled.
        thread.join();
    }

    private FloatBallView shownBall(Activity activity) throws InterruptedException {
        page(H5Bridge.CommonBridge::pageLoadFinish);
        assertTrue(await(() -> ballShownOver(activity), 2000));
        idle(500);
        return ball.manager.ballView;
    }

    private boolean ballShownOver(Activity activity) {
        FloatBallView view = ball.manager.ballView;
        // Being shown is not enough: the view's unwrapped context must be this activity, so a ball
        // over another activity does not count.
        return view != null && view.isShown() && FloatBallManager.unwrapContext(view.getContext()) == activity;
    }

    private FloatBallSubview openDrawer(FloatBallView view) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        touch(view, MotionEvent.ACTION_DOWN, params.x + 25, params.y + 49);
        // The release is 2 px right and 1 px down of where the touch went down, a move small
        // enough to act as a tap; the ball then hides while the drawer is up.
        touch(view, MotionEvent.ACTION_UP, params.x + 27, params.y + 50);
        idle(500);
        assertFalse(view.isShown());
        // The drawer is reached through the WebView's root: the page's WebView sits in fl_web_view
        // inside a FloatBallSubview.
        View root = ball.getWebView().getRootView();
        assertTrue(root instanceof FloatBallSubview);
        assertTrue(root.isShown());
        assertEquals(ResourceIds.fl_web_view, ((View) ball.getWebView().getParent()).getId());
        return (FloatBallSubview) root;
    }

    private void assertClosed(FloatBallSubview drawer, Activity activity) {
        assertFalse(drawer.isShown());
        // Closing leaves the WebView with no parent, and the ball is back over the same activity.
        assertNull(ball.getWebView().getParent());
        assertTrue(ballShownOver(activity));
    }

    /** A touch at the given screen point, held at the middle of the 50 px ball. */
    private static void touch(View view, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        // The raw point is where the finger is on screen; the local point stays at 25,25, the
        // ball's centre, for every event.
        event.setLocation(25, 25);
        view.dispatchTouchEvent(event);
        event.recycle();
        // 20 ms on the main looper after each event lets anything the ball posted run before the
        // next touch.
        idle(20);
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs every task due in that span, without any real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
