/*
 * A delayed task from BaseInterstitialAd.onLoadFailed, posted 15 s ahead, that calls loadAd only
 * while isLoaded() reports false, so an ad loaded in the meantime is kept.
 */
package app.ad;

import com.transsion.gamead.proguard.GameAdLogger;

class InterstitialRetryTask implements Runnable {

    final BaseInterstitialAd interstitial;

    InterstitialRetryTask(BaseInterstitialAd interstitialAd) {
        this.interstitial = interstitialAd;
    }

    @Override
    public void run() {
        if (!interstitial.isLoaded()) {
            GameAdLogger.logDebug("GAD_Interstitial", "Call to retry load interstitial.");
            interstitial.loadAd();
        }
    }
}
