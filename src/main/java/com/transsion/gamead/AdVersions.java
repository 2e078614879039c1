/*
 * Reads one manifest meta-data value of the running app and returns it as a string.
 */
package com.transsion.gamead;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AdVersions {

    /**
     * The ad SDK's version: the app's "game_ad_version" meta-data, "" when it is missing.
     */
    public static String getVersion(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Both null checks are needed, because metaData is null when the manifest has no
            // meta-data at all and the key may be absent. String.valueOf also handles a
            // number-typed value; for example, 5 gives "5".
            if (info.metaData != null && info.metaData.get("game_ad_version") != null) {
                return String.valueOf(info.metaData.get("game_ad_version"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup error is only printed, and the method falls through to the empty string.
            e.printStackTrace();
        }
        return "";
    }
}
