/*
 * Forwards the float ball's show, dismiss and click callbacks to GameAdUtils.reportAnalytics under
 * the "FloatBall" category, one event name per callback, with both extra fields empty.
 */
package com.transsion.gamead.floatball;

import android.content.Context;

import com.transsion.gamead.GameAdUtils;

/**
 * The float ball event logger.
 */

class FloatBallEventLogger implements FloatBallView.OnFloatBallClickListener {

    /**
     * Holds no state; the initializer argument is accepted but not kept.
     */
    FloatBallEventLogger(FloatBallInitializer floatBallInitializer) {

    }

    @Override
    public void onShow() {
        GameAdUtils.reportAnalytics(
                "FloatBall",
                "Show",
                "",
                "");
    }

    @Override
    public void onDismiss() {
        GameAdUtils.reportAnalytics(
                "FloatBall",
                "Dismiss",
                "",
                "");
    }

    @Override
    public void onClick(Context context) {
        GameAdUtils.reportAnalytics(
                "FloatBall",
                "Click",
                "",
                "");
    }
}
