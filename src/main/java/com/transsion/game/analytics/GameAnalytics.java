/*
 * Sets up, once per process, the analytics sinks that trackEvent sends events to. The constructor
 * runs only through init. It generates a random session id and probes for the Athena library by
 * class name when AnalyticsFlags.enabled is set. It also creates the Firebase sink. Both sinks
 * live in static fields, which trackEvent reads and FirebaseTracker checks through
 * athenaAvailable. The app key is read from a bundled JSON asset in a task handed to
 * BackgroundExecutor.execute, so it may be unset for a while after init returns.
 */
package com.transsion.game.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import analyticsconfig.AnalyticsFlags;
import analytics.AnalyticsLogger;
import analytics.AnalyticsSink;
import analytics.AthenaTracker;
import analytics.BackgroundExecutor;

public class GameAnalytics {

    /**
     * Written by the config task, not the constructor; it falls back to "NA" when the asset gives
     * no usable key.
     */
    public String appKey;
    String sessionId;
    Context context;

    /**
     * Set once under the class lock in init; later init calls leave it untouched.
     */
    private volatile static GameAnalytics instance;
    /**
     * These static fields let trackEvent work without an instance; the sinks stay null and the
     * flags stay false until the constructor sets them.
     */
    static AnalyticsSink athenaTracker;
    static AnalyticsSink firebaseTracker;
    static boolean athenaAvailable;
    static boolean firebaseAvailable;

    private GameAnalytics(GameAnalyticsBuilder builder) {
        AnalyticsLogger.setDebug(builder.testEnv);

        AnalyticsLogger.debug("GAD_Analytics", "Init game analytics. The package name = " + builder.context.getPackageName());

        this.context = builder.context;
        // A fresh random UUID on each construction, and since init constructs only once, there is
        // one id per process.
        sessionId = UUID.randomUUID().toString();

        // With the flag off, Athena setup is skipped entirely and athenaTracker stays null, so
        // trackEvent never sends to it.
        if(AnalyticsFlags.enabled) {
            try {
                // Class.forName only tests that the class can be loaded; on failure
                // athenaAvailable stays false and the error is logged, not thrown.
                Class.forName("com.transsion.ga.AthenaAnalytics");
                athenaAvailable = true;
                AnalyticsLogger.debug("GAD_Analytics", "Athena dependencies lib exist.");
            } catch (Throwable t) {
                AnalyticsLogger.debug("GAD_Analytics", "Athena dependencies lib not exist.");
            }

            if(athenaAvailable) {
                athenaTracker = new AthenaTracker();
                athenaTracker.initialize(builder.context);
            }
        } else {
            AnalyticsLogger.debug("GAD_Analytics", "Disable init athena.");
        }

        try {
            firebaseAvailable = true;
            AnalyticsLogger.debug("GAD_Analytics", "Firebase dependencies lib exist.");
        } catch (Throwable t) {
            AnalyticsLogger.debug("GAD_Analytics", "Athena dependencies lib not exist.");
        }

        if(firebaseAvailable) {
            // Initialized with the same context here, so its FirebaseAnalytics instance exists
            // before any trackEvent call reaches sendEvent.
            firebaseTracker = new FirebaseTracker();
            firebaseTracker.initialize(builder.context);
        }

        // The asset read runs inside this Runnable, so appKey may still be null when the
        // constructor returns.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                try {
                    is = context.getAssets().open("game_sdk_config.json");
                    int length = is.available();
                    byte[] buffer = new byte[length];
                    // 读取流
                    is.read(buffer);
                    is.close();
                    // 将读取的字节转化为String
                    String result = new String(buffer);
                    JSONObject json = new JSONObject(result);
                    // testEnv selects the "test" object, otherwise "online"; either one must hold
                    // an "appkey" string. For example, {"online":{"appkey":"k1"}} with testEnv
                    // false gives appKey "k1". With testEnv true the same file throws
                    // JSONException.
                    if(builder.testEnv) {
                        AnalyticsLogger.warn("GAD_Analytics", "Config track in test env. Please remember to switch to release when going online!");
                        appKey = json.getJSONObject("test").getString("appkey");
                    } else {
                        AnalyticsLogger.info("GAD_Analytics", "Config track in online env.");
                        appKey = json.getJSONObject("online").getString("appkey");
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    AnalyticsLogger.warn("GAD_Analytics", "Can not find game_sdk_config.json in assets.");
                } finally {
                    // The close in finally covers the paths where open, read or parsing throws
                    // before the explicit close is reached.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A null or empty key becomes "NA", so once this task finishes appKey is never
                // empty.
                if(TextUtils.isEmpty(appKey)) {
                    AnalyticsLogger.warn("GAD_Analytics", "Can not get app key! Please check had game_sdk_config.json in assets dir.");
                    appKey = "NA";
                }
            }
        });
    }

    /**
     * synchronized makes the null check and the construction one step, so concurrent first calls
     * build a single instance; a repeated call only logs and ignores its builder, including a
     * different testEnv.
     */
    public synchronized static void init(GameAnalyticsBuilder builder) {
        if(instance == null) {
            instance = new GameAnalytics(builder);
        } else {
            AnalyticsLogger.warn("GAD_Analytics", "You should not call init twice.");
        }
    }

    /**
     * Passes the same bundle to each sink that exists; before init both are null and the event is
     * dropped without error.
     */
    public static void trackEvent(Bundle bundle) {
        if(athenaTracker != null) {
            athenaTracker.sendEvent(bundle);
        }
        if(firebaseTracker != null) {
            firebaseTracker.sendEvent(bundle);
        }
    }

    /**
     * testEnv defaults to false, so the "online" config is used unless setTestEnv(true) is called.
     */
    public static class GameAnalyticsBuilder {
        private final Context context;
        private boolean testEnv;

        public GameAnalyticsBuilder(Context context) {
            this.context = context;
        }

        public GameAnalyticsBuilder setTestEnv(boolean testEnv) {
            this.testEnv = testEnv;
            return this;
        }
    }
}
