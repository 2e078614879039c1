/*
 * Checks the float-ad job that an app launch starts: it fetches /ad/v2/list, merges the reply into
 * the list an earlier launch stored, marks ads no longer served as expired, and caches each image
 * under files/float_image. Tests seed the stored list and image files before AppLaunch.start, then
 * read the results back from the same prefs and folder, using file modification times to tell a
 * fresh download from a kept file.
 */
package com.transsion.gamead.proguard;

import static com.transsion.gamead.server.AppLaunch.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import appcontext.AppContextProvider;
import prefs.SpStore;

@RunWith(RobolectricTestRunner.class)
public class FloatAdJobTest {
    private static final String STATIC = "http://127.0.0.1:18321/static/";
    /**
     * A fixed past modification time given to seeded images, so a kept file can be told from a
     * rewritten one.
     */
    private static final long DOWNLOADED_EARLIER = 1_700_000_000_000L;

    @After
    public void stopServer() {
        SdkServerStandIn.stop();
    }

    @Test
    @Config(instrumentedPackages = "launch.floatAds")
    public void theListIsFetchedMergedStoredAndItsImagesCached() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        // Seeds float-0, which the served list lacks, and float-1 with an image URL that the
        // served list replaces.
        storedList("[{\"id\":\"float-0\",\"imageUrl\":\"" + STATIC + "gone.png\"},"
                + "{\"id\":\"float-1\",\"imageUrl\":\"" + STATIC + "old.png\"}]");
        AppLaunch.start();

