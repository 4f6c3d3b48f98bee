/*
 * Closes the ShareDialog it was built with when the share board's close icon is tapped.
 */
package com.zendalia.stategy.ui.share;

import android.view.View;

/**
 * The close icon of the share board: closes the board.
 */
class CloseClickListener implements View.OnClickListener {

    final ShareDialog dialog;

    CloseClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
