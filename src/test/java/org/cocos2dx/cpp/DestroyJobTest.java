/*
 * Loads a banner, an interstitial and a reward, then destroys the activity and checks that each
 * was released: the banner view is gone, neither full-screen ad is ready, and no receivers with
 * the app.ad. class prefix remain registered.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.Engine.await;
import static org.cocos2dx.cpp.ShadowAdmobLibrary.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lorlenor.music.AdmobLibrary;
import com.transsion.gamead.GameAds;
import com.transsion.gamead.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAdmobLibrary.class)
public class DestroyJobTest {
    /** The banner, interstitial and reward each keep a network receiver until released. */
    static long adReceivers() {
        // Reads the receivers registered on the shadow application and keeps only those whose own
        // class name starts with app.ad., which leaves out receivers registered by anything else.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver.getClass().getName().startsWith("app.ad.")).count();
    }

    @Test
    public void destroyReleasesBannerInterstitialAndReward() {
        ActivityController<AppActivity> controller = Engine.startGame();
        AppActivity activity = controller.get();
        AdmobLibrary.setBannerVisible(true);
        AdmobLibrary.requestBannerAds();
        // All three ads must be up before the count is taken, or one receiver might not be
        // registered yet.
        assertTrue(await(() -> count("onBannerShow") == 1 && AdmobLibrary.isFullAdLoaded()
                && AdmobLibrary.isRewardedAdLoaded()));
        // Three means exactly one receiver for each ad kind, with none added twice.
        assertEquals(3, adReceivers());

        controller.pause().stop().destroy();
        assertNull(activity.findViewById(ResourceIds.banner_ad));
        assertFalse(GameAds.isInterstitialReady());
        assertFalse(GameAds.isRewardReady());
        // Zero shows that destroy unregistered every one of them.
        assertEquals(0, adReceivers());
    }
}
