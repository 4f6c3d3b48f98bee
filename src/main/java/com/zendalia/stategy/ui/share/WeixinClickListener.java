/*
 * Handles a tap on the WeChat cell: when online, it sends a WEIXIN share built from the adapter's
 * title, text, image and target URL, then adds one to "hj_Strategy_Statistics_wx_count".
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

class WeixinClickListener implements View.OnClickListener {

    final ShareAdapter adapter;

    WeixinClickListener(ShareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // An offline tap shows the conect_exception toast and leaves the count untouched.
        if (AndroidUtils.isNetworkAvailable()) {
            // Assigning a fresh ShareAction replaces any earlier one stored by another platform's
            // listener.
            adapter.shareAction = new ShareAction(adapter.activity);
            adapter.shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
            adapter.shareAction.setCallback(adapter.shareListener);
            if (!TextUtils.isEmpty(adapter.text)) {
                adapter.shareAction.withText(adapter.text);
            } else {
                adapter.shareAction.withText(adapter.title);
            }
            adapter.shareAction.withTitle(adapter.title);
            // Unlike the other three listeners, this one also treats an empty imageUrl as missing,
            // so both null and empty fall back to game_icon.
            if (adapter.imageUrl != null && adapter.imageUrl.length() != 0) {
                adapter.shareAction.withMedia(new UMImage(adapter.activity, adapter.imageUrl));
            } else {
                adapter.shareAction.withMedia(new UMImage(adapter.activity, R.drawable.game_icon));
            }
            adapter.shareAction.withTargetUrl(adapter.targetUrl);
            // Counting follows share() directly, so a canceled or failed share is counted too.
            adapter.shareAction.share();
            // 被分享次数加一
            adapter.prefsEditor.putInt("hj_Strategy_Statistics_wx_count", adapter.prefs.getInt("hj_Strategy_Statistics_wx_count", 0) + 1).apply();
        } else {
            ToastUtils.showToast(adapter.activity, adapter.activity.getString(R.string.conect_exception));
        }

    }
}
