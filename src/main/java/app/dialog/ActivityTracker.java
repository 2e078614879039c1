/*
 * Lifecycle callback that holds a weak reference to the last resumed activity in a static field,
 * so dialogs can find a host without keeping that activity from being collected.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity that the dialogs show on: set when an activity resumes, cleared when that
 * activity is destroyed. Registered on the application by the SDK's start.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Package-private and shared; null before any resume and after the tracked activity is
     * destroyed.
     */
    static WeakReference<Activity> currentActivity;

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Copied to a local so the check and the clear see one reference. Destroying an older
        // activity after a newer one has resumed leaves the newer one tracked.
        WeakReference<Activity> ref = currentActivity;
        if (ref != null && ref.get() == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
