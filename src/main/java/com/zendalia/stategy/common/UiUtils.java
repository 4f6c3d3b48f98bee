/*
 * Shortcuts built on MyApplication's context: inflate a layout with no parent, and read the screen
 * size in pixels from the current display metrics, which follow the current orientation.
 */
package com.zendalia.stategy.common;

import android.content.Context;
import android.view.View;

import com.zendalia.stategy.global.MyApplication;

public class UiUtils {

    public static Context getContext() {
        return MyApplication.getContext();
    }

    public static View inflateLayout(int layoutId) {
        return View.inflate(getContext(), layoutId, null);
    }

    public static int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
