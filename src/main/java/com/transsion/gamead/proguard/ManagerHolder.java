/*
 * Carries a FloatAdManager reference as the AdStateListener that the manager passes to
 * FloatAdCache.
 */
package com.transsion.gamead.proguard;

class ManagerHolder implements AdStateListener {

    final FloatAdManager manager;

    ManagerHolder(FloatAdManager manager) {
        this.manager = manager;
    }

}
