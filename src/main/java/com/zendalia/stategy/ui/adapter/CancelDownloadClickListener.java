/*
 * Cancel button of the adapter's shared wifiDialog when it is used as the cancel-download prompt.
 * It stops the transfer, restores the row's idle look, drops the game from downloadingNames and
 * deletes the partial file.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;

import com.zendalia.stategy.mode.GameInfoBean;

class CancelDownloadClickListener implements View.OnClickListener {
    final GameRecommendAdapter adapter;
    final GameRecommendAdapter.GameRecommendViewHolder holder;
    final GameInfoBean game;

    CancelDownloadClickListener(GameRecommendAdapter adapter,GameRecommendAdapter.GameRecommendViewHolder holder, GameInfoBean game) {
        this.adapter = adapter;
        this.holder = holder;
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        // Only a row with a live handler that is still marked downloading is reset; in every other
        // case the tap just closes the dialog.
        if (holder.handler != null && holder.downloading) {
            holder.handler.cancel();
            holder.downloading = false;
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.downloadButton.setText("下载");
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.closeButton.setVisibility(View.INVISIBLE);
            // Removal is by name, matching how DownloadCallback.onStart adds it.
            adapter.downloadingNames.remove(game.getName());
            if (holder.tempFile != null) {
                holder.tempFile.delete();
            }
            adapter.wifiDialog.dismiss();
        } else {
            adapter.wifiDialog.dismiss();
        }
    }
}
