/*
 * Listener for the idle fade that FloatBallIdleListener starts. Only the end of that fade changes
 * the view's state; a cancelled fade leaves the state as it was.
 */
package com.transsion.gamead.floatball;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;

class FloatBallStateListener implements ViewPropertyAnimatorListener {
    final FloatBallView view;

    FloatBallStateListener(FloatBallView view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(View view) {

    }

    /**
     * Sets the view to state 3. Cancel and start do nothing.
     */
    @Override
    public void onAnimationEnd(View view) {
        this.view.setState(3);
    }

    @Override
    public void onAnimationStart(View view) {

    }
}
