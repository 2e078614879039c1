/*
 * Stand-in for the Android Browser Helper library's TwaLauncher (not on Maven Central). Only the
 * members the SDK calls: the constructor, launch and destroy. It opens the request's URL as a
 * Custom Tabs VIEW intent (the library's own fallback when no Trusted Web Activity provider is
 * bound), sent to the given provider package when there is one. An ActivityNotFoundException
 * reaches the caller.
 */
package com.google.androidbrowserhelper.trusted;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.trusted.TokenStore;
import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

public class TwaLauncher {
    private final Context context;
    @Nullable
    private final String providerPackage;
    private final int sessionId;
    private final TokenStore tokenStore;

    public TwaLauncher(Context context, @Nullable String providerPackage, int sessionId, TokenStore tokenStore) {
        this.context = context;
        this.providerPackage = providerPackage;
        this.sessionId = sessionId;
        // The token store is never written here, whereas the library's launcher saves the
        // provider's token in it on launch.
        this.tokenStore = tokenStore;
    }

    /**
     * Opens twaBuilder's URL. The callback would follow a bound browser session and the splash screen
     * strategy would cover its start; neither exists without a bound provider, so both go unused.
     * completionCallback runs once the URL has been handed to the browser.
     */
    public void launch(TrustedWebActivityIntentBuilder twaBuilder, @Nullable CustomTabsCallback customTabsCallback,
                       @Nullable Object splashScreenStrategy, @Nullable Runnable completionCallback) {
        CustomTabsIntent customTabsIntent = twaBuilder.buildCustomTabsIntent();
        Intent intent = customTabsIntent.intent;
        if (providerPackage != null) {
            intent.setPackage(providerPackage);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        customTabsIntent.launchUrl(context, twaBuilder.getUri());
        if (completionCallback != null) {
            completionCallback.run();
        }
    }

    /**
     * Releases the launcher. The library unbinds its browser service here; with no bound provider
     * there is nothing to release.
     */
    public void destroy() {
    }
}
