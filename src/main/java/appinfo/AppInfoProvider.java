/*
 * Reads the running app's package name and version name through the stored context, so both need
 * AppContextProvider.init to have run first.
 */
package appinfo;

import android.content.Context;
import android.content.pm.PackageManager;

import appcontext.AppContextProvider;

/**
 * The app's own package name and version name.
 */
public class AppInfoProvider {

    public static String getPackageName() {
        return AppContextProvider.getContext().getPackageName();
    }

    /**
     * Null when the package cannot be read.
     */
    public static String getVersionName() {
        Context context = AppContextProvider.getContext();
        try {
            // Flag 0 requests no extra package details; only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
