package app.ad;

import android.app.Activity;

import com.transsion.gamead.AdLoadListener;

/**
 * A one-method contract for showing a reward ad from an activity.
 */
public interface RewardShowable {
    void showAd(Activity activity, int adType, AdLoadListener listener);
}
