/*
 * Shows an error message in a dialog whose only control is a close icon that dismisses it. Callers
 * set the text with setErrorMessage after construction.
 */
package com.zendalia.stategy.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.stategy.common.UiUtils;
import com.tencent.KiHan.gl.wx.R;

public class GiftDialogErrorDialog extends BaseDialog {

    private ImageView mClose;
    private TextView mErrorHint;

    public GiftDialogErrorDialog(Context context) {
        super(context);
        View view = UiUtils.inflateLayout(R.layout.gift_dialoe_error_layout);

        mClose = (ImageView) view.findViewById(R.id.iv_gift_dialog_error_close);
        mErrorHint = (TextView) view.findViewById(R.id.tv_gift_dialog_error_hint);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Keeps the dialog at least 70% of the screen wide, however short the message is.
        view.setMinimumWidth((int) (UiUtils.getScreenWidth()*0.7));
        setContentView(view);
    }

    public void setErrorMessage(String errormsg){
        // Does nothing, without error, when the layout has no hint view.
        if (mErrorHint != null){
            mErrorHint.setText(errormsg);
        }
    }

}
