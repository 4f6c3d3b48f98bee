/*
 * Lets the user set a new password after phone verification and sends it to the server.
 * submitReset reads both password fields, plus the phone number and verify token that PrefUtils
 * stored under "reset_password" and "forget_verify". It formats them into chPasswordUrl and posts
 * a UTF-8 form through NetRequest. The request outcome goes to ResetResponseCallback, and a local
 * encoding failure goes to ResetHandler as MSG_ERROR; both receive this fragment. onResetSuccess
 * shows a toast and finishes the activity, while showError puts the server's message into the
 * hint.
 */
package com.zendalia.stategy.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.content.net.NetRequest;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.LoginErrorBean;
import com.zendalia.stategy.ui.view.hodler.TitleBar;
import com.tencent.KiHan.gl.wx.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 密码重置Fragment
 */
public class PasswordResetFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Message codes for ResetHandler; this class itself sends only MSG_ERROR.
     */
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_LOADING = 1;
    private static final int MSG_ERROR = 2;

    private View rootView;
    private EditText passwordInput;
    private EditText confirmInput;
    TextView errorHint;
    private TextView submitButton;
    private TextView backLoginButton;
    /**
     * ResetHandler receives the fragment.
     */
    Handler handler = new ResetHandler(this);

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated again on every call; nothing is cached between calls.
        rootView = View.inflate(MyApplication.getContext(),
                R.layout.fragment_passowrd_reset_layout, null);
        initViews();
        initTitleBar();
        return rootView;
    }

    /**
     * The response text is not read; success always shows the toast and then finishes the
     * activity.
     */
    protected void onResetSuccess(String response) {
        com.zendalia.stategy.common.ToastUtils.showToast(MyApplication.getContext(), "修改成功");
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    private void initViews() {
        passwordInput = (EditText) rootView.findViewById(R.id.ed_passwoed_reset_password);
        confirmInput = (EditText) rootView.findViewById(R.id.ed_passwoed_reset_password_two);
        errorHint = (TextView) rootView.findViewById(R.id.tv_passwoed_reset_error_hint);
        submitButton = (TextView) rootView.findViewById(R.id.tv_passwoed_reset_submit);
        backLoginButton = (TextView) rootView.findViewById(R.id.tv_passwoed_reset_back_login);
        submitButton.setOnClickListener(this);
        backLoginButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            TitleBar titleBar = new TitleBar(activity);
            titleBar.setTitle(AndroidUtils.getStringById(R.string.me_forget_num));
            // ResetBackListener receives the fragment, the title bar and the activity.
            titleBar.setBackBtnEnable(new ResetBackListener(this, titleBar, activity));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_passwoed_reset_submit:
            submitReset();
            break;
        case R.id.tv_passwoed_reset_back_login:
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            break;
        default:
            break;
        }
    }

    private void submitReset() {
        // Both entries are trimmed and are not compared here; the server receives them as password
        // and again_password.
        String password = passwordInput.getText().toString().trim();
        String passwordTwo = confirmInput.getText().toString().trim();
        // Both values default to an empty string when absent, and the URL takes the token first
        // and the phone number second.
        String phoneNum = com.zendalia.stategy.common.PrefUtils.getString("reset_password", "");
        String token = com.zendalia.stategy.common.PrefUtils.getString("forget_verify", "");
        String url = String.format(ApiUrls.chPasswordUrl, token, phoneNum);
        List<BasicNameValuePair> formData = new ArrayList<BasicNameValuePair>();
        formData.add(new BasicNameValuePair("password", password));
        formData.add(new BasicNameValuePair("again_password", passwordTwo));
        try {
            // Building the UTF-8 entity is the only step that can reach the catch, which turns an
            // UnsupportedEncodingException into MSG_ERROR.
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
                    formData, "utf-8");
            new NetRequest(MyApplication.getContext(), url, formEntity,
                    new ResetResponseCallback(this)).execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Message.obtain reuses a pooled message instead of allocating a new one.
            Message resultMessage = Message.obtain();
            resultMessage.what = MSG_ERROR;
            handler.sendMessage(resultMessage);
        }
    }

    /**
     * Parses the error body as LoginErrorBean and shows its info. Malformed JSON makes Gson throw
     * instead of reaching the fallback. The hint shows either text.
     */
    final void showError(String errorText) {
        LoginErrorBean error = new Gson().fromJson(errorText, LoginErrorBean.class);
        // A null bean or empty info falls back to the fixed network-error text.
        if (error != null && !TextUtils.isEmpty(error.getInfo())) {
            errorHint.setText(error.getInfo());
        } else {
            errorHint.setText("网络错误,请稍后再试");
        }
        // The hint is made visible whichever text was chosen.
        errorHint.setVisibility(View.VISIBLE);
    }
}
