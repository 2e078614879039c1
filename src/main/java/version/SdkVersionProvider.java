/*
 * Reads the ad SDK version through AdVersions, passing the context that AppContextProvider holds.
 */
package version;

import com.transsion.gamead.AdVersions;

import appcontext.AppContextProvider;

public class SdkVersionProvider {

    /**
     * The ad SDK's version, as AdVersions gives it.
     */
    public static String getSdkVersion() {
        return AdVersions.getVersion(AppContextProvider.getContext());
    }
}
