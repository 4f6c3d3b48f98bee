/*
 * Back-button handler for the password reset screen, built with that screen's title bar and
 * activity.
 */
package com.zendalia.stategy.ui.fragment;

import android.app.Activity;
import android.view.View;

import com.zendalia.stategy.ui.view.hodler.TitleBar;

/**
 * Back button of the password reset screen: hides the keyboard and closes the screen.
 */
class ResetBackListener implements View.OnClickListener {
    final PasswordResetFragment fragment;
    final TitleBar titleBar;
    final Activity activity;

    ResetBackListener(PasswordResetFragment fragment, TitleBar titleBar, Activity activity) {
        this.fragment = fragment;
        this.titleBar = titleBar;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The title bar's own back handling runs first, then Screens.close finishes the activity
        // with a fade; a null activity only skips the close.
        titleBar.backEvent();
        Screens.close(activity);
    }
}
