/*
 * Contract for showing an app-open ad, given the host activity, an ad type and a listener.
 */
package app.ad;

import android.app.Activity;

import com.transsion.gamead.AdLoadListener;

/**
 * An app-open ad from AppOpenAdProvider, shown over an activity.
 */
public interface AppOpenAd {
    void showAd(Activity activity, int adType, AdLoadListener listener);
}
