/*
 * Shows an app open ad on the thread of GameAdManager's main handler. run() only posts a task, and
 * that task checks the ad switch when it runs. It then passes the first activity, the load option
 * and the callback to the provider's app open ad.
 */
package com.transsion.gamead;

import android.app.Activity;

import app.ad.AppOpenAd;

import com.transsion.gamead.proguard.GameAdLogger;

class AppOpenLoader implements Runnable {
	final Activity[] activities;
	final int loadOption;
	final AdLoadListener loadCallback;

	AppOpenLoader(AdController controller, Activity[] activities, int option, AdLoadListener callback){
		this.activities = activities;
		this.loadOption = option;
		this.loadCallback = callback;
	}

	@Override
	public void run() {
		GameAdManager.getInstance().mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// When ads are disabled, only a warning is logged and loadCallback is never
				// called.
				if (!AdController.isAdEnabled()) {
					GameAdLogger.logWarn("GAD_Open", "App open ad is closed.");
					return;
				}
				AppOpenAd appOpenAd = AppOpenAdProvider.getAppOpenAd();
				// Only activities[0] is used, so the array must hold at least one element.
				appOpenAd.showAd(activities[0], loadOption, loadCallback);
			}
		});
	}
}
