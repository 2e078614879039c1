/*
 * Image view whose height always follows its width at a 172:308 ratio, ignoring the height the
 * parent offers; a width of 616 px measures as 344 px tall.
 */
package com.transsion.gamead.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class BackInterceptBanner extends ImageView {
    public BackInterceptBanner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * 172D / 308D);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
