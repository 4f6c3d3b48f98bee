/*
 * Backs the four-cell share grid, where each cell shows a platform icon and label and gets a click
 * listener that reads the shared fields set here. ShareDialog creates one adapter and forwards its
 * setters to it. At tap time the click listeners build a ShareAction from title, text, imageUrl
 * and targetUrl and count shares in one preferences file, and ShareListener dismisses the dialog
 * on any result.
 */
package com.zendalia.stategy.ui.share;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.KiHan.gl.wx.R;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.utils.Log;

/**
 * ClassName: ShareAdapter.
 * Description:
 * 分享适配器实现类
 */
public class ShareAdapter extends BaseAdapter {

    /**
     * Grid positions matched in getView; getCount exposes positions 0 to 3 as cells.
     */
    private static final int TYPE_WEIXIN = 0;
    private static final int TYPE_WEIXIN_CIRCLE = 1;
    private static final int TYPE_QQ = 2;
    private static final int TYPE_QZONE = 3;
    private static final int TYPE_RESERVED_4 = 4;

    /**
     * Package-private so the click listeners and ShareListener in this package can read them.
     * title and targetUrl stay null until their setters are called, because defaults are applied
     * only there.
     */
    Activity activity;
    String title;
    String targetUrl;
    String imageUrl;
    String text;
    /**
     * Overwritten by every share tap, so it holds only the most recent action.
     */
    ShareAction shareAction;
    ShareDialog dialog;

    // 被分享次数
    SharedPreferences prefs;
    /**
     * One editor is kept for the adapter's lifetime; each click listener puts its counter on it
     * and calls apply.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * A single listener shared by all four platform actions.
     */
    public UMShareListener shareListener = new ShareListener(this);

    public ShareAdapter(Activity activity, ShareDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        prefs = activity.getSharedPreferences("hj_Strategy_Statistics", Activity.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Runs on every adapter construction, which is once per ShareDialog, so the platform
        // settings are registered again each time.
        configPlatforms();
    }

    /**
     * 配置分享平台的应用参数
     */
    private void configPlatforms() {
        // 微信设置
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

        // QQ设置
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        // This is a static library flag, so it switches off the share library's logging for the
        // whole process, not just for this adapter.
        Log.LOG = false;
    }


    public void setTitle(String title) {
        if (title == null || title.length() == 0) {
            // Null or empty input is replaced by share_ui_title followed directly by app_name,
            // with no separator.
            this.title = activity.getString(R.string.share_ui_title) + activity.getString(R.string.app_name);
        } else {
            this.title = title;
        }
    }

    /**
     * No default is applied here; the click listeners send the title when this is null or empty.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Stored as given; each click listener decides when to fall back to the bundled icon.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTargetUrl(String targetUrl) {
        if (targetUrl == null || targetUrl.length() == 0) {
            this.targetUrl = activity.getString(R.string.share_ui_url);
        } else {
            this.targetUrl = targetUrl;
        }
    }

    @Override
    public int getCount() {
        // Fixed at four cells, matching positions 0 to 3 in getView.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return null;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.share_gridview_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.share_imageview);
            holder.container = (LinearLayout) convertView.findViewById(R.id.share_linearlayout);
            holder.textView = (TextView) convertView.findViewById(R.id.share_plate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are attached on every call, not only at inflation, because a recycled view can
        // come back at a different position.
        switch (position) {
            case TYPE_WEIXIN:
                holder.imageView.setImageResource(R.drawable.iumeng_socialize_wechat);
                holder.textView.setText("微信");
                holder.container.setOnClickListener(new WeixinClickListener(this));
                break;
            case TYPE_WEIXIN_CIRCLE:
                holder.imageView.setImageResource(R.drawable.iumeng_socialize_wxcircle);
                holder.textView.setText("朋友圈");
                holder.container.setOnClickListener(new WeixinCircleClickListener(this));
                break;
            case TYPE_QQ:
                holder.imageView.setImageResource(R.drawable.iumeng_socialize_qq_on);
                holder.textView.setText("QQ");
                holder.container.setOnClickListener(new QqClickListener(this));
                break;
            case TYPE_QZONE:
                holder.imageView.setImageResource(R.drawable.iumeng_socialize_qzone_on);
                holder.textView.setText("QQ空间");
                holder.container.setOnClickListener(new QzoneClickListener(this));
                break;
            default:
                break;
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
        LinearLayout container;
    }


}
