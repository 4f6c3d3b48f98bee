/*
 * Shows one inflated row per article under a fixed header and a "more" footer and returns the root
 * view from setDate. Each row loads the icon, sets the title and formats the ctime date. A tap
 * reports the row's position and item to the listener given at construction, while the footer uses
 * its own click listener. Rows are rebuilt only when setDate gets a different list instance.
 */
package com.zendalia.stategy.ui.view.hodler;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendalia.stategy.common.DateFormatter;
import com.zendalia.stategy.common.ImageOptions;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.HomepagInfo.HjItemInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.KiHan.gl.wx.R;

import java.util.ArrayList;

/**
 * Home page hot articles: one icon row per article and a "more" footer.
 */
public class ListInfoViewHolder {

	private OnListInfoViewClickListener listener;
	private View rootView;
	private LinearLayout rows;
	/**
	 * Null until setDate is first given a list, so a first call with null matches it and builds no
	 * rows.
	 */
	private ArrayList<HjItemInfo> items;

	public ListInfoViewHolder(OnListInfoViewClickListener listener,
			View.OnClickListener footListener) {
		this.listener = listener;
		rootView = View.inflate(MyApplication.getContext(),
				R.layout.view_list_info_layout, null);
		rows = (LinearLayout) rootView.findViewById(R.id.ll_home_list_info);
		rootView.findViewById(R.id.tv_home_list_info_more).setOnClickListener(
				footListener);
	}

	/**
	 * Rebuilds the rows when given another list (none when null) and returns the view.
	 */
	public View setDate(ArrayList<HjItemInfo> list) {
		if (list != items) {
			items = list;
			rows.removeAllViews();
			// The null check in the loop condition makes a null list clear the rows and add
			// nothing.
			for (int i = 0; list != null && i < list.size(); i++) {
				rows.addView(createRow(i, list.get(i)));
			}
		}
		return rootView;
	}

	/**
	 * The position is the item's index in the list passed to setDate, captured with the item for
	 * the click listener.
	 */
	private View createRow(final int position, final HjItemInfo item) {
		View row = View.inflate(MyApplication.getContext(), R.layout.list_item, null);
		ImageView icon = (ImageView) row.findViewById(R.id.iv_home_list_info_icon);
		try {
			ImageLoader.getInstance().displayImage(item.image_url, icon,
					ImageOptions.listItemOptions);
		} catch (Exception e) {
			icon.setImageResource(R.drawable.new_list_page_img_back);
		}
		((TextView) row.findViewById(R.id.tv_home_list_info_title)).setText(item.title);
		// ctime is in seconds, DateFormatter takes milliseconds.
		((TextView) row.findViewById(R.id.tv_home_list_info_content)).setText(
				DateFormatter.format(item.ctime * 1000L, "yyyy-MM-dd"));
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnListInfoViewClick(position, item);
			}
		});
		return row;
	}

	/**
	 * Receives the position and item of the tapped row.
	 */
	public interface OnListInfoViewClickListener {
		void OnListInfoViewClick(int position, HjItemInfo item);
	}
}
