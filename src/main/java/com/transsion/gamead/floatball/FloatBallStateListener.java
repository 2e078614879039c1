package com.transsion.gamead.floatball;

import android.view.View;

import androidx.core.view.d0_2;

class FloatBallStateListener implements d0_2 {
    final FloatBallView view;

    FloatBallStateListener(FloatBallView view) {
        this.view = view;
    }

    @Override
    public void a(View view) {

    }

    /**
     * Sets the view to state 3. Callbacks a and c do nothing.
     */
    @Override
    public void b(View view) {
        this.view.setState(3);
    }

    @Override
    public void c(View view) {

    }
}
