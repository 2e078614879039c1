/*
 * Checks that with a cached config turning ads off, the banner is refused as the interstitial is:
 * both log the -40 code, no banner view exists, and the engine never hears onBannerShow.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.Engine.await;
import static org.cocos2dx.cpp.ShadowAdmobLibrary.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorlenor.music.AdmobLibrary;
import com.transsion.gamead.ResourceIds;
import com.transsion.gamecore.util.EncryptSP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAdmobLibrary.class)
public class BannerSwitchTest {
    /**
     * True when any line logged under the tag in this test contains the text.
     */
    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    /** With the server's ad switch off, banners are refused like interstitials and rewards. */
    @Test
    public void switchedOffBannerIsRefusedLikeTheOtherAds() {
        // EncryptSP must be initialised before putString. The config is written before startGame
        // so that the app finds it stored when it starts.
        EncryptSP.init(RuntimeEnvironment.getApplication());
        EncryptSP.putString("sp.key.adconfig", "{\"sourceType\":2,\"adSource\":\"\",\"versionList\":\"\","
                + "\"outOpen\":0,\"loadOpen\":1,\"adRefresh\":0}");
        AppActivity activity = Engine.startGame().get();
        AdmobLibrary.setBannerVisible(true);
        AdmobLibrary.requestBannerAds();

        // The banner log is matched on "=-40," with its separators, so a longer number containing
        // -40 does not count; the interstitial log is matched on "-40" alone.
        assertTrue(await(() -> logged("Hello Banner", "=-40,") && logged("Hello Interstitial", "-40")));
        assertNull(activity.findViewById(ResourceIds.banner_ad));
        assertEquals(0, count("onBannerShow"));
    }
}
