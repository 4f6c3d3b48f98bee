package com.zendalia.stategy.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendalia.stategy.ui.view.dialog.WifeDialog;

class MainWifiConfirmListener implements View.OnClickListener {

	final MainActivity activity;
	final String url;
	final String name;
	final TextView textV;
	final ProgressBar pb;
	final WifeDialog dialog;

	MainWifiConfirmListener(MainActivity activity, String url,
			String name, TextView textV, ProgressBar pb, WifeDialog dialog) {
		this.activity = activity;
		this.url = url;
		this.name = name;
		this.textV = textV;
		this.pb = pb;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Starts the download before dismissing the dialog. url and name are passed to
		// startDownload in that order, unchanged.
		activity.startDownload(url, name, textV, pb);
		dialog.dismiss();
	}
}
