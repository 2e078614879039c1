/*
 * Ad event for rewarded ads; the constructor sets the target and stores the given action under the
 * value key.
 */
package com.transsion.gamead.proguard;

public class RewardEvent extends AdEvent {

    public RewardEvent(String action) {
        super();
        params.putString("target", "reward");
        params.putString("value", action);
    }

}
