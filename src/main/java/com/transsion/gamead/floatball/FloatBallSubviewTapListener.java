/*
 * Each click, on whatever view, calls FloatBallSubview.slideOutDrawer with the stored subview and
 * ignores the clicked view.
 */
package com.transsion.gamead.floatball;

import android.view.View;

class FloatBallSubviewTapListener implements View.OnClickListener{
    final FloatBallSubview subview;

    FloatBallSubviewTapListener(FloatBallSubview subview) {
        this.subview = subview;
    }

    @Override
    public void onClick(View v) {
        FloatBallSubview.slideOutDrawer(subview);
    }
}
