/*
 * Closes the download-hint dialog when its confirm button is tapped, so the running download keeps
 * going; stopping it is left to the cancel button.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;

import com.zendalia.stategy.ui.view.dialog.WifeDialog;

class ConfirmDismissListener implements View.OnClickListener {

    final HotGameAdapter adapter;

    final WifeDialog dialog;

    ConfirmDismissListener(HotGameAdapter adapter, WifeDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
