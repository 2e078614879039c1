/*
 * One global switch, volatile so that a write made at start-up is seen on every thread.
 */
package analyticsconfig;

/**
 * Whether the vendor analytics SDK (Athena) may be used. The pure build turns it off at start-up
 * (GameAdManager) before GameAnalytics is built.
 */
public class AnalyticsFlags {
    public static volatile boolean enabled = true;
}
