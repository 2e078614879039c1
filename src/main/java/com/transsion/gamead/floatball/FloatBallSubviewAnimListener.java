/*
 * Hides the float ball through its subview once a property animation on the subview stops, whether
 * it ran to completion or was cancelled, so a cancelled animation does not leave the ball showing.
 */
package com.transsion.gamead.floatball;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

/**
 * Cancel and end both hide the float ball. Start does nothing.
 */
class FloatBallSubviewAnimListener implements ViewPropertyAnimatorListener {
    final FloatBallSubview subview;

    FloatBallSubviewAnimListener(FloatBallSubview subview) {
        this.subview = subview;
    }

    @Override
    public void onAnimationCancel(View view) {
        subview.hideFloatBall();
    }

    @Override
    public void onAnimationEnd(View view) {
        subview.hideFloatBall();
    }

    @Override
    public void onAnimationStart(View view) {

    }
}
