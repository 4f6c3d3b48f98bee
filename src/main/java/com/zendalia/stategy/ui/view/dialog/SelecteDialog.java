/*
 * Offers a generic two-button dialog whose views xUtils injects into the @ViewInject fields.
 * Callers chain setTile and setContentText, then attach listeners with confirm and cancle. Each
 * part becomes visible only once its setter runs.
 */
package com.zendalia.stategy.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendalia.stategy.common.UiUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.KiHan.gl.wx.R;

public class SelecteDialog extends BaseDialog {

    @ViewInject(R.id.dialog_title)
    private TextView tv_title;
    @ViewInject(R.id.btn_cancle)
    private Button btn_cancle;
    @ViewInject(R.id.btn_confirm)
    private Button btn_confirm;
    @ViewInject(R.id.dialog_content)
    private TextView tv_content;
    @ViewInject(R.id.ll_title_below)
    LinearLayout ll_title_below;

    public SelecteDialog(Context context) {
        super(context);
        View view = UiUtils.inflateLayout(R.layout.dialog_select);
        view.setMinimumWidth((int) (UiUtils.getScreenWidth() * 0.7));
        // This must run before any setter, because it fills the annotated fields, and they stay
        // null until then.
        ViewUtils.inject(this, view);
        setContentView(view);
    }

    public SelecteDialog setTile(String title) {
        // A null title leaves the title and the view below it untouched, so they keep the
        // visibility the layout gives them.
        if (title != null) {
            tv_title.setVisibility(View.VISIBLE);
            ll_title_below.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        return this;
    }

    public SelecteDialog setContentText(String content) {
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText(content);
        return this;
    }

    /**
     * Returns void, so it has to come last in a chain. The listener alone decides whether the
     * dialog closes.
     */
    public void confirm(View.OnClickListener listener) {
        btn_confirm.setVisibility(View.VISIBLE);
        btn_confirm.setOnClickListener(listener);
    }

    public void cancle(View.OnClickListener listener) {
        btn_cancle.setVisibility(View.VISIBLE);
        btn_cancle.setOnClickListener(listener);
    }
}
