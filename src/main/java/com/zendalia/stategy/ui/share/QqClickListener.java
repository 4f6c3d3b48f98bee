/*
 * Handles a tap on the QQ cell of the share grid: it builds and sends a share from the adapter's
 * shared fields, then counts the share in preferences.
 */
package com.zendalia.stategy.ui.share;

import android.text.TextUtils;
import android.view.View;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ToastUtils;
import com.tencent.KiHan.gl.wx.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

class QqClickListener implements View.OnClickListener {

    final ShareAdapter adapter;

    QqClickListener(ShareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // When AndroidUtils.isNetworkAvailable() is false, nothing is shared or counted and the
        // conect_exception string is shown instead.
        if (AndroidUtils.isNetworkAvailable()) {
            // Each tap replaces adapter.shareAction with a new action, and the result callback
            // goes to the adapter's single ShareListener.
            adapter.shareAction = new ShareAction(adapter.activity);
            adapter.shareAction.setPlatform(SHARE_MEDIA.QQ);
            adapter.shareAction.setCallback(adapter.shareListener);
            if (!TextUtils.isEmpty(adapter.text)) {
                adapter.shareAction.withText(adapter.text);
            } else {
                adapter.shareAction.withText(adapter.title);
            }
            adapter.shareAction.withTitle(adapter.title);
            // Only null falls back to the game_icon drawable; an empty string is still passed as
            // an image URL.
            if (adapter.imageUrl != null) {
                adapter.shareAction.withMedia(new UMImage(adapter.activity, adapter.imageUrl));
            } else {
                adapter.shareAction.withMedia(new UMImage(adapter.activity, R.drawable.game_icon));
            }
            adapter.shareAction.withTargetUrl(adapter.targetUrl);
            // The counter below rises on every tap that reaches share(), whatever result
            // ShareListener later receives.
            adapter.shareAction.share();
            // 被分享次数加一
            adapter.prefsEditor.putInt("hj_Strategy_Statistics_qq_count", adapter.prefs.getInt("hj_Strategy_Statistics_qq_count", 0) + 1).apply();
        } else {
            ToastUtils.showToast(adapter.activity, adapter.activity.getString(R.string.conect_exception));
        }
    }
}
