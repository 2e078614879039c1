/*
 * Checks that a banner hidden before its load finishes never appears: the load still completes,
 * but only one child is left under the content view, no view has the banner id, and the engine
 * never hears onBannerShow.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.Engine.await;
import static org.cocos2dx.cpp.ShadowAdmobLibrary.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.lorlenor.music.AdmobLibrary;
import com.transsion.gamead.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAdmobLibrary.class)
public class BannerHideTest {
    /**
     * Searches every line that ShadowLog has collected under the tag during this test; a partial
     * match of the text is enough.
     */
    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    /**
     * A hide that comes while the banner loads takes it, with its container, off the screen once
     * it has loaded; only the game's frame stays.
     */
    @Test
    public void bannerHiddenWhileLoadingIsClosedWhenItLoads() {
        AppActivity activity = Engine.startGame().get();
        AdmobLibrary.setBannerVisible(true);
        AdmobLibrary.requestBannerAds();
        // Called straight after the request with no wait in between, so the hide arrives while the
        // banner is still loading.
        AdmobLibrary.setBannerVisible(false);

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The log line proves the load really finished, and a child count of 1 then shows that
        // nothing was added beside the game's frame.
        assertTrue(await(() -> logged("Hello Banner", "Banner onAdLoaded") && content.getChildCount() == 1));
        assertNull(activity.findViewById(ResourceIds.banner_ad));
        assertEquals(0, count("onBannerShow"));
    }
}
