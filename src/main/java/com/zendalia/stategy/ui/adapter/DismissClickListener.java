/*
 * Closes the adapter's shared wifiDialog and does nothing else; showCancelDialog uses it as the
 * confirm action, so the download keeps running.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final GameRecommendAdapter adapter;

    DismissClickListener(GameRecommendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.wifiDialog.dismiss();
    }
}
