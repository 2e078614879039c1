/*
 * Builds an analytics Bundle through chained setters and sends it with GameAnalytics.trackEvent.
 * Each new tracker starts from shared static fields: the class-load time as session, ad and pay
 * versions read from manifest meta-data, and the app key from the core config, so every tracker in
 * a process carries the same session value.
 */
package com.transsion.gamecore.track;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamecore.GameCoreInitializer;

import appcontext.AppContextProvider;

public class BaseTracker {

    static long sessionStart = System.currentTimeMillis();
    static String adVersion = "";
    static String payVersion = "";
    static String appKey = "";
    public Bundle bundle;

    public BaseTracker() {
        bundle = new Bundle();
        bundle.putLong("session", sessionStart);
        loadVersions();
        // A missing meta-data entry puts a null string under ad_ver or pay_ver.
        bundle.putString("ad_ver", adVersion);
        bundle.putString("pay_ver", payVersion);
        // The key is cached once non-empty; while the config key stays empty it is read again on
        // every construction.
        if (TextUtils.isEmpty(appKey)) {
            appKey = GameCoreInitializer.get().appKey;
        }
        bundle.putString("app_key", appKey);
    }

    private static void loadVersions() {
        // Meta-data is read again only while both versions are empty. A missing meta-data entry
        // leaves a version null, and null counts as empty here; with no meta-data at all both
        // stay as they are.
        if (TextUtils.isEmpty(adVersion) && TextUtils.isEmpty(payVersion)) {
            try {
                ApplicationInfo appInfo = AppContextProvider.getContext().getPackageManager()
                        .getApplicationInfo(AppContextProvider.getContext().getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    adVersion = appInfo.metaData.getString("game_ad_version");
                    payVersion = appInfo.metaData.getString("game_pay_version");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 事件(即：某个动作)
     */
    public BaseTracker action(String val) {
        // Fixed keys: a second call to the same setter overwrites the earlier value.
        bundle.putString("action", val);
        return this;
    }

    /**
     * 事件的返回结果
     */
    public BaseTracker result(String val) {
        bundle.putString("result", val);
        return this;
    }

    /**
     * 事件本身的值，不管失败成功都可以添加
     */
    public BaseTracker value(String val) {
        bundle.putString("value", val);
        return this;
    }

    /**
     * 打点的目标
     */
    public BaseTracker target(String val) {
        bundle.putString("target", val);
        return this;
    }

    /**
     * 添加key-value对
     */
    public BaseTracker put(String key, String val) {
        bundle.putString(key, val);
        return this;
    }

    public BaseTracker put(String key, boolean val) {
        bundle.putBoolean(key, val);
        return this;
    }

    /**
     * The bundle is sent as is and stays attached, so a second submit sends it again with any
     * later changes.
     */
    public void submit() {
        GameAnalytics.trackEvent(bundle);
    }
}
