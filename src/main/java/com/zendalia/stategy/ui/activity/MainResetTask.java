/*
 * Clears MainActivity's exitPending flag when the timer fires and changes nothing else.
 */
package com.zendalia.stategy.ui.activity;

import java.util.TimerTask;

class MainResetTask extends TimerTask {
	final MainActivity activity;

	MainResetTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitPending = false;
	}
}
