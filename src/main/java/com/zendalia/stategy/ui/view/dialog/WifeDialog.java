/*
 * Builds a download prompt with a title, a message and yes/no buttons. Only the close icon is
 * handled here, and it dismisses the dialog. Both buttons do nothing until callers pass listeners
 * to setCancel and setConfrim.
 */
package com.zendalia.stategy.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.stategy.common.UiUtils;
import com.tencent.KiHan.gl.wx.R;

public class WifeDialog extends BaseDialog implements View.OnClickListener{

    private TextView mTitle;
    private TextView mMessage;
    private Button mBtn_no;
    private Button mBtn_yes;
    private ImageView mClose;

    public WifeDialog(Context context) {
        super(context);

        View view = UiUtils.inflateLayout(R.layout.dialog_download);

        mTitle = (TextView) view.findViewById(R.id.tv_wife_dialog_title);
        mMessage = (TextView) view.findViewById(R.id.tv_wife_hint);
        mBtn_yes = (Button) view.findViewById(R.id.btn_wife_dialog_yes);
        mBtn_no = (Button) view.findViewById(R.id.btn_wife_dialog_no);
        mClose = (ImageView) view.findViewById(R.id.iv_wife_dilog_close);

        mClose.setOnClickListener(this);

        setContentView(view);
    }


    /**
     * Overloads Dialog.setTitle rather than overriding it. A String argument resolves to this
     * method and fills the layout's title view, not the window title.
     */
    public void setTitle(String title) {
        if(mTitle!=null){
            mTitle.setText(title);
        }
    }

    public void setMessage(String message) {
        if(mMessage!=null){
            mMessage.setText(message);
        }
    }

    /**
     * Replaces any earlier listener. Neither button closes the dialog unless its listener calls
     * dismiss.
     */
    public void setCancel(View.OnClickListener listener) {
        mBtn_no.setOnClickListener(listener);
    }

    public void setConfrim(View.OnClickListener listener) {
        mBtn_yes.setOnClickListener(listener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_wife_dilog_close:
                dismiss();
                break;
        }
    }
}
