package com.transsion.gamead.floatball;

import android.view.View;

import androidx.core.view.d0_2;

/**
 * Callbacks a and b both hide the float ball. Callback c does nothing.
 */
class FloatBallSubviewAnimListener implements d0_2 {
    final FloatBallSubview subview;

    FloatBallSubviewAnimListener(FloatBallSubview subview) {
        this.subview = subview;
    }

    @Override
    public void a(View view) {
        subview.hideFloatBall();
    }

    @Override
    public void b(View view) {
        subview.hideFloatBall();
    }

    @Override
    public void c(View view) {

    }
}
