package com.zendalia.stategy.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendalia.stategy.ui.view.dialog.WifeDialog;

class MainWifiConfirmListener implements View.OnClickListener {

	final MainActivity activity;
	final String title;
	final String name;
	final TextView textV;
	final ProgressBar pb;
	final WifeDialog dialog;

	MainWifiConfirmListener(MainActivity mActivity, String mTitle,
			String mName, TextView mTextV, ProgressBar mPb, WifeDialog mDialog) {
		this.activity = mActivity;
		this.title = mTitle;
		this.name = mName;
		this.textV = mTextV;
		this.pb = mPb;
		this.dialog = mDialog;
	}

	@Override
	public void onClick(View arg0) {
		// Starts the download before dismissing the dialog. title and name are passed to
		// startDownload in that order, unchanged.
		activity.startDownload(title, name, textV, pb);
		dialog.dismiss();
	}
}
