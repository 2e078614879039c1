/*
 * Marker interface with no methods; ManagerHolder implements it to hand a manager reference to
 * FloatAdCache.
 */
package com.transsion.gamead.proguard;

public interface AdStateListener {
}
