/*
 * Connects the native game layer to the GameAds SDK for banner, interstitial and rewarded ads. All
 * state lives in static fields that the UI thread, the GL thread and timer threads share. initData
 * must run first to store the activity, layout and unit ids. initializeMobileAdsUIThread then
 * marks the SDK ready and starts the first interstitial and rewarded loads; the banner,
 * interstitial and rewarded request methods do nothing until that has happened. Each ad kind keeps
 * one flag for a load in flight and one for a loaded ad, so only one load runs at a time. Loads
 * start after a timer delay on the UI thread, and results reach native code through the static
 * native methods, posted to the GL thread.
 */
package com.lorlenor.music;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.transsion.gamead.AdLoadListener;
import com.transsion.gamead.AdShowListener;
import com.transsion.gamead.FullScreenAdListener;
import com.transsion.gamead.GameAds;
import com.transsion.gamead.RewardAdListener;
import com.transsion.gamead.RewardInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.cpp.AppActivity;

import app.ad.BannerAdView;

public class AdmobLibrary {
	private static int		  			mBannerLoadTimes = 0;						// 加载Banner的次数
	private static final int 			MAX_LOAD_BANNER_TRY_TIMES = 5;				// 尝试加载Banner的次数

	private static final int 			LOW_MEMORY_DEVICE_MB = 512;

	/**
	 * Holds the last event name passed to showRewardedAd.
	 */
	private static String				mEventName					= "";
	
	private static AppActivity          mAppActivity                = null;			// 上下文变量
  	private static FrameLayout          mFrameTarget                = null;			// 界面布局
  	/**
  	 * Created lazily on the UI thread by impRequestBannerAd and reused by later requests;
  	 * onDestroy removes it from the layout and sets it back to null.
  	 */
  	private static BannerAdView         mBannerAdView               = null;

  	/**
  	 * Set before the UI-thread work is posted, so a repeated initializeMobileAdsUIThread call
  	 * returns at once even while the first is still queued.
  	 */
  	private static boolean				mIsInitializeMobileAds		= false;
  	private static boolean              mIsAdmobInitFinish          = false;		// 初始化Admob是否通过
  	private static boolean              mIsRequestBannerFinish      = false;		// 请与Banner完毕(与之不同的是，不一定加载成功)
  	private static boolean              mIsBannerLoaded             = false;		// Banner加载结果

  	private static boolean				mIsBannerAtTop				= false;		// Banner是否在顶部
  	private static boolean				mBannerVisible				= false;		// Banner是否显示与隐藏控制
  	private static FrameLayout.LayoutParams mBannerLayoutInfo		= null;			// 对齐位置
	private static float				mBannerHeight			    = 0f;			// 当前Banner的高度
	private static int					mHorizontalPos				= 1;			// 当前Banner的水平位置
	
  	private static boolean              mIsRequestFullAdsLoad       = false;		// 是否正在加载全屏广告
  	/**
  	 * Stays true from a successful load until the ad closes, fails to show or is found gone.
  	 * requestFullAds does nothing while it is set.
  	 */
  	private static boolean              mIsFullAdLoaded             = false;		// 加载广告是否成功

	// 是否请求视频广告
  	private static boolean              mIsRequestVideoAdsLoad      = false;			// 是否正在加载视频广告
  	private static boolean              mIsRewardVideoAdsLoaded     = false;			// 视频广告加载成功
  	/**
  	 * Set only by onUserEarnedReward during a show; onClose reads it on the GL thread to choose
  	 * between the viewed and canceled callbacks, then clears it.
  	 */
  	private static boolean              mIsRewardVideoAdsWatched    = false;
  	
  	
  	private static String				mFirstBannerId				= "";	// Banner广告首选
  	private static String				mSecondBannerId				= "";	// Banner广告备选
  	private static String				mFirstFullId				= "";	// 全屏广告首选
  	private static String				mSecondFullId				= "";	// 全屏广告备选
  	private static String				mFirstVideoId				= "";	// 视频广告首选
  	private static String				mSecondVideoId				= "";	// 视频广告备选
    
    /* ************************************************************************ 内部函数 */

  	private static void updateLayout(FrameLayout.LayoutParams info) {
    }
    
    /**
     * Because this returns a constant false, impRequestFullAd keeps the first interstitial id.
     */
    private static boolean isLowMemoryDevice() {
    	return false;
    }
    
    /* ************************************************************************ Banner广告 */
    