        assertTrue(await(() -> server.received("/ad/v2/list").size() >= 1, 5000));
        assertTrue(await(() -> image("float_ad_1.png").exists() && image("float_ad_2.png").exists(), 12000));
        assertArrayEquals(served("float_ad_2.png"), Files.readAllBytes(image("float_ad_2.png").toPath()));
        Map<String, AdInfo> stored = storedList();
        // The merge keeps float-0 but marks it expired, updates float-1 in place to the served URL
        // and adds float-2, three in all.
        assertEquals(3, stored.size());
        assertTrue(stored.get("float-0").expired);
        assertFalse(stored.get("float-1").expired);
        assertEquals(STATIC + "float_ad_1.png", stored.get("float-1").imageUrl);
        assertFalse(stored.get("float-2").expired);
        assertEquals(1, AppLaunch.events("element_type=floatAd", "action_module=request", "result_status=start"));
        // One request-start event, and one success event whose value is 2, the number of ads
        // served.
        assertEquals(1, AppLaunch.events("element_type=floatAd", "action_module=request", "result_status=success", "value=2"));
    }

    @Test
    @Config(instrumentedPackages = "launch.floatAdsCached")
    public void aSecondStartReusesTheCachedImages() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        storedList(server.data.getAsJsonObject("floatAds").get("list").toString());
        for (String name : new String[]{"float_ad_1.png", "float_ad_2.png"}) {
            // The images are already on disk with the old time; a second download by the job would
            // change that time.
            downloaded(name, served(name), DOWNLOADED_EARLIER);
        }
        AppLaunch.start();

        assertTrue(await(() -> server.received("/ad/v2/list").size() >= 1, 5000));
        // Gives the job 1.5 s, with the main looper running, in which any rewrite would have to
        // happen.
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
        // The served list is cut to float_ad_1 alone and its first download is broken, so exactly
        // one retry is expected.
        server.breakFile("float_ad_1.png", 1);
        AppLaunch.start();

        assertTrue(await(() -> AppLaunch.logged("GameSDK", "image download failed. wait 5 seconds"), 5000));
        long failedAt = System.currentTimeMillis();
        assertTrue(await(() -> image("float_ad_1.png").length() == served("float_ad_1.png").length, 10000));
        // The retry may not come sooner than 4 s after the failure was logged, which leaves slack
        // on the 5 s wait.
        assertTrue(System.currentTimeMillis() - failedAt >= 4000);
        assertEquals(2, server.received("/static/float_ad_1.png").size());
    }

    @Test
    @Config(instrumentedPackages = "launch.floatAdsTrimmed")
    public void overAHundredExpiredImagesAreTrimmedOldestFirst() throws Exception {
        SdkServerStandIn server = SdkServerStandIn.start();
        JsonArray list = server.data.getAsJsonObject("floatAds").getAsJsonArray("list").deepCopy();
        // i runs from 0 to 100, seeding 101 unserved ads whose one-byte images have times one
        // second apart, with old-0 the oldest.
        for (int i = 0; i <= 100; i++) {
            list.add(JsonParser.parseString("{\"id\":\"old-" + i + "\",\"imageUrl\":\"" + STATIC + "old-" + i + ".png\"}"));
            downloaded("old-" + i + ".png", new byte[1], DOWNLOADED_EARLIER + i * 1000);
        }
        downloaded("float_ad_1.png", served("float_ad_1.png"), DOWNLOADED_EARLIER);
        downloaded("float_ad_2.png", served("float_ad_2.png"), DOWNLOADED_EARLIER);
        storedList(list.toString());
        AppLaunch.start();

        assertTrue(await(() -> !storedList().containsKey("old-0"), 5000));
        assertFalse(image("old-0.png").exists());
        // 101 expired ads plus the 2 served ones make 103; trimming only old-0, the oldest, leaves
        // 102 and removes its file too.
        assertEquals(102, storedList().size());
    }

    @Test
    @Config(instrumentedPackages = "launch.floatAdsFull")
    public void theChainEndsWhenTwentyAdsGotReadyDuringADownload() throws Exception {
        // The list service is down, so the launch's own job gets no list to download from.
        SdkServerStandIn.start().down("/ad/v2/list");
        AppLaunch.start();
        AdInfo ad = new AdInfo();
        ad.imageUrl = STATIC + "float_ad_1.png";
        FloatAdCache cache = new FloatAdCache(new CopyOnWriteArrayList<>(new AdInfo[]{ad}), new ManagerHolder(FloatAdManager.getInstance()));
        FloatAdManager.getInstance().listeners.add(new FloatAdManager.FloatAdListener() {
            // As soon as a download starts, 20 ready ads appear, so once it ends the cache must
            // stop its chain rather than go on.
            @Override public void onAdDownloadStart(AdInfo adInfo) { cache.readyAds.addAll(Collections.nCopies(20, adInfo)); }
            @Override public void onAdListUpdated() { }
            @Override public void onAdStateChanged(AdInfo adInfo, boolean valid, String error) { }
        });
        cache.reload();

        // Done means the one image was written and caching is false.
        assertTrue(await(() -> image("float_ad_1.png").exists() && !cache.caching, 5000));
    }

    private static File image(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "float_image/" + name);
    }

    /** An image file an earlier launch downloaded at the given time. */
    private static void downloaded(String name, byte[] bytes, long time) throws Exception {
        File file = image(name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        assertTrue(file.setLastModified(time));
    }

    private static byte[] served(String name) {
        try {
            // The path is relative to the working directory: the stub folder whose bytes the tests
            // compare downloads with.
            return Files.readAllBytes(new File("stubs/sdkserver/static", name).toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The float-ad list an earlier launch stored (plain prefs in the test env). */
    private static void storedList(String json) {
        // The context provider is set before the store is used, since no app has started yet.
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        SpStore.getInstance("float_list").putString("sp.key.image.list", json);
    }

    private static Map<String, AdInfo> storedList() {
        Map<String, AdInfo> ads = new HashMap<>();
        // A missing list reads as an empty array; a repeated id keeps the last entry.
        for (AdInfo ad : new Gson().fromJson(SpStore.getInstance("float_list").getString("sp.key.image.list", "[]"), AdInfo[].class)) {
            ads.put(ad.id, ad);
        }
        return ads;
    }
}
