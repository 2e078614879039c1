/*
 * Process-wide settings object, built once from a Builder through init and then read through get
 * or getApp. The constructor fills every unset builder value with a default. init publishes the
 * instance before starting the network-state sync, so code reached from NetStateSync.init can
 * already call get. Calling get before init throws, and a second init replaces the instance for
 * later readers.
 */
package com.transsion.gamecore;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.transsion.gamecore.netstate.NetStateSync;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds the core's shared settings: the application, the env, the executor and main-thread
 * handler the core works on, and the app key and channel the requests carry.
 */
public class GameCoreInitializer {
    /**
     * Volatile, so an instance that init publishes on one thread is fully seen by get on another.
     */
    private static volatile GameCoreInitializer instance;

    public final Application application;
    /**
     * appKey and the tpush fields are not set by the constructor; they stay null until something
     * assigns them directly.
     */
    public String appKey;
    public String channel;
    public String env;
    public boolean debuggable;
    public Executor executor;
    public Handler mainThreadHandler;
    public String tpushAppId;
    public String tpushAppKey;

    private GameCoreInitializer(Builder builder) {
        application = builder.application;
        debuggable = builder.debuggable;
        // An explicit env wins; otherwise debuggable decides, so with no env, debuggable true
        // gives "test" and false gives "release".
        env = builder.env != null ? builder.env : (builder.debuggable ? "test" : "release");
        // The default is a cached pool, which creates threads on demand and reuses idle ones.
        executor = builder.executor != null ? builder.executor : Executors.newCachedThreadPool();
        mainThreadHandler = builder.mainThreadHandler != null
                ? builder.mainThreadHandler : new Handler(Looper.getMainLooper());
        channel = channelOf(application);
    }

    /**
     * The app's distribution channel: the "channel" meta-data of its manifest, null without one.
     */
    private static String channelOf(Application application) {
        try {
            Bundle meta = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // getString gives null when the key is missing or its value is not a string, for
            // example a numeric meta-data value.
            return meta == null ? null : meta.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Builds the core and starts following the network state.
     */
    public static void init(Builder builder) {
        GameCoreInitializer core = new GameCoreInitializer(builder);
        instance = core;
        NetStateSync.init(core.application);
    }

    public static GameCoreInitializer get() {
        // Throws NullPointerException with the message "init first" when init has not run.
        return Objects.requireNonNull(instance, "init first");
    }

    public static Application getApp() {
        return get().application;
    }

    public String getEnv() {
        return env;
    }

    public static class Builder {
        private final Application application;
        private boolean debuggable;
        private Executor executor;
        private String env;
        private Handler mainThreadHandler;

        public Builder(Application application) {
            // Fails fast on a null application, since the constructor needs it for the channel
            // lookup.
            this.application = Objects.requireNonNull(application);
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        /**
         * Overrides the debuggable-based default; null falls back to that default.
         */
        public Builder setEnv(String env) {
            this.env = env;
            return this;
        }

        public Builder setMainThreadHandler(Handler mainThreadHandler) {
            this.mainThreadHandler = mainThreadHandler;
            return this;
        }
    }
}
