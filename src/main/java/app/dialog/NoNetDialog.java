/*
 * Shows a small, non-focusable banner at the top of the tracked current activity when no network
 * is detected, and removes it once connectivity returns. showIfNoNetwork dismisses any previous
 * instance before creating and showing a new one. show starts a Timer that polls the network type
 * every second and dismisses the dialog while its activity is still alive. The static handled
 * flag, set by a user tap or by the network coming back, stops later calls from showing the dialog
 * again.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.transsion.gamead.GameAdUtils;
import com.transsion.gamead.LayoutIds;
import com.transsion.gamead.NetworkType;
import com.transsion.gamead.ResourceIds;
import com.transsion.gamead.proguard.GameAdLogger;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import appcontext.AppContextProvider;

public class NoNetDialog extends Dialog {


    /**
     * Once true, showIfNoNetwork does nothing, and no code here sets it back to false.
     */
    static boolean handled;

    /**
     * Last dialog created by showIfNoNetwork; it is dismissed before a new one replaces it.
     */
    static NoNetDialog instance;
    /**
     * Polling timer created in show and cancelled either in dismiss or when the activity is gone.
     */
    Timer timer;

    public NoNetDialog(@NonNull Context context) {
        super(context);
    }

    public static void showIfNoNetwork() {
        WeakReference<Activity> ref = ActivityTracker.currentActivity;
        if (ref != null) {
            Activity act = ref.get();
            if (act != null) {
                // NETWORK_UNKNOWN is treated as having no connection.
                if (!handled && GameAdUtils.getNetworkType(AppContextProvider.getContext()) == NetworkType.NETWORK_UNKNOWN) {
                    GameAdLogger.logDebug("GAD_Dialog", "Network is not work,try to show.");
                    if (instance != null) {
                        GameAdLogger.logDebug("GAD_Dialog", "Request close no net dialog.");
                        instance.dismiss();
                        GameAdLogger.logDebug("GAD_Dialog", "Close no net dialog finish.");
                    }
                    instance = new NoNetDialog(act);
                    instance.show();
                }
            }
        }
    }


    @Override
    public void dismiss() {
        GameAdLogger.logDebug("GAD_Dialog", "Not net dialog dismiss callback.");
        Window window = getWindow();
        if (window != null) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            View decorView = window.getDecorView();
            // Only a decor view still attached to a parent is closed, so a window that is already
            // detached is skipped.
            if (decorView != null && decorView.getParent() != null) {
                GameAdLogger.logDebug("GAD_Dialog", "Call dismiss.");
                super.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameAdLogger.logDebug("GAD_Dialog", "Create no net dialog.");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setDimAmount(0.0f);
        // Not focusable, so key input and focus stay with the activity underneath; assigning flags
        // replaces any earlier flag bits.
        getWindow().getAttributes().flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        getWindow().setGravity(Gravity.TOP);
        setContentView(LayoutIds.dialog_no_net);
        setCanceledOnTouchOutside(false);
        // A tap anywhere on the container dismisses the dialog and marks it handled.
        findViewById(ResourceIds.container).setOnClickListener(new DismissClickListener(this));
    }

    @Override
    public void show() {
        super.show();
        GameAdLogger.logDebug("GAD_Dialog", "Create not net dialog timer.");
        // Each show starts a new timer, and its first check runs after one second.
        timer = new Timer();
        // Checks the network every second and closes the dialog once it is back.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (GameAdUtils.getNetworkType(AppContextProvider.getContext()) != NetworkType.NETWORK_UNKNOWN) {
                    if (isShowing()) {
                        // The dialog wraps its context, so the activity is looked for in the base
                        // context.
                        Context ctx = ((ContextWrapper) getContext()).getBaseContext();
                        if (ctx instanceof Activity) {
                            Activity activity = (Activity) ctx;
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                GameAdLogger.logDebug("GAD_Dialog", "Dismiss while activity is exist.");
                                dismiss();
                            } else if (timer != null) {
                                // The activity is gone, so only the check stops.
                                timer.cancel();
                                timer = null;
                            }
                        } else {
                            GameAdLogger.logDebug("GAD_Dialog", "Dismiss dialog too.");
                            dismiss();
                        }
                    }
                    // This is set even when the dialog was not showing, so once the network is
                    // seen again the dialog does not reappear.
                    handled = true;
                }
            }
        }, 1000, 1000);
    }
}
