/*
 * Shows an update prompt whose layout depends on two things: whether an update exists, and whether
 * the stored preference is_compel_update equals 1. With an update, the button row shows, and
 * callers attach yes and no handlers through confirm and cancle. Without one, the buttons and the
 * message are hidden and a centred no-new-version hint remains. A forced update hides the close
 * icon and never wires it, so that icon offers no way out.
 */
package com.zendalia.stategy.ui.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.PrefUtils;
import com.zendalia.stategy.common.UiUtils;
import com.tencent.KiHan.gl.wx.R;

public class UpdataDialog extends BaseDialog implements View.OnClickListener {

    private TextView mTitle;
    private TextView mMessage;
    private ImageView mClose;
    private TextView mHint;
    private LinearLayout mBtnLayout;
    private Button mBtnNo;
    private Button mBtnYes;

    public static final int HEIGHTVERSION = 0;//当前是高版本
    public static final int NOVERSION = 1;
    public static final int ABOUT = 2;

    /**
     * Read once in the constructor. It is -1 when the preference was never stored, and -1 behaves
     * like any value other than 1.
     */
    private int compel_update;

    public UpdataDialog(Context context, boolean hasUpdata) {
        super(context);
        final View view = UiUtils.inflateLayout(R.layout.me_dialog_updata);

        mTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        mMessage = (TextView) view.findViewById(R.id.tv_dialog_message);
        mHint = (TextView) view.findViewById(R.id.tv_is_version);
        mBtnLayout = (LinearLayout) view.findViewById(R.id.ll_dialog_two_btn);
        mBtnNo = (Button) view.findViewById(R.id.btn_dialog_no_updata);
        mBtnYes = (Button) view.findViewById(R.id.btn_dialog_yes_updata);
        mClose = (ImageView) view.findViewById(R.id.iv_dilog_close);

        compel_update = PrefUtils.getInt("is_compel_update", -1);
        if (compel_update == 1) {
            mClose.setVisibility(View.GONE);
        } else {
            mClose.setOnClickListener(this);
        }

        initButtonLayout(hasUpdata);

        view.setMinimumWidth((int) (UiUtils.getScreenWidth() * 0.7));
        setContentView(view);
    }


    /**
     * 是否需要显示按钮
     */
    private void initButtonLayout(boolean hasUpdata) {
        String hint_yesVersion = AndroidUtils.getStringById(R.string.me_updata_yes);
        String hint_noVersion = AndroidUtils.getStringById(R.string.me_no_version);
        // When true, the buttons show, the hint gets the update-available string and the message
        // keeps its layout state. When false, the buttons and the message are hidden, and the hint
        // gets the no-version string, centred horizontally.
        if (hasUpdata) {
            mBtnLayout.setVisibility(View.VISIBLE);
            mHint.setText(hint_yesVersion);
        } else {
            mBtnLayout.setVisibility(View.GONE);
            mMessage.setVisibility(View.GONE);
            mHint.setText(hint_noVersion);
            mHint.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    public void upDataDialogSetTitle(String title) {
        if (title != null) {
            // Draws the title in synthetic bold. A null title leaves both the text and the styling
            // unchanged.
            mTitle.getPaint().setFakeBoldText(true);
            mTitle.setText(title);
        }
    }

    public void upDataDialogSetMessage(String message) {
        if (message != null) {
            mMessage.setText(message);
        }
    }

    public void upDataDialogSetHint(String hint) {
        if (hint != null) {
            // Replaces the hint text that initButtonLayout set.
            mHint.setText(hint);
        }
    }

    /**
     * 隐藏提示文字
     */
    public void setHint() {
        if (mHint != null) {
            mHint.setVisibility(View.GONE);
        }
    }

    public void setButtonTextNo(String message) {
        mBtnNo.setText(message);
    }

    public void setButtonTextYes(String message) {
        mBtnYes.setText(message);
    }

    /**
     * Exposes the message view so callers can change more than its text, such as its visibility.
     */
    public TextView getMessageView() {
        return mMessage;
    }

    /**
     * cancle and confirm only attach listeners. Neither button dismisses the dialog unless the
     * given listener does.
     */
    public void cancle(View.OnClickListener listener) {
        mBtnNo.setOnClickListener(listener);
    }

    public void confirm(View.OnClickListener listener) {
        mBtnYes.setOnClickListener(listener);
    }

    public LinearLayout getButtonLayout() {
        return mBtnLayout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dilog_close:
                // Repeats the forced-update check. With compel_update equal to 1 the listener is
                // never attached, so this branch only runs, and dismisses, in the other case.
                if (compel_update != 1) {
                    dismiss();
                }
                break;
        }
    }
}
