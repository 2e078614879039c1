/*
 * Checks the back-intercept promo job that an app launch starts. It asks the server's
 * /activity/list for the intercept position, stores the reply, and sets the promo once its image
 * has loaded. With the service down, it falls back to the reply an earlier launch stored.
 */
package com.transsion.gamead.proguard;

import static com.transsion.gamead.server.AppLaunch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.transsion.gamead.server.AppLaunch;
import com.transsion.gamead.server.SdkServerStandIn;
import com.transsion.gamecore.util.EncryptSP;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BackInterceptJobTest {

    @After
    public void stopServer() {
        SdkServerStandIn.stop();
    }

    @Test
    @Config(instrumentedPackages = "launch.backIntercept")
    public void thePromoIsFetchedStoredAndItsImageLoaded() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        AppLaunch.start();

        assertTrue(await(() -> server.received("/activity/list").size() >= 1, 5000));
        JsonObject request = JsonParser.parseString(server.received("/activity/list").get(0)).getAsJsonObject();
        assertEquals("intercept", request.get("position_type").getAsString());
        assertEquals("piano-music-test", request.get("appKey").getAsString());
        assertTrue(await(() -> intercept() != null, 10000));
        assertEquals("promo-1", intercept().activityId);
        // The two are compared as parsed JSON, so the stored copy must match the served reply in
        // content but not in key order or spacing.
        assertEquals(server.data.get("backIntercept"),
                JsonParser.parseString(EncryptSP.getString("json_back_intercept", null)));
    }

    @Test
    @Config(instrumentedPackages = "launch.backInterceptDown")
    public void withTheServiceDownTheStoredPromoIsUsed() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        server.down("/activity/list");
        // A deep copy, so changing its key leaves the served data untouched and marks the promo as
        // the one from storage.
        JsonObject stored = server.data.getAsJsonObject("backIntercept").deepCopy();
        stored.getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonArray("activity").get(0)
                .getAsJsonObject().addProperty("key", "stored-promo");
        // The store is opened before the app starts, so the value is in place when the SDK reads
        // it.
        EncryptSP.init(RuntimeEnvironment.getApplication());
        EncryptSP.putString("json_back_intercept", stored.toString());
        AppLaunch.start();

        assertTrue(await(() -> intercept() != null, 10000));
        assertEquals("stored-promo", intercept().activityId);
        // A failed fetch leaves the stored reply as it was.
        assertEquals(stored.toString(), EncryptSP.getString("json_back_intercept", null));
    }

    /** The promo the SDK holds once its image has loaded (nothing in the SDK reads it yet). */
    private static BackInterceptManager.InterceptInfo intercept() {
        try {
            Field field = BackInterceptManager.class.getDeclaredField("intercept");
            field.setAccessible(true);
            synchronized (BackInterceptHolder.getInstance()) {
                return (BackInterceptManager.InterceptInfo) field.get(BackInterceptHolder.getInstance());
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, so await's condition can call this
            // without a checked exception.
            throw new AssertionError(e);
        }
    }
}
