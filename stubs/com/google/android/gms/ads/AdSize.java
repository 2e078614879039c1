/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not served here): a banner size in dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * An anchored banner as wide as asked: its height is 15% of the width, kept within 50 to 90 dp
     * and within 15% of the screen's current height.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int screenHeight = context.getResources().getConfiguration().screenHeightDp;
        int height = Math.min(Math.min(90, screenHeight * 15 / 100), width * 15 / 100);
        return new AdSize(width, Math.max(50, height));
    }

    /**
     * This is package-private here but public in the SDK, which also offers getWidth and
     * getHeight.
     */
    int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public String toString() {
        return width + "x" + height + "_as";
    }
}
