/*
 * Stand-in for the Hisavana ad SDK (an ad service, not served here; never chosen, as the ad source
 * is always AdMob): the view a splash ad is shown in.
 */
package com.hisavana.mediation.ad;

import android.content.Context;
import android.widget.FrameLayout;

public class TSplashView extends FrameLayout {
    public TSplashView(Context context) {
        super(context);
    }
}
