/*
 * Click handler that startDownload attaches to a row's progress bar; tapping it during an active
 * download opens the adapter's hint dialog, which offers to cancel.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;

class DownloadButtonListener implements View.OnClickListener {

    final HotGameAdapter adapter;

    final HotGameAdapter.HotGameViewHolder holder;

    final String name;

    DownloadButtonListener(HotGameAdapter adapter, HotGameAdapter.HotGameViewHolder holder, String name) {
        this.adapter = adapter;
        this.holder = holder;
        this.name = name;
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing when no download is active, or when no handler exists because the
        // download file could not be created.
        if (holder.downloading) {
            if (holder.downloadHandler != null) {
                adapter.showDownloadHintDialog(holder, name);
            }
        }
    }
}
