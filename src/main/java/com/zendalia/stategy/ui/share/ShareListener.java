/*
 * Receives the result of every share started from the grid; on success, failure or cancel alike it
 * shows a short toast naming the platform and dismisses the dialog.
 */
package com.zendalia.stategy.ui.share;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareListener implements UMShareListener {

    final ShareAdapter adapter;

    ShareListener(ShareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Toast.makeText(adapter.activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        adapter.dialog.dismiss();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // A failure ends the same way as a success, with a toast and then a dismiss, so the user
        // has to reopen the dialog to try again.
        Toast.makeText(adapter.activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        adapter.dialog.dismiss();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(adapter.activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        adapter.dialog.dismiss();
    }
}
