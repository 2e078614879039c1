/*
 * Trampoline activity that hands a web game URL to H5Entrance and finishes at once, never showing
 * UI of its own. buildTwaUrl, which GmaActivity also uses, first appends device and launch
 * parameters to the URL, while a shortcut_url from a pinned shortcut is opened unchanged and
 * reported to analytics.
 */
package com.transsion.gamead.deeplink;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.transsion.gamead.GameAdUtils;
import com.transsion.gamead.twa.H5Entrance;
import com.transsion.sdk.oneid.OneID;

import appcontext.AppContextProvider;

public class TwaActivity extends Activity {

    public static String buildTwaUrl(String url, int orientation, String appId) {
        String uuId = "";
        try {
            // Any Throwable, including errors raised when OneID is unavailable, is caught, so uuid
            // is sent empty instead of aborting the launch.
            uuId = OneID.instance().getODID(3622);
            Log.i("GameSDK", "oneID is " + uuId);
        } catch (Throwable throwable) {
            Log.e("GameSDK", "can not get one ID!");
            throwable.printStackTrace();
        }

        boolean shortcut = GameAdUtils.hasShortcut(url, "");


        // The parameters are appended after any existing query; for example, orientation 2 with a
        // pinned shortcut adds orientation=2 and shortcut=1 alongside uuid, pkg, t=twa, utm_source
        // and appKeyFrom.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("uuid", uuId);
        builder.appendQueryParameter("pkg", AppContextProvider.getContext().getPackageName());
        builder.appendQueryParameter("orientation", String.valueOf(orientation));
        builder.appendQueryParameter("t", "twa");//twa字段,代表走twa逻辑渲染
        builder.appendQueryParameter("utm_source", appId);
        builder.appendQueryParameter("appKeyFrom", appId);
        builder.appendQueryParameter("shortcut", String.valueOf(shortcut ? 1 : 0));
        return builder.build().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // gamesdk_url takes precedence over shortcut_url; with neither extra, the activity only
        // finishes.
        if (getIntent().getStringExtra("gamesdk_url") != null) {
            String url = getIntent().getStringExtra("gamesdk_url");
            String appId = getIntent().getStringExtra("appId");
            int orientation = getIntent().getIntExtra("orientation", 2);

            //初始化传值
            String twaUrl = buildTwaUrl(url, orientation, appId);
            H5Entrance.openUrl(twaUrl, this, null);
            finish();
        } else if (getIntent().getStringExtra("shortcut_url") != null) {
            String url = getIntent().getStringExtra("shortcut_url");
            H5Entrance.openUrl(url, this, null);
            GameAdUtils.reportAnalytics("shortcut", "click", "twa", url);
        }

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
