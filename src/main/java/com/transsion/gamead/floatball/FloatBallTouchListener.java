/*
 * Drives the float ball's drag-to-remove dock from touches on the ball. A press records the raw
 * anchor point on the manager and computes the dock bounds. Moves that count as a drag create and
 * show the dock and keep its intersect flag in step with the overlap. On release or cancel, the
 * ball's layout is saved and the dock is dismissed; a ball released over the dock bounds is
 * removed. Every event except a removal returns false.
 */
package com.transsion.gamead.floatball;

import android.view.MotionEvent;
import android.view.View;

import floatview.FloatBallDock;
import floatview.FloatBallLayoutInfo;

class FloatBallTouchListener implements View.OnTouchListener {
    final FloatBallManager controller;
    /**
     * Set on each press and read by the moves and the release of the same gesture.
     */
    float[] dockBounds;

    FloatBallTouchListener(FloatBallManager controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                controller.anchorX = event.getRawX();
                controller.anchorY = event.getRawY();
                dockBounds = FloatBallManager.computeBounds(controller, v.getContext());
                return false;
            case MotionEvent.ACTION_MOVE:
                if (FloatBallManager.isMoved(controller, controller.anchorX,
                        controller.anchorY, event)) {
                    if (controller.dock == null) {
                        controller.dock = new FloatBallDock(v.getContext(), null);
                    }
                    if (!controller.dock.isShown()) {
                        controller.dock.show();
                    }
                }
                // Kept apart from the drag test so the intersect flag keeps updating once the dock
                // is up, even for moves too small to count as a drag.
                if (controller.dock != null && controller.dock.isShown()) {
                    boolean overlap = FloatBallManager.overlaps(controller, v, dockBounds);
                    if (controller.dock.getIntersect() != overlap) {
                        controller.dock.setIntersect(overlap);
                    }
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Save the ball's current position
                FloatBallLayoutInfo ballLayoutInfo = controller.ballView.getLayoutInfo();
                FloatBallManager.setLayoutInfo(controller, ballLayoutInfo);
                if(controller.dock != null) {
                    controller.dock.dismiss();
                    controller.dock = null;
                }
                // Overlap is tested after the dock is dismissed, using the bounds computed at the
                // press.
                if (FloatBallManager.overlaps(controller, v, dockBounds)) {
                    FloatBallManager.removeBall(controller);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
