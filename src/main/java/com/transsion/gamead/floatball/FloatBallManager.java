/*
 * Owns the float ball's views for the current game activity: the draggable FloatBallView, the
 * FloatBallSubview panel and a dock. It tracks created activities and moves a single ball between
 * activity hosts through MutableContextWrapper, recreating it only when the old host cannot hand
 * it over. Position, red point state and a deletion flag live in a FloatBallLayoutInfo, so they
 * outlast the view. initBall shows the ball and reads the pixel sizes that computeBounds uses for
 * a drop zone; release tears everything down once no tracked activity is left. The static helpers
 * take the manager as an explicit argument.
 */
package com.transsion.gamead.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.transsion.gamead.DimenIds;
import com.transsion.gamead.proguard.GameAdLogger;
import com.transsion.gamecore.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import floatview.FloatBallDock;
import floatview.FloatBallLayoutInfo;

/**
 * The float ball manager.
 */

public class FloatBallManager {

    /**
     * Static list of class names read by isInBlackList; null counts as empty.
     */
    private static List<String> blackList;

    /**
     * Activities accepted by trackActivity, with no duplicates; created lazily, and when it
     * becomes empty in release all views are dropped.
     */
    private ArrayList<Activity> activities;
    FloatBallView ballView;
    private FloatBallSubview subview;
    FloatBallView.OnFloatBallClickListener ballClickListener;
    private FloatBallSubview.VisibilityListener subviewListener;
    /**
     * True only when the config's red point mode was 1; it gates every red point update here.
     */
    private boolean redPointEnabled;

    /**
     * Saved ball position as screen fractions, red point state and the user deletion flag. It is
     * replaced by dismiss in release and created on demand elsewhere.
     */
    private FloatBallLayoutInfo layoutInfo;

    FloatBallDock dock;
    private View.OnAttachStateChangeListener attachListener;

    /**
     * Pixel sizes read in initBall; they stay zero until then, which makes computeBounds give a
     * zero-sized zone.
     */
    private int landscapeMargin;
    private int portraitMargin;
    private int dockWidth;
    private int dockHeight;
    private int sideOffset;

    float anchorX;
    float anchorY;

    static void setLayoutInfo(FloatBallManager manager, FloatBallLayoutInfo layoutInfo) {
        manager.layoutInfo = layoutInfo;
    }

    /**
     * Whether the touch moved more than 10 pixels away from the given raw position on either axis.
     */
    static boolean isMoved(FloatBallManager manager, float x, float y, MotionEvent event) {
        // Example: down at (100,200) and now at (105,211) gives dy 11 > 10, so true; (110,210)
        // gives 10 on both axes, so false.
        return Math.abs(event.getRawX() - x) > 10
                || Math.abs(event.getRawY() - y) > 10;
    }

