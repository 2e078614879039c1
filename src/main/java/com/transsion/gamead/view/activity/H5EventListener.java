/*
 * Adapter that overrides only the progress and title events of the H5 web view and passes them to
 * the owning H5Activity; every other event keeps the base class's no-op behaviour.
 */
package com.transsion.gamead.view.activity;

import android.webkit.WebView;

import com.transsion.gamead.view.webview.H5WebViewEventListener;

/**
 * Passes the page's loading progress and title to its {@link H5Activity}.
 */
class H5EventListener extends H5WebViewEventListener {
    final H5Activity activity;

    H5EventListener(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.updateProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        H5Activity.setTitleText(activity, title);
    }
}
