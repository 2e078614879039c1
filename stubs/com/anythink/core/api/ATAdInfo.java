/*
 * Stand-in for the TopOn ad SDK (an ad service, not served here; never chosen, as the ad source
 * is always AdMob): what is known of a shown ad (nothing is read).
 */
package com.anythink.core.api;

public class ATAdInfo {
}
