/*
 * A window-level view that show adds and dismiss removes; drag code calls setIntersect as the ball
 * moves and can read getIntersect on release. show computes the window rectangle from the screen
 * metrics and orientation at the moment it is called.
 */
package floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.transsion.gamead.DimenIds;
import com.transsion.gamead.DrawableIds;
import com.transsion.gamecore.util.ScreenUtil;

/**
 * The trash bin shown in its own window while the float ball is dragged; a ball released over it
 * is deleted. It covers the zone FloatBallManager.computeBounds tests, in screen pixels: dp200
 * wide and dp120 high, centred (shifted by dp44 in landscape), dp60 above the bottom plus the
 * status bar height in portrait, dp20 above it in landscape.
 */
public class FloatBallDock extends FrameLayout {

    private final WindowManager windowManager;
    private boolean intersect;
    /**
     * True while the view is attached to the window manager, so show and dismiss each act once per
     * cycle.
     */
    private boolean added;

    public FloatBallDock(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setBackgroundResource(DrawableIds.shape_trash_bin_bg);
        ImageView icon = new ImageView(context);
        icon.setImageResource(DrawableIds.icon_trash_bin);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show() {
        // Already shown: the position is not recomputed, so a rotation while shown keeps the old
        // rectangle.
        if (added) {
            return;
        }
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = resources.getDimensionPixelSize(DimenIds.dp200);
        int height = resources.getDimensionPixelSize(DimenIds.dp120);
        // Not focusable and not touchable, so touches pass through to the ball and the game; the
        // layout flags let it reach past screen decorations.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.RGBA_8888);
        // Top-left gravity makes x and y absolute offsets from the screen's top-left corner.
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = width;
        params.height = height;
        // Centred: e.g. 1080 px wide with a 600 px bin gives x = 540 - 300 = 240.
        params.x = dm.widthPixels / 2 - width / 2;
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // E.g. heightPixels 2340, height 360, dp60 180 and status bar 72 give y = 2340 - 360 -
            // 180 + 72 = 1872.
            params.y = dm.heightPixels - height - resources.getDimensionPixelSize(DimenIds.dp60)
                    + ScreenUtil.getStatusBarHeight(getContext());
        } else {
            // Landscape moves right by dp44 and leaves the status bar out.
            params.x += resources.getDimensionPixelSize(DimenIds.dp44);
            params.y = dm.heightPixels - height - resources.getDimensionPixelSize(DimenIds.dp20);
        }
        windowManager.addView(this, params);
        added = true;
    }

    public void dismiss() {
        if (added) {
            added = false;
            windowManager.removeView(this);
        }
    }

    public boolean getIntersect() {
        return intersect;
    }

    /**
     * The bin turns red while the ball is over it.
     */
    public void setIntersect(boolean intersect) {
        // The background is reset on every call, even when the value is unchanged.
        this.intersect = intersect;
        setBackgroundResource(intersect ? DrawableIds.shape_trash_bin_bg_red : DrawableIds.shape_trash_bin_bg);
    }
}
