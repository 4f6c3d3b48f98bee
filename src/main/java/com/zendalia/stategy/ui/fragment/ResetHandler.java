/*
 * A main-thread Handler that turns an error message for the password reset screen into a call on
 * its fragment.
 */
package com.zendalia.stategy.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Messages of the password reset screen; MSG_ERROR (2), sent when the form cannot be built, shows
 * the error hint.
 */
class ResetHandler extends Handler {
    private static final int MSG_ERROR = 2;
    final PasswordResetFragment fragment;

    ResetHandler(PasswordResetFragment fragment) {
        // Bound to the main looper, so handleMessage may touch views whichever thread sends the
        // message.
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is ignored; the error case hands showError an empty text.
        if (msg.what == MSG_ERROR) {
            fragment.showError("");
        }
    }
}
