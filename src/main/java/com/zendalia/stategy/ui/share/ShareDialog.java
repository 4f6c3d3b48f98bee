/*
 * Dialog that shows the share grid. It owns a ShareAdapter, forwards the title, text, image and
 * target URL setters to it, and inflates a board holding a close icon and the grid.
 */
package com.zendalia.stategy.ui.share;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.zendalia.stategy.ui.view.dialog.BaseDialog;
import com.tencent.KiHan.gl.wx.R;

/**
 * ClassName: ShareDialog.
 * Description:
 * 分享对话框实现类
 */
public class ShareDialog extends BaseDialog {

    private ShareAdapter adapter;
    private Activity activity;
    private GridView gridView;
    private ImageView closeIcon;

    public static final String SHARE_PACKAGE = "com.umeng.share";

    public ShareDialog(Activity context) {
        super(context);
        this.activity = context;
        // The adapter has to exist before initView runs, because initView sets it on the grid.
        adapter = new ShareAdapter(activity, this);
        initView();
    }

    /**
     * The click listeners read these values only when a cell is tapped, so they can be set at any
     * time before that.
     */
    public void setTitle(String title) {
        adapter.setTitle(title);
    }

    public void setText(String text) {
        adapter.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        adapter.setImageUrl(imageUrl);
    }

    public void setTargetUrl(String targetUrl) {
        adapter.setTargetUrl(targetUrl);
    }

    public void initView() {
        View boardView = LayoutInflater.from(activity).inflate(R.layout.share_custom_board, null);

        closeIcon = (ImageView) boardView.findViewById(R.id.hide_click_icon);
        closeIcon.setOnClickListener(new CloseClickListener(this));

        gridView = (GridView) boardView.findViewById(R.id.share_custom_gridview);
        gridView.setAdapter(adapter);
        setContentView(boardView);
    }

}
