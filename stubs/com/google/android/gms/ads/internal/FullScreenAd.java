/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): what the plain
 * stand-in's interstitial, rewarded and app-open ads share. show puts a full-screen placeholder
 * over the activity and reports showed, impression, (the reward) and dismissed on the main thread;
 * an ad is shown once, a second show fails to show.
 */
package com.google.android.gms.ads.internal;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;

public abstract class FullScreenAd {
    private FullScreenContentCallback contentCallback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    /** The stand-in serves no paid ads, so no paid event follows. */
    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    protected final void present(final Activity activity, final Runnable reward) {
        if (shown || activity == null || activity.isFinishing()) {
            final AdError error = shown
                    ? new AdError(1, "The ad has already been shown.", StandIn.DOMAIN)
                    : new AdError(3, "The app is not in the foreground.", StandIn.DOMAIN);
            StandIn.post(new Runnable() {
                @Override
                public void run() {
                    FullScreenContentCallback callback = contentCallback;
                    if (callback != null) {
                        callback.onAdFailedToShowFullScreenContent(error);
                    }
                }
            });
            return;
        }
        shown = true;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setOwnerActivity(activity);
                TextView content = new TextView(activity);
                content.setText("Ad");
                content.setTextColor(Color.BLACK);
                content.setGravity(Gravity.CENTER);
                content.setBackgroundColor(Color.LTGRAY);
                dialog.setContentView(content);
                dialog.show();
                FullScreenContentCallback callback = contentCallback;
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
                callback = contentCallback;
                if (callback != null) {
                    callback.onAdImpression();
                }
                if (reward != null) {
                    reward.run();
                }
                // Posts the dismissal as the next main-thread task, so the placeholder closes with
                // no user action, while a real SDK ad stays on screen until the user closes it.
                StandIn.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        FullScreenContentCallback callback = contentCallback;
                        if (callback != null) {
                            callback.onAdDismissedFullScreenContent();
                        }
                    }
                });
            }
        });
    }
}