    // 在UI线程创建Banner并加载显示
  	private static void impRequestBannerAd() {
        // View work is posted to the UI thread because requestBannerAds calls this from a Timer
        // thread.
        AdmobLibrary.mAppActivity.runOnUiThread(new Runnable() {
            @SuppressLint("MissingPermission") @Override public void run() {
                try {

		    PianoMusicLog.e("Hello Banner", "impRequestBannerAd!!");

					// A new full-width, bottom-aligned params object replaces any earlier one on
					// each call.
					AdmobLibrary.mBannerLayoutInfo = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					AdmobLibrary.mBannerLayoutInfo.gravity = Gravity.BOTTOM;

					// Reusing the existing view stops repeated show requests from setBannerVisible
					// from creating a second banner.
					if (AdmobLibrary.mBannerAdView==null) {
						AdmobLibrary.mBannerAdView = GameAds.createBannerView(AdmobLibrary.mAppActivity);
					}
					AdmobLibrary.mBannerAdView.setListener(new FullScreenAdListener() {
						@Override
						public void onAdClosed() {
							PianoMusicLog.i("Hello Banner", "Banner onAdClosed");
						}

						@Override
						public void onAdFailedToLoad(int code, String message) {
							PianoMusicLog.i("Hello Banner", "Banner广告加载失败，错误码="+code+",错误信息="+message);
						}

						@Override
						public void onAdImpression() {
							PianoMusicLog.i("Hello Banner", "Banner onAdImpression");
						}

						@Override
						public void onAdLoaded() {
							PianoMusicLog.i("Hello Banner", "Banner onAdLoaded");
							// The visibility wish is read on the GL thread, so if the game hid the
							// banner while it was loading, the loaded banner is closed instead of
							// announced to native code.
							AdmobLibrary.mAppActivity.runOnGLThread(new Runnable() {
				      			@Override public void run() {
									if (AdmobLibrary.mBannerVisible) {
										onBannerShow();
									} else {
										// The view is touched on the UI thread, not the GL thread.
										AdmobLibrary.mAppActivity.runOnUiThread(new Runnable() {
											@Override public void run() {
												if (AdmobLibrary.mBannerAdView!=null) {
													AdmobLibrary.mBannerAdView.close(AdmobLibrary.mAppActivity);
												}
											}
										});
									}
								}
				      		});
						}

						@Override
						public void onAdOpened() {
							PianoMusicLog.i("Hello Banner", "Banner onAdOpened");
						}
					});
					AdmobLibrary.mBannerAdView.show(AdmobLibrary.mAppActivity);



                } catch(Exception e) { e.printStackTrace(); }
            }
        });
    }

    // 延迟2秒请求Banner广告
  	public static void requestBannerAds() {
        if (AdmobLibrary.mAppActivity         == null)  { return; }
		if (!AdmobLibrary.mIsAdmobInitFinish  )         { return; }
		// Once the flag is set, later calls return here; this class never clears it, so this is a
		// one-shot request, and later shows go through setBannerVisible.
		if (AdmobLibrary.mIsRequestBannerFinish)        { return; }

		// With an empty first banner id nothing is scheduled and the flag stays false, so a later
		// call can still try.
		if (mFirstBannerId.isEmpty() == false) {
		    mIsRequestBannerFinish = true;

		    // Each call creates its own Timer.
		    Timer timer = new Timer();
		    timer.schedule(new TimerTask() {
			    @Override public void run() {
				    impRequestBannerAd();
			    }
            }, 2000);
        }
    }
  	
