/*
 * Checks that events from GameAnalytics.trackEvent, BaseTracker and AthenaHelper each become one
 * "FirebaseAnalytics" log line named game_sdk_trigger that carries the common fields.
 * GameCoreInitializer gets an executor that runs tasks on the calling thread, so each submit has
 * logged before assertEvent reads the log. The log keeps growing during the test, so each check
 * names the index it expects and demands exactly that many lines plus one.
 */
package com.transsion.gamecore.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.statistics.AthenaHelper;
import com.transsion.gamecore.track.BaseTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import analyticsconfig.AnalyticsFlags;
import appcontext.AppContextProvider;

/**
 * The events reach the Firebase stand-in, which logs each one under "FirebaseAnalytics".
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsDeliveryTest {

    @Test
    public void eventsReachFirebaseWithTheirCommonFields() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextProvider.init(app);
        GameCoreInitializer.init(new GameCoreInitializer.Builder(app).setDebuggable(true)
                .setEnv("test").setExecutor(Runnable::run));
        // The app key set here is the one later events must carry as app_key.
        GameCoreInitializer.get().appKey = "piano-music-test";
        GameAnalytics.init(new GameAnalytics.GameAnalyticsBuilder(app).setTestEnv(true));

        Bundle bundle = new Bundle();
        bundle.putString("element_type", "floatAd");
        GameAnalytics.trackEvent(bundle);
        assertEvent(0, "element_type=floatAd");

        new BaseTracker().action("open").result("ok").submit();
        // "session=" checks only that the key is present, not its value. No pay version is set in
        // this test, so pay_ver is expected as "null".
        assertEvent(1, "action=open", "result=ok", "ad_ver=1.0.0", "pay_ver=null",
                "app_key=piano-music-test", "session=");

        // AnalyticsFlags.enabled and AccountHelper.accountInfo are static, so the finally block
        // restores them and they don't carry over into other tests.
        boolean athena = AnalyticsFlags.enabled;
        AnalyticsFlags.enabled = true;
        AccountHelper.accountInfo = null;
        try {
            AthenaHelper.setSdkVersion("1.0.0");
            AthenaHelper.sendEvent("game_sdk_trigger").add("action_module", "show")
                    .addAppKey().addNet().addUId().addUUID().submit();
            // With accountInfo cleared before the event, the uid read here is the one the event
            // must carry, both as uid and as uuid.
            String uid = AccountHelper.getAccountInfo().uid;
            assertTrue(!uid.isEmpty());
            assertEvent(2, "action_module=show", "ad_version=1.0.0", "app_key=piano-music-test",
                    "net=" + NetStateSync.getNetGeneralName(), "uid=" + uid, "uuid=" + uid);
        } finally {
            AnalyticsFlags.enabled = athena;
            AccountHelper.accountInfo = null;
        }
    }

    private static void assertEvent(int index, String... entries) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // Requiring index + 1 lines exactly means each call logged one event and no more.
        assertEquals(index + 1, logs.size());
        String line = logs.get(index).msg;
        assertTrue(line, line.contains("name=game_sdk_trigger"));
        for (String entry : entries) {
            assertTrue(line + " lacks " + entry, line.contains(entry));
        }
    }
}
