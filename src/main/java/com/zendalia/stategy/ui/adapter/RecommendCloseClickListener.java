/*
 * Close button of a downloading game row. It opens the adapter's cancel prompt only while the
 * holder is marked downloading and has a request handler, so a tap on an idle row does nothing.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;

import com.zendalia.stategy.mode.GameInfoBean;

class RecommendCloseClickListener implements View.OnClickListener {
    final GameRecommendAdapter adapter;
    final GameRecommendAdapter.GameRecommendViewHolder holder;
    final GameInfoBean game;

    RecommendCloseClickListener(GameRecommendAdapter adapter, GameRecommendAdapter.GameRecommendViewHolder holder,
                                GameInfoBean game) {
        this.adapter = adapter;
        this.holder = holder;
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        if (holder.downloading && holder.handler != null) {
            adapter.showCancelDialog(holder, game);
            adapter.notifyDataSetChanged();
        }
    }
}
