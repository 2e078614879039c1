/*
 * Chains the float ball's idle fade. When an animation on the view ends, the view is set to state
 * 2. A task is then scheduled two seconds later that fades the ball to 30% opacity over 300 ms.
 * That fade uses a FloatBallStateListener, which moves the view on when the fade ends.
 */
package com.transsion.gamead.floatball;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

class FloatBallIdleListener implements ViewPropertyAnimatorListener {
    final FloatBallView view;

    FloatBallIdleListener(FloatBallView view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(View view) {

    }

    @Override
    public void onAnimationEnd(View view) {
        this.view.setState(2);
        // 待会儿执行的任务
        this.view.pendingTask = new Runnable() {
            @Override
            public void run() {
                FloatBallView ballView = FloatBallIdleListener.this.view;
                // 闲置状态时透明度设置联动
                ViewCompat.animate(ballView)
                        .alpha(0.3F)
                        .setDuration(300L)
                        .setListener(new FloatBallStateListener(ballView))
                        .start();
            }
        };
        this.view.postDelayed(this.view.pendingTask, 2000L);
    }

    @Override
    public void onAnimationStart(View view) {

    }
}
