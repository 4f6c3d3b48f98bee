/*
 * Wraps the title bar views found in an activity's layout: it sets the title, shows and wires the
 * back button, and hides the soft keyboard before leaving the screen.
 */
package com.zendalia.stategy.ui.view.hodler;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.tencent.KiHan.gl.wx.R;

/**
 * The title bar of an activity's layout (layout/view_title_bar): back button, title and, on the
 * main screen, the game button over its progress bar.
 */
public class TitleBar {

	private Activity activity;
	private View backButton;
	private TextView titleText;

	/**
	 * The views are looked up once here, so this must run after the activity's content view, which
	 * contains the title bar, has been set.
	 */
	public TitleBar(Activity activity) {
		this.activity = activity;
		backButton = activity.findViewById(R.id.btn_title_back);
		titleText = (TextView) activity.findViewById(R.id.tv_title);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * Shows the back button, which then calls the listener.
	 */
	public void setBackBtnEnable(View.OnClickListener listener) {
		// The button is made visible only by this call, together with its listener.
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(listener);
	}

	/**
	 * Runs before the screen is left: hides the soft keyboard.
	 */
	public void backEvent() {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token to pass, and no keyboard is hidden.
		if (focus != null) {
			InputMethodManager manager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
