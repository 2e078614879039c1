/*
 * Ad event for app-open ads; the constructor sets the target and stores the given action under the
 * value key.
 */
package com.transsion.gamead.proguard;

public class AppOpenEvent extends AdEvent {

    public AppOpenEvent(String action) {
        super();
        params.putString("target", "appOpen");
        params.putString("value", action);
    }

}
