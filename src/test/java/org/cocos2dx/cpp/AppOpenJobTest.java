/*
 * Runs the app-open ad flow under Robolectric. createApp registers the process-lifecycle
 * initializer and creates AppActivity. loadOpenAd is then called with LISTENER, and the activity
 * is driven through start, resume, pause/stop and restart, so ProcessLifecycleOwner sees the app
 * leave and return to the foreground. results records the listener's calls in order. shownOver
 * counts dialogs shown with the activity as owner. Both are reused by the other app-open tests in
 * this package, and Engine.await waits on their conditions while loads finish.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.Engine.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.GameAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppOpenJobTest {
    /** The app-open listener's calls, in order. */
    static final List<String> results = new CopyOnWriteArrayList<>();

    static final AdLoadListener LISTENER = new AdLoadListener() {
        @Override
        public void onAdLoaded() {
            results.add("loaded");
        }

        @Override
        public void onAdFailedToLoad(int code, String message) {
            results.add("failed " + code);
        }
    };

    /**
     * Android creates the manifest's providers before the app's first activity; Robolectric does
     * not, so the host creates lifecycle-process's initializer here.
     */
    static ActivityController<AppActivity> createApp() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        TestAppApplication.created();
        return Robolectric.buildActivity(AppActivity.class).create();
    }

    static int shownOver(AppActivity activity) {
        int n = 0;
        // Every shown dialog is counted, not only the latest, so the count goes up by one for each
        // show over this activity.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getOwnerActivity() == activity) n++;
        }
        return n;
    }

    @Test
    public void openAdLoadsAtStartIsShownAndShownAgainOnReturn() {
        ActivityController<AppActivity> controller = createApp();
        AppActivity activity = controller.get();
        // The load is requested before the activity reaches the foreground. The loaded ad is shown
        // once it is resumed.
        GameAds.loadOpenAd(5, LISTENER);
        controller.start().postCreate(null).resume().visible();
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());

        assertTrue(await(() -> shownOver(activity) == 1));
        assertEquals("loaded", results.get(0));
        assertSame(activity, ShadowDialog.getLatestDialog().getOwnerActivity());
        // The first show must be dismissed before the app leaves the foreground.
        assertTrue(await(() -> !ShadowDialog.getLatestDialog().isShowing()));

        // The app leaves the foreground and comes back: the ad loaded after the dismiss shows.
        controller.pause().stop();
        // ProcessLifecycleOwner reports a stop only after a delay, so a one-second idle is needed
        // before it reaches CREATED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        // Going to the background shows nothing new.
        assertEquals(1, shownOver(activity));
        controller.restart().resume();
        assertTrue(await(() -> shownOver(activity) == 2));
        assertTrue(results.toString(), !results.toString().contains("failed"));

        // A show that fails drops the ad and loads the next one.
        assertTrue(await(() -> results.size() == 3));
        // Finishing the activity makes the next show fail. The reload after that failure gives the
        // fourth entry, and no third dialog appears.
        activity.finish();
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().resume();
        assertTrue(results.toString(), await(() -> results.size() == 4));
        assertEquals(2, shownOver(activity));

        // With the SDK switched off the caller hears that no ad comes.
        GameAds.setSdkEnabled(false);
        GameAds.loadOpenAd(5, LISTENER);
        // The failure comes through the same listener, with code -40.
        assertTrue(results.toString(), await(() -> results.contains("failed -40")));
    }
}
