package app.ad;

/**
 * A banner implementation from AdImplFactory; callers use it as a BaseBannerAd.
 */
public interface BannerAd {
}
