/*
 * Routes process lifecycle events to HsOpenManager without reflection. Only ON_START is handled,
 * and it calls onStart. The optional logger can refuse a repeated call to the same method.
 */
package com.transsion.gamead.impl.hs;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class HsOpenManager_LifecycleAdapter implements GeneratedAdapter {

    final HsOpenManager owner;
    HsOpenManager_LifecycleAdapter(HsOpenManager owner) {
        this.owner = owner;
    }

    @Override
    public void callMethods( LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The onAny pass has no handler here, so it returns at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                owner.onStart();
            }
            return;
        }
    }
}
