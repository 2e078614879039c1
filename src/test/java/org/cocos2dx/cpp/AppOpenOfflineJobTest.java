/*
 * Checks that an app-open load started just before the network is cut fails, is retried twice at
 * 10-second steps of the main looper, and only then reaches the listener. Failed attempts are
 * counted from the "GAD_Open" log lines, and results comes from AppOpenJobTest. A final 30-second
 * idle proves that no further attempt follows.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.AppOpenJobTest.results;
import static org.cocos2dx.cpp.Engine.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.transsion.gamead.GameAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppOpenOfflineJobTest {
    static long failedLoads() {
        // Each failed attempt logs one line with this prefix, so the count equals the number of
        // attempts that failed.
        return ShadowLog.getLogsForTag("GAD_Open").stream()
                .filter(log -> log.msg.startsWith("AppOpen AD onAdFailedToLoad. 2;")).count();
    }

    /** The network goes before the SDK hears of it: each failure is retried twice, 10 s apart. */
    @Test
    public void offlineLoadEndsInFailureAfterTheRetries() {
        ActivityController<AppActivity> controller = AppOpenJobTest.createApp();
        GameAds.loadOpenAd(5, AppOpenJobTest.LISTENER);
        // The load is requested first and the network is cut after it, so the SDK is not told that
        // the network went away.
        Engine.setNetwork(false, false);
        controller.start().postCreate(null).resume().visible();

        assertTrue(await(() -> failedLoads() == 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(await(() -> failedLoads() == 2));
        // After two failures the listener has heard nothing yet.
        assertEquals(Collections.emptyList(), results);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(await(() -> failedLoads() == 3));
        assertEquals(Collections.singletonList("failed 2"), results);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Thirty more seconds bring no fourth attempt.
        assertEquals(3, failedLoads());
    }
}
