/*
 * Collects analytics events into a Bundle and hands them to GameAnalytics.trackEvent. A caller
 * starts with sendEvent, chains add calls for its own keys and add* calls that set bits in flags,
 * then calls submit. submit fetches the lazily built singleton, whose construction may initialise
 * the AthenaAnalytics SDK, and passes the builder to dispatchEvent. dispatchEvent picks the
 * thread, and sendEventInternal appends the common fields the bits ask for before tracking. The
 * static sdkVersion is shared by every event.
 */
package com.transsion.gamecore.statistics;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.transsion.ga.AthenaAnalytics;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.account.AccountHelper;
import com.transsion.gamecore.bean.AccountInfo;
import com.transsion.gamecore.netstate.NetStateSync;
import com.transsion.gamecore.util.ConditionChecker;

public class AthenaHelper {
    /**
     * Empty until setSdkVersion runs; it is read at send time, so events sent earlier carry an
     * empty ad_version, while builders created earlier but submitted later get the new value.
     */
    private static String sdkVersion = "";

    /**
     * Runs at most once, through getInstance. ConditionChecker decides whether this core
     * initialises the analytics SDK; init and getInstance both pass 3622.
     */
    private AthenaHelper() {
        if (ConditionChecker.shouldInitAthena()) {
            Log.d("GCore_Info", "Init athena in core.");
            AthenaAnalytics.init(
                    GameCoreInitializer.getApp(),
                    GameCoreInitializer.get().channel,
                    3622,
                    false,
                    false);
            AthenaAnalytics.getInstance(3622);
        }
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile AthenaHelper instance;

    static AthenaHelper getInstance() {
        if (instance == null) {
            synchronized (AthenaHelper.class) {
                if (instance == null) {
                    instance = new AthenaHelper();
                }
            }
        }
        return instance;
    }

    public static DataBuild sendEvent(String eventName) {
        return new DataBuild(eventName);
    }

    public static void setSdkVersion(String sdkVersion) {
        AthenaHelper.sdkVersion = sdkVersion;
    }

    /**
     * 在这里对数据进行统一收集/分发
     */
    public static class DataBuild {
        /**
         * Caller keys go in first; sendEventInternal writes ad_version and the flagged keys
         * afterwards, so a caller value under one of those keys is overwritten.
         */
        private final Bundle bundle = new Bundle();
        private final String eventName;
        /**
         * A bit set filled by the add* methods below. sendEventInternal reads bits 0, 1, 2 and 4,
         * and bits 0, 3, 4 and 5 also decide the dispatch thread. For example, addUId().addNet()
         * gives 1 | 4 = 5.
         */
        private int flags;

        public DataBuild(String eventName) {
            this.eventName = eventName;
        }

        public DataBuild add(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public DataBuild add(String key, int value) {
            bundle.putInt(key, value);
            return this;
        }

        public DataBuild add(String key, long value) {
            bundle.putLong(key, value);
            return this;
        }

        public DataBuild add(String key, double value) {
            bundle.putDouble(key, value);
            return this;
        }

        public DataBuild add(String key, boolean value) {
            bundle.putBoolean(key, value);
            return this;
        }

        /**
         * Bit values: wlan0 32, net 4, appKey 2, uid 1, androidId 8, UUID 16, subId 64. Setting a
         * bit twice changes nothing.
         */
        public DataBuild addWlan0() {
            flags |= 1 << 5;
            return this;
        }

        public DataBuild addNet() {
            flags |= 1 << 2;
            return this;
        }

        public DataBuild addAppKey() {
            flags |= 1 << 1;
            return this;
        }

        public DataBuild addUId() {
            flags |= 1;
            return this;
        }

        public DataBuild addAndroidId() {
            flags |= 1 << 3;
            return this;
        }

        public DataBuild addUUID() {
            flags |= 1 << 4;
            return this;
        }

        public DataBuild addSubId() {
            flags |= 1 << 6;
            return this;
        }

        /**
         * submit calls getInstance, so if no instance exists yet, construction and any SDK
         * initialisation happen on this caller's thread.
         */
        public void submit() {
            dispatchEvent(getInstance(), eventName, this);
        }
    }

    /**
     * The mask is 1|8|16|32 = 57. On the main thread, flags 1 (addUId) gives 1 & 57 = 1, so the
     * work goes to the core executor and submit returns at once; flags 4 (addNet only) gives 0 and
     * runs inline. Off the main thread the event is always sent on the caller's thread.
     */
    static void dispatchEvent(AthenaHelper manager, String eventName, DataBuild dataBuild) {
        if ((dataBuild.flags & (1 | 1 << 3 | 1 << 4 | 1 << 5)) != 0
                && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            GameCoreInitializer.get().executor.execute(() -> manager.sendEventInternal(eventName, dataBuild));
        } else {
            manager.sendEventInternal(eventName, dataBuild);
        }
    }

    final void sendEventInternal(String eventName, @NonNull DataBuild dataBuild) {
        dataBuild.add("ad_version", sdkVersion);
        if ((dataBuild.flags & (1 << 1)) != 0) {
            dataBuild.add("app_key", GameCoreInitializer.get().appKey);
        }
        if ((dataBuild.flags & (1 << 2)) != 0) {
            dataBuild.add("net", NetStateSync.getNetGeneralName());
        }

        // The account is looked up once and shared: with flags 17 (UUID and uid) both uuid and uid
        // get account.uid. A null account or an empty uid leaves the key out.
        AccountInfo account = null;
        if ((dataBuild.flags & (1 << 4)) != 0) {
            account = AccountHelper.getAccountInfo();
            if (account != null && !TextUtils.isEmpty(account.uid)) {
                dataBuild.add("uuid", account.uid);
            }
        }
        if ((dataBuild.flags & 1) != 0) {
            if (account == null) {
                account = AccountHelper.getAccountInfo();
            }
            if (account != null && !TextUtils.isEmpty(account.uid)) {
                dataBuild.add("uid", account.uid);
            }
        }
        Bundle bundle = dataBuild.bundle;
        String TAG = "AthenaLog";
        Log.d(TAG, "sendEventInternal()-> TEST = false , Loggable = " + Log.isLoggable(TAG, Log.DEBUG));
        // The full bundle is dumped only when the AthenaLog tag is loggable at DEBUG.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "sendEvent()-> eventName = " + eventName + " , trackData = " + bundle);
        }
        // eventName appears only in the debug log; the tracked bundle holds no event-name key
        // unless the caller added one.
        GameAnalytics.trackEvent(bundle);
    }
}
