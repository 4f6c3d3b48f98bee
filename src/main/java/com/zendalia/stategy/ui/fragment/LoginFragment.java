/*
 * Signs a user in with phone and password. onCreateView wires the submit, register and
 * forgot-password links to onClick. login() checks both fields and posts them through
 * AccountCallBack; on acceptance it stores the token under "login_token" and closes the screen.
 * onResume reads that same preference key, so a sign-in finished on the register screen also
 * closes this one when the user returns. Empty fields and refusals show their text in errorHint
 * instead of leaving the screen.
 */
package com.zendalia.stategy.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.PrefUtils;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.ui.factory.FragmentFactory;
import com.tencent.KiHan.gl.wx.R;

/**
 * 登录Fragment (51): phone and password to loginUrl; the answered token is stored as
 * "login_token". Leads to register (54) and forgotten password (52).
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private EditText phoneInput;
    private EditText passwordInput;
    private TextView errorHint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with the application context and no parent; the fragment machinery attaches the
        // returned view to its container.
        rootView = View.inflate(MyApplication.getContext(), R.layout.fragment_login_layout, null);
        phoneInput = (EditText) rootView.findViewById(R.id.ed_login_phone);
        passwordInput = (EditText) rootView.findViewById(R.id.ed_login_password);
        errorHint = (TextView) rootView.findViewById(R.id.tv_login_error_hint);
        rootView.findViewById(R.id.tv_login_submit).setOnClickListener(this);
        rootView.findViewById(R.id.tv_login_register).setOnClickListener(this);
        rootView.findViewById(R.id.tv_login_forget).setOnClickListener(this);
        // Screens.initTitleBar gives the title bar a back button that closes this activity.
        if (getActivity() != null) {
            Screens.initTitleBar(getActivity(), R.string.me_login);
        }
        return rootView;
    }

    /**
     * Coming back signed in (the register screen signs in) closes the login screen too.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The empty default means a missing key counts as signed out.
        if (!TextUtils.isEmpty(PrefUtils.getString("login_token", ""))) {
            Screens.close(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_login_submit:
            login();
            break;
        case R.id.tv_login_register:
            Screens.open(getActivity(), FragmentFactory.TYPE_REGISTER);
            break;
        case R.id.tv_login_forget:
            Screens.open(getActivity(), FragmentFactory.TYPE_FORGOT_PASSWORD);
            break;
        default:
            break;
        }
    }

    private void login() {
        // Both fields are trimmed, so input made only of spaces counts as empty and gets the
        // fill-all hint below.
        String phone = phoneInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            AccountCallBack.showHint(errorHint, AndroidUtils.getStringById(R.string.me_fill_all));
            return;
        }
        // The fields follow the callback as name/value pairs, here telephone and password.
        AccountCallBack.post(ApiUrls.loginUrl, new AccountCallBack() {
            @Override
            void onAccepted(String body) {
                // token(body), inherited from AccountCallBack, gives the value stored. Once it is
                // written, any screen that checks "login_token" sees the user as signed in.
                PrefUtils.putString("login_token", token(body));
                ToastUtils.showToast(MyApplication.getContext(),
                        AndroidUtils.getStringById(R.string.me_login_success));
                // If the fragment left its activity during the request, getActivity() is null and
                // Screens.close does nothing.
                Screens.close(getActivity());
            }

            @Override
            void onRefused(String body) {
                showError(errorHint, body);
            }
        }, "telephone", phone, "password", password);
    }
}
