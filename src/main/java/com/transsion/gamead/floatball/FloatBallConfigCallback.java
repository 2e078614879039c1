/*
 * Receives the float ball configuration from ConfigSync and, when the config switches the ball on,
 * passes its page address and red point mode to FloatBallInitializer, which builds and loads the
 * web view. It keeps the initializer and context it is given, and passes the strategy value
 * unchanged to the SyncListener superclass.
 */
package com.transsion.gamead.floatball;

import android.content.Context;

import com.transsion.gamead.adconfig.ConfigSync;
import com.transsion.gamead.bean.FloatBallConfig;
import com.transsion.gamead.proguard.GameAdLogger;
import com.transsion.gamecore.util.GameSDKUtils;

/**
 * The config callback.
 *
 * <p>here is where the config will be checked, then to show the float ball.
 */

class FloatBallConfigCallback extends ConfigSync.SyncListener {

    final Context context;
    final FloatBallInitializer initializer;

    /**
     * The strategy number is not read here; it only goes to ConfigSync.SyncListener.
     */
    FloatBallConfigCallback(FloatBallInitializer initializer,
                            int strategy,
                            Context context) {
        super(strategy);
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public void onData(Object data) {
        GameSDKUtils.LOG.log("FloatBall checkConfig result() -> config:" + data);

        GameAdLogger.logDebug("GAD_Ball", "Get the float ball config , messafe = " + data);
        FloatBallConfig config = null;
        // Data that is null, or that is not a FloatBallConfig, is ignored and nothing is loaded.
        if (data != null
                && data instanceof FloatBallConfig) {
            config = (FloatBallConfig) data;
            // Only a float_open value of exactly 1 starts the load; any other value leaves the web
            // view untouched.
            if (config.float_open == 1) {
                GameAdLogger.logInfo("GAD_Ball", "Need to show float ball.");
                FloatBallInitializer.initFloatBallWebView(initializer, context, config.activity, config.float_red);
            }
        }
    }
}
