/*
 * Lazily creates the shared BackInterceptManager with double-checked locking and starts its
 * request only from the call that created it.
 */
package com.transsion.gamead.proguard;

public class BackInterceptHolder {

    private static volatile BackInterceptManager instance;

    public static BackInterceptManager getInstance() {
        if (instance != null) {
            return instance;
        }
        BackInterceptManager old = null;
        synchronized (BackInterceptManager.class) {
            if (instance == null) {
                instance = new BackInterceptManager();
            } else {
                old = instance;
            }
        }
        // old stays null only for the thread that built the instance, so only that caller starts
        // the request, and it does so outside the lock.
        if (old == null) {
            instance.requestIntercept();
        }
        return instance;
    }

}
