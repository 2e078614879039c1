/*
 * Starts off line and checks that all three ad kinds fail with a network error. It then moves the
 * main looper's clock by hand to show that nothing retries while off line, and that after
 * connectivity is announced the loads wait ten seconds before running.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.Engine.await;
import static org.cocos2dx.cpp.ShadowAdmobLibrary.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorlenor.music.AdmobLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAdmobLibrary.class)
public class OfflineJobTest {
    /**
     * True once any line under the ad kind's tag contains the network-error message.
     */
    static boolean failedOffline(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains("Network error."));
    }

    @Test
    public void loadsFailOfflineAndLoadTenSecondsAfterTheNetworkReturns() {
        // Set before startGame so that the very first loads fail; no broadcast is sent, since the
        // app is not running yet.
        Engine.setNetwork(false, false);
        Engine.startGame();
        AdmobLibrary.setBannerVisible(true);
        AdmobLibrary.requestBannerAds();
        assertTrue(await(() -> failedOffline("Hello Banner") && failedOffline("Hello Interstitial")
                && failedOffline("Hello Reward")));

        // Off line the base classes only wait for the network; its return schedules the retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(AdmobLibrary.isFullAdLoaded() || AdmobLibrary.isRewardedAdLoaded());
        Engine.setNetwork(true, true);
        // Nine seconds after the broadcast, nothing has loaded and no banner has shown, because
        // the retry is not yet due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(AdmobLibrary.isFullAdLoaded() || AdmobLibrary.isRewardedAdLoaded());
        assertEquals(0, count("onBannerShow"));
        // One more second makes ten, so the retry runs; await then gives the loads time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(await(() -> AdmobLibrary.isFullAdLoaded() && AdmobLibrary.isRewardedAdLoaded()
                && count("onBannerShow") == 1));
    }
}
