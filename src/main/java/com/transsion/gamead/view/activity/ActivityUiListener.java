/*
 * Forwards the web bridge's UI requests to an H5Activity: finish closes the activity, and
 * titleStyle goes through H5Activity.applyTitleStyle.
 */
package com.transsion.gamead.view.activity;

import com.transsion.gamead.view.webview.H5Bridge;

class ActivityUiListener implements H5Bridge.CommonBridge.UIListener {
    final H5Activity activity;

    ActivityUiListener(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void finish() {
        activity.finish();
    }

    @Override
    public void titleStyle(int style) {
        H5Activity.applyTitleStyle(activity, style);
    }
}
