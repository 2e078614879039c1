package app.ad;

/**
 * An interstitial implementation from AdImplFactory.
 */
public interface InterstitialAd2 {
    void destroy();
}
