/*
 * Forwards to DeviceParams.gAId, adding nothing of its own.
 */
package gaid;

import com.transsion.gamecore.util.DeviceParams;

public class GaidProvider {

    /**
     * The Google advertising id, null without Play services. Not for the main thread.
     */
    public static String getGaid() {
        return DeviceParams.gAId();
    }
}
