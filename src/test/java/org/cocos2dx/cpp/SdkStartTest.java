/*
 * Starts the app without the server, Engine.startGame or ShadowAdmobLibrary, and checks that
 * GameAdManager becomes ready and holds the "test" environment and unit ids.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.Engine.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.transsion.gamead.GameAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    /** The app starts the SDK; it gets ready from the shipped asset config, with no SDK server. */
    @Test
    public void sdkIsReadyAfterAppActivityStarts() {
        TestAppApplication.created();
        // setup() runs the activity to resumed, and no ad call follows, so readiness here comes
        // from the app's start alone.
        Robolectric.buildActivity(AppActivity.class).setup();

        assertTrue(await(GameAdManager::isReady));
        // The fields are read straight from the singleton after it reports ready.
        GameAdManager manager = GameAdManager.getInstance();
        assertEquals("test", manager.env);
        assertEquals("test-banner", manager.bannerUnitId);
        assertEquals("test-interstitial", manager.interstitialUnitId);
        assertEquals("test-reward", manager.rewardUnitId);
    }
}
