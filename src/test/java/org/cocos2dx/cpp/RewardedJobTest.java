/*
 * Checks the reward results the engine sees. A show of a loaded ad gives onRewardedAdViewed, and
 * an off line reload leaves nothing loaded. A show with nothing loaded gives onRewardedAdCanceled.
 * It ends by loading through GameAds directly, to check that isRewardReady is already true inside
 * onAdLoaded.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.Engine.await;
import static org.cocos2dx.cpp.ShadowAdmobLibrary.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorlenor.music.AdmobLibrary;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.GameAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAdmobLibrary.class)
public class RewardedJobTest {
    @Test
    public void rewardedAdsEndInViewedAndNoneLoadedInCanceled() {
        // The activity is kept because GameAds.loadReward below needs one.
        AppActivity activity = Engine.startGame().get();
        assertTrue(await(AdmobLibrary::isRewardedAdLoaded));
        AdmobLibrary.showRewardedAd("coins");
        assertTrue(await(() -> count("onRewardedAdViewed") == 1));

        assertTrue(await(AdmobLibrary::isRewardedAdLoaded));
        AdmobLibrary.showRewardedAd("coins");
        // The reload that follows this show fails off line, so nothing is loaded after it.
        Engine.setNetwork(false, false);
        assertTrue(await(() -> count("onRewardedAdViewed") == 2));
        // The show still counts as viewed; only the reload that followed it failed.
        assertFalse(AdmobLibrary.isRewardedAdLoaded());

        Engine.setNetwork(true, false);
        // With nothing loaded this show ends in a cancel, and since the network is back a reload
        // starts.
        AdmobLibrary.showRewardedAd("coins");
        assertTrue(await(() -> count("onRewardedAdCanceled") == 1));
        assertTrue(await(AdmobLibrary::isRewardedAdLoaded));
        AdmobLibrary.showRewardedAd("coins");
        assertTrue(await(() -> count("onRewardedAdViewed") == 3));
        // Still 1, because the show of a loaded ad did not add a cancel.
        assertEquals(1, count("onRewardedAdCanceled"));

        // A caller that looks at the ad from its loaded callback finds it ready.
        assertTrue(await(AdmobLibrary::isRewardedAdLoaded));
        // Drops the ad the SDK holds, so that the load below starts from nothing.
        GameAds.destroyReward();
        // A list rather than a boolean, so that the anonymous listener can record into it; an
        // empty list means onAdLoaded has not run.
        List<Boolean> readyWhenLoaded = new ArrayList<>();
        GameAds.loadReward(activity, new AdLoadListener() {
            @Override
            public void onAdLoaded() {
                readyWhenLoaded.add(GameAds.isRewardReady());
            }

            // A failed load leaves the list empty, so the await below times out and the test
            // fails.
            @Override
            public void onAdFailedToLoad(int code, String message) {
            }
        });
        assertTrue(await(() -> !readyWhenLoaded.isEmpty()));
        // What must be true is the value seen inside the callback, not a later check.
        assertTrue(readyWhenLoaded.get(0));
    }
}
