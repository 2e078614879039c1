package com.transsion.gamead.adconfig;

import static com.transsion.gamead.server.AppLaunch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.transsion.gamead.server.AppLaunch;
import com.transsion.gamead.server.SdkServerStandIn;
import com.transsion.gamecore.util.EncryptSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ColdStartJobTest {
    private SdkServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = SdkServerStandIn.start();
    }

    @After
    public void stopServer() {
        SdkServerStandIn.stop();
    }

    @Test
    @Config(instrumentedPackages = "launch.coldStartFirst")
    public void firstLaunchFetchesStoresAndReportsTheConfig() {
        AppLaunch.start();
        assertTrue(await(() -> server.received("/app/coldStart").size() == 1, 10000));
        assertTrue(await(() -> EncryptSP.getString("sp.key.adconfig", null) != null, 5000));
        assertEquals(server.data.getAsJsonObject("coldStart"),
                JsonParser.parseString(EncryptSP.getString("sp.key.adconfig", null)));
        System.out.println(server.received("/app/coldStart"));
        assertTrue(await(() -> AppLaunch.events("action=source_request", "result=success", "source=admob") == 1, 5000));
    }

    @Test
    @Config(instrumentedPackages = "launch.coldStartSecond")
    public void two() {
        AppLaunch.start();
        assertTrue(await(() -> server.received("/app/coldStart").size() == 1, 10000));
    }
}
