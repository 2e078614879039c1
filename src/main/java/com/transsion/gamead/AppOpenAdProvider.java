package com.transsion.gamead;

import android.util.Log;

import app.ad.AppOpenAd;

import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamead.impl.admob.AdmobAppOpenAd;
import com.transsion.gamead.impl.hs.HsOpenAd;

/**
 * The type App open ad provider.
 */
public class AppOpenAdProvider {
	/**
	 * The App open ad.
	 */
	static AppOpenAd appOpenAd;
	private static final Object appOpenLock = new Object();
	private static final Object bannerLock = new Object();
	private static final Object interstitialLock = new Object();
	
	/**
	 * Gets app open ad.
	 *
	 * @return the app open ad object.
	 */
	public static AppOpenAd getAppOpenAd() {
		Log.d("GameSDK","getAppOpen");
		// Once an ad object is set, later calls return it without reading the source type again.
		if (appOpenAd == null) {
			synchronized (appOpenLock) {
				// Ad source type: 2 = AdMob, 3 = TopOn, 1 = HS
				switch (AdConfigManager.resetSourceType()){
					case 2:
						appOpenAd = new AdmobAppOpenAd();
						break;
					case 3:
						appOpenAd = new com.transsion.gamead.impl.topon.AppOpenAdProvider();
						break;
					case 1:
						appOpenAd = new HsOpenAd();
						break;
				}
			}
		}
		// Returns null when the source type matches none of the cases. A null result is not
		// stored, so the next call reads the source type again.
		return appOpenAd;
	}
	
}
