/*
 * Stand-in for the Hisavana ad SDK (an ad service, not served here; never chosen, as the ad source
 * is always AdMob): an ad request, holding its listener.
 */
package com.hisavana.common.bean;

import com.hisavana.common.interfacz.TAdListener;

public class TAdRequestBody {
    private TAdListener adListener;

    private TAdRequestBody(TAdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdListener(TAdListener adListener) {
        this.adListener = adListener;
    }

    public static class AdRequestBodyBuild {
        private TAdListener adListener;

        public AdRequestBodyBuild setAdListener(TAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public TAdRequestBody build() {
            return new TAdRequestBody(adListener);
        }
    }
}
