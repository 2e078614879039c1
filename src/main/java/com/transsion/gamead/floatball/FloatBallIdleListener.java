package com.transsion.gamead.floatball;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.d0_2;

class FloatBallIdleListener implements d0_2 {
    final FloatBallView view;

    FloatBallIdleListener(FloatBallView view) {
        this.view = view;
    }

    @Override
    public void a(View view) {

    }

    /**
     * Sets state 2, then 2000 ms later runs a task whose chained FloatBallStateListener moves the
     * view to state 3.
     */
    @Override
    public void b(View view) {
        this.view.setState(2);
        // 待会儿执行的任务
        this.view.pendingTask = new Runnable() {
            @Override
            public void run() {
                FloatBallView ballView = FloatBallIdleListener.this.view;
                // 闲置状态时透明度设置联动
                ViewCompat.c(ballView)
                        .b(0.3F)
                        .f(300L)
                        .h(new FloatBallStateListener(ballView))
                        .l();
            }
        };
        // The task is kept in pendingTask on the view, so the view can reach it after posting.
        this.view.postDelayed(this.view.pendingTask, 2000L);
    }

    @Override
    public void c(View view) {

    }
}
