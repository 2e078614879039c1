/*
 * Contract exposing only destroy, which releases the reward ad's resources.
 */
package app.ad;

/**
 * A reward implementation from AdImplFactory.
 */
public interface RewardAd {
    void destroy();
}
