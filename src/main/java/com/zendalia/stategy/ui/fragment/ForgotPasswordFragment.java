/*
 * Runs the forgotten-password step: one click handler serves both the get-code and submit buttons.
 * The phone is read once per click; get-code hands it to AccountCallBack.requestCode. Submit
 * requires phone and code and posts them to forgetUrl. On acceptance it stores the phone under
 * "reset_password" and the answer's token under "forget_verify". It then opens the password-reset
 * screen and closes this one. Refusals and missing input show in the same error hint.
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
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.ui.factory.FragmentFactory;
import com.tencent.KiHan.gl.wx.R;

/**
 * 忘记密码Fragment (52): phone and the code sent to it, to forgetUrl. The phone and the answered
 * verify token are stored for PasswordResetFragment (53), which then opens in its place.
 */
public class ForgotPasswordFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView errorHint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = View.inflate(MyApplication.getContext(), R.layout.fragment_forgot_password_layout, null);
        phoneInput = (EditText) rootView.findViewById(R.id.ed_forget_phone);
        codeInput = (EditText) rootView.findViewById(R.id.ed_forget_code);
        errorHint = (TextView) rootView.findViewById(R.id.tv_forget_error_hint);
        rootView.findViewById(R.id.tv_forget_get_code).setOnClickListener(this);
        rootView.findViewById(R.id.tv_forget_submit).setOnClickListener(this);
        if (getActivity() != null) {
            Screens.initTitleBar(getActivity(), R.string.me_forget_num);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Final because the anonymous callback stores it after the answer arrives.
        final String phone = phoneInput.getText().toString().trim();
        switch (v.getId()) {
        case R.id.tv_forget_get_code:
            AccountCallBack.requestCode(phone, errorHint);
            break;
        case R.id.tv_forget_submit:
            String code = codeInput.getText().toString().trim();
            // Both fields must be non-empty after trimming, or the hint is shown and nothing is
            // posted.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                AccountCallBack.showHint(errorHint, AndroidUtils.getStringById(R.string.me_fill_all));
                return;
            }
            AccountCallBack.post(ApiUrls.forgetUrl, new AccountCallBack() {
                @Override
                void onAccepted(String body) {
                    // Stored before the next screen opens, so it can read both values on creation.
                    PrefUtils.putString("reset_password", phone);
                    // token may be null when the answer has no access_token, and that null is
                    // stored as is.
                    PrefUtils.putString("forget_verify", token(body));
                    Screens.open(getActivity(), FragmentFactory.TYPE_PASSWORD_RESET);
                    // Closed after opening, so the reset screen takes this one's place.
                    Screens.close(getActivity());
                }

                @Override
                void onRefused(String body) {
                    showError(errorHint, body);
                }
            }, "telephone", phone, "code", code);
            break;
        default:
            break;
        }
    }
}
