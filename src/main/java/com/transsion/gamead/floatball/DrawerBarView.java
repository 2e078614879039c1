/*
 * Custom view that fills a tab-shaped drawer handle in one colour. The orientation (0 for a
 * vertical bar, otherwise horizontal) and the colour (opaque black by default) come from the
 * DrawerBarView styleable attributes. The path is rebuilt on every onDraw from the width and
 * height stored by onMeasure and onSizeChanged.
 */
package com.transsion.gamead.floatball;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.transsion.gamead.StyleableIds;

public class DrawerBarView extends View {

    /**
     * Latest size from onMeasure or onSizeChanged; both stay 0 until the first layout pass.
     */
    private int width;
    private int height;
    private int orientation;
    private int color;
    private Paint paint;
    private Path path;

    public DrawerBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.DrawerBarView);
        orientation = typedArray.getInt(StyleableIds.DrawerBarView_orientation, 0);
        color = typedArray.getColor(StyleableIds.DrawerBarView_color, 0xff000000);
        typedArray.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One Path is reused and reset on each draw instead of being allocated per frame.
        if (path == null) path = new Path();
        path.reset();
        if (orientation == 0) {
            // Vertical bar: the left edge runs full height and the right edge is inset by a at top
            // and bottom; for example, width 20 and height 300 give a = 64, b = 10 and angle =
            // atan(20/64) ≈ 17.4°.
            float a = 0.21333334f * height;
            float b = width / 2f;
            double angle = Math.atan(width / a);

            // (x, y) is the point at angle -θ on the circle of radius b centred at (b, a), about
            // (19.5, 61.0) in that example; the arc sweeps from there to (width, a), rounding the
            // top right shoulder.
            float x = (float) Math.cos(angle) * b + b;
            float y = (float) (a - (b * Math.sin(angle)));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                path.lineTo(x, y);
                path.arcTo(0, a - b, width, a + b, (float) -Math.toDegrees(angle), (float) Math.toDegrees(angle), false);

                path.lineTo(width, height - a);
                // Mirror arc on the circle centred at (b, height - a), starting at 0° and sweeping
                // θ downward to round the bottom right shoulder.
                path.arcTo(0, height - a - b, width, height - a + b, 0, (float) Math.toDegrees(angle), false);
            } else {
                // Before API 21 the arcTo overload with float bounds is unavailable, so straight
                // edges draw a plain trapezoid.
                path.lineTo(width, a);
                path.lineTo(width, height - a);
            }
            path.lineTo(0, height);
        } else {
            // Horizontal bar: the bottom runs full width and the top is inset by a from each end,
            // with a derived from width and b from half the height.
            float a = 0.21333334f * width;
            float b = height / 2f;
            double angle = Math.atan(height / a);

            // The start point is on the circle centred at (a, b) at angle -90° - θ, so the
            // following arc ends at (a, 0) at the top.
            float x = (float) (a - (b * Math.sin(angle)));
            float y = (float) Math.cos(angle) * b + b;

            path.moveTo(0, height);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                path.lineTo(x, height - y);
                path.arcTo(a - b, 0, a + b, height, (float) (-Math.toDegrees(angle) - 90), (float) Math.toDegrees(angle), false);

                path.lineTo(width - a, 0);
                // Starts at the top (-90°) of the circle centred at (width - a, b) and sweeps θ
                // clockwise down the right shoulder.
                path.arcTo(width - a - b, 0, width - a + b, height, -90, (float) Math.toDegrees(angle), false);
            } else {
                path.lineTo(a, 0);
                path.lineTo(width - a, 0);
            }
            path.lineTo(width, height);
        }
        // close() joins back to the start point: (0, 0) for the vertical bar, since no moveTo
        // follows reset, or (0, height) for the horizontal one.
        path.close();
        //调用方法绘制所设定的Path
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = w;
        this.height = h;
    }
}
