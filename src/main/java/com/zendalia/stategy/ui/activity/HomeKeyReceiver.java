/*
 * Listens for the close-system-dialogs broadcast and, when its reason extra equals the home key
 * value, hides the soft keyboard from MainActivity's window. Any exception raised while doing that
 * is printed and logged rather than rethrown, so the broadcast never crashes the app.
 */
package com.zendalia.stategy.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.global.MyApplication;

class HomeKeyReceiver extends BroadcastReceiver {

	final MainActivity activity;

	final String reasonExtra = "reason";
	/**
	 * Only this reason value triggers hiding the keyboard.
	 */
	final String homeKeyValue = "homekey";

	HomeKeyReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			String reason = intent.getStringExtra(reasonExtra);
			// The extra may be absent, so null is checked before comparing.
			if (reason != null && reason.equals(homeKeyValue)) {
				try {
					Window win = activity.getWindow();
					if (win != null) {
						// peekDecorView returns the decor view without creating it, so a window
						// with no content yet gives null and the keyboard is left alone.
						View decorView = win.peekDecorView();
						InputMethodManager inputManager = MyApplication.getInputMethodManager();
						IBinder windowToken = decorView != null ? decorView.getWindowToken() : null;
						if (decorView != null && inputManager != null && windowToken != null) {
							// Flags 0 set no extra condition on hiding.
							inputManager.hideSoftInputFromWindow(windowToken, 0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.getLogger("MainActivity").error("\u865a\u62df\u952e\u76d8\u51fa\u9519");
				}
			}
		}
	}
}
