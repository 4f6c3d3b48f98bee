/*
 * Binds ListMoreInfo entries to rows with an icon, a title and an update-time line. getItem goes
 * through getInfoAt, which gives callers typed access to the same list. Rows are reused with a
 * holder cached in the view tag, and a null entry leaves the row unchanged.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.stategy.common.DateFormatter;
import com.zendalia.stategy.common.ImageOptions;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.ListMoreInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.KiHan.gl.wx.R;

import java.util.ArrayList;

public class ListMoreAdapter extends BaseAdapter {

	private ArrayList<ListMoreInfo> items;

	/**
	 * The caller's list is kept, not copied, so changes to it appear after notifyDataSetChanged.
	 */
	public ListMoreAdapter(ArrayList<ListMoreInfo> list) {
		super();
		this.items = list;
	}

	/**
	 * ArrayList.get throws IndexOutOfBoundsException for a position outside 0..size-1.
	 */
	public ListMoreInfo getInfoAt(int position) {
		return this.items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getInfoAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(MyApplication.getContext(),
					R.layout.list_item, null);
		}

		ListMoreViewHolder viewHolder = ListMoreViewHolder.obtain(convertView);
		ListMoreInfo info = items.get(position);
		if (info != null) {
			String imgPath = info.getImage_url();
			try {
				// If displayImage throws, the placeholder drawable is shown instead.
				ImageLoader.getInstance().displayImage(imgPath, viewHolder.icon, ImageOptions.listItemOptions);
			} catch (Exception e) {
				viewHolder.icon.setImageResource(R.drawable.new_list_page_img_back);
			}
			viewHolder.title.setText(info.getTitle());
			// getCtime is in seconds. The 1000L makes the product a long even if getCtime returns
			// an int, so 1,500,000,000 becomes 1,500,000,000,000 with no int overflow.
			long time = info.getCtime() * 1000L;
			// The prefix 更新时间 means update time. The date is shown as yyyy-MM-dd.
			viewHolder.content.setText("更新时间："+ DateFormatter.format(Long.valueOf(time), "yyyy-MM-dd"));
		}
		return convertView;
	}
	
	static class ListMoreViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView content;
		
		public ListMoreViewHolder(View convertView) {
			this.icon = (ImageView) convertView
					.findViewById(R.id.iv_home_list_info_icon);
			this.title = (TextView) convertView
					.findViewById(R.id.tv_home_list_info_title);
			this.content = (TextView) convertView
					.findViewById(R.id.tv_home_list_info_content);
		}
		
		
		public static ListMoreViewHolder obtain(View convertView) {
			// The holder is cached in the tag, so the three findViewById lookups run once for each
			// inflated view.
			ListMoreViewHolder holder = (ListMoreViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ListMoreViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
		
	}

}
