/*
 * Holds the ad configuration as static state and keeps it in step with a remote service.
 * loadConfig first posts the stored float-ball config to listeners, then queues a fresh request on
 * a single background thread and applies cached JSON from encrypted preferences to the static
 * fields. requestConfig sends the encrypted request, and ConfigCallback handles the reply.
 * requestState (0 idle, 1 in flight, 2 data received) prevents overlapping requests. When a
 * request yields no data, a network-state observer is attached so that a later connection change
 * triggers another fetch.
 */
package com.transsion.gamead.adconfig;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import appcontext.AppContextProvider;
import appinfo.AppInfoProvider;
import com.google.gson.Gson;
import com.transsion.gamead.GameAdUtils;
import com.transsion.gamead.NetworkType;
import com.transsion.gamead.bean.AdConfigRequest;
import com.transsion.gamead.bean.FloatBallConfig;
import com.transsion.gamead.proguard.AdSourceEvent;
import com.transsion.gamead.proguard.ColdStartApi;
import com.transsion.gamead.proguard.GameAdLogger;
import com.transsion.gamead.proguard.MainThreadUtil;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.GcmEncryptResult;
import com.transsion.gamecore.httprequest.HostEnv;
import com.transsion.gamecore.httprequest.RetrofitHelper;
import com.transsion.gamecore.util.DataParse;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.GameSDKUtils;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ApplySharedPref")
public class AdConfigManager {

    /**
     * Counts finished requests; ConfigCallback stops automatic retries once it reaches 5.
     */
    static int retryCount;
    /**
     * Raw config JSON read from encrypted preferences while empty, then reused by later loadConfig
     * calls.
     */
    private static String configCache;
    /**
     * 0 idle, 1 request in flight, 2 data received. It is written by requestConfig and
     * ConfigCallback and read by NetStateObserver and loadConfig.
     */
    static volatile int requestState;
    private static int sourceType = 2;
    /**
     * These keep their defaults until a cached config overwrites them. loadOpen 2 lifts the
     * preload network limits.
     */
    private static int outOpen = 1, loadOpen = 1, adRefreshInterval = 0;
    private static String adSource = "", versionList = "",backIntercept="2";

    /**
     * When set, requests report the channel as "va" instead of the initializer's channel.
     */
    public static boolean vaChannel;

    /**
     * Network names such as "wifi", "4G" or "2G" taken from the config and checked by
     * canPreloadImages and canPreloadVideos.
     */
    private static ArrayList<String> preloadImages = new ArrayList<>(),
            preloadVideos = new ArrayList<>();

    /**
     * Set on attach and cleared on detach, both under the "AdConfig" lock, so at most one observer
     * is registered at a time.
     */
    private static volatile Observer<Integer> netObserver;
    private static boolean configReady = false;

    /**
     * Forces sourceType back to 2 and returns 2; getSourceName calls it, so getSourceName reports
     * "admob".
     */
    public static int resetSourceType() {
        sourceType = 2;
        return 2;
    }

    public static String getSourceName() {
        if (resetSourceType() == 2) {
            return "admob";
        } else if (resetSourceType() == 3) {
            return "topon";
        } else if (resetSourceType() == 1) {
            return "hisavana";
        } else {
            return "not init";
        }
    }

    public static boolean isOutOpen() {
        return outOpen == 1;
    }

    public static String getAdSource() {
        return adSource;
    }

    public static String getVersionList() {
        return versionList;
    }

    /**
     * The lock is a string literal, so it is the same interned object as in detachNetObserver.
     * Registration is posted to the main thread because LiveData.observeForever must run there.
     */
    static void attachNetObserver() {
        synchronized ("AdConfig") {
            if (netObserver == null) {
                netObserver = new NetStateObserver();
                GameCoreInitializer.get().mainThreadHandler.post(new AttachObserverTask(netObserver));
            }
        }
    }

    /**
     * Invalid JSON, a missing configs object or an empty back_intercept value all leave
     * backIntercept unchanged.
     */
    static void parseBackIntercept(String configJson){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(configJson);
        } catch (JSONException e) {}

