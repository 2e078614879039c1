/*
 * Stand-in for the Hisavana ad SDK (an ad service, not served here; never chosen, as the ad source
 * is always AdMob): the listener of an ad (the code overrides none of its events).
 */
package com.hisavana.common.interfacz;

public abstract class TAdListener {
}
