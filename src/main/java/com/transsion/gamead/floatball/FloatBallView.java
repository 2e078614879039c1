/*
 * A draggable ball placed directly in a WindowManager window over the host. show adds it at a
 * saved fraction of the screen or at the right edge, then animates it sideways to the nearer edge;
 * 3 seconds after that snap ends, it slides half off screen. Touches move the window with the
 * finger, treat a small movement as a click, and snap again otherwise. attachedWindowIds records
 * which WindowManager holds the view, and updateContext swaps the host context so the same view
 * can move between activities. getLayoutInfo reports the position back as screen fractions.
 */
package com.transsion.gamead.floatball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.transsion.gamead.DimenIds;
import com.transsion.gamead.LayoutIds;
import com.transsion.gamead.ResourceIds;
import com.transsion.gamecore.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import floatview.FloatBallLayoutInfo;

/**
 * Draggable float ball shown in its own window above the game page.
 */
public class FloatBallView extends FrameLayout {

    public static final int STATE_DEFAULT = 0;

    /**
     * Read once at construction from the first host's resources and kept across host changes.
     */
    private final int statusBarHeight;
    private final int redPointMargin;
    private final int ballSize;
    /**
     * Hash codes of the WindowManagers the view has been added to; checked before adding or
     * removing so neither happens twice.
     */
    private final List<Integer> attachedWindowIds = new ArrayList<>();
    /**
     * touch position inside the view on ACTION_DOWN
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Raw touch-down point, used on release to tell a click from a drag.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Captured on ACTION_DOWN so a whole gesture uses one offset rule.
     */
    private int orientation;

    private View redPointView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private ValueAnimator animator;

    private OnFloatBallClickListener clickListener;
    /**
     * Posted 3 seconds after a snap animation ends and removed by resetState.
     */
    private Runnable edgeSnapTask;
    /**
     * Removed and cleared by resetState whenever set.
     */
    Runnable pendingTask;

    /**
     * Cached at construction and refreshed in show; used for side detection and for the fractions
     * in getLayoutInfo.
     */
    private int screenWidth;
    private int screenHeight;

