/*
 * Receives the favorite check from DetailSaveCheckThread and, when the article is already saved,
 * disables the save button and relabels it as saved.
 */
package com.zendalia.stategy.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.zendalia.stategy.common.AndroidUtils;
import com.tencent.KiHan.gl.wx.R;

class DetailSavedHandler extends Handler {

	final DetailActivity activity;

	DetailSavedHandler(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what, or arg1 of 1 (not yet saved), is ignored, so the button stays clickable.
		if (msg.what == 0 && msg.arg1 == 0) {
			activity.saveButton.setClickable(false);
			activity.saveButton.setBackgroundResource(R.drawable.button);
			activity.saveButton.setText(AndroidUtils
					.getStringById(R.string.detail_page_has_saved));
		}
	}

}
