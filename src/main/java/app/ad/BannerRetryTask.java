/*
 * A delayed task from BaseBannerAd.onLoadFailed that calls retryLoad only while the banner's
 * loaded flag is still false, so a success or reset in between makes it a no-op.
 */
package app.ad;

import com.transsion.gamead.proguard.GameAdLogger;

class BannerRetryTask implements Runnable {

    final BaseBannerAd banner;

    BannerRetryTask(BaseBannerAd baseBannerAd) {
        this.banner = baseBannerAd;
    }

    @Override
    public void run() {
        if (!banner.loaded) {
            GameAdLogger.logDebug("GAD_Banner", "Call to retry load banner.");
            banner.retryLoad();
        }
    }
}
