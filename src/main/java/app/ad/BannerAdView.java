/*
 * A FrameLayout that serves as the container for the shared banner implementation from
 * AdImplFactory. On show, it checks in order that the SDK is ready, the ad switch is open, the
 * activity is non-null and the call is on the main thread. The first failed check reports -10,
 * -40, -30 or -20 to the listener and stops. Otherwise it passes the activity, its bottom-aligned
 * layout params, itself as the container and the auto-add flag to BaseBannerAd.load. close and
 * destroy both reset the banner and detach this view from the activity's content root. The casts
 * require the factory's banner to extend BaseBannerAd.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.transsion.gamead.FullScreenAdListener;
import com.transsion.gamead.GameAdManager;
import com.transsion.gamead.adconfig.AdConfigManager;
import com.transsion.gamead.proguard.GameAdLogger;

public class BannerAdView extends FrameLayout {

    private FrameLayout.LayoutParams layoutParams;

    /**
     * Set true by the constructor and not changed in this class, so show always asks the banner to
     * add this view to the activity's content.
     */
    private boolean autoAddToRoot;
    private BannerAd adImpl;
    private FullScreenAdListener listener;

    public BannerAdView(@NonNull Context context) {
        super(context);
        autoAddToRoot = true;
        init();
    }

    private void init() {
        // Full width and wrap-content height with BOTTOM gravity, so the container sits as a strip
        // along the bottom of the content area when auto-added.
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        // Every BannerAdView gets the same cached object from the factory, so state and listener
        // on the banner are shared across views.
        adImpl = AdImplFactory.getInstance().getBannerAd();
    }

    private void loadBanner(Activity activity, boolean autoAddToRoot) {
        GameAdLogger.logDebug("GAD_Banner", "User request to show banner.");
        // The checks are nested, so only the first failing one logs and notifies the listener.
        boolean invalid = false;
        if (!GameAdManager.isReady()) {
            invalid = true;
            GameAdLogger.logError("GAD_Info", "Please wait to sdk init.");
            if (listener != null) {
                listener.onAdFailedToLoad(-10, "Wait to sdk init completed.");
            }
        } else {
            // A load is rejected unless auto init is on and isOutOpen() reports true.
            if (!(GameAdManager.getInstance().autoInitEnabled && AdConfigManager.isOutOpen())) {
                invalid = true;
                GameAdLogger.logError("GAD_Info", "Ad switch was closed.");
                if (listener != null) {
                    listener.onAdFailedToLoad(-40, "Ad switch was closed.");
                }
            } else {
                if (activity == null) {
                    invalid = true;
                    GameAdLogger.logError("GAD_Info", "Activity must be not null.");
                    if (listener != null) {
                        listener.onAdFailedToLoad(-30, "Param must be not null.");
                    }
                } else if (!(Looper.getMainLooper() == Looper.myLooper())) {
                    invalid = true;
                    GameAdLogger.logError("GAD_Info", "You must call it in main thread.");
                    if (listener != null) {
                        listener.onAdFailedToLoad(-20, "Must be called on the main UI thread!");
                    }
                }
            }
        }
        // The load is reached only when every check has passed.
        if (!invalid) {
            ((BaseBannerAd) adImpl).load(activity, layoutParams, this, autoAddToRoot);
        }
    }

    /**
     * close resets the banner, which cancels pending retries and removes the ad view, but keeps
     * its listener and network receiver, unlike destroy.
     */
    public void close(Activity activity) {
        if (activity != null) {
            BaseBannerAd banner = (BaseBannerAd) adImpl;
            GameAdLogger.logDebug("GAD_Banner", "User request close banner.");
            banner.reset(activity);
            ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).removeView(this);
        } else {
            GameAdLogger.logError("GAD_Banner", "Activity must not be null while close banner.");
        }
    }

    /**
     * Also releases the platform ad, clears the banner's listener and unregisters its network
     * receiver.
     */
    public void destroy(Activity activity) {
        if (activity != null) {
            ((BaseBannerAd) adImpl).destroy(activity);
            ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).removeView(this);
        } else {
            GameAdLogger.logError("GAD_Banner", "Activity must not be null while close banner.");
        }
    }

    public void show(Activity activity) {
        loadBanner(activity, autoAddToRoot);
    }


    /**
     * Returns the same object that load receives, so changes a caller makes here apply to the next
     * show.
     */
    public FrameLayout.LayoutParams getConfigLayoutParamsInfo() {
        return layoutParams;
    }


    /**
     * Set on the banner too, because BaseBannerAd reports load, click and close events through its
     * own listener field.
     */
    public void setListener(FullScreenAdListener listener) {
        this.listener = listener;
        ((BaseBannerAd) this.adImpl).listener = listener;
    }
}
