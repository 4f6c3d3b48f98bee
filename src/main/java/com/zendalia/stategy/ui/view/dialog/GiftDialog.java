/*
 * Shows a gift code with three actions: copying the shown code, opening the user's gift code
 * screen (or login first), and closing. setGiftCode fills the code view after construction. The
 * copy button reads that text back, trims it, passes it to the static copyCode and then dismisses.
 * The context must be an Activity, because it is kept for starting ReplacFragmentActivity.
 */
package com.zendalia.stategy.ui.view.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.stategy.common.PrefUtils;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.common.UiUtils;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.ui.activity.ReplacFragmentActivity;
import com.zendalia.stategy.ui.factory.FragmentFactory;
import com.tencent.KiHan.gl.wx.R;

public class GiftDialog extends BaseDialog implements View.OnClickListener{

    private ImageView mClose;
    private TextView mCode;
    private TextView mCopy;
    private TextView mMeGift;
    /**
     * Kept from the constructor's context; intoMyGift uses it to start the next screen and to set
     * that screen's transition.
     */
    private Activity mActivity;

    public GiftDialog(Context context) {
        super(context);
        // Throws ClassCastException when the dialog is built from a non-Activity context such as
        // the application context.
        mActivity = (Activity) context;
        View view = UiUtils.inflateLayout(R.layout.gift_dialog_layout);

        mClose = (ImageView) view.findViewById(R.id.iv_gift_dialog_close);
        mCode = (TextView) view.findViewById(R.id.tv_gift_dialog_code);
        mCopy = (TextView) view.findViewById(R.id.tv_gift_dialog_button);
        mMeGift = (TextView) view.findViewById(R.id.tv_gift_dialog_me_gift);
        //添加下划线
        mMeGift.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mClose.setOnClickListener(this);
        mMeGift.setOnClickListener(this);
        mCopy.setOnClickListener(this);
        view.setMinimumWidth((int) (UiUtils.getScreenWidth() * 0.7));
        setContentView(view);
    }

    public void setGiftCode(String code){
        // The null check only matters if the layout lacks the code view; otherwise the text is
        // replaced exactly as given, with no trimming at this point.
        if (mCode != null){
            mCode.setText(code);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_gift_dialog_me_gift:
                intoMyGift();
                break;
            case R.id.tv_gift_dialog_button:
                // Leading and trailing spaces are dropped before copying, so " AB12 " is copied as
                // "AB12".
                copyCode(mCode.getText().toString().trim());
                dismiss();
                break;

            case R.id.iv_gift_dialog_close:
                dismiss();
                break;
        }
    }

    /**
     * Puts the code on the clipboard and shows the success toast; the copy buttons of the gift
     * code list use it too.
     */
    public static void copyCode(String code) {
        // Takes the clipboard service and toast context from the application context, so this
        // static method works without a dialog instance or an Activity.
        ClipboardManager clipboard = (ClipboardManager) MyApplication.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // 将ClipData内容放到系统剪贴板里。
        clipboard.setPrimaryClip(ClipData.newPlainText("copy", code));
        ToastUtils.showToast(MyApplication.getContext(),"复制成功!");
    }

    /**
     * Opens ReplacFragmentActivity with extra "postion" 51 when login_token is missing or empty,
     * and 55 otherwise. Both branches use a fade transition. Nothing happens if mActivity is null.
     */
    private void intoMyGift() {
        if (mActivity != null){
            Intent intent = new Intent(mActivity, ReplacFragmentActivity.class);
            if (TextUtils.isEmpty(PrefUtils.getString("login_token", ""))) {
                intent.putExtra("postion", FragmentFactory.TYPE_LOGIN);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            } else {
                intent.putExtra("postion", FragmentFactory.TYPE_MY_GIFT_CODE);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }
        }
    }
}
