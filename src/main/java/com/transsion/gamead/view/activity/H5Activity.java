/*
 * Hosts one URL, taken from the "key.url" extra, in an H5WebView with a title bar, share and back
 * buttons and a loading strip. onCreate binds the views and wires the web view's listeners before
 * loading; updateProgress drives the loading strip until progress reaches 100, and onNewIntent
 * reloads only when a different non-empty URL arrives. Back navigation walks the web history
 * before leaving. Analytics are reported for the first show, loading begin and end, and share
 * clicks.
 */
package com.transsion.gamead.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.transsion.gamead.GameAdUtils;
import com.transsion.gamead.LayoutIds;
import com.transsion.gamead.ResourceIds;
import com.transsion.gamead.view.webview.H5WebView;

public class H5Activity extends AppCompatActivity implements View.OnClickListener {
    public static final int NO_FLAGS = 0;
    String url;
    String title;
    /**
     * Progress value last applied to the strip; margins move by the difference from it.
     */
    private int lastProgress;
    private AppCompatTextView titleView;
    private AppCompatImageView backButton;
    private AppCompatImageView shareButton;
    private ConstraintLayout titleBar;
    private H5WebView webView;
    private AppCompatImageView loadingSocket;
    private View loadingView;
    private ConstraintLayout loadingRoot;
    /**
     * Makes the show analytics fire only on the first onResume.
     */
    private boolean shown = false;
    /**
     * Set once progress hits 100; while true, updateProgress just keeps the loading root hidden.
     * onNewIntent clears it.
     */
    private boolean loadingEnded = false;
    private AppCompatImageView progressView;

    final void loadUrl() {
        H5WebView webView = this.webView;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Needs the views bound in onCreate. Both the strip and the socket shift by the progress delta
     * as a share of progressView's width: width 500, lastProgress 20 and newProgress 50 give diff
     * 150, so both start margins grow by 150 px.
     */
    final void updateProgress(int newProgress) {
        if (loadingEnded) {
            if (loadingRoot.getVisibility() != View.GONE) {
                loadingRoot.setVisibility(View.GONE);
            }
            return;
        }
        if (newProgress < 100) {
            if (loadingRoot.getVisibility() != View.VISIBLE) {
                loadingRoot.setVisibility(View.VISIBLE);
            }
            // A drop in progress gives a negative diff that moves the views back; onNewIntent's
            // call with 0 after lastProgress 90 shifts them back by 90% of the width.
            int progress = newProgress - lastProgress;
            float diff = progressView.getWidth() * progress * 0.01f;
            ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
                int margin = (int) (params.getMarginStart() + diff);
                params.setMarginStart(margin);
                loadingView.setLayoutParams(params);
            }

            layoutParams = loadingSocket.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
                int margin = (int) (params.getMarginStart() + diff);
                params.setMarginStart(margin);
                loadingSocket.setLayoutParams(params);
            }
            lastProgress = newProgress;
        } else {
            // Reaching 100 leaves lastProgress unchanged, and "loading_end" is reported only on
            // this transition.
            loadingEnded = true;
            loadingRoot.setVisibility(View.GONE);
            GameAdUtils.reportAnalytics(H5Activity.class.getSimpleName(), "loading_end", "", url);
        }
    }

    static void applyTitleStyle(H5Activity activity, int style) {
        if (activity.isFinishing() || activity.isDestroyed()) return;

        if (style == 2) {
            // no title bar
            activity.titleBar.setVisibility(View.GONE);
        } else if (style == 1) {
            // title bar without share button
            activity.titleBar.setVisibility(View.VISIBLE);
            activity.shareButton.setVisibility(View.INVISIBLE);
        } else {
            activity.titleBar.setVisibility(View.VISIBLE);
            activity.shareButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or empty title shows "Loading" instead.
     */
    static void setTitleText(H5Activity activity, String text) {
        boolean notReceive = TextUtils.isEmpty(text);
        String value = notReceive ? "Loading" : text;
        activity.titleView.setText(value);
    }

    @Override
    public void onBackPressed() {
        boolean consume = false;
        // Web history is consumed first; the default back behaviour runs only when the page cannot
        // go back.
        if (webView != null && webView.canGoBack()) {
            consume = true;
            webView.goBack();
        }
        if (!consume) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            boolean consume = false;
            if (webView != null && webView.canGoBack()) {
                consume = true;
                webView.goBack();
            }
            if (!consume) {
                finish();
            }
        } else if (v == shareButton) {
            // Share text joins the non-empty title and URL with a newline, e.g. title T and URL U
            // give "T\nU", and the title also becomes the subject.
            String title = this.title;
            String url = this.url;
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(title)) {
                sb.append(title);
            }
            if (!TextUtils.isEmpty(url)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(url);
            }
            // With both empty nothing is sent, though the click is still reported below.
            if (sb.length() > 0) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.putExtra(Intent.EXTRA_TEXT, sb.toString());
                if (!TextUtils.isEmpty(title)) {
                    send.putExtra(Intent.EXTRA_SUBJECT, title);
                }
                send.setType("text/plain");
                Intent chooser = Intent.createChooser(send, null);
                try {
                    startActivity(chooser);
                } catch (Exception e) {
                    // ignore
                }
            }
            GameAdUtils.reportAnalytics(H5Activity.class.getSimpleName() + "_Shared", "click", "", this.url);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("key.url");
        }
        // A missing or empty URL finishes before setContentView, so no view fields are bound for
        // this instance.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setContentView(LayoutIds.activity_h5_layout);
        titleView = findViewById(ResourceIds.title);
        backButton = findViewById(ResourceIds.ic_back);
        shareButton = findViewById(ResourceIds.ic_share);
        titleBar = findViewById(ResourceIds.rl_title);
        webView = findViewById(ResourceIds.wv);
        loadingView = findViewById(ResourceIds.v_loading);
        loadingSocket = findViewById(ResourceIds.iv_loading_socket);
        progressView = findViewById(ResourceIds.iv_loading_progress);
        loadingRoot = findViewById(ResourceIds.cl_loading_root);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Listeners and the JS interface are attached before loadUrl so they are in place for the
        // first page.
        webView.setEventListener(new H5EventListener(this));
        webView.addJsInterface();
        webView.setCommonBridgeUIListener(new ActivityUiListener(this));
        if (TextUtils.isEmpty(null)) {
            titleView.setText("Loading");
        } else {
            titleView.setText(null);
        }
        loadUrl();
        GameAdUtils.reportAnalytics(H5Activity.class.getSimpleName(), "loading_begin", "", url);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String oldUrl = this.url;
        if (intent != null) {
            this.url = intent.getStringExtra("key.url");
        }
        // An empty new URL, or the same URL, keeps the old one and does nothing else.
        boolean sameUrl = TextUtils.isEmpty(this.url) || TextUtils.equals(oldUrl, this.url);
        if (sameUrl) {
            this.url = oldUrl;
            return;
        }
        setIntent(intent);
        loadUrl();
        // loadingEnded must be cleared before updateProgress(0); otherwise that call would only
        // keep the loading root hidden instead of showing it again.
        loadingEnded = false;
        updateProgress(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!shown) {
            shown = true;
            GameAdUtils.reportAnalytics(H5Activity.class.getSimpleName(), "show", "1", this.url);
        }
    }
}
