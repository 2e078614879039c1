/*
 * Full-screen window that hosts the shared float-ball H5WebView inside a drawer, which slides in
 * from the bottom in portrait or from the left in landscape. showFloatBall inflates the layout for
 * the current orientation, moves the singleton web view into it and adds this view to the
 * WindowManager; hideFloatBall, or slideOutDrawer with its animation listener, takes it down
 * again. shown and viewAttached track the window state, and a detach clears both so that a later
 * show starts fresh. rebindContext moves the wrapped context and the window manager to a new host.
 */
package com.transsion.gamead.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.transsion.gamead.LayoutIds;
import com.transsion.gamead.ResourceIds;
import com.transsion.gamead.view.webview.H5WebView;

public class FloatBallSubview extends FrameLayout {

    /**
     * Screen size is captured once at construction and used only as the off-screen start offset of
     * the slide-in; it is not refreshed on rotation.
     */
    private final int screenHeight;
    private final int screenWidth;

    private WindowManager windowManager;
    private VisibilityListener listener;
    private View drawerView;
    /**
     * True from the start of showFloatBall until hide, rebind or window detach; it prevents the
     * window from being added twice.
     */
    private boolean shown;
    private boolean viewAttached;
    private FrameLayout webViewContainer;

    /**
     * float ball subview visibility listener
     */
    public interface VisibilityListener {
        /**
         * float ball shown
         */
        void onShown();

        /**
         * float ball dismiss
         */
        void onHidden();
    }

    public FloatBallSubview(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatBallSubview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A detach from the window, whatever its cause, resets shown so that showFloatBall can add
        // the view again.
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                viewAttached = true;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                shown = false;
                viewAttached = false;
            }
        });
    }

    public void hideFloatBall() {
        // No-op unless shown; shown is set only in showFloatBall, which also assigns
        // webViewContainer, so the container is non-null below.
        if (!shown) return;
        setVisibility(View.GONE);
        if (drawerView != null) {
            ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(drawerView);
            // The listener is cleared before cancel so that a pending slide-out listener does not
            // run after this removal.
            viewPropertyAnimatorCompat.setListener(null).cancel();
        }
        if (webViewContainer.getChildCount() > 0) {
            // Releases the shared web view so the next show can give it a new parent.
            webViewContainer.removeAllViews();
        }
        windowManager.removeView(this);
        shown = false;
        if (listener != null) {
            listener.onHidden();
        }
    }

    /**
     * rebind context if need
     */
    public void rebindContext(Context context) {
        // If the old context unwraps to an Activity that is still alive, the window is removed
        // through the old WindowManager; a finishing or destroyed Activity is skipped.
        Context lastContext = getContext();
        if (windowManager != null && shown) {
            Context unwrapContext = FloatBallManager.unwrapContext(lastContext);
            if (unwrapContext instanceof Activity) {
                Activity activity = (Activity) unwrapContext;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    windowManager.removeView(this);
                    shown = false;
                }
            }
        }
        // Only a MutableContextWrapper can be retargeted; its base is swapped to the new context,
        // unwrapped one level if that is itself a MutableContextWrapper, so wrappers do not nest.
        if (lastContext instanceof MutableContextWrapper) {
            MutableContextWrapper contextWrapper = (MutableContextWrapper) lastContext;
            Context baseContext = contextWrapper.getBaseContext();
            Context newBaseContext = context;
            if (context instanceof MutableContextWrapper) {
                newBaseContext = ((MutableContextWrapper) context).getBaseContext();
            }
            if (baseContext != newBaseContext) {
                contextWrapper.setBaseContext(newBaseContext);
            }
        }
        // Later addView and removeView calls go through the new context's WindowManager.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    private H5WebView getFloatBallH5WebView() {
        // The web view belongs to the FloatBallInitializer singleton and is only borrowed here.
        return FloatBallInitializer.SingletonHolder.INSTANCE.getWebView();
    }

    public boolean isFloatBallShown() {
        return shown;
    }

    public boolean isFloatBallAttached() {
        return viewAttached;
    }

    /**
     * show float ball
     */
    public void showFloatBall() {
        if (shown) return;
        final H5WebView webView = getFloatBallH5WebView();
        // With no web view there is nothing to show, and shown stays false so that a later call
        // can try again.
        if (webView == null) return;
        shown = true;
        Resources resources = getContext().getResources();
        int orientation = resources.getConfiguration().orientation;
        int layout = LayoutIds.layout_float_ball_subview_portrait;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layout = LayoutIds.layout_float_ball_subview_landscape;
        }
        // attachToRoot is false, so the inflated root is added only after this view's old children
        // are cleared below.
        View rootView = LayoutInflater.from(getContext()).inflate(layout, this, false);
        webViewContainer = rootView.findViewById(ResourceIds.fl_web_view);
        if (webViewContainer.getChildCount() > 0) {
            webViewContainer.removeAllViews();
        }
        // A View can have only one parent, so the shared web view is detached from wherever it was
        // last shown before addView.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webViewContainer.addView(webView);
        webView.setVerticalScrollBarEnabled(false);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }

        drawerView = rootView.findViewById(ResourceIds.ll_subview);
        rootView.findViewById(ResourceIds.fl_drawer_bar).setOnClickListener(new FloatBallSubviewClickListener(this));
        rootView.findViewById(ResourceIds.view_bg).setOnClickListener(new FloatBallSubviewTapListener(this));

        removeAllViews();
        addView(rootView);
        // TYPE_BASE_APPLICATION makes this an application window of the host rather than a system
        // overlay; NOT_FOCUSABLE leaves key input with the Activity, and NOT_TOUCH_MODAL lets
        // touches outside the window pass through.
        WindowManager.LayoutParams param = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_BASE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.MATCH_PARENT;
        // RGBA_8888 allows translucent pixels, so transparent parts of the layout show the
        // Activity underneath.
        param.format = PixelFormat.RGBA_8888;
        setVisibility(View.VISIBLE);
        windowManager.addView(this, param);
        if (listener != null) {
            listener.onShown();
        }
        // The drawer starts one screen width to the left (landscape) or one screen height below
        // (portrait) and animates back to offset 0 over 400 ms.
        if (drawerView != null) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                drawerView.setX(-screenWidth);
            } else {
                drawerView.setY(screenHeight);
            }
            ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(drawerView);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                viewPropertyAnimatorCompat.translationX(0);
            } else {
                viewPropertyAnimatorCompat.translationY(0);
            }
            viewPropertyAnimatorCompat.setDuration(400).start();
        }
    }

    /**
     * set the {@link VisibilityListener}
     *
     * @param listener the shown listener
     */
    public void setVisibilityListener(VisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * Represents the float ball orientation state
     */
    public @interface Orientation {

    }

    /**
     * Animates the drawer off-screen in the direction it came from, by this view's current width
     * or height, then hands completion to FloatBallSubviewAnimListener; it does nothing if
     * showFloatBall never set drawerView.
     */
    static void slideOutDrawer(FloatBallSubview subview) {
        if (subview.drawerView == null) return;

        final int orientation = subview.getContext().getResources().getConfiguration().orientation;
        ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(subview.drawerView);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape moves the drawer left by the view width, for example -1080 px for a view
            // 1080 px wide.
            viewPropertyAnimatorCompat.translationX(-subview.getWidth());
        } else {
            viewPropertyAnimatorCompat.translationY(subview.getHeight());
        }
        viewPropertyAnimatorCompat.setDuration(400).setListener(new FloatBallSubviewAnimListener(subview)).start();
    }
}
