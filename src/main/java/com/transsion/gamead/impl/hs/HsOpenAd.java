package com.transsion.gamead.impl.hs;

import android.app.Activity;
import android.util.Log;

import app.ad.AdLoader;
import app.ad.AppOpenAd;

import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.GameAdUtils;
import com.transsion.gamead.proguard.AppOpenEvent;
import com.transsion.gamead.proguard.GameAdLogger;

/**
 * Open-ad loader. The manager exists only when a non-blank unit id is configured.
 */
public class HsOpenAd extends AdLoader implements AppOpenAd {

    private HsOpenManager openManager;

    private AppOpenEvent tracker;

    /**
     * Read once when the class loads: set by the manager's debug flag or by the log tag being
     * enabled at VERBOSE.
     */
    static final boolean debugLog= GameAdManager.getInstance().debug|| Log.isLoggable("GameAppOpenAd", Log.VERBOSE);

    public HsOpenAd() {
        super("GameAppOpenAd");
        String adId = GameAdUtils.getAppOpenUnitId();
        // A null, empty or whitespace-only id leaves openManager null. showAd then reports error
        // code -1.
        if (adId != null && adId.trim().length() != 0) {
            tracker = new AppOpenEvent(adId);
            openManager = new HsOpenManager(adId, tracker);
        }
    }

    @Override
    public void showAd(Activity activity, int position, AdLoadListener listener) {
        if(openManager==null){
            listener.onAdFailedToLoad(-1,"AD AppOpen Unit Id is not Set!");
            GameAdLogger.logWarn("GAD_Open","Hs open ad unit is not set, please check.");
            return;
        }
        // With the SDK disabled the listener hears that no ad comes.
        if(!GameAdManager.getInstance().sdkEnabled){
            if(listener != null) listener.onAdFailedToLoad(-40, "Ad switch was closed.");
            return;
        }
        this.callback = listener;
        // Replaced on every call. Results go to this loader's own success and failure handlers,
        // not straight to listener.
        openManager.adCallback = new AdLoadListener() {
            @Override
            public void onAdFailedToLoad(int errorCode, String message) {
                GameAdLogger.logError("GAD_Open","Open ad load failed by hs, error code = "+errorCode+", error message = "+message);
                onLoadFailedWithSource(errorCode,message,"HS open ad failed load.");
            }

            @Override
            public void onAdLoaded() {
                GameAdLogger.logVerbose("GAD_Open","Open ad load successful by hs");
                onLoadSuccess();
            }
        };
        openManager.setAdPosition(position);
        openManager.loadAd(activity);
        // Tracked on every call, even when loadAd returns early without starting a load.
        tracker.markUserShow().report();
    }

    @Override
    protected void retryLoad() {
        // A null activity keeps the manager's last tracked activity.
        openManager.loadAd(null);
    }


}
