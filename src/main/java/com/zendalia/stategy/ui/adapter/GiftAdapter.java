/*
 * Fills a list with one row per gift, followed by a single footer row that embeds a grid of
 * gallery entries. getCount decides how many rows exist. getView renders gift rows for positions
 * below the gift count and the footer for every position after that. Taps on either kind of row
 * open ReplacFragmentActivity through an Intent, which needs the stored activity.
 */
package com.zendalia.stategy.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendalia.stategy.common.ImageOptions;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.GiftInfoBean;
import com.zendalia.stategy.ui.activity.ReplacFragmentActivity;
import com.zendalia.stategy.ui.factory.FragmentFactory;
import com.zendalia.stategy.ui.view.NoScroolGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.KiHan.gl.wx.R;

import java.util.ArrayList;

public class GiftAdapter extends BaseAdapter {

    private Activity activity;

    private ArrayList<GiftInfoBean.GiftInfo> giftInfos;

    private ArrayList<GiftInfoBean.GalleryInfo> galleryInfos;

    public GiftAdapter(Activity activity,
                       ArrayList<GiftInfoBean.GiftInfo> giftInfos,
                       ArrayList<GiftInfoBean.GalleryInfo> galleryInfos) {
        this.activity = activity;
        this.giftInfos = giftInfos;
        this.galleryInfos = galleryInfos;
    }

    @Override
    public int getCount() {
        // Worked cases: no gifts and 3 gallery entries gives 1 (footer only); 5 gifts and 2
        // entries gives 6, with position 5 as the footer; 5 gifts and no entries gives 5.
        if (giftInfos.size() == 0 && galleryInfos.size() > 0) {
            return 1;
        } else if (giftInfos.size() > 0) {
            if (galleryInfos.size() > 0) {
                return giftInfos.size() + 1;
            } else {
                return giftInfos.size();
            }
        }
        // When both lists are empty there is still one row, which getView renders as the footer
        // with an empty grid.
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (i < giftInfos.size()) {
            // A new layout is inflated on every call and the recycled view is not reused, so from
            // always creates and tags a new holder here.
            view = View.inflate(MyApplication.getContext(), R.layout.gift_item_layout, null);
            GiftViewHolder holder = GiftViewHolder.from(view);
            final GiftInfoBean.GiftInfo giftInfo = giftInfos.get(i);
            try {
                ImageLoader.getInstance().displayImage(giftInfo.icon, holder.icon, ImageOptions.iconOptions);
            } catch (Exception e) {
                // If the image loader throws, the row shows the placeholder drawable instead of
                // failing to render.
                holder.icon.setImageResource(R.drawable.new_list_page_img_back);
            }
            holder.title.setText(giftInfo.title);
            holder.content.setText(giftInfo.content);
            // Percentage of codes still left, multiplied before dividing so that integer division
            // keeps precision. For example, 30 left of 120 gives 30*100/120 = 25. A total of 0
            // short-circuits to 0 rather than dividing by zero.
            int left = giftInfo.giftcode_totalcnt > 0 ? giftInfo.giftcode_leftcnt * 100 / giftInfo.giftcode_totalcnt : 0;
            holder.progressText.setText(left + "%");
            holder.progressBar.setProgress(left);
            // One listener serves both the whole row and its button, so either tap opens the same
            // gift detail.
            View.OnClickListener open = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGiftDetail(giftInfo);
                }
            };
            holder.itemLayout.setOnClickListener(open);
            holder.button.setOnClickListener(open);
            return view;
        }
        view = View.inflate(MyApplication.getContext(), R.layout.gift_item_last_gallery, null);
        TextView all = (TextView) view.findViewById(R.id.tv_gallery_more);
        NoScroolGridView galleryGV = (NoScroolGridView) view.findViewById(R.id.gv_gallery_gv);
        all.setOnClickListener(new GalleryMoreClickListener(this));
        // The grid gets a new adapter built from the full gallery list each time the footer is
        // rendered.
        galleryGV.setAdapter(new GalleryAdapter(activity, galleryInfos));
        return view;
    }

    protected void openGiftDetail(GiftInfoBean.GiftInfo giftInfo) {
        if (activity != null) {
            Intent intent = new Intent(activity, ReplacFragmentActivity.class);
            // The fragment type and the gift travel as extras under these literal keys, so the
            // reading side has to use the same spellings.
            intent.putExtra("postion", FragmentFactory.TYPE_GIFT_INFO);
            intent.putExtra("33", giftInfo);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }
    }

    /**
     * Same navigation as openGiftDetail, but with the gallery tab type and no gift extra; with a
     * null activity the tap does nothing.
     */
    public void openGalleryMore() {
        if (activity != null) {
            Intent intent = new Intent(activity, ReplacFragmentActivity.class);
            intent.putExtra("postion", FragmentFactory.TYPE_GALLERY_TAB);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }
    }

    static class GiftViewHolder {

        public GiftViewHolder(View view) {
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_gift_item_layout);
            icon = (ImageView) view.findViewById(R.id.iv_gift_icon);
            title = (TextView) view.findViewById(R.id.tv_gift_item_title);
            button = (TextView) view.findViewById(R.id.tv_gift_item_button);
            content = (TextView) view.findViewById(R.id.tv_gift_item_content);
            progressText = (TextView) view.findViewById(R.id.tv_gift_item_jindu);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_gift_item_progress);
        }

        public RelativeLayout itemLayout;

        public ImageView icon;

        public TextView title;

        public TextView button;

        public TextView content;

        public TextView progressText;

        public ProgressBar progressBar;

        /**
         * Reuses the holder stored in the view's tag, or creates one and tags the view with it, so
         * findViewById runs once per inflated view.
         */
        public static GiftViewHolder from(View view) {

            GiftViewHolder holder = (GiftViewHolder) view.getTag();

            if (holder == null) {
                holder = new GiftViewHolder(view);
                view.setTag(holder);
            }

            return holder;
        }
    }
}
