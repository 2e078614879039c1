/*
 * Reports the subview's shown and hidden callbacks to GameAdUtils.reportAnalytics under the
 * "FloatBallSubview" category as "Show" and "Dismiss", with both extra fields empty.
 */
package com.transsion.gamead.floatball;

import com.transsion.gamead.GameAdUtils;

/**
 * The event logger.
 */

class FloatBallSubviewEventLogger implements FloatBallSubview.VisibilityListener {

    /**
     * Holds no state; the initializer argument is not kept.
     */
    FloatBallSubviewEventLogger(FloatBallInitializer floatBallInitializer) {

    }

    @Override
    public void onShown() {
        GameAdUtils.reportAnalytics(
                "FloatBallSubview",
                "Show",
                "",
                "");
    }

    @Override
    public void onHidden() {
        GameAdUtils.reportAnalytics(
                "FloatBallSubview",
                "Dismiss",
                "",
                "");
    }

}
