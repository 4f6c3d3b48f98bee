/*
 * Forwards a tap on the gallery footer's "more" label to GiftAdapter.openGalleryMore, which opens
 * the gallery tab screen.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;

class GalleryMoreClickListener implements View.OnClickListener {

    final GiftAdapter adapter;

    GalleryMoreClickListener(GiftAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.openGalleryMore();
    }
}
