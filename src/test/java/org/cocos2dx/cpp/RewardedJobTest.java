package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.Engine.await;
import static org.cocos2dx.cpp.ShadowAdmobLibrary.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorlenor.music.AdmobLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAdmobLibrary.class)
public class RewardedJobTest {
    @Test
    public void rewardedAdsEndInViewedAndNoneLoadedInCanceled() {
        Engine.startGame();
        assertTrue(await(AdmobLibrary::isRewardedAdLoaded));
        AdmobLibrary.showRewardedAd("coins");
        assertTrue(await(() -> count("onRewardedAdViewed") == 1));

        assertTrue(await(AdmobLibrary::isRewardedAdLoaded));
        AdmobLibrary.showRewardedAd("coins");
        // The reload that follows this show fails off line, so nothing is loaded after it.
        Engine.setNetwork(false, false);
        assertTrue(await(() -> count("onRewardedAdViewed") == 2));
        assertFalse(AdmobLibrary.isRewardedAdLoaded());

        Engine.setNetwork(true, false);
        AdmobLibrary.showRewardedAd("coins");
        assertTrue(await(() -> count("onRewardedAdCanceled") == 1));
        assertTrue(await(AdmobLibrary::isRewardedAdLoaded));
        AdmobLibrary.showRewardedAd("coins");
        assertTrue(await(() -> count("onRewardedAdViewed") == 3));
        assertEquals(1, count("onRewardedAdCanceled"));
    }
}
