/*
 * Full-screen activity that shows a web game in a WebView with JavaScript, DOM storage and
 * third-party cookies enabled, and registers that WebView with Google Mobile Ads. A gamesdk_url is
 * decorated by TwaActivity.buildTwaUrl before loading, while a shortcut_url from a pinned shortcut
 * loads unchanged and is reported. The SDK stays disabled while this screen is created or resumed,
 * and is re-enabled when it is destroyed.
 */
package com.transsion.gamead.deeplink;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.ads.MobileAds;
import com.transsion.gamead.GameAdUtils;
import com.transsion.gamead.GameAds;
import com.transsion.gamead.LayoutIds;
import com.transsion.gamead.ResourceIds;

public class GmaActivity extends Activity {

    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(LayoutIds.activity_gma);

        // A missing orientation defaults to 2, which keeps the current orientation; any other
        // value forces landscape. The shortcut and deep-link intents set no such extra.
        int ori = getIntent().getIntExtra("orientation", 2);
        if (ori != 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        GameAds.setSdkEnabled(false);
        webView = findViewById(ResourceIds.webView);

        // Both calls need API 21; on older devices the page loads without third-party cookies or
        // ad registration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            MobileAds.registerWebView(webView);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // gamesdk_url wins when both extras are present; with neither, the WebView stays blank.
        if (getIntent().getStringExtra("gamesdk_url") != null) {
            String url = getIntent().getStringExtra("gamesdk_url");
            String appId = getIntent().getStringExtra("appId");
            int orientation = getIntent().getIntExtra("orientation", 2);

            //初始化传值
            String twaUrl = TwaActivity.buildTwaUrl(url, orientation, appId);
            webView.loadUrl(twaUrl);
        } else if (getIntent().getStringExtra("shortcut_url") != null) {
            String url = getIntent().getStringExtra("shortcut_url");
            webView.loadUrl(url);
            GameAdUtils.reportAnalytics("shortcut", "click", "webview", url);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameAds.setSdkEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This repeats on every resume, so the SDK is off whenever this screen is in front,
        // whatever happened while it was paused.
        GameAds.setSdkEnabled(false);
    }
}
