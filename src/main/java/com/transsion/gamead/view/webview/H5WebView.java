/*
 * WebView subclass that configures itself in both constructors, turning on JavaScript and DOM
 * storage and installing its own client and chrome client. Those clients forward each event to one
 * optional H5WebViewEventListener and do nothing while none is set. The page sees the bridge only
 * from the page load that follows addJsInterface.
 */
package com.transsion.gamead.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView for the SDK's H5 pages: JavaScript and DOM storage on, its client events forwarded to
 * an {@link H5WebViewEventListener}, and an {@link H5Bridge.CommonBridge} for the page once
 * {@link #addJsInterface()} has run.
 */
public class H5WebView extends WebView {

    /**
     * One bridge per view, created with it, so listeners set before or after addJsInterface reach
     * the same object.
     */
    private final H5Bridge.CommonBridge commonBridge = new H5Bridge.CommonBridge();
    /**
     * Null until setEventListener runs; every forwarding method checks it, so events that arrive
     * before then are dropped.
     */
    private H5WebViewEventListener eventListener;

    public H5WebView(Context context) {
        super(context);
        init();
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * SuppressLint only silences the lint warning about enabling JavaScript; it changes nothing at
     * run time.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A later setWebViewClient or setWebChromeClient call replaces these clients and stops
        // forwarding to eventListener.
        setWebViewClient(new Client());
        setWebChromeClient(new ChromeClient());
    }

    public void setEventListener(H5WebViewEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @SuppressLint("JavascriptInterface")
    public void addJsInterface() {
        // Registers the bridge under CommonBridge.NAME; the page gets the object from its next
        // load onward.
        addJavascriptInterface(commonBridge, H5Bridge.CommonBridge.NAME);
    }

    public void setCommonBridgeListener(H5Bridge.CommonBridge.Listener listener) {
        commonBridge.setListener(listener);
    }

    public void setCommonBridgeUIListener(H5Bridge.CommonBridge.UIListener listener) {
        commonBridge.setUIListener(listener);
    }

    private class Client extends WebViewClient {

        /**
         * Reached both from the system on older platforms and from the newer overload below, so
         * the listener always gets errors in one shape.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (eventListener != null) {
                eventListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only the main frame's errors are reported, as the older overload did.
            if (request.isForMainFrame()) {
                // getDescription returns a CharSequence, which String.valueOf converts; a null
                // description becomes "null".
                onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()),
                        request.getUrl().toString());
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (eventListener != null) {
                eventListener.onReceivedHttpError(view, request, errorResponse);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (eventListener != null) {
                eventListener.onReceivedSslError(view, handler, error);
            }
            // The listener is told first, and the base handling then runs whatever the listener
            // did.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Without a listener this returns false, so the web view loads the URL itself; with
            // one, true means the listener has taken over.
            return eventListener != null && eventListener.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // String overload used on older platforms; the same rule applies, where false means
            // the web view loads the URL.
            return eventListener != null && eventListener.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (eventListener != null) {
                eventListener.onPageFinished(view, url);
            }
        }
    }

    private class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress runs from 0 to 100 as WebChromeClient reports it.
            if (eventListener != null) {
                eventListener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (eventListener != null) {
                eventListener.onReceivedTitle(view, title);
            }
        }
    }
}
