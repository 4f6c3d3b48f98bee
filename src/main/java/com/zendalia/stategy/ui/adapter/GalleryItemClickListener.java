/*
 * Opens ReplacFragmentActivity for one gallery entry with a fade transition. The "postion" extra
 * asks for the FragmentFactory.TYPE_GALLERY_INFO screen, and the entry itself goes under the "35"
 * key.
 */
package com.zendalia.stategy.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.zendalia.stategy.mode.GiftInfoBean;
import com.zendalia.stategy.ui.activity.ReplacFragmentActivity;
import com.zendalia.stategy.ui.factory.FragmentFactory;

class GalleryItemClickListener implements View.OnClickListener {
	final GalleryAdapter adapter;
	final GiftInfoBean.GalleryInfo item;

	GalleryItemClickListener(GalleryAdapter adapter, GiftInfoBean.GalleryInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Without an activity there is nothing to start from, so the click is ignored.
		if (adapter.activity != null) {
			Intent intent = new Intent(adapter.activity,
					ReplacFragmentActivity.class);
			intent.putExtra("postion", FragmentFactory.TYPE_GALLERY_INFO);
			intent.putExtra("35", item);
			adapter.activity.startActivity(intent);
			adapter.activity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}
}
