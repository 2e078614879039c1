/*
 * Routes game requests to load, show or query interstitial and reward ads through one shared
 * AdController instance. Each load or show call first passes checkPrerequisites, which reports the
 * first failing condition to the supplied listener with a negative code. It then gets the
 * implementation from AdImplFactory and casts it to its base class to call load or show. The
 * readiness queries repeat only the SDK-ready and ad-enabled checks, and they log the reason
 * whenever they answer false.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.ad.AdImplFactory;
import app.ad.BaseInterstitialAd;
import app.ad.BaseRewardAd;
import app.ad.InterstitialAd;
import app.ad.RewardAd;

import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamead.proguard.GameAdLogger;

public final class AdController {

	interface InstanceCallback{
		void onInstanceReady(AdController instance);
	}

	static void dispatchInstance(InstanceCallback callback){
		if(instance == null)
			instance = new AdController();
		callback.onInstanceReady(instance);
	}

	/**
	 * The constant instance.
	 */
	private static volatile AdController instance;


	private AdController() {
		
	}
	
	/**
	 * Gets the instance.
	 *
	 * @return the instance
	 */
	public static AdController getInstance () {
		if (instance == null) {
			synchronized (AdController.class) {
				if (instance == null) {
					instance = new AdController();
				}
			}
		}
		return instance;
	}

	/**
	 * Is ad enabled boolean.
	 *
	 * @return the boolean
	 */
	static boolean isAdEnabled(){
		// Ads count as enabled only when GameAdManager has autoInitEnabled set and
		// AdConfigManager.isOutOpen() is true; both are read on every call, so a change applies to
		// the next request.
		return GameAdManager.getInstance().autoInitEnabled && AdConfigManager.isOutOpen();
	}
	/**
	 * Checks run in a fixed order and stop at the first failure, so a request gets one failure
	 * callback: not initialised gives -10, ads disabled -40, null context -30, off the main thread
	 * -20. For example, a call from a background thread before init reports -10, not -20. Either
	 * listener may be null, and only non-null ones are notified. Returns true only when all four
	 * checks pass.
	 */
	private boolean checkPrerequisites(Context context, AdShowListener showListener, AdLoadListener loadListener){
		if(!GameAdManager.isReady()){
			GameAdLogger.logError("GAD_Info", "Please wait to sdk init.");
			if(showListener != null)
				showListener.onShowFailed(-10, "Wait to sdk init completed.");
			if(loadListener != null)
				loadListener.onAdFailedToLoad(-10, "Wait to sdk init completed.");
			return false;
		}

		if(!isAdEnabled()){
			GameAdLogger.logError("GAD_Info", "Ad switch was closed.");
			if(showListener != null)
				showListener.onShowFailed(-40, "Ad switch was closed.");
			if(loadListener != null)
				loadListener.onAdFailedToLoad(-40, "Ad switch was closed.");
			return false;
		}

		if(context == null){
			GameAdLogger.logError("GAD_Info", "Context or Activity must be not null.");
			if(showListener != null)
				showListener.onShowFailed(-30, "Param must be not null.");
			if(loadListener != null)
				loadListener.onAdFailedToLoad(-30, "Param must be not null.");
			return false;
		}

		// Comparing loopers detects the main thread; a thread without a looper gets null from
		// myLooper and fails this check too.
		boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
		if(!isMainThread){
			GameAdLogger.logError("GAD_Info", "You must call it in main thread.");
			if(showListener != null)
				showListener.onShowFailed(-20, "Must be called on the main UI thread!");
			if(loadListener != null)
				loadListener.onAdFailedToLoad(-20, "Must be called on the main UI thread!");
			return false;
		}
		return true;
	}


	//interstitial

	void showInterstitial(Activity activity, final AdShowListener interstitialListener){
		GameAdLogger.logDebug("GAD_Interstitial", "User request show interstitial.");
		// Only the show listener is passed, so prerequisite failures arrive through onShowFailed.
		if(checkPrerequisites(activity, interstitialListener, null)){
			InterstitialAd ad = AdImplFactory.getInstance().getInterstitialAd();
			// If the factory returns no interstitial implementation, the request ends here and no
			// listener is called.
			if(ad != null){
				((BaseInterstitialAd) ad).show(activity, interstitialListener);
			}
		}
	}

	void loadInterstitial(Context context, final AdLoadListener loadListener){
		GameAdLogger.logDebug("GAD_Interstitial", "User request load interstitial.");
		if(checkPrerequisites(context, null, loadListener)){
			InterstitialAd ad = AdImplFactory.getInstance().getInterstitialAd();
			if(ad != null){
				((BaseInterstitialAd) ad).load(context, loadListener);
			}
		}
	}

	/**
	 * Returns the implementation's own isReady only when init is done and ads are enabled; every
	 * other path logs the first reason found and answers false. No context or thread check applies
	 * here.
	 */
	boolean isInterstitialReady(){
		String error = null;
		if(!GameAdManager.isReady()){
			error = "Please wait to sdk init.";
		}else if(!isAdEnabled()){
			error = "Ad switch was closed.";
		}else{
			InterstitialAd ad = AdImplFactory.getInstance().getInterstitialAd();
			if(ad != null){
				return ((BaseInterstitialAd) ad).isReady();
			}else error = "Can not get interstitial impl object.";
		}
		GameAdLogger.logError("GAD_Interstitial", error);
		return false;
	}

	//reward

	void showReward(Activity activity, @Nullable final RewardAdListener rewardListener){
		GameAdLogger.logDebug("GAD_Reward", "User request show reward.");
		// The reward listener goes in the AdShowListener slot, so prerequisite failures reach it
		// through onShowFailed.
		if(checkPrerequisites(activity, rewardListener, null)){
			RewardAd ad = AdImplFactory.getInstance().getRewardAd();
			if(ad != null){
				((BaseRewardAd) ad).show(activity, rewardListener);
			}
		}
	}

	void loadReward(Context context, final AdLoadListener loadListener){
		GameAdLogger.logDebug("GAD_Reward", "User request to load reward.");
		if(checkPrerequisites(context, null, loadListener)){
			RewardAd ad = AdImplFactory.getInstance().getRewardAd();
			if(ad != null){
				((BaseRewardAd) ad).load(context, loadListener);
			}
		}
	}

	/**
	 * Follows the same order of checks as isInterstitialReady, but for the reward implementation,
	 * and logs under the reward tag.
	 */
	boolean isRewardReady(){
		String error = null;
		if(!GameAdManager.isReady()){
			error = "Please wait to sdk init.";
		}else if(!isAdEnabled()){
			error = "Ad switch was closed.";
		}else{
			RewardAd ad = AdImplFactory.getInstance().getRewardAd();
			if(ad != null){
				return ((BaseRewardAd) ad).isReady();
			}else error = "Can not get reward impl object.";
		}
		GameAdLogger.logError("GAD_Reward", error);
		return false;
	}
	
	
}
