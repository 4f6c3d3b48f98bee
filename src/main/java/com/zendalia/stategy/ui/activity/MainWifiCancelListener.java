package com.zendalia.stategy.ui.activity;

import android.view.View;

import com.zendalia.stategy.ui.view.dialog.WifeDialog;

class MainWifiCancelListener implements View.OnClickListener {

	final MainActivity activity;
	final WifeDialog dialog;

	MainWifiCancelListener(MainActivity mActivity, WifeDialog mDialog) {
		this.activity = mActivity;
		this.dialog = mDialog;
	}

	@Override
	public void onClick(View v) {
		// Only closes the dialog; no download is started or reported.
		dialog.dismiss();
	}
}
