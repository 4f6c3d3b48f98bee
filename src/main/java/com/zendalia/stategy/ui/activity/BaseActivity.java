/*
 * Subclasses override init() instead of onCreate.
 */
package com.zendalia.stategy.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities: onCreate hands the screen set-up to init().
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so init can call setContentView and look up views.
		init();
	}

	/**
	 * Builds the screen; runs once from onCreate.
	 */
	protected void init() {
	}
}
