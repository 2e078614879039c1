/*
 * Opens web pages as Trusted Web Activities. openUrl accepts only hierarchical URLs whose scheme
 * starts with "http", wraps them in an intent builder and passes them to openRequest, which hands
 * launchTwa to MainThreadUtil.runOnMainThread. launchTwa builds a TwaLauncher with a
 * shared-preferences token store, ties its destroy to the context's lifecycle when the context has
 * one, and launches with a TrustedCallback that logs browser events. The caller's optional
 * runnable fires both when the page is already open and when launching throws.
 */
package com.transsion.gamead.twa;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import appcontext.AppContextProvider;
import androidx.browser.trusted.TrustedWebActivityIntentBuilder;
import com.transsion.gamead.proguard.MainThreadUtil;

import com.google.androidbrowserhelper.trusted.SharedPreferencesTokenStore;
import androidx.browser.customtabs.CustomTabsCallback;

import java.lang.ref.WeakReference;

public class H5Entrance {
    /**
     * A new launcher is created on every call; twaPackage and reqCode go straight into its
     * constructor, and the token store is built on AppContextProvider.get() rather than on the
     * passed context.
     */
    private static void launchTwa(Context context, String twaPackage, int reqCode, TrustedWebActivityIntentBuilder request, Runnable alreadyOpenCallback) {
        com.google.androidbrowserhelper.trusted.TwaLauncher twa = new com.google.androidbrowserhelper.trusted.TwaLauncher(context, twaPackage, reqCode, new SharedPreferencesTokenStore(AppContextProvider.get()));
        // The launcher is released when a lifecycle-owning context is destroyed.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleTWAWrapper(twa));
        }
        // Any exception from launch is swallowed and treated like the already-open case, so a
        // caller waiting on that runnable is still told when the launch fails.
        try {
            twa.launch(request, new TrustedCallback(context, request.getUri()), null, new AlreadyOpenCallback(request, alreadyOpenCallback));
        } catch (Exception e) {
            if (alreadyOpenCallback != null) {
                alreadyOpenCallback.run();
            }
        }
    }

    public static void openUrl(@NonNull String url, @NonNull Activity context, @Nullable Runnable alreadyOpenCallback) {
        // Null or empty input returns quietly, and an invalid URL below also returns without
        // running the callback.
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        boolean valid = false;
        if (uri != null) {
            String scheme = uri.getScheme();
            // Any scheme beginning with "http" passes, which covers both "http" and "https"; an
            // opaque form such as "http:x" is rejected by isHierarchical.
            if (uri.isHierarchical() && !TextUtils.isEmpty(scheme) && (scheme.startsWith("http") || scheme.startsWith("https"))) {
                valid = true;
            }
        }
        if (valid) {
            TrustedWebActivityIntentBuilder request = new TrustedWebActivityIntentBuilder(uri);
            // No package is given, and 96375 is passed through as the launcher's reqCode.
            openRequest(request, null, 96375, context, alreadyOpenCallback);
        }
    }

    public static void openRequest(@NonNull TrustedWebActivityIntentBuilder request, @Nullable String twaPackage, int sessionToken, @NonNull Context context, @Nullable Runnable alreadyOpenCallback) {
        // The launch runs inside the lambda given to MainThreadUtil.runOnMainThread, with all
        // arguments captured as they were at call time.
        MainThreadUtil.runOnMainThread(() -> {
            launchTwa(context, twaPackage, sessionToken, request, alreadyOpenCallback);
        });
    }

    /**
     * Browser callback that only logs: navigation events 1 to 6 under their names, and crash
     * reports arriving through extraCallbackWithResult. The context is held weakly so a pending
     * callback does not keep the activity reachable.
     */
    static class TrustedCallback extends CustomTabsCallback {
        private final WeakReference<Context> contextRef;
        public TrustedCallback(Context context, Uri uri) {
            contextRef = new WeakReference<>(context);
        }

        /**
         * Renders keys and values in the bundle's iteration order, e.g. keys a=1 and b=2 give "{a:
         * 1, b: 2}"; a null or empty bundle gives "{}".
         */
        private static String bundleToString(Bundle bundle) {
            StringBuilder out = new StringBuilder("{");
            if (bundle != null) {
                boolean firstArg = true;
                for (String key : bundle.keySet()) {
                    if (!firstArg) {
                        out.append(", ");
                    }
                    firstArg = false;
                    out.append(key).append(": ").append(bundle.get(key));
                }
            }
            return out.append("}").toString();
        }

        @Override
        public void onNavigationEvent(int navigationEvent, @Nullable Bundle extras) {
            Context context = contextRef.get();
            switch (navigationEvent) {
                case 1: {
                    Log.d("H5Entrance", " NAVIGATION_STARTED  bundle info is -> " + bundleToString(extras));
                }
                break;
                case 2: {
                    Log.d("H5Entrance", " NAVIGATION_FINISHED  bundle info is -> " + bundleToString(extras));
                }
                break;
                case 3: {
                    Log.d("H5Entrance", " NAVIGATION_FAILED  bundle info is -> " + bundleToString(extras));
                }
                break;
                case 4: {
                    Log.d("H5Entrance", " NAVIGATION_ABORTED  bundle info is -> " + bundleToString(extras));
                }
                break;
                case 5: {
                    Log.d("H5Entrance", " TAB_SHOWN  bundle info is -> " + bundleToString(extras));
                }
                break;
                case 6: {
                    Log.d("H5Entrance", " TAB_HIDDEN  bundle info is -> " + bundleToString(extras));
                }
                break;
                // Any other event code is ignored without logging.
                default: {
                    return;
                }
            }
        }

        @Override
        public @Nullable Bundle extraCallbackWithResult(@NonNull String callbackName, @Nullable Bundle args) {
            Log.d("H5Entrance", " extraCallbackWithResult  Bundle info is " + bundleToString(args));
            String message = args == null ? null : args.getString("crash_reason");
            // Without a crash_reason string the shared empty Bundle is returned.
            if (message == null) return Bundle.EMPTY;

            Bundle res = new Bundle();
            // Only this callback name marks success; any other name that carries a crash_reason
            // gets an empty new Bundle.
            if (callbackName.equals("quality_enforcement.crash")) {
                res.putBoolean("success", true);
                Log.d("H5Entrance", " CRASH  message is -> " + message);
            }
            return res;
        }
    }

    static class LifecycleTWAWrapper implements LifecycleEventObserver {
        private final com.google.androidbrowserhelper.trusted.TwaLauncher twa;

        LifecycleTWAWrapper(com.google.androidbrowserhelper.trusted.TwaLauncher twa) {
            this.twa = twa;
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            // Every other lifecycle event is ignored, so the launcher lives until its owner is
            // destroyed.
            if (event.equals(Lifecycle.Event.ON_DESTROY)) {
                twa.destroy();
            }
        }
    }
}
