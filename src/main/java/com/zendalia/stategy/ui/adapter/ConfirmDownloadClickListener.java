/*
 * Confirm button of the prompt built in GameRecommendAdapter.showWifiDialog: it starts the
 * download on the current non-Wi-Fi network and then closes that prompt.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;

import com.zendalia.stategy.mode.GameInfoBean;
import com.zendalia.stategy.ui.view.dialog.WifeDialog;

class ConfirmDownloadClickListener implements View.OnClickListener {
    final GameInfoBean game;
    final GameRecommendAdapter.GameRecommendViewHolder holder;
    final WifeDialog dialog;
    final GameRecommendAdapter adapter;

    ConfirmDownloadClickListener(GameRecommendAdapter adapter, GameInfoBean game, GameRecommendAdapter.GameRecommendViewHolder holder, WifeDialog dialog) {
        this.adapter = adapter;
        this.game = game;
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        adapter.download(game, holder);
        // This closes the prompt this listener was built for, which is a different instance from
        // the adapter's wifiDialog.
        dialog.dismiss();
    }
}
