/*
 * Builds and shows a one-time upgrade prompt over the tracked current activity, using upgrade
 * details stored statically by setUpgradeInfo. show inflates a base layout, fills in the version
 * message, and adds an Upgrade button. It adds a Cancel button only when the upgrade is optional,
 * then creates the AlertDialog from the builder and shows it. Back is swallowed and outside taps
 * are ignored, so a forced upgrade offers only the Upgrade button, which opens the URL without
 * dismissing. The static shown flag allows at most one prompt, since nothing here resets it.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleEventObserver;

import com.transsion.gamead.GameAdUtils;
import com.transsion.gamead.LayoutIds;
import com.transsion.gamead.ResourceIds;
import com.transsion.gamead.StyleIds;
import com.transsion.gamead.proguard.GameAdLogger;
import com.transsion.gamecore.util.GameSDKUtils;

import java.lang.ref.WeakReference;

public class UpgradeDialog {
    /**
     * Inflated lazily by getBaseLayout and handed to the builder as the dialog's view.
     */
    private ViewGroup baseLayout;
    private final Context context;
    /**
     * Guards against showing the same instance twice.
     */
    private boolean showing;
    private final AlertDialog.Builder builder;

    /**
     * Static upgrade info, set by setUpgradeInfo and read by show and the Upgrade button.
     */
    private static String url;
    /**
     * Becomes true after the first successful show and stays true, which blocks later prompts.
     */
    private static boolean shown;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Created in show; ButtonClickListener passes it to button callbacks, so it stays null until
     * then.
     */
    AlertDialog dialog;
    private LifecycleEventObserver lifecycleObserver;

    private final DialogInterface.OnDismissListener internalDismissListener;
    private ViewGroup buttonLayout;
    private TextView messageView;
    private static boolean forceUpgrade;
    private static String newVersion;


    public UpgradeDialog(Activity activity) {
        context = activity;
        builder = new AlertDialog.Builder(activity, StyleIds.Theme_AppCompat_Light_Dialog_Alert_Pay);
        internalDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the stored lifecycle observer, then forwards the dismiss event to the
                // caller's listener, if one is set.
                if (lifecycleObserver != null) {
                    lifecycleObserver = null;
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        };
    }

    /**
     * Wrapper that drops the result of the browser launch.
     */
    static void openUrl(String url) {
        startBrowser(url);
    }

    /**
     * Must run before show, because an empty url makes show do nothing.
     */
    public static void setUpgradeInfo(String url, String version, boolean force) {
        UpgradeDialog.url = url;
        forceUpgrade = force;
        UpgradeDialog.newVersion = version;
    }

    /**
     * Returns false when no live activity is tracked, when the url is empty, or when startActivity
     * throws, for example because no app handles the URI.
     */
    private static boolean startBrowser(String url) {
        WeakReference<Activity> ref = ActivityTracker.currentActivity;
        if (ref == null) {
            return false;
        }
        Activity activity = ref.get();
        if (activity == null) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean result = false;
        Uri uri = Uri.parse(url);
        GameSDKUtils.LOG.log("Open uri " + uri.toString());

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            // NEW_TASK together with MULTIPLE_TASK launches the browser in its own task rather
            // than on top of the game's stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            activity.startActivity(intent);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Inflated once and set on the builder on the first call, so this must happen before
     * builder.create in show.
     */
    private ViewGroup getBaseLayout() {
        if (baseLayout == null) {
            baseLayout = (ViewGroup) LayoutInflater.from(context).inflate(LayoutIds.dialog_base_layout, null);
            builder.setView(baseLayout);
        }
        return baseLayout;
    }

    public static void show() {
        WeakReference<Activity> ref = ActivityTracker.currentActivity;
        if (ref != null) {
            Activity activity = ref.get();
            if (activity != null) {
                if (!shown) {
                    if (!TextUtils.isEmpty(url)) {
                        UpgradeDialog upgradeDialog = new UpgradeDialog(activity);
                        upgradeDialog.builder.setOnKeyListener(new BackKeyListener(upgradeDialog));
                        String message = "New version " + newVersion + " is found.";
                        if (upgradeDialog.messageView == null) {
                            upgradeDialog.messageView = upgradeDialog.getBaseLayout().findViewById(ResourceIds.content);
                        }
                        upgradeDialog.messageView.setText(message);
                        // addButton returns this, so the reassignment keeps the same instance.
                        upgradeDialog = upgradeDialog.addButton("Upgrade", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A forced upgrade keeps the dialog open after opening the URL.
                                if (!forceUpgrade) {
                                    dialog.dismiss();
                                }
                                openUrl(url);
                                GameAdUtils.reportAnalytics("UpgradeDialog", "click", "upgrade", forceUpgrade + "");
                            }
                        });
                        // Only an optional upgrade gets a Cancel button.
                        if (!forceUpgrade) {
                            upgradeDialog.addButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    GameAdUtils.reportAnalytics("UpgradeDialog", "click", "cancel", forceUpgrade + "");
                                }
                            });
                        }
                        // Empty listener: internalDismissListener forwards to it, but nothing
                        // happens on dismiss.
                        upgradeDialog.dismissListener = new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        };
                        GameAdLogger.logDebug("GAD_Info", "Show upgrade dialog , the version = " + newVersion + ",is force upgrade =" + forceUpgrade + ", url = " + url);
                        // A fresh instance always starts with showing false, so this check does
                        // not throw here.
                        if (upgradeDialog.showing) {
                            throw new IllegalStateException();
                        }
                        upgradeDialog.showing = true;
                        // Set before create so that the built dialog carries the internal dismiss
                        // listener.
                        upgradeDialog.builder.setOnDismissListener(upgradeDialog.internalDismissListener);
                        upgradeDialog.dialog = upgradeDialog.builder.create();
                        upgradeDialog.dialog.setCanceledOnTouchOutside(false);
                        upgradeDialog.dialog.show();
                        // Set only after a dialog is shown, so a missing activity or an empty url
                        // lets a later call try again.
                        shown = true;
                    }
                }
            }
        }
    }

    /**
     * The first call reveals the button row and the divider. Each call then appends an
     * equal-weight text button, so two buttons split the row in half.
     */
    public UpgradeDialog addButton(String buttonText, android.content.DialogInterface.OnClickListener onClick) {
        if (buttonLayout == null) {
            ViewGroup baseLayout = getBaseLayout();
            buttonLayout = baseLayout.findViewById(ResourceIds.layout_button);
            View divider = baseLayout.findViewById(ResourceIds.divider);
            buttonLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(15.0f);
        textView.setTextColor(Color.parseColor("#FFAF00"));
        textView.setGravity(Gravity.CENTER);
        buttonLayout.addView(textView);
        textView.setText(buttonText);
        // Clicks go through ButtonClickListener, which hands the created AlertDialog and index 0
        // to onClick.
        textView.setOnClickListener(new ButtonClickListener(this, onClick));
        return this;
    }
}
