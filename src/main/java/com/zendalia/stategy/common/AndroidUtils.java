/*
 * Static helpers that reach app-wide state through MyApplication: its Handler for posting work and
 * its Context for resources and system services. The two network checks read the active connection
 * from ConnectivityManager. decodeSampledBitmap reads an image's size first, then decodes a
 * smaller copy scaled against the default display.
 */
package com.zendalia.stategy.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.zendalia.stategy.global.MyApplication;

public class AndroidUtils {

    /**
     * Posts to the Handler returned by MyApplication.getHandler(), so the runnable runs later on
     * that Handler's looper and never inline in the caller.
     */
    public static void postToMainThread(Runnable runnable) {
        MyApplication.getHandler().post(runnable);
    }

    /**
     * The delay is in milliseconds, as Handler.postDelayed takes it.
     */
    public static void postDelayedOnMainThread(Runnable runnable, int delayed) {
        MyApplication.getHandler().postDelayed(runnable, delayed);
    }

    /**
     * Detaches v so it can be added to another parent; nothing happens when v is null or its
     * parent is not a ViewGroup, for example a root view.
     */
    public static void removeFromParent(View v) {
        if (v != null) {
            ViewParent parent = v.getParent();

            if (parent instanceof ViewGroup) {

                if (parent != null) {
                    ((ViewGroup) parent).removeView(v);
                }
            }
        }
    }

    public static Resources getAppResources() {
        return MyApplication.getContext().getResources();
    }

    public static int getColorById(int id) {
        // Uses the theme-less Resources.getColor(int); an unknown id throws
        // Resources.NotFoundException.
        return MyApplication.getContext().getResources().getColor(id);
    }

    public static String getStringById(int id) {
        return getAppResources().getString(id);
    }

    public static Drawable getDrawableById(int id) {
        return getAppResources().getDrawable(id);
    }

    public static float getDimensionById(int id) {
        return getAppResources().getDimension(id);
    }

    public static String[] getStringArrayById(int id) {
        return getAppResources().getStringArray(id);
    }

    /**
     * 无线网络是否连接
     *
     * @return
     */
    public static boolean isWifiConnected() {
        // True only when an active network exists, is of TYPE_WIFI and is connected; a cellular
        // connection or no network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
                && activeNetwork.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断网络状态
     *
     * @return
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = null;
        if (cm != null) {
            ni = cm.getActiveNetworkInfo();
        }

        // True when an active network exists and reports isAvailable(); a missing
        // ConnectivityManager leaves ni null and so gives false. This checks availability, not
        // isConnected().
        return !(ni == null || !ni.isAvailable());
    }

    public static Bitmap decodeSampledBitmap(String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight; with inJustDecodeBounds set the decode
        // allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        WindowManager manager = (WindowManager) MyApplication.getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // Integer division rounds down, so an image smaller than the screen gives 0. Example: a
        // 2160x3840 image on a 1080x1920 screen gives ratios 2 and 2, hence inSampleSize 2 and a
        // 1080x1920 bitmap.
        int widthRatio = outWidth / width;
        int heightRatio = outHeight / height;

        int inSampleSize = 1;

        // The larger ratio wins, and only if it is above 1; otherwise inSampleSize stays 1 and the
        // full image is decoded. Ties go to the width ratio.
        if (heightRatio > widthRatio && heightRatio > 1) {
            inSampleSize = heightRatio;
        } else if (widthRatio >= heightRatio && widthRatio > 1) {
            inSampleSize = widthRatio;
        }

        // Must be reset, or the second decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;

        return BitmapFactory.decodeFile(pathName, options);
    }

}
