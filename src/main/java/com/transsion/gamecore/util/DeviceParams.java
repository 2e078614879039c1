/*
 * Reads device identifiers for the core: the advertising id from Google Play services, the mobile
 * country code, ANDROID_ID and the hardware addresses of wlan0 and p2p0. Each method stands alone
 * and reaches the system through the application object held by GameCoreInitializer.
 */
package com.transsion.gamecore.util;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.NetworkInterfaceInfo;
import com.transsion.gamecore.track.TrackerMcc;

import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import appcontext.AppContextProvider;

public class DeviceParams {
    /**
     * AdvertisingIdClient blocks and refuses the main thread, so call this from a worker. Only the
     * three caught Play services and I/O exceptions turn into null; others reach the caller.
     */
    public static String gAId() {
        Application application = GameCoreInitializer.get().application;
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(application);
            return adInfo != null ? adInfo.getId() : null;
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException |
                 IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries sources in order and keeps the first non-empty one: in debuggable builds the caller's
     * simOperator then gsmSimOperator, both trimmed; then the SIM operator from TelephonyManager;
     * then the debug.game.operator system property. The result is cut to three characters, so
     * "46001" becomes "460"; shorter values stay as they are and may end as empty.
     */
    public static String mcc(TrackerMcc tracker, String simOperator, String gsmSimOperator) {
        if (tracker != null) {
            // tracker brackets the lookup: mccStart here, and mccResult at the end with a success
            // flag that is true only for a non-blank result.
            tracker.mccStart();
        }
        String mcc = null;
        if (GameCoreInitializer.get().debuggable) {
            int simLen = simOperator == null ? 0 : simOperator.trim().length();
            int gsmLen = gsmSimOperator == null ? 0 : gsmSimOperator.trim().length();
            if (simLen > 0) {
                mcc = simOperator.trim();
            } else if (gsmLen > 0) {
                mcc = gsmSimOperator.trim();
            }
        }
        if (mcc == null || mcc.length() == 0) {
            TelephonyManager tm = (TelephonyManager) GameCoreInitializer.get()
                    .application.
                    getSystemService(Context.TELEPHONY_SERVICE);
            mcc = tm.getSimOperator();
        }

        if (TextUtils.isEmpty(mcc)) {
            mcc = SystemPropertiesProxy.get(AppContextProvider.getContext(), "debug.game.operator", "");
        }

        if (mcc != null && mcc.length() >= 3) {
            mcc = mcc.substring(0, 3);
        }
        if (tracker != null) {
            tracker.mccResult(mcc != null && mcc.trim().length() > 0, mcc);
        }
        return mcc;
    }


    public static String androidId() {
        ContentResolver contentResolver = GameCoreInitializer.get().application.getContentResolver();
        // Null when the setting is missing or the read throws.
        String android_id = null;
        try {
            android_id = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return android_id;
    }

    /**
     * Walks every interface, skips those without a hardware address, and keeps the address of
     * interfaces whose display name is exactly wlan0 or p2p0; a later match overwrites an earlier
     * one, and an absent interface leaves null for HexUtils.toHex. The result takes p2p0 first,
     * then wlan0.
     */
    public static NetworkInterfaceInfo getWlanAndP2p0() {
        byte[] p2p0 = null;
        byte[] wlan0 = null;
        Enumeration<NetworkInterface> allNetworkInterfaces = null;
        try {
            allNetworkInterfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if (allNetworkInterfaces != null) {
            while (allNetworkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = allNetworkInterfaces.nextElement();
                byte[] hardwareAddress = null;
                try {
                    hardwareAddress = networkInterface.getHardwareAddress();
                } catch (SocketException e) {
                    e.printStackTrace();
                }
                if (hardwareAddress == null) {
                    continue;
                }
                String name = networkInterface.getDisplayName();
                if ("wlan0".equals(name)) {
                    wlan0 = hardwareAddress;
                } else if ("p2p0".equals(name)) {
                    p2p0 = hardwareAddress;
                }
            }
        }
        return new NetworkInterfaceInfo(HexUtils.toHex(p2p0), HexUtils.toHex(wlan0));
    }
}
