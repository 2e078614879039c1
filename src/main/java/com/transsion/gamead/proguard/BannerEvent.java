/*
 * Ad event preset for banners: target "banner", with the ad id as value.
 */
package com.transsion.gamead.proguard;

public class BannerEvent extends AdEvent {
    public BannerEvent(String adId) {
        params.putString("target", "banner");
        params.putString("value", adId);
    }
}
