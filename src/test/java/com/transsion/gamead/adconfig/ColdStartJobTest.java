/*
 * Runs the cold-start config fetch against SdkServerStandIn and checks two things: what is stored
 * in EncryptSP under sp.key.adconfig, and what ad calls do with it. The tests cover a first launch
 * that fetches, stores and reports the config, and later launches whose stored config turns ads
 * off or on. They also cover a server that is down: attempts are retried and counted while the
 * stored config stays in use, until the server is up and a network change brings a new fetch.
 * refusals loads all three ad kinds and reduces their result codes to one shared code.
 */
package com.transsion.gamead.adconfig;

import static com.transsion.gamead.server.AppLaunch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.GameAds;
import com.transsion.gamead.server.AppLaunch;
import com.transsion.gamead.server.AppLaunch.Outcome;
import com.transsion.gamead.server.SdkServerStandIn;
import com.transsion.gamecore.util.EncryptSP;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ad.BannerAdView;

@RunWith(RobolectricTestRunner.class)
public class ColdStartJobTest {

    @After
    public void stopServer() {
        SdkServerStandIn.stop();
    }

    @Test
    @Config(instrumentedPackages = "launch.coldStartFirst")
    public void firstLaunchFetchesStoresAndReportsTheConfig() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        AppLaunch.start();

        // The fetch does not finish within start, so the stored value is awaited.
        assertTrue(await(() -> EncryptSP.getString("sp.key.adconfig", null) != null, 5000));
        // The stored text parses to exactly the server's coldStart object.
        assertEquals(server.data.get("coldStart"), JsonParser.parseString(EncryptSP.getString("sp.key.adconfig", null)));
        // The request body carries the test app's app key.
        assertTrue(server.received("/app/coldStart").get(0).contains("\"app_key\":\"piano-music-test\""));
        assertTrue(await(() -> AppLaunch.events("action=source_request", "result=success", "source=admob") == 1, 5000));
    }

    @Test
    @Config(instrumentedPackages = "launch.coldStartSwitchOff")
    public void nextLaunchWithTheSwitchOffRefusesAdCalls() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        JsonObject config = server.data.getAsJsonObject("coldStart").deepCopy();
        // outOpen 0 in the stored config is the switch turned off here.
        config.addProperty("outOpen", 0);
        AppLaunch.storedConfig(config);
        AppActivity activity = AppLaunch.start().get();

        // All three ad kinds must end with the same code, -40.
        assertEquals(-40, refusals(activity));
    }

    @Test
    @Config(instrumentedPackages = "launch.coldStartSwitchOn")
    public void nextLaunchWithTheSwitchOnLoadsAdsWithTheChannelsUnitIds() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        AppLaunch.storedConfig(server.data.getAsJsonObject("coldStart"));
        AppActivity activity = AppLaunch.start().get();

        // The unit ids come from the stored config's aha channel values.
        assertEquals("server-aha-banner", GameAdManager.getInstance().bannerUnitId);
        assertEquals("server-aha-interstitial", GameAdManager.getInstance().interstitialUnitId);
        assertEquals("server-aha-reward", GameAdManager.getInstance().rewardUnitId);
        Outcome interstitial = new Outcome();
        GameAds.loadInterstitial(activity, interstitial);
        assertTrue(await(() -> interstitial.code == 1, 5000));
    }

    @Test
    @Config(instrumentedPackages = "launch.coldStartServerDown")
    public void serverDownIsRetriedAndTheStoredConfigKeepsWorking() throws Exception {
        // No server is running yet, so every fetch fails while this stored config, with outOpen 0,
        // stays in force.
        JsonObject config = JsonParser.parseString("{sourceType:2,adSource:'',versionList:'',outOpen:0,loadOpen:1,adRefresh:30}")
                .getAsJsonObject();
        AppLaunch.storedConfig(config);
        AppActivity activity = AppLaunch.start().get();

        // Five attempts in a row, and one more if the network observer, attached after the first
        // failure, gets the current state while no attempt runs; each reported. Then it waits.
        assertTrue(await(() -> AdConfigManager.retryCount >= 5, 5000));
        // A fixed 500 ms pause lets a possible sixth attempt be counted before the count is read.
        await(() -> false, 500);
        int attempts = AdConfigManager.retryCount;
        assertTrue(attempts == 5 || attempts == 6);
        assertEquals(attempts, AppLaunch.events("action=source_request", "result=net_error"));
        assertEquals(-40, refusals(activity));
        // The failed fetches leave the stored config exactly as it was.
        assertEquals(config.toString(), EncryptSP.getString("sp.key.adconfig", null));

        SdkServerStandIn server = SdkServerStandIn.start();
        // With the server now up, switching the network off and then on gives the observer a
        // change that starts a new fetch.
        AppLaunch.network(false);
        await(() -> false, 200);
        AppLaunch.network(true);
        assertTrue(await(() -> server.received("/app/coldStart").size() >= 1, 5000));
        // The stored text changes once that fetch succeeds, showing the server's config replaced
        // the old one.
        assertTrue(await(() -> !config.toString().equals(EncryptSP.getString("sp.key.adconfig", null)), 5000));
    }

    /** The error code shared by an interstitial, a reward and a banner load, or 0. */
    private static int refusals(AppActivity activity) {
        Outcome interstitial = new Outcome();
        Outcome reward = new Outcome();
        Outcome banner = new Outcome();
        GameAds.loadInterstitial(activity, interstitial);
        GameAds.loadReward(activity, reward);
        BannerAdView view = GameAds.createBannerView(activity);
        view.setListener(banner);
        view.show(activity);
        // The wait's result is ignored: if a code stays 0, the comparison below returns 0 anyway.
        await(() -> interstitial.code != 0 && reward.code != 0 && banner.code != 0, 5000);
        // For example, codes -40, -40, -40 give -40, while -40, -40, 1 give 0.
        return interstitial.code == reward.code && reward.code == banner.code ? banner.code : 0;
    }
}
