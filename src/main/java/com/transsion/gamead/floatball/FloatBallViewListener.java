/*
 * Forwards the ball view's show, dismiss and click events to the manager's ballClickListener when
 * one is set. A click also dismisses the ball, stores the returned layout on the manager and opens
 * the subview, even with no listener set.
 */
package com.transsion.gamead.floatball;

import android.content.Context;

import floatview.FloatBallLayoutInfo;

class FloatBallViewListener implements FloatBallView.OnFloatBallClickListener {
    final FloatBallManager controller;
    final FloatBallView view;

    FloatBallViewListener(FloatBallManager controller, FloatBallView view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onShow() {
        if(controller.ballClickListener != null) {
            controller.ballClickListener.onShow();
        }
    }

    @Override
    public void onDismiss() {
        if(controller.ballClickListener != null) {
            controller.ballClickListener.onDismiss();
        }
    }

    @Override
    public void onClick(Context context) {
        if(controller.ballClickListener != null) {
            // The listener gets the view's own context, while the subview is shown with the
            // context passed to onClick.
            controller.ballClickListener.onClick(view.getContext());
        }
        FloatBallLayoutInfo layoutInfo = view.dismiss();
        FloatBallManager.setLayoutInfo(controller, layoutInfo);
        controller.showSubview(context);
    }
}
