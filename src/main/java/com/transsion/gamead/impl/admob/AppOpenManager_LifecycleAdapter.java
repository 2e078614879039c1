/*
 * Routes process lifecycle events to AppOpenManager, whose only annotated handler is onStart.
 * Every event other than ON_START is ignored, and onStart records the start time and tries to show
 * an open ad.
 */
package com.transsion.gamead.impl.admob;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager mReceiver;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The any-event pass returns at once, as the manager has no ON_ANY handler.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            // With a logger present, onStart runs only if the logger approves the call.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.mReceiver.onStart();
            }
        }
    }
}
