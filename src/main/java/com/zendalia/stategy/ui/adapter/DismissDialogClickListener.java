/*
 * Closes only the dialog passed in; showWifiDialog sets it as the prompt's cancel action, so the
 * download is never started.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;

import com.zendalia.stategy.ui.view.dialog.WifeDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final GameRecommendAdapter adapter;
    final WifeDialog dialog;

    DismissDialogClickListener(GameRecommendAdapter adapter, WifeDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
