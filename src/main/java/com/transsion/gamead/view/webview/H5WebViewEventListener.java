/*
 * Base class with no-op defaults, so a subclass overrides only the events it needs, as
 * H5EventListener does for progress and title.
 */
package com.transsion.gamead.view.webview;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * The client events an {@link H5WebView} forwards. Every callback does nothing by default; the
 * URL-loading ones let the web view load the URL itself.
 */
public class H5WebViewEventListener {

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    /**
     * Does nothing with the handler; H5WebView's client runs its own base handling after this
     * call.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }

    /**
     * Hands the request's URL to {@link #shouldOverrideUrlLoading(WebView, String)}, as WebViewClient
     * does.
     */
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Delegates to the string overload, so a subclass that overrides only the string version
        // handles both kinds of call.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // False lets the web view load the URL itself; a subclass returns true when it handles the
        // URL on its own.
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
