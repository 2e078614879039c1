package com.transsion.gamecore.util;

import android.content.Context;

public class ScreenUtil {

    /**
     * The system's status bar height in pixels, 0 when the system gives none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
