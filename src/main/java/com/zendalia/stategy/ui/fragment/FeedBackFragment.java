/*
 * Sends feedback as a GET request whose query holds the three fields. onClick checks that the
 * content is not blank and formats feedbackUrl with each field URL-encoded. It then adds the app
 * parameters and runs an InfoRequestProcessor, which reports back through onSuccess or onError.
 * Success toasts and closes the screen, and failure only toasts, so the typed text stays for
 * another try.
 */
package com.zendalia.stategy.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.CommonInfoProducer;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.content.request.InfoRequestProcessor;
import com.zendalia.stategy.content.request.RequestCallback;
import com.zendalia.stategy.global.MyApplication;
import com.tencent.KiHan.gl.wx.R;

/**
 * 意见反馈Fragment (50): content, QQ and phone to feedbackUrl; the content must not be empty.
 */
public class FeedBackFragment extends BaseFragment implements View.OnClickListener, RequestCallback {
    private View rootView;
    private EditText contentInput;
    private EditText qqInput;
    private EditText phoneInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = View.inflate(MyApplication.getContext(), R.layout.fragment_feedback_layout, null);
        contentInput = (EditText) rootView.findViewById(R.id.ed_feedback_content);
        qqInput = (EditText) rootView.findViewById(R.id.ed_feedback_qq);
        phoneInput = (EditText) rootView.findViewById(R.id.ed_feedback_phone);
        rootView.findViewById(R.id.tv_feedback_submit).setOnClickListener(this);
        if (getActivity() != null) {
            Screens.initTitleBar(getActivity(), R.string.me_feedback);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        String content = contentInput.getText().toString().trim();
        // The content is trimmed first, so whitespace-only input counts as empty and nothing is
        // sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(MyApplication.getContext(),
                    AndroidUtils.getStringById(R.string.me_feedback_empty));
            return;
        }
        // Arguments must follow feedbackUrl's placeholder order: content, the second field, then
        // phone. Uri.encode keeps spaces or '&' in the text from breaking the query, and empty
        // optional fields go as empty strings.
        String url = String.format(ApiUrls.feedbackUrl, Uri.encode(content),
                Uri.encode(qqInput.getText().toString().trim()),
                Uri.encode(phoneInput.getText().toString().trim()));
        // Applied after formatting, so the added parameters never pass through String.format.
        url = CommonInfoProducer.getInstance(MyApplication.getContext()).appendApkParams(url);
        new InfoRequestProcessor(MyApplication.getContext(), url, this).process();
    }

    @Override
    public void onSuccess() {
        ToastUtils.showToast(MyApplication.getContext(),
                AndroidUtils.getStringById(R.string.me_feedback_sent));
        Screens.close(getActivity());
    }

    @Override
    public void onError(String response, int errorCode) {
        // The response and code are ignored, and every failure shows the same network-error toast.
        ToastUtils.showNetworkErrorToast(MyApplication.getContext());
    }
}
