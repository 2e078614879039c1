/*
 * Lifecycle callback that writes the latest created or resumed activity into slot 0 of an array
 * shared with its creator, so the reader sees updates without needing a callback of its own. The
 * slot holds a strong reference until another activity replaces it.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the activity an app-open ad is shown over in the slot AppOpenLoader reads: the one last
 * created or resumed.
 */
class OpenAdActivityTracker implements Application.ActivityLifecycleCallbacks {
	/**
	 * The caller's array, shared by reference; only element 0 is used, so its length must be at
	 * least 1.
	 */
	private final Activity[] holder;

	OpenAdActivityTracker(AdController controller, Activity[] holder) {
		this.holder = holder;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		holder[0] = activity;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		holder[0] = activity;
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

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
