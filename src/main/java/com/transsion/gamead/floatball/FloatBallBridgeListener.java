/*
 * Receives callbacks from the float ball's H5 page bridge. When the page reports it has finished
 * loading, the initializer is marked as needing a load. If the manager lists any activities, the
 * resume handling for the last activity in that list is posted to the main thread. Red-dot counts
 * from the page are also posted to the main thread and become a red point on the manager.
 */
package com.transsion.gamead.floatball;

import android.app.Activity;

import com.transsion.gamead.proguard.GameAdLogger;
import com.transsion.gamead.proguard.MainThreadUtil;
import com.transsion.gamead.view.webview.H5Bridge;
import com.transsion.gamecore.util.GameSDKUtils;

import java.util.List;

class FloatBallBridgeListener implements H5Bridge.CommonBridge.Listener {
    final FloatBallInitializer initializer;

    FloatBallBridgeListener(FloatBallInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void receiverPageLoadFinish() {
        GameAdLogger.logDebug("GAD_Ball", "receiverPageLoadFinish");

        GameSDKUtils.LOG.print("FloatBall receiverPageLoadFinish");

        // The flag is set before the activity check, so it stays set even when no activity is
        // listed and nothing is shown now.
        initializer.needsLoad = true;
        List<Activity> activities = initializer.manager.getActivities();
        if(activities == null || activities.isEmpty()) return;
        MainThreadUtil.postToMainThread(new Runnable() {
            @Override
            public void run() {
                GameAdLogger.logDebug("GAD_Ball", "try show.");
                FloatBallInitializer.handleActivityResumed(initializer, activities.get(activities.size() - 1));
            }
        });
    }

    @Override
    public void receiverRedDotsNumber(final int redDotsNumber) {
        GameSDKUtils.LOG.print("FloatBall receiverRedDotsNumber() -> redDotsNumber:" + redDotsNumber);

        MainThreadUtil.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The manager is checked when the posted task runs, not when the bridge callback
                // arrives.
                if(initializer.manager != null) {
                    // Any count above zero shows the red point. Zero or a negative count clears
                    // it; for example, 3 gives true and 0 gives false.
                    initializer.manager.setRedPoint(redDotsNumber > 0);
                }
            }
        });
    }
}
