/*
 * List adapter that shows gallery entries, each row being a cover image and a title, and opens the
 * entry's page on tap. getView reuses recycled row views, finds their child views once through a
 * GalleryViewHolder cached in the view tag, and binds the item at that position. The activity
 * field is read by GalleryItemClickListener to start the next screen.
 */
package com.zendalia.stategy.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendalia.stategy.common.ImageOptions;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.GiftInfoBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.KiHan.gl.wx.R;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    private ArrayList<GiftInfoBean.GalleryInfo> galleryItems;
    Activity activity;
    public GalleryAdapter(Activity activity,ArrayList<GiftInfoBean.GalleryInfo> galleryItems) {
        this.activity = activity;
        this.galleryItems = galleryItems;
    }

    @Override
    public int getCount() {
        return galleryItems.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null for every position, so a GalleryInfo can only be reached through
        // the list passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = View.inflate(MyApplication.getContext(), R.layout.gallery_item_layout, null);
        }
        // This works for both fresh and recycled views, because of reuses the holder already
        // stored in the tag.
        GalleryViewHolder holder = GalleryViewHolder.of(convertView);
        GiftInfoBean.GalleryInfo galleryItem = galleryItems.get(position);
        if(galleryItem != null) {
            try {
                ImageLoader.getInstance().displayImage(
                        galleryItem.cover, holder.image,
                        ImageOptions.LARGE_IMAGE);
            } catch (Exception e) {
                // If ImageLoader throws, the row shows the default placeholder drawable instead.
                holder.image
                        .setImageResource(R.drawable.new_list_page_img_back);
            }
            holder.title.setText(galleryItem.title);
            // A new listener is set on every bind because a recycled container may still carry the
            // listener of another item.
            holder.container.setOnClickListener(new GalleryItemClickListener(this,galleryItem));
        }

        return convertView;
    }

    static class GalleryViewHolder {
        public RelativeLayout container;
        public ImageView image;
        public TextView title;

        public GalleryViewHolder(View view) {
            container = (RelativeLayout) view.findViewById(R.id.rl_gallery_item);
            image = (ImageView) view.findViewById(R.id.iv_gallery_image_item);
            title = (TextView) view.findViewById(R.id.tv_gallery_title_item);
        }

        /**
         * The holder is created and tagged only on a view's first use, so the three findViewById
         * lookups run once per inflated view.
         */
        public static GalleryViewHolder of(View view) {
            GalleryViewHolder holder = (GalleryViewHolder) view.getTag();
            if(holder == null) {
                holder = new GalleryViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }



}
