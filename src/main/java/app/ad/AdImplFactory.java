/*
 * Keeps one lazily created banner, interstitial and reward implementation, chosen by the integer
 * that AdConfigManager.resetSourceType() returns. Value 1 selects the Hs classes, 2 the AdMob
 * classes and 3 the TopOn provider classes. Each getter returns its cached object once one exists,
 * so the source is read only until an implementation has been built. Any other value leaves the
 * field null and the getter returns null. Because null is not cached, the next call reads the
 * configuration again.
 */
package app.ad;

import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamead.impl.admob.AdMobBannerAd;
import com.transsion.gamead.impl.admob.AdmobInterstitialAd;
import com.transsion.gamead.impl.admob.AdmobRewardedAd;
import com.transsion.gamead.impl.hs.HsBannerAd;
import com.transsion.gamead.impl.hs.HsInterstitialAd;
import com.transsion.gamead.impl.hs.HsRewardAd;
import com.transsion.gamead.impl.topon.InterstitialAdProvider;
import com.transsion.gamead.impl.topon.RewardVideoAdProvider;
import com.transsion.gamead.impl.topon.TopOnBannerAdProvider;
import com.transsion.gamead.proguard.GameAdLogger;

public class AdImplFactory {
    /**
     * Built eagerly when the class loads; with the private constructor below it is the only
     * instance, so every caller shares the three cached implementations.
     */
    private final static AdImplFactory instance = new AdImplFactory();

    /**
     * Each of these three fields stays null until its getter meets a source type of 1, 2 or 3, and
     * is never replaced after that.
     */
    private InterstitialAd interstitialAd;

    private RewardAd rewardAd;

    private BannerAd bannerAd;

    private AdImplFactory() {
    }

    public static AdImplFactory getInstance() {
        return instance;
    }

    public BannerAd getBannerAd() {
        // Once set, the same object comes back even if resetSourceType() would now give another
        // value.
        if (bannerAd != null) {
            return bannerAd;
        }
        // For example, type 2 creates an AdMobBannerAd and type 0 falls through to default,
        // returning null without logging.
        int type = AdConfigManager.resetSourceType();
        switch (type) {
            case 1:
                bannerAd = new HsBannerAd();
                break;
            case 2:
                bannerAd = new AdMobBannerAd();
                break;
            case 3:
                bannerAd = new TopOnBannerAdProvider();
                break;
            default:
                break;
        }
        return bannerAd;
    }

    public InterstitialAd getInterstitialAd() {
        if (interstitialAd != null) {
            return interstitialAd;
        }
        // Same mapping as the banner getter, with a debug log naming the chosen source.
        int type = AdConfigManager.resetSourceType();
        switch (type) {
            case 1:
                GameAdLogger.logDebug("GAD_Interstitial", "Create interstitial ad impl by hs.");
                interstitialAd = new HsInterstitialAd();
                break;
            case 2:
                GameAdLogger.logDebug("GAD_Interstitial", "Create interstitial ad impl by admob.");
                interstitialAd = new AdmobInterstitialAd();
                break;
            case 3:
                GameAdLogger.logDebug("GAD_Interstitial", "Create interstitial ad impl by top on.");
                interstitialAd = new InterstitialAdProvider();
                break;
            default:
                break;
        }
        return interstitialAd;
    }

    public RewardAd getRewardAd() {
        if (rewardAd != null) {
            return rewardAd;
        }
        // Same 1/2/3 mapping for rewarded ads; other values return null and are retried on the
        // next call.
        int type = AdConfigManager.resetSourceType();
        switch (type) {
            case 1:
                GameAdLogger.logDebug("GAD_Reward", "Create reward ad impl by hs.");
                rewardAd = new HsRewardAd();
                break;
            case 2:
                GameAdLogger.logDebug("GAD_Reward", "Create reward ad impl by admob.");
                rewardAd = new AdmobRewardedAd();
                break;
            case 3:
                GameAdLogger.logDebug("GAD_Reward", "Create reward ad impl by top on.");
                rewardAd = new RewardVideoAdProvider();
                break;
            default:
                break;
        }
        return rewardAd;
    }
}
