/*
 * Handles a tap on a hot-game row by choosing how the download begins. On Wi-Fi it starts at once,
 * on any other connection it asks first through the mobile-data dialog, and with no network it
 * shows an error toast.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.NetworkUtils;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.GameInfoBean;

class GameItemClickListener implements View.OnClickListener {

    final HotGameAdapter adapter;

    final GameInfoBean game;

    final HotGameAdapter.HotGameViewHolder holder;

    GameItemClickListener(HotGameAdapter adapter, GameInfoBean game, HotGameAdapter.HotGameViewHolder holder) {
        this.adapter = adapter;
        this.game = game;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (AndroidUtils.isNetworkAvailable()) {
            if (AndroidUtils.isWifiConnected()) {
                adapter.startDownload(game.getDownload_url(), game.getName(), game.getPackage_name(), holder);
            } else {
                // The holder is passed along so that the dialog's confirm button later starts the
                // download for this same row.
                adapter.showMobileDataDialog(game.getDownload_url(), game.getName(), game.getPackage_name(),
                        holder);
            }
        } else {
            ToastUtils.showNetworkErrorToast(MyApplication.getContext());
        }
    }
}
