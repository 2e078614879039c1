/*
 * Checks that every doShowFullAd ends in one onInterstitialClosed, with the count going 1 to 4. It
 * covers four cases: a normal show, a show whose reload fails off line, a show with nothing
 * loaded, and a show after the SDK has dropped its ad.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.Engine.await;
import static org.cocos2dx.cpp.ShadowAdmobLibrary.count;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorlenor.music.AdmobLibrary;
import com.transsion.gamead.GameAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAdmobLibrary.class)
public class InterstitialJobTest {
    @Test
    public void interstitialsLoadShowAndAlwaysCloseForTheEngine() {
        Engine.startGame();
        assertTrue(await(AdmobLibrary::isFullAdLoaded));
        AdmobLibrary.doShowFullAd();
        assertTrue(await(() -> count("onInterstitialClosed") == 1));
        // A dialog shows that the show really put something on screen, beyond the close callback.
        assertTrue(ShadowDialog.getLatestDialog() != null);

        AdmobLibrary.requestFullAds();
        assertTrue(await(AdmobLibrary::isFullAdLoaded));
        AdmobLibrary.doShowFullAd();
        // The reload that follows this close fails off line, so nothing is loaded after it.
        Engine.setNetwork(false, false);
        assertTrue(await(() -> count("onInterstitialClosed") == 2));
        assertFalse(AdmobLibrary.isFullAdLoaded());

        Engine.setNetwork(true, false);
        // Nothing is loaded at this point, yet the engine still gets a close, and with the network
        // back a new load starts and succeeds.
        AdmobLibrary.doShowFullAd();
        assertTrue(await(() -> count("onInterstitialClosed") == 3));
        assertTrue(await(AdmobLibrary::isFullAdLoaded));

        // The SDK no longer has the loaded ad: the show closes at once and a new ad loads.
        GameAds.destroyInterstitial();
        AdmobLibrary.doShowFullAd();
        assertTrue(await(() -> count("onInterstitialClosed") == 4));
        // GameAds' own ready flag is read here, to show that the SDK itself has a new ad loaded.
        assertTrue(await(GameAds::isInterstitialReady));
    }
}
