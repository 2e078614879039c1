/*
 * Routes a click on any view it is attached to into FloatBallSubview.slideOutDrawer for the
 * subview it holds; the clicked view itself is ignored.
 */
package com.transsion.gamead.floatball;

import android.view.View;

class FloatBallSubviewClickListener implements View.OnClickListener{
    final FloatBallSubview subview;

    FloatBallSubviewClickListener(FloatBallSubview subview) {
        this.subview = subview;
    }

    @Override
    public void onClick(View v) {
        FloatBallSubview.slideOutDrawer(subview);
    }
}
