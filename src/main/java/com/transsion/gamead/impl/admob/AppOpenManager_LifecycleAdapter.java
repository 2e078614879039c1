package com.transsion.gamead.impl.admob;

import androidx.lifecycle.g_2;
import androidx.lifecycle.h_2;
import androidx.lifecycle.l_2;
import androidx.lifecycle.p_2;

/**
 * Routes lifecycle events to AppOpenManager. Only ON_START is handled.
 */
public class AppOpenManager_LifecycleAdapter implements g_2 {
    final AppOpenManager mReceiver;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void a(l_2 owner, h_2.b_2 event, boolean onAny, p_2 logger) {
        boolean hasLogger = logger != null;
        // Calls flagged onAny are ignored.
        if (onAny) {
            return;
        }

        if (event == h_2.b_2.ON_START) {
            // With a logger present, onStart runs only if logger.a("onStart", 1) returns true.
            if (!hasLogger || logger.a("onStart", 1)) {
                this.mReceiver.onStart();
            }
        }
    }
}
