/*
 * Abstract ad-loader base that also listens to FloatAdManager. It holds a fixed table of ratio
 * pairs and a DEBUG flag read once from the platform log level of the GameFloatAd tag.
 */
package com.transsion.gamead.proguard;

import android.util.Log;

import app.ad.AdLoader;

public abstract class FloatAdView extends AdLoader
        implements FloatAdManager.FloatAdListener {
    static final double[][] adRatios;
    public static final boolean DEBUG;

    static {
        adRatios = new double[][]{{0.45, 0.25}, {0.38, 0.21}, {0.30, 0.17}, {0.11, 0.11}};
        DEBUG = Log.isLoggable("GameFloatAd", Log.VERBOSE);
    }

    /**
     * Subclasses must override this, because the base version throws AbstractMethodError.
     */
    protected void retryLoad() {
        throw new AbstractMethodError();
    }

    protected FloatAdView() {
        super(null);
    }
}
