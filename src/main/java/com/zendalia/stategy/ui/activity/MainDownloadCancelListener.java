/*
 * Handles the confirm button of the cancel dialog: when a download handler exists it cancels the
 * transfer, deletes the activity's download file, resets the button and progress bar to the
 * not-downloading state, and closes the dialog.
 */
package com.zendalia.stategy.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendalia.stategy.ui.view.dialog.WifeDialog;
import com.tencent.KiHan.gl.wx.R;

class MainDownloadCancelListener implements View.OnClickListener {

	final MainActivity activity;
	final TextView textV;
	final ProgressBar pb;
	final WifeDialog dialog;

	MainDownloadCancelListener(MainActivity activity, TextView textV,
			ProgressBar pb, WifeDialog dialog) {
		this.activity = activity;
		this.textV = textV;
		this.pb = pb;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// With no handler the click does nothing and the dialog stays open.
		if (activity.downloadHandler != null) {
			activity.downloadHandler.cancel();
			// The partial file goes only once the cancel is confirmed.
			if (activity.downloadFile != null) {
				activity.downloadFile.delete();
			}
			textV.setVisibility(View.VISIBLE);
			textV.setBackgroundResource(R.drawable.button_bg_selector);
			textV.setText("\u4e0b\u8f7d\u6e38\u620f");
			activity.downloading = false;
			pb.setVisibility(View.INVISIBLE);
			dialog.dismiss();
		}
	}
}
