/*
 * Dismisses its WifeDialog on click and does nothing else, so no download starts from this button.
 */
package com.zendalia.stategy.ui.activity;

import android.view.View;

import com.zendalia.stategy.ui.view.dialog.WifeDialog;

class MainWifiCancelListener implements View.OnClickListener {

	final MainActivity activity;
	final WifeDialog dialog;

	MainWifiCancelListener(MainActivity activity, WifeDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
