/*
 * Stand-in for the TopOn ad SDK (an ad service, not served here; never chosen, as the ad source
 * is always AdMob): an error: code and description.
 */
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
