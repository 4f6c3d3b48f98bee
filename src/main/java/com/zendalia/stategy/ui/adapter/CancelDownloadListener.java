/*
 * Stops a running game download from the hint dialog's cancel button. It cancels the HTTP handler,
 * restores the row's download button and hides the progress bar, removes the game name from the
 * adapter's shared list, and deletes the partly written file.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;

import com.zendalia.stategy.ui.view.dialog.WifeDialog;
import com.tencent.KiHan.gl.wx.R;

class CancelDownloadListener implements View.OnClickListener {

    final HotGameAdapter adapter;

    final HotGameAdapter.HotGameViewHolder holder;

    final String name;

    final WifeDialog dialog;

    CancelDownloadListener(HotGameAdapter adapter, HotGameAdapter.HotGameViewHolder holder, String name, WifeDialog dialog) {
        this.adapter = adapter;
        this.holder = holder;
        this.name = name;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Both checks are needed because startDownload sets downloading before it knows whether a
        // file, and so a handler, exists. With no handler, or with no active download, the tap
        // only closes the dialog.
        if (holder.downloadHandler != null && holder.downloading) {
            holder.downloadHandler.cancel();
            holder.downloading = false;
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.downloadButton
                    .setBackgroundResource(R.drawable.button_bg_selector);
            holder.downloadButton.setText("下载");
            adapter.downloadingNames.remove(name);
            holder.progressBar.setVisibility(View.INVISIBLE);
            if (holder.file != null) {
                holder.file.delete();
            }
            dialog.dismiss();
        } else {
            dialog.dismiss();
        }
    }
}
