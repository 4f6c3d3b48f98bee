/*
 * Base dialog that drops the window title and can set its content view and a fixed pixel size in
 * one step.
 */
package com.zendalia.stategy.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Base of the app's dialogs: no window title, content set by the subclass.
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context);
		// A window feature must be requested before any content is set, which is why the sizing
		// constructor calls this one before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * A dialog of the given size in pixels showing view.
	 */
	public BaseDialog(Context context, int width, int height, View view) {
		this(context);
		setContentView(view);
		getWindow().setLayout(width, height);
	}
}
