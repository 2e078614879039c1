/*
 * Contract whose only shared operation is releasing the ad's resources.
 */
package app.ad;

/**
 * An interstitial implementation from AdImplFactory.
 */
public interface InterstitialAd {
    void destroy();
}
