/*
 * Logs the float ball web page's load events. Load errors go to both loggers as errors. HTTP
 * errors go to the SDK log as errors and to the ad log at debug level. SSL errors are logged to
 * the SDK log only. Both URL override forms return the base class's result; the string form logs
 * the URL first. Progress and page-finished events are logged at debug level only.
 */
package com.transsion.gamead.floatball;

import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.transsion.gamead.proguard.GameAdLogger;
import com.transsion.gamead.view.webview.H5WebViewEventListener;
import com.transsion.gamecore.util.GameSDKUtils;

class FloatBallWebViewListener extends H5WebViewEventListener {

    FloatBallWebViewListener(FloatBallInitializer initializer) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        GameSDKUtils.LOG.printError("FloatBall onReceivedError() -> errorCode:" + errorCode
                + " description:" + description + " failingUrl:" + failingUrl);
        GameAdLogger.logError("GAD_Ball", "FloatBall onReceivedError() -> errorCode:" + errorCode
                + " description:" + description + " failingUrl:" + failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // WebResourceRequest.getUrl and the response's status and reason getters exist only from
        // API 21, so older devices log nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GameSDKUtils.LOG.printError("FloatBall onReceivedHttpError() -> request:" + request.getUrl()
                    + " errorResponse code:" + errorResponse.getStatusCode()
                    + " ReasonPhrase:" + errorResponse.getReasonPhrase());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GameAdLogger.logDebug("GAD_Ball", "FloatBall onReceivedHttpError() -> request:" + request.getUrl()
                    + " errorResponse code:" + errorResponse.getStatusCode()
                    + " ReasonPhrase:" + errorResponse.getReasonPhrase());
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        GameSDKUtils.LOG.printError("FloatBall onReceivedSslError() -> error:" + error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        GameAdLogger.logDebug("GAD_Ball", "Should override url loading, the url = " + url);

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        GameAdLogger.logDebug("GAD_Ball", "onProgressChanged = " + newProgress);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        GameAdLogger.logDebug("GAD_Ball", "onPageFinished");
    }
}
