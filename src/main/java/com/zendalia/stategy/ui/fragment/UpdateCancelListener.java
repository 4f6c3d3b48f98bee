/*
 * Handles the negative button of the update dialog. The dialog always closes; when compel is 1 the
 * activity is finished and the process killed, so declining that update ends the app. The
 * MeFragment constructor takes the dialog and activity from that fragment at the moment it is
 * built.
 */
package com.zendalia.stategy.ui.fragment;

import android.app.Activity;
import android.os.Process;
import android.view.View;

import com.zendalia.stategy.ui.view.dialog.UpdataDialog;

/**
 * "No" of the update dialog: a compulsory update (compel 1) exits the app, any other closes the
 * dialog.
 */
public class UpdateCancelListener implements View.OnClickListener {
    final UpdataDialog dialog;
    final Activity activity;
    final int compel;

    UpdateCancelListener(MeFragment fragment, int compel) {
        // Reads fragment.updataDialog and getActivity() now, so the dialog must already exist when
        // this listener is built.
        this(fragment.updataDialog, fragment.getActivity(), compel);
    }

    /**
     * activity: the screen to close on exit, null when the dialog stands over no screen of its own.
     */
    public UpdateCancelListener(UpdataDialog dialog, Activity activity, int compel) {
        this.dialog = dialog;
        this.activity = activity;
        this.compel = compel;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first in both cases, so it does not stay over a finishing activity.
        dialog.dismiss();
        if (compel == 1) {
            if (activity != null) {
                activity.finish();
            }
            // Kills this app's own process right after the finish call; anything not yet saved is
            // lost.
            Process.killProcess(Process.myPid());
        }
    }
}
