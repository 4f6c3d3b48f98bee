/*
 * Builds an about dialog from a layout, with a close icon that dismisses it, a hint line showing a
 * string resource followed by fixed version text, and a second text view that callers reach
 * through getTextView.
 */
package com.zendalia.stategy.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.UiUtils;
import com.tencent.KiHan.gl.wx.R;

public class AboutDialog extends BaseDialog implements View.OnClickListener {

    private ImageView mClose;
    private TextView tv_weixin;

    public AboutDialog(Context context) {
        super(context);
        View view = UiUtils.inflateLayout(R.layout.me_dialog_about);
        mClose = (ImageView) view.findViewById(R.id.iv_dilog_close);
        TextView hint = (TextView) view.findViewById(R.id.tv_is_hint);
        tv_weixin = (TextView) view.findViewById(R.id.tv_weixin);
        // The version text is appended straight after the resource string, with no separator added
        // here.
        hint.setText(AndroidUtils.getStringById(R.string.me_about_hint) + "2.1.1");

        mClose.setOnClickListener(this);
        tv_weixin.setOnClickListener(this);
        // The width floor is 70% of the screen width, truncated to an int, so a 1080 px wide
        // screen gives 756 px.
        view.setMinimumWidth((int) (UiUtils.getScreenWidth() * 0.7));
        setContentView(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dilog_close:
                dismiss();
                break;
        }
    }

    public TextView getTextView() {
        return tv_weixin;
    }
}
