package com.transsion.gamead.proguard;

import static com.transsion.gamead.server.AppLaunch.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.transsion.gamead.bean.AdInfo;
import com.transsion.gamead.server.AppLaunch;
import com.transsion.gamead.server.SdkServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import appcontext.AppContextProvider;
import prefs.SpStore;

@RunWith(RobolectricTestRunner.class)
public class FloatAdJobTest {
    private static final String STATIC = "http://127.0.0.1:18321/static/";
    private static final long DOWNLOADED_EARLIER = 1_700_000_000_000L;

    @After
    public void stopServer() {
        SdkServerStandIn.stop();
    }

    @Test
    @Config(instrumentedPackages = "launch.floatAds")
    public void theListIsFetchedMergedStoredAndItsImagesCached() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        storedList("[{\"id\":\"float-0\",\"imageUrl\":\"" + STATIC + "gone.png\"},"
                + "{\"id\":\"float-1\",\"imageUrl\":\"" + STATIC + "old.png\"}]");
        AppLaunch.start();

        assertTrue(await(() -> server.received("/ad/v2/list").size() >= 1, 5000));
        assertTrue(await(() -> image("float_ad_1.png").exists() && image("float_ad_2.png").exists(), 12000));
        assertArrayEquals(served("float_ad_2.png"), Files.readAllBytes(image("float_ad_2.png").toPath()));
        Map<String, AdInfo> stored = storedList();
        assertEquals(3, stored.size());
        assertTrue(stored.get("float-0").expired);
        assertFalse(stored.get("float-1").expired);
        assertEquals(STATIC + "float_ad_1.png", stored.get("float-1").imageUrl);
        assertFalse(stored.get("float-2").expired);
        assertEquals(1, AppLaunch.events("element_type=floatAd", "action_module=request", "result_status=start"));
        assertEquals(1, AppLaunch.events("element_type=floatAd", "action_module=request", "result_status=success", "value=2"));
    }

    @Test
    @Config(instrumentedPackages = "launch.floatAdsCached")
    public void aSecondStartReusesTheCachedImages() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        storedList(server.data.getAsJsonObject("floatAds").get("list").toString());
        for (String name : new String[]{"float_ad_1.png", "float_ad_2.png"}) {
            File file = image(name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), served(name));
            assertTrue(file.setLastModified(DOWNLOADED_EARLIER));
        }
        AppLaunch.start();

        assertTrue(await(() -> server.received("/ad/v2/list").size() >= 1, 5000));
        await(() -> false, 1500);
        assertEquals(DOWNLOADED_EARLIER, image("float_ad_1.png").lastModified());
        assertEquals(DOWNLOADED_EARLIER, image("float_ad_2.png").lastModified());
    }

    @Test
    @Config(instrumentedPackages = "launch.floatAdFails")
    public void aFailedImageDownloadIsRetriedFiveSecondsLater() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        JsonArray list = server.data.getAsJsonObject("floatAds").getAsJsonArray("list");
        list.remove(1);
        server.data.getAsJsonObject("floatAds").addProperty("total", 1);
        server.breakFile("float_ad_1.png", 1);
        AppLaunch.start();

        assertTrue(await(() -> AppLaunch.logged("GameSDK", "image download failed. wait 5 seconds"), 5000));
        long failedAt = System.currentTimeMillis();
        assertTrue(await(() -> image("float_ad_1.png").length() == served("float_ad_1.png").length, 10000));
        assertTrue(System.currentTimeMillis() - failedAt >= 4000);
        assertEquals(2, server.received("/static/float_ad_1.png").size());
    }

    private static File image(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "float_image/" + name);
    }

    private static byte[] served(String name) {
        try {
            return Files.readAllBytes(new File("stubs/sdkserver/static", name).toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The float-ad list an earlier launch stored (plain prefs in the test env). */
    private static void storedList(String json) {
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        SpStore.getInstance("float_list").putString("sp.key.image.list", json);
    }

    private static Map<String, AdInfo> storedList() {
        Map<String, AdInfo> ads = new HashMap<>();
        for (AdInfo ad : new Gson().fromJson(SpStore.getInstance("float_list").getString("sp.key.image.list", "[]"), AdInfo[].class)) {
            ads.put(ad.id, ad);
        }
        return ads;
    }
}
