/*
 * Static entry points for game ads. The load, show and destroy calls wrap their work in an
 * AdController.InstanceCallback passed to AdController.dispatchInstance, so the request runs
 * inside the callback once a controller is handed over. The ready checks instead call
 * AdController.getInstance directly and answer on the calling thread. Destroy requests act on the
 * ad objects held by AdImplFactory. loadOpenAd connects an activity lifecycle tracker and a
 * background loader through one shared activity slot.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.content.Context;

import app.ad.AdImplFactory;
import app.ad.BannerAdView;
import app.ad.InterstitialAd;
import app.ad.RewardAd;

import com.transsion.gamead.proguard.GameAdLogger;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

public final class GameAds {

    /**
     * Writes the flag straight into GameAdManager.sdkEnabled, which app-open ads check before they
     * load or show.
     */
    public static void setSdkEnabled(boolean enable) {
        GameAdManager manager = GameAdManager.getInstance();
        manager.sdkEnabled = enable;
    }

    /**
     * 是否有缓存的Reward广告
     * @return true表示有，可以直接show，否则需要先调用loadReward去加载
     */
    public static boolean isRewardReady() {
        // Asks the controller directly instead of going through dispatchInstance, so the answer
        // reflects its state at the moment of the call.
        return AdController.getInstance().isRewardReady();
    }

    /**
     * 是否有缓存的插屏广告
     * @return true表示有，可以直接show，否则需要先调用loadInterstitial去加载
     */
    public static boolean isInterstitialReady() {
        return AdController.getInstance().isInterstitialReady();
    }

    /**
     * 加载Reward广告，加载完成后不会马上显示广告，需要由开发者主动去显示
     */
    public static void loadReward(final Context context, final AdLoadListener listener) {
        // The load itself happens inside the callback; its outcome is reported only through
        // listener, since this method returns nothing.
        AdController.dispatchInstance(new AdController.InstanceCallback() {
            @Override
            public void onInstanceReady(AdController adController) {
                adController.loadReward(context, listener);
            }
        });
    }

    /**
     * 展示已加载了的广告，如果想要检测是否有可用广告，请使用{@link GameAds#isRewardReady()}.
     */
    public static void showReward(final Activity activity, final RewardAdListener listener) {
        // The activity and listener are captured by the callback and handed to the controller
        // unchanged when it runs.
        AdController.dispatchInstance(new AdController.InstanceCallback() {
            @Override
            public void onInstanceReady(AdController adController) {
                adController.showReward(activity, listener);
            }
        });
    }

    /**
     * 销毁已加载的Reward广告对象
     */
    public static void destroyReward() {
        AdController.dispatchInstance(new AdController.InstanceCallback() {
            @Override
            public void onInstanceReady(AdController adController) {
                GameAdLogger.logDebug("GAD_Reward", "User request to destroy reward.");
                // Does nothing when the factory holds no reward ad.
                RewardAd rewardAd = AdImplFactory.getInstance().getRewardAd();
                if (rewardAd != null) {
                    rewardAd.destroy();
                }
            }
        });
    }

    /**
     * 加载插屏/全屏广告，加载完成后不会马上显示广告，需要由开发者主动去显示
     */
    public static void loadInterstitial(final Context context, final AdLoadListener listener) {
        AdController.dispatchInstance(new AdController.InstanceCallback() {
            @Override
            public void onInstanceReady(AdController adController) {
                adController.loadInterstitial(context, listener);
            }
        });
    }

    /**
     * 展示已加载了的广告，如果想要检测是否有可用广告，请使用{@link GameAds#isInterstitialReady()}.
     */
    public static void showInterstitial(final Activity activity, final AdShowListener listener) {
        // Interstitials use the same dispatch path as rewards, and the listener type is the plain
        // AdShowListener with no reward callback.
        AdController.dispatchInstance(new AdController.InstanceCallback() {
            @Override
            public void onInstanceReady(AdController adController) {
                adController.showInterstitial(activity, listener);
            }
        });
    }

    /**
     * 销毁已加载的插屏广告对象
     */
    public static void destroyInterstitial() {
        AdController.dispatchInstance(new AdController.InstanceCallback() {
            @Override
            public void onInstanceReady(AdController adController) {
                // Same contract as destroyReward: null is skipped.
                InterstitialAd interstitialAd = AdImplFactory.getInstance().getInterstitialAd();
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                }
            }
        });
    }

    /**
     * create Banner View
     */
    public static BannerAdView createBannerView(Activity activity) {
        // Builds the banner view at once on the calling thread, outside dispatchInstance and
        // without the controller.
        return new BannerAdView(activity);
    }

    /**
     * 加载开屏广告，加载完成后不会马上显示广告，需要由开发者主动去显示
     */
    public static void loadOpenAd(final int maxLoadTime, final AdLoadListener listener) {
        // maxLoadTime is passed to AppOpenLoader unchanged, with no range check here.
        AdController.dispatchInstance(new AdController.InstanceCallback() {
            @Override
            public void onInstanceReady(AdController adController) {
                GameAdLogger.logDebug("GAD_Open", "User request load open ad , the max load time = " + maxLoadTime);
                // Single-slot holder shared by the lifecycle callbacks and the load task
                Activity[] activityHolder = new Activity[1];
                // Registered on the application held by GameAdManager, so the tracker receives
                // lifecycle events for every activity; each loadOpenAd call registers another
                // tracker with its own holder.
                GameAdManager.getInstance().application.registerActivityLifecycleCallbacks(new OpenAdActivityTracker(adController, activityHolder));
                // The loader gets the same controller, holder and listener as the tracker and runs
                // on SingleThreadPoolUtil's executor; the load result reaches the caller through
                // listener.
                SingleThreadPoolUtil.execute(new AppOpenLoader(adController, activityHolder, maxLoadTime, listener));
            }
        });
    }
}
