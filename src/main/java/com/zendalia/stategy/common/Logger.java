/*
 * Thin wrapper over android.util.Log that fixes a tag when the logger is created. debug and log
 * pass through the debugEnabled switch, while info, warn and error always print.
 */
package com.zendalia.stategy.common;

import android.util.Log;

import com.tencent.KiHan.gl.wx.BuildConfig;

/**
 * Tagged log output; debug lines only in a debug build.
 */
public class Logger {

    /**
     * Starts from the build's DEBUG flag but is a mutable static, so setting it turns debug output
     * on or off for every logger at once.
     */
    public static boolean debugEnabled = BuildConfig.DEBUG;

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public void debug(String msg) {
        if (debugEnabled) {
            // String.valueOf prints a null message as "null" instead of handing null to Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public void log(String msg) {
        debug(msg);
    }

    public void info(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void warn(String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public void error(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void error(String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