        if (jsonObject != null) {
            JSONObject configsObj = jsonObject.optJSONObject("configs");
            if (configsObj != null) {
                String intercept = configsObj.optString("back_intercept");
                if (!TextUtils.isEmpty(intercept)) {
                    backIntercept = intercept;
                }
            }
        }
    }

    /**
     * The field is cleared under the lock before removal is posted, so a later attach can create a
     * new observer. The removal task keeps its own reference to the old one.
     */
    static void detachNetObserver() {
        synchronized ("AdConfig") {
            Observer<Integer> obs = netObserver;
            if (obs != null) {
                netObserver = null;
                GameCoreInitializer.get().mainThreadHandler.post(new DetachObserverTask(obs));
            }
        }
    }

    /**
     * True both while a request is in flight (1) and after data has arrived (2), so once data is
     * in, requestConfig sends nothing more.
     */
    static boolean isRequesting() {
        return requestState != 0;
    }

    /**
     * Returns at once unless requestState is 0, then marks it 1 and builds the request from
     * device, locale, app and SDK details. If encrypting the body yields null, the state goes back
     * to 0 and nothing is sent. Otherwise the start event is reported and the call is enqueued
     * with ConfigCallback, which moves the state on.
     */
    static void requestConfig(final AdSourceEvent callback) {
        if (isRequesting()) {
            return;
        }
        requestState = 1;
        GameCoreInitializer initializer = GameCoreInitializer.get();
        AdConfigRequest configRequest = new AdConfigRequest();
        configRequest.app_key = initializer.appKey;
        configRequest.model = Build.MODEL;
        configRequest.brand = Build.BRAND;

        configRequest.app_ver = AppInfoProvider.getVersionName() + "";
        configRequest.app_pkg = AppInfoProvider.getPackageName();
        configRequest.android_ver = Build.VERSION.SDK_INT + "";
        configRequest.mcc = initializer.application.getResources().getConfiguration().mcc + "";
        configRequest.lang = Locale.getDefault().getLanguage();
        configRequest.version_name = "5.3.0.0";

        configRequest.channel = vaChannel ? "va" : initializer.channel;
        GameAdLogger.logSecret("GAD_SECRET", "Request info = " + new Gson().toJson(configRequest));
        //再对请求体进行加密
        GcmEncryptResult encryptResult = DataParse.requestFormat(configRequest);
        if (encryptResult != null) {

            if (callback != null) {
                callback.sourceRequest("start", "").report();
            }
            GameAdLogger.logDebug("GAD_Process", "Request sync service config. The base url = " + HostEnv.getHost());
            RetrofitHelper.create(ColdStartApi.class).fetchColdStart(encryptResult.requestFormat)
                    .enqueue(new ConfigCallback(callback));
        } else {
            requestState = 0;
        }
    }

    /**
     * Maps the current connection onto the config names, case-sensitively: Wi-Fi and Ethernet both
     * match "wifi", and each cellular generation matches its own label. For example, an LTE link
     * checked against "4G" returns true. A mismatch logs a warning and returns false.
     */
    static boolean isNetworkAllowed(String type) {
        NetworkType networkType = GameAdUtils.getNetworkType(AppContextProvider.getContext());
        if ((networkType == NetworkType.NETWORK_ETHERNET || networkType == NetworkType.NETWORK_WIFI)
                && type.equals("wifi")) {
            return true;
        }
        if (networkType == NetworkType.NETWORK_5G && type.equals("5G")) {
            return true;
        }
        if (networkType == NetworkType.NETWORK_4G && type.equals("4G")) {
            return true;
        }
        if (networkType == NetworkType.NETWORK_3G && type.equals("3G")) {
            return true;
        }
        if (networkType == NetworkType.NETWORK_2G && type.equals("2G")) {
            return true;
        }
        GameAdLogger.logWarn("GAD_Process", "Poor network connectivity");
        return false;
    }

    /**
     * With loadOpen 2, preloading is allowed on any network. Otherwise returns false as soon as
     * the current connection matches any listed name, and true when none matches or the list is
     * empty.
     */
    public static boolean canPreloadImages() {
        if (loadOpen == 2) return true;
        for (String str : preloadImages) {
            if (isNetworkAllowed(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as canPreloadImages, applied to the video list.
     */
    public static boolean canPreloadVideos() {
        if (loadOpen == 2) return true;
        for (String str : preloadVideos) {
            if (isNetworkAllowed(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Throws IllegalStateException if the calling thread already holds the AdConfigManager class
     * lock. The steps run in order: post the stored float-ball config with mode 100, read the
     * cached config string, queue a fetch, then parse the cache into the static fields.
     */
    public static void loadConfig(final AdSourceEvent callback) {
        if (Thread.holdsLock(AdConfigManager.class)) {
            throw new IllegalStateException("即将进入堆栈溢出啦");
        }
        FloatBallConfig config = loadFloatBallConfig();
        ConfigSync source = ConfigSync.getInstance();
        // The post is made while holding the ConfigSync monitor, the same lock addListener takes.
        synchronized (source) {
            MainThreadUtil.postToMainThread(
                    new ListenerDispatchTask(source, 100, config));
        }
        String cache;
        synchronized (AdConfigManager.class) {
            synchronized (AdConfigManager.class) {
                // Preferences are read only while the in-memory copy is empty, so the first
                // non-empty value is kept for later calls.
                if (TextUtils.isEmpty(configCache)) {
                    configCache = EncryptSP.getString("sp.key.adconfig", null);
                }
                cache = configCache;
            }

            // The network fetch is only queued here; the cached values below are applied on the
            // calling thread without waiting for it.
            SingleThreadPoolUtil.execute(new FetchConfigTask(callback));
            GameSDKUtils.LOG.v("Get adconfig from storage is " + cache);
        }

        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONObject parse = new JSONObject(cache);
                GameAdLogger.logDebug("GAD_Process", "Parse ad config data = " + cache);
                // The stored source type is only checked for presence; AdMob is always used.
                parse.getInt("sourceType");
                sourceType = 2;
                GameAdLogger.logDebug("GAD_Info", "Update source type is " + sourceType);
                // getString and getInt throw when a key is missing, which stops parsing at that
                // point. Fields already assigned keep their new values.
                adSource = parse.getString("adSource");
                versionList = parse.getString("versionList");
                outOpen = parse.getInt("outOpen");
                loadOpen = parse.getInt("loadOpen");
                // Scaled by 1000, so adRefresh 30 becomes 30000.
                adRefreshInterval = parse.getInt("adRefresh") * 1000;
                JSONObject configsObj = parse.optJSONObject("configs");
                if (configsObj != null) {
                    String intercept = configsObj.optString("back_intercept");
                    // The cached value is skipped when requestState is 2, so a back_intercept
                    // already applied from the server reply is not overwritten by the cached
                    // string.
                    if (!TextUtils.isEmpty(intercept) && requestState != 2) {
                        backIntercept = intercept;
                    }
                }
                JSONArray preloadImage = parse.optJSONArray("preloadImage");
                int i;
                // Entries are appended to the existing lists and nothing clears them, so each call
                // that parses a cache adds its values again.
                if (preloadImage != null) {
                    for (i = 0; i < preloadImage.length(); ++i) {
                        AdConfigManager.preloadImages.add(preloadImage.getString(i));
                    }
                }
                JSONArray preloadVideo = parse.optJSONArray("preloadVideo");
                if (preloadVideo != null) {
                    for (i = 0; i < preloadVideo.length(); ++i) {
                        preloadVideos.add(preloadVideo.getString(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                GameAdLogger.logError("GAD_Info", "Parse ad config error. The error message = " + e.getMessage());
            }
        } else {
            GameAdLogger.logDebug("GAD_Info", "Load config in local.");
        }
    }

    /**
     * Returns null when nothing is stored; otherwise deserializes the merged JSON that
     * ConfigCallback saved.
     */
    public static FloatBallConfig loadFloatBallConfig() {
        String rawData = EncryptSP.getString("sp.key.float_ball_config", null);
        return rawData == null ? null : new Gson().fromJson(rawData, FloatBallConfig.class);
    }
}