    /**
     * Strict rectangle intersection of the view's on-screen box with bounds {left, top, right,
     * bottom}, where touching edges do not count. Example: a 50x50 view at (10,10) spans 10..60
     * and overlaps {55,55,100,100}, but not {60,0,100,100}, since 60 > 60 fails.
     */
    static boolean overlaps(FloatBallManager manager, View view, float[] bounds) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = location[0];
        float y = location[1];
        float right = location[0] + view.getWidth();
        float bottom = location[1] + view.getHeight();
        return right > bounds[0]
                && x < bounds[2]
                && bottom > bounds[1]
                && y < bounds[3];
    }

    /**
     * Returns {left, top, right, bottom} of a zone dockWidth wide and dockHeight high,
     * centred horizontally and raised by a margin from the bottom. Portrait uses portraitMargin
     * and adds the status bar height; landscape uses landscapeMargin and shifts by sideOffset. All
     * sizes are zero until initBall has read them.
     */
    static float[] computeBounds(FloatBallManager manager, Context context) {
        boolean isPortrait = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;

        float bound[] = new float[4];
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int statusHeight = 0;
        int margin = 0;
        int side = 0;
        if (isPortrait) {
            margin = manager.portraitMargin;
            statusHeight = ScreenUtil.getStatusBarHeight(context);
        } else {
            margin = manager.landscapeMargin;
            side = manager.sideOffset;
        }
        int vw = manager.dockWidth;
        int vh = manager.dockHeight;
        // Example: landscape 2400 wide, dockWidth 400, sideOffset 88 gives offsetX = 1200 - 200 +
        // 88 = 1088 and right = 2400 - 1088 + 176 = 1488. The zone stays 400 wide and moves right
        // by sideOffset. In portrait side is 0, so it is centred.
        float offsetX = (float) screenWidth / 2.0f - vw / 2.0f + side;
        bound[0] = offsetX;
        // The top and bottom come from the same margin, so the height is always dockHeight; in
        // portrait both move down by the status bar height.
        bound[1] = screenHeight - vh - margin + statusHeight;
        bound[2] = screenWidth - offsetX + 2 * side;
        bound[3] = screenHeight - margin + statusHeight;
        return bound;
    }

    /**
     * Returns false, meaning the activity may host the ball, when its intent action is ACTION_MAIN
     * or equals CATEGORY_LAUNCHER, or when its class is or extends one of the named classes.
     * Otherwise it returns true. With no names, every activity that is not a launcher entry counts
     * as listed.
     */
    private boolean isInBlackList(Activity activity) {
        String action = activity.getIntent().getAction();
        if (Intent.ACTION_MAIN.equals(action) || Intent.CATEGORY_LAUNCHER.equals(action)) {
            return false;
        }

        // The names are copied under the lock, without duplicates, so that the class loading below
        // runs outside it.
        ArrayList<String> snapshot = new ArrayList<>();
        synchronized (this) {
            if (blackList != null) {
                for (String value : blackList) {
                    if (!snapshot.contains(value)) {
                        snapshot.add(value);
                    }
                }
            }
        }
        for (String clazz : snapshot) {
            // A name that fails to load is skipped and matches nothing.
            try {
                if (Class.forName(clazz).isAssignableFrom(activity.getClass())) {
                    return false;
                }
            } catch (ClassNotFoundException e) {
                // do nothing
            }
        }
        return true;
    }

    /**
     * Needs a non-null ballView. Marking userDeleted makes initBall refuse to show the ball while
     * this layoutInfo is kept; the position returned by dismiss is not stored.
     */
    static void removeBall(FloatBallManager manager) {
        manager.ballView.dismiss();
        manager.ballView = null;
        if (manager.layoutInfo == null) {
            manager.layoutInfo = new FloatBallLayoutInfo(null, false);
        }
        manager.layoutInfo.userDeleted = true;
    }

    /**
     * Peels nested MutableContextWrapper layers recursively until a context of another type
     * remains; other ContextWrapper kinds are returned as they are.
     */
    public static Context unwrapContext(Context context) {
        return (context instanceof MutableContextWrapper)
                ? unwrapContext(((MutableContextWrapper) context).getBaseContext())
                : context;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public void setRedPointEnabled(int mode) {
        redPointEnabled = (mode == 1);
    }

    /**
     * Only activities that isInBlackList rejects are kept; the list starts with capacity 1 and
     * skips entries already present.
     */
    public void trackActivity(Activity activity) {
        if (isInBlackList(activity)) {
            return;
        }
        if (activities == null) {
            activities = new ArrayList<Activity>(1);
        }
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Picks the FloatBallView to show in the given context. The first call wraps the context in a
     * MutableContextWrapper. A later call for a different unwrapped host asks updateContext to
     * move the view: null or false leads to a new view, and true keeps the moved one. A view whose
     * context is not a MutableContextWrapper is replaced. The click listener is set again on every
     * call.
     */
    public void show(Context context) {
        GameAdLogger.logDebug("GAD_Ball", "Try to show float ball.");
        Context ballContext = unwrapContext(context); // ball context
        // A finishing activity is refused before any view is built or moved.
        if (ballContext instanceof Activity && ((Activity) ballContext).isFinishing()) {
            GameAdLogger.logWarn("GAD_Ball", "Activity is finish while show float ball.");
            return;
        }
        if (ballView == null) {
            // wrap the context so the view can be moved to another host later.
            MutableContextWrapper mutableContext = new MutableContextWrapper(context);
            ballView = new FloatBallView(mutableContext, null);
        } else {
            Context viewContext = ballView.getContext(); // view context
            if (viewContext instanceof MutableContextWrapper) {
                Context oldContext = ((MutableContextWrapper) viewContext).getBaseContext();
                // Hosts are compared by identity after unwrapping, so the same activity reached
                // through different wrappers counts as one host.
                if (unwrapContext(context) != oldContext) {
                    // there is already a FloatBallView, but its host is not the one we want
                    // to display in, so move it to the new host.
                    Boolean isOldContextValid = ballView.updateContext(unwrapContext(context));
                    if (isOldContextValid == null) {
                        // the view was not shown in an activity, so recreate it.
                        MutableContextWrapper mutableContext;
                        if (context instanceof MutableContextWrapper) {
                            mutableContext = (MutableContextWrapper) context;
                        } else {
                            mutableContext = new MutableContextWrapper(context);
                        }
                        ballView = new FloatBallView(mutableContext, null);
                    } else if (!isOldContextValid) {
                        // the old host is finishing or destroyed, so recreate the view.
                        MutableContextWrapper mutableContext;
                        if (context instanceof MutableContextWrapper) {
                            mutableContext = (MutableContextWrapper) context;
                        } else {
                            mutableContext = new MutableContextWrapper(context);
                        }
                        ballView = new FloatBallView(mutableContext, null);
                    } else {
                        // the view was removed from the old host and now uses the new context.
                    }
                }
            } else {
                ballView = new FloatBallView(context, null);
            }
        }
        ballView.setOnFloatBallClickListener(new FloatBallViewListener(this, ballView));
        // If the subview is showing and attached in the same unwrapped host, the ball stays
        // hidden; the subview's detach listener calls show again later.
        ballContext = ballView.getContext();
        if ((subview != null && subview.isFloatBallShown() && subview.isFloatBallAttached())
                && unwrapContext(ballContext) == unwrapContext(subview.getContext())) {
            return;
        }
        // just show the float ball
        if (layoutInfo != null) {
            ballView.show(layoutInfo.position);
            if (redPointEnabled) {
                ballView.setRedPoint(layoutInfo.redPointShown);
            }
        } else {
            GameAdLogger.logDebug("GAD_Ball", "Show float ball.");
            ballView.show(null);
        }
    }

    public void setSubviewListener(FloatBallSubview.VisibilityListener subviewListener) {
        this.subviewListener = subviewListener;
    }

    public void setBallClickListener(FloatBallView.OnFloatBallClickListener ballClickListener) {
        this.ballClickListener = ballClickListener;
    }

    /**
     * Does nothing unless redPointEnabled. Otherwise the state is stored in layoutInfo even when
     * no ball exists, so a later show restores it.
     */
    public void setRedPoint(boolean show) {
        if (!redPointEnabled) {
            return;
        }
        if (layoutInfo == null) {
            // init the layout info if it is missing:
            layoutInfo = new FloatBallLayoutInfo(null, false);
        }
        layoutInfo.redPointShown = show;
        if (ballView != null) {
            ballView.setRedPoint(show);
        }
    }

    /**
     * Creates the subview once, wrapped in a MutableContextWrapper. Its visibility events are
     * forwarded to whatever subviewListener is set at that moment, and the ball is shown again
     * when the subview leaves its window. Later calls rebind the existing subview to the new
     * context instead. In both cases showFloatBall runs last.
     */
    public void showSubview(Context context) {
        if (subview == null) {
            MutableContextWrapper subContext = new MutableContextWrapper(context);
            this.subview = new FloatBallSubview(subContext, null);
            subview.setVisibilityListener(new FloatBallSubview.VisibilityListener() {

                @Override
                public void onShown() {
                    if (subviewListener != null) {
                        subviewListener.onShown();
                    }
                }

                @Override
                public void onHidden() {
                    if (subviewListener != null) {
                        subviewListener.onHidden();
                    }
                }
            });
            attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // do nothing, the view attached now.
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // show the float ball again once the subview is detached.
                    show(v.getContext());
                }
            };
            subview.addOnAttachStateChangeListener(attachListener);
        } else {
            // rebind to the new context that the float ball's host locates in:
            subview.rebindContext(context);
        }
        subview.showFloatBall();
    }

    /**
     * Returns early when the user deleted the ball or the activity is listed. Otherwise it shows
     * the ball and, if a view exists, reads the sizes that computeBounds uses and installs the
     * drag touch listener. ballView can still be null here if show refused a finishing activity.
     */
    public void initBall(Activity activity) {
        boolean isDeletedOption = (layoutInfo != null && layoutInfo.userDeleted);
        if (isDeletedOption) {
            GameAdLogger.logDebug("GAD_Ball", "User delete.");
            return;
        }
        if (isInBlackList(activity)) {
            GameAdLogger.logDebug("GAD_Ball", "Check in black list for float ball.");
            return;
        }

        show(activity);

        if (ballView == null) {
            GameAdLogger.logError("GAD_Ball", "Can not get ball view!");
        } else {
            Resources resources = ballView.getResources();
            // Read on every call from the ball's current resources, so they follow the host's
            // configuration.
            landscapeMargin = resources.getDimensionPixelSize(DimenIds.dp20);
            portraitMargin = resources.getDimensionPixelSize(DimenIds.dp60);
            dockWidth = resources.getDimensionPixelSize(DimenIds.dp200);
            dockHeight = resources.getDimensionPixelSize(DimenIds.dp120);
            sideOffset = resources.getDimensionPixelSize(DimenIds.dp44);
            ballView.setOnTouchListener(new FloatBallTouchListener(this));
        }
        GameAdLogger.logVerbose("GAD_Ball", "Init float ball manager complete.");
    }

    /**
     * Only removing the last tracked activity tears things down. The ball's layout is saved from
     * dismiss so the next show restores it. The subview loses its listeners before it is hidden,
     * so hiding does not call show again, and onHidden is reported by hand in their place. If the
     * list is already empty, any activity passed in repeats the teardown on the null fields.
     */
    public void release(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
            if (activities.isEmpty()) {
                // all activities have been released, so release the views and listeners.
                if (ballView != null) {
                    layoutInfo = ballView.dismiss();
                    ballView = null;
                }
                if (dock != null) {
                    dock.dismiss();
                    dock = null;
                }
                if (subview != null) {
                    subview.setVisibilityListener(null);
                    if (attachListener != null) {
                        subview.removeOnAttachStateChangeListener(attachListener);
                    }
                    if (subviewListener != null) {
                        subviewListener.onHidden();
                    }
                    subview.hideFloatBall();
                    subview = null;
                }
            }
        }
    }
}
