/*
 * Adapts a Hisavana rewarded video to the base reward flow. onLoad creates a RewardListener that
 * holds the load callback. startLoad builds a fresh TVideoAd with that listener in its request
 * body and loads it. doShow adds the reward callback to the listener before showing. onRelease
 * destroys the video, clears loading and drops the listener.
 */
package com.transsion.gamead.impl.hs;

import android.app.Activity;

import app.ad.BaseRewardAd;

import com.hisavana.common.bean.TAdRequestBody;
import com.hisavana.common.interfacz.TAdListener;
import com.hisavana.mediation.ad.TVideoAd;
import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.RewardAdListener;
import com.transsion.gamead.proguard.GameAdLogger;

public class HsRewardAd extends BaseRewardAd {


    private TVideoAd rewardedAd;
    private RewardListener listener;

    @Override
    protected void onLoad(AdLoadListener adLoadListener) {
        listener = new RewardListener();
        listener.setLoadCallback(adLoadListener);
    }

    @Override
    protected void notifyLoadFailed(int code, String msg, AdLoadListener callback) {
        // Logs that retrying stops, then passes the code and message to the callback when one was
        // given.
        GameAdLogger.logError("GAD_Reward", "Retry much times! Stop to retry.");
        if (callback != null) {
            callback.onAdFailedToLoad(code, msg);
        }
    }

    @Override
    protected void doShow(Activity activity, RewardAdListener adShowListener) {
        GameAdLogger.logDebug("GAD_Reward", "Call show reward ad by hs.");
        if (listener != null) {
            listener.setRewardCallback(adShowListener);
        }
        rewardedAd.show(activity);
    }

    @Override
    protected boolean isLoaded() {
        // True only when an ad object exists and the SDK reports that it holds an ad.
        return rewardedAd != null && rewardedAd.hasAd();
    }

    @Override
    protected void startLoad() {
        loading = true;
        final String adUnitId = GameAdManager.getInstance().rewardUnitId;
        // With no context, loading is cleared before release, so the flag does not stay true on
        // this path.
        if (context == null) {
            loading = false;
            GameAdLogger.logError("GAD_Reward", "Can not get context,maybe reward is on destroy by hs.");
            release();
            return;
        }
        GameAdLogger.logDebug("GAD_Reward", "Call load reward ad by hs , ad unit id = " + adUnitId);
        // Every load builds a new video object on the application context, carrying the listener
        // created by onLoad.
        rewardedAd = new TVideoAd(context.getApplicationContext(), adUnitId);
        TAdRequestBody requestBody = new TAdRequestBody.AdRequestBodyBuild().setAdListener(listener).build();
        rewardedAd.setRequestBody(requestBody);

        rewardedAd.loadAd();
    }

    @Override
    protected void onRelease() {
        GameAdLogger.logDebug("GAD_Reward", "On reward destroy by hs.");
        if (rewardedAd != null) {
            rewardedAd.destroy();
        }
        loading = false;
        listener = null;
    }


    /**
     * Holds the load and reward callbacks from the outer class. The reward callback is set only
     * when doShow runs.
     */
    private class RewardListener extends TAdListener {
        private AdLoadListener loadCallback;
        private RewardAdListener rewardCallback;

        public void setLoadCallback(AdLoadListener callback) {
            this.loadCallback = callback;
        }

        public void setRewardCallback(RewardAdListener callback) {
            this.rewardCallback = callback;
        }

    }
}