  	/**
  	 * Runs on a Timer thread after requestRewardedAds has set mIsRequestVideoAdsLoad; every
  	 * outcome, including a thrown exception, clears that flag so a new request can start.
  	 */
  	private static void tmpRequestRewardedAds() {
		PianoMusicLog.i("Hello Reward", "LoadRewardAds...");

		AdmobLibrary.mAppActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					GameAds.loadReward(AdmobLibrary.mAppActivity, new AdLoadListener() {
						@Override
						public void onAdFailedToLoad(int code, String message) {
							PianoMusicLog.i("Hello Reward", "Reward onRewardedAdFailedToLoad "+code+" "+message);
							mIsRewardVideoAdsLoaded  = false;
							mIsRequestVideoAdsLoad   = false;
						}

						@Override
						public void onAdLoaded() {
							PianoMusicLog.i("Hello Reward", "Reward onRewardedAdLoaded");
							mIsRequestVideoAdsLoad  = false;
							mIsRewardVideoAdsLoaded = true;
						}
					});
				} catch(Exception e) {
					e.printStackTrace();
					mIsRequestVideoAdsLoad = false;
				}
			}
		});
	}

  	/**
  	 * Started by the requestFullAds timer. The listener clears mIsRequestFullAdsLoad on both
  	 * success and failure and sets mIsFullAdLoaded only on success, so requestFullAds stays
  	 * blocked until that ad is shown, fails or is found gone.
  	 */
  	private static void impRequestFullAd() {
		PianoMusicLog.e("Hello Full", "LoadFullAds...");
        AdmobLibrary.mAppActivity.runOnUiThread(new Runnable() {
	        @Override public void run() {
		        try {
			        String fullId = AdmobLibrary.mFirstFullId;

			        // The second id is chosen only on a low-memory device with a non-empty second
			        // id; with both ids set and a low-memory result, fullId becomes mSecondFullId.
			        if ( isLowMemoryDevice() ) {
				        if (AdmobLibrary.mSecondFullId.isEmpty() == false) {
					        fullId = AdmobLibrary.mSecondFullId;
				        }
			        }

			        GameAds.loadInterstitial(AdmobLibrary.mAppActivity, new AdLoadListener() {
				        @Override
				        public void onAdFailedToLoad(int code, String message) {
					        PianoMusicLog.i("Hello Interstitial", "Interstitial onAdFailedToLoad "+code+" "+message);
					        mIsFullAdLoaded = false;
					        mIsRequestFullAdsLoad = false;
				        }

				        @Override
				        public void onAdLoaded() {
					        PianoMusicLog.i("Hello Interstitial", "Interstitial onAdLoaded");
					        mIsFullAdLoaded = true;
					        mIsRequestFullAdsLoad = false;
				        }
			        });
		        } catch (Exception e) {
			        e.printStackTrace();
			        // Only the in-flight flag is reset on an exception, so the next requestFullAds
			        // call can try again.
			        mIsRequestFullAdsLoad = false;
		        } }
        });
    }

  	// 经Admob接口，请求全屏广告
    public static void requestFullAds() {
        // The guards run in order: activity, SDK ready, load already running, ad already loaded.
        // Only when all pass and the first id is non-empty is a load scheduled 1.5 seconds later.
        if (AdmobLibrary.mAppActivity         == null) { return; }
		if (!AdmobLibrary.mIsAdmobInitFinish  )        { return; }
		if (AdmobLibrary.mIsRequestFullAdsLoad) { return; }
		if (AdmobLibrary.mIsFullAdLoaded      ) { return; }

		if (mFirstFullId.isEmpty() == false) {
            // The flag is set before the delay, so calls made during the 1500 ms wait are
            // rejected.
            mIsRequestFullAdsLoad = true;

            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override public void run() { impRequestFullAd(); }
            }, 1500);
        }
    }

    private static void impRequestNativeAds() {
    }

    public static void requestNativeAds() {
    }

    /**
     * Native ads always report not loaded, and the native show and hide methods do nothing.
     */
    public static boolean isNativeAdLoaded() {
	    return false;
    }

    public static void showNative(String event_name) {
    }

    public static void hideNative() {
    }

    public static void requestRewardedAds() {
        if (AdmobLibrary.mAppActivity         == null) { return; }
		if (!AdmobLibrary.mIsAdmobInitFinish  ) { return; }
		// Same scheme as requestFullAds: one load at a time, none while an ad is cached, and a
		// 1500 ms delay before tmpRequestRewardedAds runs.
		if (AdmobLibrary.mIsRequestVideoAdsLoad  ) { return; }
        if (AdmobLibrary.mIsRewardVideoAdsLoaded ) { return; }

		if (mFirstVideoId.isEmpty() == false) {
            mIsRequestVideoAdsLoad = true;

            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override public void run() { tmpRequestRewardedAds(); }
            }, 1500);
	    }
    }

    /**
     * Reflects the cached flag, not the SDK; showRewardedAd still checks GameAds.isRewardReady
     * before showing.
     */
    public static  boolean isRewardedAdLoaded() {
        return AdmobLibrary.mIsRewardVideoAdsLoaded;
    }

   public static boolean   isPrivacySettingsEnabled() {
        return false;
    }

    public static void   showPrivacyOptions() {
        PianoMusicLog.e("Hello UMP", "showPrivacyOptions ");
    }

    /* ************************************************************************ 对外函数 */
    
    public static void initData(AppActivity appActivity, FrameLayout frameTarget) {
        // Must run before the other methods; request, show and init paths all return early while
        // mAppActivity is null.
        AdmobLibrary.mAppActivity = appActivity;
        AdmobLibrary.mFrameTarget = frameTarget;

		// The request methods test only whether the first id of each pair is empty, so these
		// values decide whether a load is ever scheduled.
		mFirstBannerId  = "<ADMOB_BANNER_UNIT_ID>";
		mSecondBannerId = "<ADMOB_BANNER_UNIT_ID>";
		mFirstFullId    = "<ADMOB_INTERSTITIAL_UNIT_ID>";
		mSecondFullId   = "<ADMOB_INTERSTITIAL_UNIT_ID>";
		mFirstVideoId   = "<ADMOB_REWARDED_UNIT_ID>";
		mSecondVideoId  = "<ADMOB_REWARDED_UNIT_ID>";
    }

  
  	public  static void setBannerVisible(final boolean visible) {
        // The wish is stored before any guard, so a call made before the banner exists still
        // decides, in onAdLoaded, whether the first loaded banner is shown or closed.
        AdmobLibrary.mBannerVisible = visible;
        
        if (AdmobLibrary.mAppActivity         == null)  { return; }
		if (!AdmobLibrary.mIsAdmobInitFinish  )         { return; }
		if (!AdmobLibrary.mIsRequestBannerFinish)       { return; }

		if (AdmobLibrary.mBannerAdView        == null)  { return; }
        
        AdmobLibrary.mAppActivity.runOnUiThread(new Runnable() {
      		@Override public void run() {
      			// The flag is read again on the UI thread, so when calls overlap the last stored
      			// value wins; showing reuses impRequestBannerAd on the existing view.
      			if (AdmobLibrary.mBannerVisible) {
                    AdmobLibrary.impRequestBannerAd();
      			} else {
	      			if (AdmobLibrary.mBannerAdView != null) {
						AdmobLibrary.mBannerAdView.close(AdmobLibrary.mAppActivity);
					}
      			}
			}
      	});
    }
  
  	/**
  	 * Returns 0 until the SDK is ready and a banner request has been scheduled; after that it
  	 * returns the stored height, which starts at 0.
  	 */
  	public  static float getBannerHeight() {
        if (!AdmobLibrary.mIsAdmobInitFinish  ) { return 0.0f; }
		if (!AdmobLibrary.mIsRequestBannerFinish) { return 0.0f; }
        
        return mBannerHeight;
    }

  	public  static void setBannerIsTop(boolean b) {
    }
    
    public  static boolean getBannerIsTop() {
        if (!AdmobLibrary.mIsAdmobInitFinish  ) { return false; }
		if (!AdmobLibrary.mIsRequestBannerFinish) { return false; }
        
        return AdmobLibrary.mIsBannerAtTop;
    }

    public  static void setHorizontalAlignment(int type) {
    }

  	public  static boolean isFullAdLoaded() {
        return AdmobLibrary.mIsFullAdLoaded;
    }
    
    public static void showRewardedAd(String event_name) {
	    if (AdmobLibrary.mAppActivity == null) { return ; }
	    mEventName = event_name;
	    // When no ad is cached, the cancel callback is posted at once and a new load is requested;
	    // otherwise the outcome arrives through the listener.
	    if ( mIsRewardVideoAdsLoaded == true ) {
	        AdmobLibrary.mAppActivity.runOnUiThread(new Runnable() {
		        @Override public void run() {
					if (GameAds.isRewardReady()) {
						// Both flags are cleared before showing, so a second call during playback
						// takes the not-loaded branch.
						mIsRewardVideoAdsLoaded  = false;
						mIsRewardVideoAdsWatched = false;
						try {
							PianoMusicLog.e("Hello Reward", "showRewardedAds!");
							GameAds.showReward(mAppActivity, new RewardAdListener() {
										@Override
										public void onAdImpression() {
											PianoMusicLog.i("Hello Reward", "Reward onAdImpression");
										}

										@Override
										public void onClick() {
											PianoMusicLog.i("Hello Reward", "Reward onClick");
										}

										@Override
										public void onClose() {
											PianoMusicLog.i("Hello Reward", "Reward close");
											if (AdmobLibrary.mAppActivity!=null) {
												mAppActivity.runOnGLThread(new Runnable() {
													@Override
													public void run() {
														// A close before onUserEarnedReward leaves the flag
														// false and reports canceled; a close after the
														// reward reports viewed.
														if ( mIsRewardVideoAdsWatched ) {
															onRewardedAdViewed();
														} else {
															onRewardedAdCanceled();
														}
														mIsRewardVideoAdsWatched = false;
													}
												});
											}
										}

										@Override
										public void onShow() {
											PianoMusicLog.i("Hello Reward", "Reward show");
										}

										@Override
										public void onShowFailed(int code, String message) {
											PianoMusicLog.i("Hello Reward", "Reward show fail "+code+" "+message);
											if (AdmobLibrary.mAppActivity!=null) {
												mAppActivity.runOnGLThread(new Runnable() {
													@Override
													public void run() {
														onRewardedAdCanceled();
														mIsRewardVideoAdsWatched = false;
													}
												});
											}
										}

										@Override
										public void onUserEarnedReward(RewardInfo rewardInfo) {
											PianoMusicLog.i("Hello Reward", "Reward onUserEarnedReward "+rewardInfo.getType()+" "+rewardInfo.getAmount());
											mIsRewardVideoAdsWatched = true;
										}
									});
							// This return skips requestRewardedAds below, so no new load is
							// started after a successful show call.
							return;
						} catch (Exception e) {
							e.printStackTrace();
							mIsRewardVideoAdsWatched = false;
							mIsRewardVideoAdsLoaded  = false;
							mIsRequestVideoAdsLoad = false;
							mAppActivity.runOnGLThread(new Runnable() {
								@Override public void run() { onRewardedAdCanceled(); }
							});
						}
					} else {
						// The cached flag said loaded but the SDK has nothing ready, so every
						// reward flag is reset and the game is told the ad was canceled.
						mIsRewardVideoAdsWatched = false;
						mIsRewardVideoAdsLoaded  = false;
						mIsRequestVideoAdsLoad = false;
						mAppActivity.runOnGLThread(new Runnable() {
							@Override public void run() { onRewardedAdCanceled(); }
						});
					}
					// Reached only after a failed show attempt, and starts a fresh load.
					requestRewardedAds();
		        }
            });
	    } else {

	        mIsRewardVideoAdsWatched = false;

	        // Clearing the in-flight flag lets requestRewardedAds below schedule a new load even
	        // if one was marked as running.
	        mIsRequestVideoAdsLoad = false;

	        AdmobLibrary.mAppActivity.runOnGLThread(new Runnable() {
		        @Override public void run() { onRewardedAdCanceled(); }
	        });

	        requestRewardedAds();
	    }
    }
    
    public static void doShowFullAd() {
        // Except when the activity is null, every path that shows no ad posts onInterstitialClosed
        // to the GL thread, so the game can go on whether or not an ad appears.
        if (AdmobLibrary.mAppActivity       == null) { return ; }

    	// Before the SDK is ready, no load is requested; only the close callback is sent.
    	if (!AdmobLibrary.mIsAdmobInitFinish){
    		AdmobLibrary.mAppActivity.runOnGLThread(new Runnable() {
      			@Override public void run() { onInterstitialClosed(); }
      		});
    		return;
    	}

		if (!AdmobLibrary.mIsFullAdLoaded) {

			PianoMusicLog.i("Hello Interstitial", "no full ad");
	        if (AdmobLibrary.mAppActivity != null) {
	            AdmobLibrary.mAppActivity.runOnGLThread(new Runnable() {
	      			@Override public void run() { onInterstitialClosed(); }
	      		});
	        }

			// Requests an ad for next time; requestFullAds ignores the call if a load is already
			// running.
			requestFullAds();

			return;
		}

        AdmobLibrary.mAppActivity.runOnUiThread(new Runnable() {
  			@Override public void run() {
				if (GameAds.isInterstitialReady()) {
					GameAds.showInterstitial(AdmobLibrary.mAppActivity, new AdShowListener() {
						@Override
						public void onAdImpression() {
							PianoMusicLog.i("Hello Interstitial", "Interstitial onAdImpression");
						}

						@Override
						public void onClick() {
							PianoMusicLog.i("Hello Interstitial", "Interstitial onClick");
						}

						@Override
						public void onClose() {
							PianoMusicLog.i("Hello Interstitial", "Interstitial close");
							// Clearing the flag on close lets the next requestFullAds call, such
							// as the one from doShowFullAd, load a new ad.
							mIsFullAdLoaded = false;
							if (AdmobLibrary.mAppActivity!=null) {
								AdmobLibrary.mAppActivity.runOnGLThread(new Runnable() {
									@Override public void run() { onInterstitialClosed(); }
								});
							}
						}

						@Override
						public void onShow() {
							PianoMusicLog.i("Hello Interstitial", "Interstitial show");
						}

						@Override
						public void onShowFailed(int code, String message) {
							PianoMusicLog.i("Hello Interstitial", "Interstitial show fail "+code+" "+message);
							mIsFullAdLoaded = false;
							if (AdmobLibrary.mAppActivity!=null) {
								AdmobLibrary.mAppActivity.runOnGLThread(new Runnable() {
									@Override public void run() { onInterstitialClosed(); }
								});
							}
							requestFullAds();
						}
					});
				} else {
					// The SDK has no ad to show after all, so the flag is cleared and a new one loads.
					mIsFullAdLoaded = false;
					if (AdmobLibrary.mAppActivity!=null) {
						AdmobLibrary.mAppActivity.runOnGLThread(new Runnable() {
							@Override public void run() { onInterstitialClosed(); }
						});
					}
					requestFullAds();
				}
			}
        });
    }

	/**
	 * Sets the ready flag on the UI thread, then starts rewarded and interstitial loads; the
	 * banner is not requested here and needs its own requestBannerAds call.
	 */
	public static void initializeMobileAdsUIThread(boolean isGDPRInfoCorrect) {
		try {
			if ( AdmobLibrary.mIsInitializeMobileAds ) { return; }
			PianoMusicLog.d("Hello initData", "Admob initializeMobileAds");

			// Returning here leaves mIsInitializeMobileAds false, so a call made after initData
			// can still initialise.
			if (AdmobLibrary.mAppActivity == null) {
				return;
			}

			AdmobLibrary.mIsInitializeMobileAds = true;
			AdmobLibrary.mAppActivity.runOnUiThread(new Runnable() {
				@Override public void run() {
					PianoMusicLog.d("Hello MobileAds", "MobileAds Initialization!!...");
					AdmobLibrary.mIsAdmobInitFinish = true;

					AdmobLibrary.requestRewardedAds();

					AdmobLibrary.requestFullAds();
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
    
    public static void onPause() {
    	
       	// The banner is hidden only if the game wants it visible, so setting VISIBLE again in
       	// onResume never shows a banner the game hid.
       	if (!AdmobLibrary.mIsAdmobInitFinish ) { return; }
    	
        if (AdmobLibrary.mBannerAdView !=null) {
        	if (AdmobLibrary.mBannerVisible) {
                AdmobLibrary.mBannerAdView.setVisibility(View.GONE);
            }
        }
    }

    public static void onResume() {

       	if (!AdmobLibrary.mIsAdmobInitFinish ) { return; }

        if (AdmobLibrary.mBannerAdView !=null) {
        	if (AdmobLibrary.mBannerVisible) {
                AdmobLibrary.mBannerAdView.setVisibility(View.VISIBLE);
            }
        }
    }
     
    
    public static void onDestroy() {
    	// Releases the banner view and the SDK interstitial and rewarded ads; nothing is released
    	// if the SDK never became ready.
    	if (!AdmobLibrary.mIsAdmobInitFinish ) { return; }
      
    	if (AdmobLibrary.mBannerAdView      != null) {
        	// The view is detached from mFrameTarget before it is destroyed, and the field is
        	// nulled so setBannerVisible, onPause and onResume stop touching it.
        	mFrameTarget.removeView(AdmobLibrary.mBannerAdView);
        	AdmobLibrary.mBannerAdView.destroy(mAppActivity);
        	
        	AdmobLibrary.mBannerAdView = null;
        }

    	if (AdmobLibrary.mBannerLayoutInfo  != null) {
    		AdmobLibrary.mBannerLayoutInfo = null;
        }

	    GameAds.destroyInterstitial();

	    GameAds.destroyReward();
    }

    /* ************************************************************************ 对C++函数 */
    
    public static   native     void             onBannerShow                         ();
    /**
     * Implemented in native code; every call to these in this class goes through runOnGLThread.
     */
    public static   native     void             onInterstitialClosed                 ();
    public static   native     void             onInterstitialClickClosed            ();
    public static   native     void             onNativeAdsClosed                    ();
    
    public static   native     void             onRewardedAdViewed                   ();
    public static   native     void             onRewardedAdCanceled                 ();
   	public static   native     void             onRewardedAdLoadedFinish             (final int code);
}
