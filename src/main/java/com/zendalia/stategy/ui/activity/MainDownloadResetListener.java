/*
 * Opens the activity's cancel dialog for this button and progress bar when the button is tapped
 * while a download runs.
 */
package com.zendalia.stategy.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

class MainDownloadResetListener implements View.OnClickListener {

	final MainActivity activity;
	final TextView textV;
	final ProgressBar pb;
	final File file;

	MainDownloadResetListener(MainActivity activity, TextView textV,
			ProgressBar pb, File file) {
		this.activity = activity;
		this.textV = textV;
		this.pb = pb;
		this.file = file;
	}

	@Override
	public void onClick(View v) {
		// 仅在下载进行中时处理
		if (activity.downloading && activity.downloadHandler != null) {
			// Requiring both checks means taps before onStart sets downloading, or after a
			// download ends, are ignored.
			activity.showCancelDialog(textV, pb);
		}
	}
}
