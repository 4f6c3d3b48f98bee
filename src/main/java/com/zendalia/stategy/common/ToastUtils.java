/*
 * Short toasts, plus a shortcut that shows the network-error string from resources; both must run
 * on a thread with a Looper, normally the main thread.
 */
package com.zendalia.stategy.common;

import android.content.Context;
import android.widget.Toast;

import com.tencent.KiHan.gl.wx.R;

public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showNetworkErrorToast(Context context) {
        showToast(context, context.getString(R.string.conect_exception));
    }
}
