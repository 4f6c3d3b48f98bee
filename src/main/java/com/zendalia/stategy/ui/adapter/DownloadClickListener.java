/*
 * Row click handler for a recommended game that decides from the network state how the download
 * starts.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.GameInfoBean;

class DownloadClickListener implements View.OnClickListener {
    final GameRecommendAdapter adapter;
    final GameInfoBean game;
    final GameRecommendAdapter.GameRecommendViewHolder holder;

    DownloadClickListener(GameRecommendAdapter adapter, GameInfoBean game, GameRecommendAdapter.GameRecommendViewHolder holder) {
        this.adapter = adapter;
        this.game = game;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // On Wi-Fi the download starts at once, on another network the user is first asked through
        // showWifiDialog, and with no network only an error toast is shown.
        if (AndroidUtils.isNetworkAvailable()) {
            if (AndroidUtils.isWifiConnected()) {
                // If this row is already downloading, download shows the cancel prompt instead of
                // starting again.
                adapter.download(game, holder);
            } else {
                adapter.showWifiDialog(game, holder);
            }
        } else {
            ToastUtils.showNetworkErrorToast(MyApplication
                    .getContext());
        }
    }
}
