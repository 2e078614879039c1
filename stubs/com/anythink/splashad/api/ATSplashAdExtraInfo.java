/*
 * Stand-in for the TopOn ad SDK (an ad service, not served here; never chosen, as the ad source
 * is always AdMob): what is known of a dismissed splash (nothing is read).
 */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