    public FloatBallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatBallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Belongs to the construction context until updateContext replaces it for a new host.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        readScreenSize(context);
        this.redPointMargin = this.getResources().getDimensionPixelSize(DimenIds.dp4);
        this.ballSize = this.getResources().getDimensionPixelSize(DimenIds.dp50);
        final View v = LayoutInflater.from(context).inflate(LayoutIds.view_float_ball, this, false);
        addView(v);
        bindViews(v);
    }

    /**
     * Example: with a width of 1080, x 540 gives 1 and x 541 gives 0, so the exact middle counts
     * as left.
     */
    private int isLeftHalf(float x) {
        return (x <= (float) screenWidth / 2.0f) ? 1 : 0;
    }

    /**
     * Animates the window's x from the given value to 0 or to screenWidth, whichever half that
     * value is in, with y fixed at targetY for 400 ms. When it ends, the half-off-screen slide is
     * scheduled for 3 seconds later. A visible red point is first placed again, using the current
     * layoutParams.x.
     */
    private void animateTo(float from, final float targetY) {
        if (redPointView != null && redPointView.getVisibility() == View.VISIBLE) {
            // position changed, maybe we need to change red point's offset direction.
            setRedPoint(true);
        }
        animator = new ValueAnimator();
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Frames move the window only while the animator field is running, so once it is
                // cancelled or replaced, late updates stop.
                if (animator != null && animator.isRunning()) {
                    updatePosition(FloatBallView.this, (int) value, (int) targetY);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setState(STATE_DEFAULT);
                // hide to half
                edgeSnapTask = new Runnable() {
                    @Override
                    public void run() {
                        slideToEdge(FloatBallView.this);
                    }
                };
                // ValueAnimator also calls onAnimationEnd after cancel, so a cancelled snap still
                // posts this task.
                postDelayed(edgeSnapTask, 3000);
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        animator.setValues();
        // detect left half or right half
        if (isLeftHalf(from) == 1) {
            animator.setFloatValues(from, 0.0f);
        } else {
            animator.setFloatValues(from, (float) screenWidth);
        }
        animator.start();
    }

    private void readScreenSize(@NonNull Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    private void bindViews(View view) {
        view.findViewById(ResourceIds.icon);
        redPointView = view.findViewById(ResourceIds.red_point);
    }

    static void updatePosition(FloatBallView view, int x, int y) {
        view.layoutParams.x = x;
        view.layoutParams.y = y;
        view.windowManager.updateViewLayout(view, view.layoutParams);
    }


    private void resetState() {
        // The animator must be cancelled before edgeSnapTask is cleared, because the cancel fires
        // onAnimationEnd, which posts a fresh task that the next step then removes.
        if (animator != null) {
            animator.cancel();
        }
        if (edgeSnapTask != null) {
            removeCallbacks(edgeSnapTask);
            edgeSnapTask = null;
        }
        if (pendingTask != null) {
            removeCallbacks(pendingTask);
            pendingTask = null;
        }
        // Stops a running edge slide and undoes its translation and any alpha change, so the ball
        // is fully visible at its window position again.
        ViewCompat.animate(this).setListener(null).cancel();
        if (getAlpha() != 1.0f) {
            setAlpha(1.0f);
        }
        if (getTranslationX() != 0.0f) {
            setTranslationX(0.0f);
        }
    }

    /**
     * Slides the ball half out of the screen towards its nearer edge.
     *
     * @param view the float ball to slide.
     */
    static void slideToEdge(FloatBallView view) {
        // Example: a 150 pixel wide ball on the left half moves by -75, leaving half of it on
        // screen; on the right half it moves by +75.
        float offset = (view.isLeftHalf(view.layoutParams.x) == 1) ?
                -view.getWidth() / 2.0f : view.getWidth() / 2.0f;
        ViewCompat.animate(view).translationX(offset).setDuration(300L).setListener(new FloatBallIdleListener(view)).start();
    }

    /**
     * Removes the window only when the current WindowManager holds it, after reporting onDismiss;
     * in any case it returns the current position. show must have run once, since getLayoutInfo
     * reads layoutParams.
     */
    public FloatBallLayoutInfo dismiss() {
        if (attachedWindowIds.contains(windowManager.hashCode())) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            resetState();
            if (clickListener != null) {
                clickListener.onDismiss();
            }
            attachedWindowIds.remove(Integer.valueOf(windowManager.hashCode()));
            windowManager.removeView(this);
        }
        return getLayoutInfo();
    }

    public FloatBallLayoutInfo getLayoutInfo() {
        // Example: x 540 on a cached width of 1080 gives 0.5, which show later multiplies by the
        // width current at that time.
        float percentX = 1.0f * (float) layoutParams.x / (float) screenWidth;
        float percentY = 1.0f * (float) layoutParams.y / (float) screenHeight;
        return new FloatBallLayoutInfo(
                new float[]{percentX, percentY},
                (redPointView == null ? View.GONE : redPointView.getVisibility()) == View.VISIBLE);
    }

    public void show(float[] percentOffset) {
        boolean attached = windowManager != null && attachedWindowIds.contains(windowManager.hashCode());

        if (attached) {
            return;
        }
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        layoutParams.width = ballSize;
        layoutParams.height = ballSize;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.START | Gravity.TOP;

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        this.screenWidth = screenWidth;
        int screenHeight = dm.heightPixels;
        this.screenHeight = screenHeight;
        // A saved position is used only when it has exactly two fractions. Otherwise x starts at
        // screenWidth and y centres the view in the height below the status bar; e.g. height 2340
        // and status bar 60 give 1140 minus half the view height.
        if (percentOffset != null && percentOffset.length == 2) {
            layoutParams.x = (int) (screenWidth * percentOffset[0]);
            layoutParams.y = (int) (screenHeight * percentOffset[1]);
        } else {
            layoutParams.x = screenWidth;
            layoutParams.y = (screenHeight - statusBarHeight) / 2 - getHeight() / 2;
        }

        // Recorded before addView, so a repeated show returns at the check above.
        attachedWindowIds.add(windowManager.hashCode());
        windowManager.addView(this, layoutParams);

        if (clickListener != null) {
            clickListener.onShow();
        }
        // The snap starts from the chosen x, so the default start at screenWidth snaps to the
        // right edge.
        animateTo(layoutParams.x, layoutParams.y);
    }

    /**
     * Moves the view to a new host context. It returns null when the view is not in its window
     * manager or the old base is not an Activity. It returns false when that Activity is finishing
     * or destroyed, and leaves the view in place. It returns true after removing the view from the
     * live old window. In every case the wrapper's base and windowManager switch to the new
     * context, so a later show adds the view there. The view's context must be a
     * MutableContextWrapper.
     */
    public Boolean updateContext(Context context) {
        Context mutableContext = getContext();

        Boolean result = null;

        if (windowManager != null && attachedWindowIds.contains(windowManager.hashCode())) {
            if (((MutableContextWrapper) mutableContext).getBaseContext() instanceof Activity) {
                Activity activity = (Activity) ((MutableContextWrapper) mutableContext).getBaseContext();

                if (activity.isFinishing() || activity.isDestroyed()) {
                    result = false;
                } else {
                    result = true;
                    attachedWindowIds.remove(Integer.valueOf(windowManager.hashCode()));
                    windowManager.removeView(this);
                }
            }
        }

        ((MutableContextWrapper) mutableContext).setBaseContext(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Keeps the finger's offset inside the view and the raw down point, and stops any
                // snap, slide or pending task so the drag starts from a fully visible ball.
                touchOffsetX = e.getX();
                touchOffsetY = e.getY();
                downRawX = e.getRawX();
                downRawY = e.getRawY();
                orientation = this.getResources().getConfiguration().orientation;
                resetState();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float rawX = e.getRawX();
                float rawY = e.getRawY();
                int offsetLeftFix;
                int offsetTopFix;
                // Window y is measured below the status bar, so its height is subtracted from the
                // raw y; in landscape it is also subtracted from x.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    offsetLeftFix = (int) (rawX - touchOffsetX);
                    offsetTopFix = (int) (rawY - touchOffsetY - statusBarHeight);
                } else {
                    offsetLeftFix = (int) (rawX - touchOffsetX - statusBarHeight);
                    offsetTopFix = (int) (rawY - touchOffsetY - statusBarHeight);
                }
                layoutParams.x = offsetLeftFix;
                layoutParams.y = offsetTopFix;
                windowManager.updateViewLayout(this, layoutParams);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                float x = e.getRawX();
                float y = e.getRawY();
                float ox = Math.abs(x - downRawX);
                float oy = Math.abs(y - downRawY);

                // just a click event
                if (ox < 9 && oy < 9) {
                    if (clickListener != null) {
                        clickListener.onClick(getContext());
                    }
                } else {
                    int offsetLeftFix;
                    float offsetTopFix;
                    // Portrait uses the raw x, and landscape subtracts the touch offset and the
                    // status bar. animateTo gets that x less half the window width, which decides
                    // the snap side, and gets y converted below the status bar.
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        offsetLeftFix = (int) x;
                        offsetTopFix = y - touchOffsetY;
                    } else {
                        offsetLeftFix = (int) (x - touchOffsetX - statusBarHeight);
                        offsetTopFix = y - touchOffsetY;
                    }

                    animateTo(offsetLeftFix - layoutParams.width / 2.0f, (int) (offsetTopFix - statusBarHeight));
                }
                break;
            }
        }
        return super.onTouchEvent(e);
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener onFloatBallClickListener) {
        this.clickListener = onFloatBallClickListener;
    }

    /**
     * show or hide the red point
     *
     * @param show Red point is displayed when show is true, otherwise hidden.
     */
    public void setRedPoint(boolean show) {
        // Needs show to have set layoutParams. On the left half the dot goes to the top end corner
        // and on the right half to the top start corner, each inset by redPointMargin.
        if (redPointView == null) {
            return;
        }
        if (show) {
            LayoutParams layoutParams = (LayoutParams) redPointView.getLayoutParams();
            if (isLeftHalf(this.layoutParams.x) == 1) {
                layoutParams.gravity = Gravity.END | Gravity.TOP;
                layoutParams.setMarginEnd(redPointMargin);
            } else {
                layoutParams.gravity = Gravity.START | Gravity.TOP;
                layoutParams.setMarginStart(redPointMargin);
            }
            redPointView.setLayoutParams(layoutParams);
        }
        redPointView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Set current display state; currently has no effect.
     *
     * @param state the state to change to.
     */
    public void setState(@FloatBallView.State int state) {

    }

    public interface OnFloatBallClickListener {

        void onShow();

        void onDismiss();

        void onClick(Context context);
    }

    public @interface State {
    }

}
