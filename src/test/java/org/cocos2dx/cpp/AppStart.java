/*
 * Drives the whole app once from launch to destroy, printing each result instead of asserting it.
 * The order of setup matters: the SDK server, the lifecycle provider, the memory figures and the
 * storage figures are all set before TestAppApplication.created() runs the app's own onCreate, and
 * only then is the activity launched. Each ad step calls AdmobLibrary directly and then waits with
 * Engine.await, because loads and shows finish on other threads or on later looper turns. A step
 * waits either for a callback counted by ShadowAdmobLibrary or for a loaded flag.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.Engine.await;
import static org.cocos2dx.cpp.ShadowAdmobLibrary.count;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.lorlenor.music.AdmobLibrary;
import com.lorlenor.music.DeviceLibrary;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.server.SdkServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The README's start. Robolectric is the app's host here: it starts AppActivity as Android would,
 * and this class does the engine's part and no more, calling the bridges' static methods as the
 * game's native code does and printing what each returns. The engine's native callbacks are
 * printed by ShadowAdmobLibrary as they arrive. The SDK's server stand-in runs on this machine for
 * the while.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAdmobLibrary.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Started first so that the cold-start config requests, counted later through
        // received("/app/coldStart"), have a server to reach.
        SdkServerStandIn server = SdkServerStandIn.start();
        // Android creates the manifest's providers as the app's process starts; Robolectric leaves that to its host.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Gives the device fixed memory figures in bytes: 4L << 30 is 4,294,967,296 in total, and
        // 3L << 29 is 1,610,612,736 available.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 29;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // registerStats takes the path and then the total, free and available block counts, so the
        // data directory reports 8,000,000 blocks with half of them free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8_000_000, 4_000_000, 4_000_000);

        // Runs AppApplication.onCreate now that the server, the memory figures and the storage
        // figures are in place.
        TestAppApplication.created();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), AppActivity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible, as a
        // real launch would.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, launcher).setup();
        AppActivity activity = controller.get();
        // isShown() is true only when the decor view is attached and it and its ancestors are
        // visible, so true here means setup() made the window visible.
        print("AppActivity resumed", !activity.isFinishing() && activity.getWindow().getDecorView().isShown());

        print("DeviceLibrary.getTotalMemory()", DeviceLibrary.getTotalMemory());
        print("DeviceLibrary.getMemoryFree()", DeviceLibrary.getMemoryFree());
        print("DeviceLibrary.isTablet()", DeviceLibrary.isTablet());
        print("DeviceLibrary.getInternalToatalSpace()", DeviceLibrary.getInternalToatalSpace());

        // The printed value is await's last result, so false means the SDK was not ready before
        // the wait ran out.
        print("ad SDK ready (state 200)", await(GameAdManager::isReady));
        // Waited on separately so that the count printed next is not read before any config
        // request has arrived.
        await(() -> !server.received("/app/coldStart").isEmpty());
        print("config requests the server got", server.received("/app/coldStart").size());

        AdmobLibrary.initializeMobileAdsUIThread(true);
        print("AdmobLibrary.initializeMobileAdsUIThread(true)", "called");
        AdmobLibrary.setBannerVisible(true);
        AdmobLibrary.requestBannerAds();
        print("AdmobLibrary.setBannerVisible(true), requestBannerAds()", "called");
        // Waits for the engine's onBannerShow before the banner's height and position are read.
        await(() -> count("onBannerShow") > 0);
        print("AdmobLibrary.getBannerHeight()", AdmobLibrary.getBannerHeight());
        print("AdmobLibrary.getBannerIsTop()", AdmobLibrary.getBannerIsTop());

        // Loading runs on its own, so this waits for the interstitial before showing it.
        await(AdmobLibrary::isFullAdLoaded);
        print("AdmobLibrary.isFullAdLoaded()", AdmobLibrary.isFullAdLoaded());
        AdmobLibrary.doShowFullAd();
        print("AdmobLibrary.doShowFullAd()", "called");
        // Waits for the close that the engine hears after the show, so the reward steps start only
        // once the interstitial has finished.
        await(() -> count("onInterstitialClosed") > 0);

        await(AdmobLibrary::isRewardedAdLoaded);
        print("AdmobLibrary.isRewardedAdLoaded()", AdmobLibrary.isRewardedAdLoaded());
        AdmobLibrary.showRewardedAd("start");
        print("AdmobLibrary.showRewardedAd(\"start\")", "called");
        // Either callback ends the show, so the wait adds the two counts; the next print shows
        // whether a reload had finished by then.
        await(() -> count("onRewardedAdViewed") + count("onRewardedAdCanceled") > 0);
        print("AdmobLibrary.isRewardedAdLoaded()", AdmobLibrary.isRewardedAdLoaded());

        // Asks for another interstitial explicitly, then waits for that load.
        AdmobLibrary.requestFullAds();
        print("AdmobLibrary.requestFullAds()", "called");
        await(AdmobLibrary::isFullAdLoaded);
        print("AdmobLibrary.isFullAdLoaded()", AdmobLibrary.isFullAdLoaded());
        print("AdmobLibrary.isNativeAdLoaded()", AdmobLibrary.isNativeAdLoaded());
        print("AdmobLibrary.isPrivacySettingsEnabled()", AdmobLibrary.isPrivacySettingsEnabled());

        AdmobLibrary.setBannerVisible(false);
        print("AdmobLibrary.setBannerVisible(false)", "called");
        // The hide may take effect on a later looper turn, so this waits until the banner view has
        // left the hierarchy.
        await(() -> !hasBanner(activity));
        print("banner on screen", hasBanner(activity));

        // Runs pause, stop and destroy in Android's order, so that the release done at destroy
        // happens as it would on a device.
        controller.pause().stop().destroy();
        print("AppActivity destroyed", activity.isDestroyed());
        SdkServerStandIn.stop();
    }

    /**
     * A null lookup by the SDK's banner id means the banner is no longer among the activity's
     * views.
     */
    static boolean hasBanner(AppActivity activity) {
        return activity.findViewById(com.transsion.gamead.ResourceIds.banner_ad) != null;
    }

    /**
     * The [start] prefix keeps these lines apart from ShadowAdmobLibrary's [engine] lines in the
     * output.
     */
    static void print(String what, Object value) {
        System.out.println("[start] " + what + " = " + value);
    }
}
