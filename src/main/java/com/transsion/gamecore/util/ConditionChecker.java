/*
 * shouldInitAthena returns isAvailable unchanged; both re-check the flag and probe the class on
 * every call.
 */
package com.transsion.gamecore.util;

import analyticsconfig.AnalyticsFlags;

/**
 * Gates the vendor analytics SDK (Athena): it is used only while the analytics flag allows it and
 * its classes are present.
 */
public class ConditionChecker {

    public static boolean isAvailable() {
        if (!AnalyticsFlags.enabled) {
            return false;
        }
        // Any Throwable, linkage errors included, counts as absent; on success Class.forName also
        // runs the class's static initializer.
        try {
            Class.forName("com.transsion.ga.AthenaAnalytics");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean shouldInitAthena() {
        return isAvailable();
    }
}
