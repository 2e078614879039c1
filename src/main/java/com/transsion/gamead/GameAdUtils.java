/*
 * Static helpers for the ad module: classifying the current connection into a NetworkType, reading
 * ad unit ids from the GameAdManager singleton, sending analytics events tagged with the app key,
 * RSA-decrypting Base64 payloads block by block, and checking whether a home-screen shortcut
 * exists. The shortcut check uses getLauncherPackage to build the launcher provider authority on
 * older platforms, and the other helpers stand alone.
 */
package com.transsion.gamead;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import appcontext.AppContextProvider;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamecore.GameCoreInitializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class GameAdUtils {

    /**
     * Returns the first match in a fixed order: Wi-Fi, then Ethernet, then the active mobile
     * network by radio subtype. A Wi-Fi or Ethernet link that is still connecting already counts.
     * A missing ConnectivityManager, a non-mobile active network or an exception leaves
     * NETWORK_UNKNOWN.
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkType netType = NetworkType.NETWORK_UNKNOWN;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return netType;
        }

        try {
            NetworkInfo info;
            NetworkInfo.State state;

            // Wi-Fi is checked before Ethernet and cellular, so a device with both Wi-Fi and
            // mobile data up reports NETWORK_WIFI.
            info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                state = info.getState();
                if (state == NetworkInfo.State.CONNECTED
                        || state == NetworkInfo.State.CONNECTING) {
                    return NetworkType.NETWORK_WIFI;
                }
            }

            info = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (info != null) {
                state = info.getState();
                if (state == NetworkInfo.State.CONNECTED
                        || state == NetworkInfo.State.CONNECTING) {
                    return NetworkType.NETWORK_ETHERNET;
                }
            }

            // Only the active network decides the cellular generation, and it must report itself
            // available.
            info = cm.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    int subtype = info.getSubtype();
                    switch (subtype) {
                        case TelephonyManager.NETWORK_TYPE_GSM:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            netType = NetworkType.NETWORK_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            netType = NetworkType.NETWORK_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netType = NetworkType.NETWORK_4G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_NR:
                            netType = NetworkType.NETWORK_5G;
                            break;
                        // Unlisted subtype codes fall back to a case-insensitive name match, so a
                        // subtype name of "wcdma" yields NETWORK_3G and any other name keeps
                        // NETWORK_UNKNOWN. A null name throws inside the try and also ends as
                        // unknown.
                        default:
                            String subtypeName = info.getSubtypeName();
                            if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                    || subtypeName.equalsIgnoreCase("WCDMA")
                                    || subtypeName.equalsIgnoreCase("CDMA2000")) {
                                netType = NetworkType.NETWORK_3G;
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netType;
    }

    /**
     * Each unit-id getter reads the field on the GameAdManager singleton at call time, so a value
     * changed on the manager is seen by the next call.
     */
    public static String getBannerUnitId() {
        GameAdManager manager = GameAdManager.getInstance();
        return manager.bannerUnitId;
    }

    public static String getInterstitialUnitId() {
        GameAdManager manager = GameAdManager.getInstance();
        return manager.interstitialUnitId;
    }

    public static String getRewardUnitId() {
        GameAdManager manager = GameAdManager.getInstance();
        return manager.rewardUnitId;
    }

    public static String getAppOpenUnitId() {
        GameAdManager manager = GameAdManager.getInstance();
        return manager.appOpenUnitId;
    }

    /**
     * Target and action are always put, while result and value are put only when non-empty (null
     * counts as empty). The core initializer's app key is attached to every event.
     */
    public static void reportAnalytics(String target, String action, String result, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("target", target);
        bundle.putString("action", action);
        if (!TextUtils.isEmpty(result)) {
            bundle.putString("result", result);
        }
        if (!TextUtils.isEmpty(value)) {
            bundle.putString("value", value);
        }
        bundle.putString("app_key", GameCoreInitializer.get().appKey);
        GameAnalytics.trackEvent(bundle);
    }

    /**
     * Decodes the Base64 PKCS#8 private key and the Base64 ciphertext, then decrypts with
     * RSA/ECB/PKCS1Padding one block at a time, because a single RSA operation handles only one
     * key-sized block. Throws on a malformed key, bad padding or a block length that does not fit
     * the key.
     */
    public static byte[] decryptRsa(String encrypt, String rsaKey) throws IOException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] decode_rsaKey = Base64.decode(rsaKey, Base64.DEFAULT);
        byte[] decrypt = Base64.decode(encrypt, Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(decode_rsaKey);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PrivateKey privateKey = kf.generatePrivate(keySpec);

        Cipher cp = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cp.init(Cipher.DECRYPT_MODE, privateKey);
        int inputLen = decrypt.length;
        // 256 bytes matches the ciphertext block of a 2048-bit RSA key. For example, 512 input
        // bytes are decrypted as two doFinal calls at offsets 0 and 256, and the two plaintexts
        // are concatenated in that order.
        int MAX_ENCRYPT_BLOCK = 256;
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;

        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                // Each block gets its own doFinal so the cipher resets between blocks; a tail
                // shorter than 256 bytes goes through as the last block.
                cache = cp.doFinal(decrypt, offSet, MAX_ENCRYPT_BLOCK);
            } else {
                cache = cp.doFinal(decrypt, offSet, inputLen - offSet);
            }
            bo.write(cache, 0, cache.length);
            i++;
            // The offset is recomputed from the block count, so it advances by exactly one block
            // per pass.
            offSet = i * MAX_ENCRYPT_BLOCK;
        }
        byte[] decryptedData = bo.toByteArray();
        bo.close();
        return decryptedData;
    }

    /**
     * On API 25 and above, returns true when any pinned shortcut's id equals packageName, and
     * shortcutName is not consulted there. Below API 25, queries the launcher favorites provider
     * for a row titled shortcutName. Any exception or a null cursor gives false.
     */
    public static boolean hasShortcut(@NonNull String packageName, String shortcutName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = (ShortcutManager) AppContextProvider.getContext()
                    .getSystemService(Context.SHORTCUT_SERVICE);
            for (ShortcutInfo info : shortcutManager.getPinnedShortcuts()) {
                if (packageName.equals(info.getId())) {
                    return true;
                }
            }
            return false;
        }


        Cursor cursor = null;
        // Authority used when the home package cannot be resolved.
        String AUTHORITY = "com.android.launcher3.settings";

        try {
            String currentHome = getLauncherPackage();
            if (!TextUtils.isEmpty(currentHome)) {
                AUTHORITY = currentHome + ".settings";
            }
            // The authority is the default launcher's package name followed by ".settings".
            final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");

            Context context = AppContextProvider.getContext();
            // Only the title column is requested, because the row count alone decides the answer.
            cursor = context.getContentResolver().query(
                    CONTENT_URI, new String[]{"title"}, "title=? ",
                    new String[]{shortcutName}, null
            );

            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the return path and the exception
            // path.
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return false;
    }

    /**
     * Resolves the default handler of the HOME intent with MATCH_DEFAULT_ONLY and returns its
     * package. Returns null when nothing resolves or the result carries no activity info.
     */
    public static String getLauncherPackage() {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        Context context = AppContextProvider.getContext();
        final ResolveInfo res = context.getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (res == null) return null;

        ActivityInfo info = res.activityInfo;
        if (info == null) return null;
        return info.packageName;
    }
}
