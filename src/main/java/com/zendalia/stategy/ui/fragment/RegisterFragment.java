/*
 * Creates an account in two steps. The get-code button asks AccountCallBack.requestCode to send a
 * code to the typed phone, and submit posts phone, code and password to registerUrl. An accepted
 * answer stores its token under "login_token", the key LoginFragment checks in onResume, so the
 * login screen beneath also closes when this one finishes. Empty fields and refusals show in
 * errorHint.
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
import com.tencent.KiHan.gl.wx.R;

/**
 * 注册Fragment (54): phone, the code createVerifyUrl sends to it, and a password to registerUrl;
 * the answered token signs the new user in.
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private TextView errorHint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = View.inflate(MyApplication.getContext(), R.layout.fragment_register_layout, null);
        phoneInput = (EditText) rootView.findViewById(R.id.ed_register_phone);
        codeInput = (EditText) rootView.findViewById(R.id.ed_register_code);
        passwordInput = (EditText) rootView.findViewById(R.id.ed_register_password);
        errorHint = (TextView) rootView.findViewById(R.id.tv_register_error_hint);
        rootView.findViewById(R.id.tv_register_get_code).setOnClickListener(this);
        rootView.findViewById(R.id.tv_register_submit).setOnClickListener(this);
        if (getActivity() != null) {
            Screens.initTitleBar(getActivity(), R.string.me_register);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The phone is read and trimmed once for both buttons; requestCode receives it as is, even
        // when it is empty.
        String phone = phoneInput.getText().toString().trim();
        switch (v.getId()) {
        case R.id.tv_register_get_code:
            AccountCallBack.requestCode(phone, errorHint);
            break;
        case R.id.tv_register_submit:
            register(phone);
            break;
        default:
            break;
        }
    }

    /**
     * The phone arrives already trimmed by onClick; code and password are trimmed here, so all
     * three must be non-blank to post.
     */
    private void register(String phone) {
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            AccountCallBack.showHint(errorHint, AndroidUtils.getStringById(R.string.me_fill_all));
            return;
        }
        // Posts telephone, code and password as name/value pairs.
        AccountCallBack.post(ApiUrls.registerUrl, new AccountCallBack() {
            @Override
            void onAccepted(String body) {
                // Storing the answered token signs the new user in without a separate login.
                PrefUtils.putString("login_token", token(body));
                ToastUtils.showToast(MyApplication.getContext(),
                        AndroidUtils.getStringById(R.string.me_register_success));
                // Does nothing if the fragment has already left its activity.
                Screens.close(getActivity());
            }

            @Override
            void onRefused(String body) {
                showError(errorHint, body);
            }
        }, "telephone", phone, "code", code, "password", password);
    }
}
