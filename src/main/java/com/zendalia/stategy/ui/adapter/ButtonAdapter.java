/*
 * Shows one image for each home page button item. Each image loads through ImageLoader. Each tap
 * goes through a ButtonClickListener, bound in getView, to the ButtonClickCallback given to the
 * constructor. Rows reuse convertView and keep their ImageView in a holder stored as the view's
 * tag.
 */
package com.zendalia.stategy.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zendalia.stategy.common.ImageOptions;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.HomepagInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.KiHan.gl.wx.R;

import java.util.ArrayList;

public class ButtonAdapter extends BaseAdapter {

	private ArrayList<HomepagInfo.HjItemInfo> items;
	private Activity activity;

	/**
	 * Package-private so that ButtonClickListener, in the same package, can read it. It may be
	 * null, and then taps do nothing.
	 */
	ButtonClickCallback listener;

	public ButtonAdapter(ArrayList<HomepagInfo.HjItemInfo> items, ButtonClickCallback listener) {
		super();
		this.items = items;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Inflated with the application context and no parent.
			convertView = View.inflate(MyApplication.getContext(), R.layout.home_button_image, null);
		}
		
		ButtonViewHolder holder = ButtonViewHolder.obtain(convertView);
		HomepagInfo.HjItemInfo item = items.get(position);
		// A new listener is set on every bind, so a recycled row forwards the item at its current
		// position.
		holder.icon.setOnClickListener(new ButtonClickListener(this, item));
		try {
			// If displayImage throws, for example when ImageLoader has not been initialised, the
			// placeholder drawable is shown instead.
			ImageLoader.getInstance().displayImage(item.image_url, holder.icon,	ImageOptions.listItemOptions);
		} catch (Exception e) {
			holder.icon.setImageResource(R.drawable.new_list_page_img_back);
		}
		return convertView;
	}
	
	static class ButtonViewHolder {
		
		ImageView icon;

		public ButtonViewHolder(View convertView) {
			icon = (ImageView) convertView.findViewById(R.id.iv_home_button_image);
		}
		
		public static ButtonViewHolder obtain(View convertView) {
			// The holder is cached in the tag, so findViewById runs only once for each inflated
			// view.
			ButtonViewHolder holder = (ButtonViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ButtonViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
	
	public static interface ButtonClickCallback {
		public void onButtonClick(HomepagInfo.HjItemInfo item);
	}
}
