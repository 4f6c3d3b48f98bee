/*
 * Routes the answer to the new-password request to the reset fragment: the body goes to
 * onResetSuccess when accepted and to showError when refused.
 */
package com.zendalia.stategy.ui.fragment;

/**
 * Answer of the new password: accepted closes the screen, a refusal shows its reason.
 */
class ResetResponseCallback extends AccountCallBack {
    final PasswordResetFragment fragment;

    ResetResponseCallback(PasswordResetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    void onAccepted(String body) {
        fragment.onResetSuccess(body);
    }

    @Override
    void onRefused(String body) {
        fragment.showError(body);
    }
}
