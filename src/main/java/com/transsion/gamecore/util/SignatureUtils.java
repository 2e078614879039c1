/*
 * Computes the SHA-256 fingerprint of the app's signing certificate as colon-separated uppercase
 * hex pairs. The first result, including an empty list after a failure, is cached in a static map
 * under the key SHA256 and returned on later calls without reading the package again.
 */
package com.transsion.gamecore.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

import n4.Logger;

public class SignatureUtils {

    private static HashMap<String, ArrayList<String>> signatureCache = new HashMap<>();


    public static String getSha256Signature(Context context) {
        if (context == null) {
            return "";
        }
        String packageName = context.getPackageName();
        if (packageName == null) {
            return "";
        }
        ArrayList<String> certSHA256 = null;

        if (signatureCache.get("SHA256") != null) {
            certSHA256 = signatureCache.get("SHA256");
        } else {
            certSHA256 = new ArrayList<String>();
            Signature[] signatures = null;
            try {
                PackageInfo pInfo =
                        context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                signatures = pInfo.signatures;
            } catch (Exception e) {
                Logger.debug(e.toString());
            }
            try {
                // A failed package lookup leaves signatures null; the loop's exception is caught
                // and an empty list is cached, so the method returns an empty string.
                for (int i = 0; i < signatures.length; i++) {
                    certSHA256.add(digestSignature(signatures[i], "SHA256"));
                }
            } catch (Exception e) {
                Logger.debug(e.toString());
            }
            signatureCache.put("SHA256", certSHA256);
        }
        if (certSHA256 == null || certSHA256.size() == 0) {
            return "";
        }
        return certSHA256.get(0);
    }

    private static String digestSignature(Signature signature, String digestName) {
        String result = "error!";
        byte[] data = signature.toByteArray();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(digestName);
            if (messageDigest != null) {
                byte[] digest = messageDigest.digest(data);
                StringBuilder stringBuilder = new StringBuilder();
                for (byte byteChar : digest) {
                    // Adding 0x100 forces three hex digits so substring(1, 3) keeps a leading
                    // zero: byte 0x0A gives 0x10A, "10a", "0a", "0A".
                    stringBuilder.append(Integer.toHexString(0x0100 + (byteChar & 0x00FF)).substring(1, 3).toUpperCase());
                    stringBuilder.append(":");
                }
                // Drops the trailing colon; a digest error leaves the result as error!.
                result = stringBuilder.substring(0, stringBuilder.length() - 1).toString();
            }
        } catch (Exception e) {
            Logger.debug(e.toString());
        }
        return result;

    }
}
