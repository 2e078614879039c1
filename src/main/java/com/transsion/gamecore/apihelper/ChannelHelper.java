/*
 * Resolves the channel string: a value stored in EncryptSP under a fixed key is read into a static
 * cache, and while storage holds nothing the channel configured on GameCoreInitializer is returned
 * instead. The read and fallback run in methods synchronized on the class, and the getter taking a
 * TrackerChannel first throws if the calling thread already holds that lock.
 */
package com.transsion.gamecore.apihelper;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.track.TrackerChannel;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamecore.util.GameSDKUtils;

@Keep
public class ChannelHelper {
    private static final String TAG = "ChannelHelper";
    private static final boolean DEBUG = false;

    private static final String SP_KEY_CHANNEL = "sp.key.channel";

    private static String cacheChannel;

    public static String getChannel() {
        return readCacheChannel();
    }

    public static String getChannel(TrackerChannel trackerChannel) {
        return readOrCreateChannelSafely(trackerChannel);
    }

    /**
     * Throws IllegalStateException when the current thread already holds the class lock, so the
     * safe entry point is never reached from inside a synchronized method of this class.
     */
    private static void lockSafeCheck() {
        if (Thread.holdsLock(ChannelHelper.class)) {
            throw new IllegalStateException("即将进入堆栈溢出啦");
        }
    }

    private static String readOrCreateChannelSafely(TrackerChannel trackerChannel) {
        lockSafeCheck();
        return readOrCreateChannel(trackerChannel);
    }

    /**
     * Storage is read only while the cache is empty, so an empty or missing stored value causes a
     * fresh storage read on every call.
     */
    private static synchronized String readCacheChannel() {
        if (TextUtils.isEmpty(cacheChannel)) {
            cacheChannel = EncryptSP.getString(SP_KEY_CHANNEL, null);
        }
        return cacheChannel;
    }

    private static String getDefaultChannel() {
        return GameCoreInitializer.get().channel;
    }

    /**
     * The fallback channel is returned but not cached, so each call with nothing stored reads
     * storage and then GameCoreInitializer again.
     */
    private static synchronized String readOrCreateChannel(TrackerChannel trackerChannel) {
        String channelNumber = readCacheChannel();
        if (TextUtils.isEmpty(channelNumber)) {
            channelNumber = getDefaultChannel();
        } else {
            GameSDKUtils.LOG.d("Get Channel from storage is " + channelNumber);
        }
        return channelNumber;
    }
}
