/*
 * Stand-in for the Hisavana ad SDK (an ad service, not served here; never chosen, as the ad source
 * is always AdMob): the SDK's start; its cloud settings are done at once, on the main thread.
 */
package com.hisavana.mediation.config;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class TAdManager {
    private TAdManager() {
    }

    public static void init(Application application, final AdConfig config) {
        if (config.cloudCompleteListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                config.cloudCompleteListener.onCloudComplete();
            }
        });
    }

    public interface OnCloudCompleteListener {
        void onCloudComplete();
    }

    public static class AdConfig {
        final String appId;
        final boolean testDevice;
        final boolean debug;
        final OnCloudCompleteListener cloudCompleteListener;

        AdConfig(AdConfigBuilder builder) {
            appId = builder.appId;
            testDevice = builder.testDevice;
            debug = builder.debug;
            cloudCompleteListener = builder.cloudCompleteListener;
        }
    }

    public static class AdConfigBuilder {
        private String appId;
        private boolean testDevice;
        private boolean debug;
        private OnCloudCompleteListener cloudCompleteListener;

        public AdConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdConfigBuilder testDevice(boolean testDevice) {
            this.testDevice = testDevice;
            return this;
        }

        public AdConfigBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AdConfigBuilder setCloudCompleteListener(OnCloudCompleteListener listener) {
            cloudCompleteListener = listener;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
