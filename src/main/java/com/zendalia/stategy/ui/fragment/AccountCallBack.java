/*
 * Turns the user centre's answers to posted forms into two hooks. A body that parses with
 * error_code 0 goes to onAccepted, and anything else goes to onRefused. post encodes name/value
 * pairs as a UTF-8 form and runs a NetRequest with the callback. parseResponse hands back the raw
 * text, so handleResult can check error_code and still pass the whole body on; token and showError
 * then read it again. Transport failures also reach onRefused, with an empty body or the error
 * response, and showError turns both into readable text.
 */
package com.zendalia.stategy.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.content.net.CallBack;
import com.zendalia.stategy.content.net.NetRequest;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.LoginErrorBean;
import com.tencent.KiHan.gl.wx.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * An answer of the user centre (ApiUrls' passport host) to a posted form: error_code 0, with the
 * token it gives (access_token: login and register give the login token, forget the verify
 * token), or a refusal, whose body LoginErrorBean reads (info: the reason), sent as an error
 * status or with a non-zero error_code.
 */
abstract class AccountCallBack extends CallBack {

    /**
     * Gson fills only these fields, and an absent error_code stays 0, so a body like
     * {"access_token":"x"} counts as accepted.
     */
    private static class Answer {
        int error_code;
        String access_token;
    }

    /** Posts the form (name, value, name, value...) to url, as PasswordResetFragment does. */
    static void post(String url, AccountCallBack callBack, String... form) {
        List<BasicNameValuePair> formData = new ArrayList<BasicNameValuePair>();
        // Pairs are read two at a time, and an odd trailing name is dropped:
        // ("telephone","123","code") posts only telephone=123.
        for (int i = 0; i + 1 < form.length; i += 2) {
            formData.add(new BasicNameValuePair(form[i], form[i + 1]));
        }
        try {
            new NetRequest(MyApplication.getContext(), url,
                    new UrlEncodedFormEntity(formData, "utf-8"), callBack).execute();
        } catch (UnsupportedEncodingException e) {
            // Reported as a refusal with an empty body, which showError shows as the
            // connection-error text.
            callBack.onRefused("");
        }
    }

    /** Asks createVerifyUrl to send a code to phone; a refusal shows in hint. */
    static void requestCode(String phone, final TextView hint) {
        // No request is sent for a null or empty phone.
        if (TextUtils.isEmpty(phone)) {
            showHint(hint, AndroidUtils.getStringById(R.string.me_fill_all));
            return;
        }
        post(ApiUrls.createVerifyUrl, new AccountCallBack() {
            @Override
            void onAccepted(String body) {
                // Clears an error left by an earlier refusal.
                hint.setVisibility(View.GONE);
                ToastUtils.showToast(MyApplication.getContext(),
                        AndroidUtils.getStringById(R.string.me_code_sent));
            }

            @Override
            void onRefused(String body) {
                showError(hint, body);
            }
        }, "telephone", phone);
    }

    /** The server's reason (LoginErrorBean's info), or the network error when there is none. */
    static void showError(TextView hint, String body) {
        LoginErrorBean error = null;
        try {
            // Gson gives null for an empty body and throws on malformed JSON, so both cases end in
            // the connection-error fallback.
            error = new Gson().fromJson(body, LoginErrorBean.class);
        } catch (RuntimeException e) {
            // not JSON: no reason to show
        }
        showHint(hint, error != null && !TextUtils.isEmpty(error.getInfo()) ? error.getInfo()
                : AndroidUtils.getStringById(R.string.conect_exception));
    }

    static void showHint(TextView hint, String text) {
        hint.setText(text);
        hint.setVisibility(View.VISIBLE);
    }

    /** The token of an accepted answer, null when it gives none. */
    static String token(String body) {
        // Null when the body does not parse or carries no access_token.
        Answer answer = parse(body);
        return answer == null ? null : answer.access_token;
    }

    private static Answer parse(String body) {
        try {
            // A null result makes handleResult treat the answer as a refusal.
            return new Gson().fromJson(body, Answer.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    abstract void onAccepted(String body);

    abstract void onRefused(String body);

    @Override
    protected Object parseResponse(String json) {
        // Returned unchanged, so the hooks receive the exact body text.
        return json;
    }

    @Override
    protected void handleResult(Object result) {
        String body = (String) result;
        Answer answer = parse(body);
        if (answer != null && answer.error_code == 0) {
            onAccepted(body);
        } else {
            onRefused(body);
        }
    }

    @Override
    protected void error() {
        // No response body, so onRefused gets "" and showError falls back to the network message.
        onRefused("");
    }

    @Override
    protected void error(String response) {
        onRefused(response);
    }
}
