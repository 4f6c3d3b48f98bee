/*
 * Lists the user's gift codes. Each row shows an icon, a title, the code and an expiry date, and
 * has a copy button that passes the row's code to GiftDialog.copyCode. Views are reused through a
 * holder kept in the view tag. A null entry in the list leaves the row untouched, so a recycled
 * view still shows its previous content.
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
import com.zendalia.stategy.mode.MyGiftCodeBean;
import com.zendalia.stategy.ui.view.dialog.GiftDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.KiHan.gl.wx.R;

import java.util.ArrayList;

public class GiftCodeAdapter extends BaseAdapter {

	private ArrayList<MyGiftCodeBean.MyGiftCodeInfo> items;

	public GiftCodeAdapter(ArrayList<MyGiftCodeBean.MyGiftCodeInfo> items) {
		super();
		this.items = items;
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
			convertView = View.inflate(MyApplication.getContext(), R.layout.my_gift_code_item, null);
		}
		
		GiftCodeViewHolder holder = GiftCodeViewHolder.obtain(convertView);
		MyGiftCodeBean.MyGiftCodeInfo info = items.get(position);
		if(info != null){
			try {
				// If displayImage throws, the placeholder drawable is shown instead.
				ImageLoader.getInstance().displayImage(info.icon, holder.icon,ImageOptions.listItemOptions);
			} catch (Exception e) {
				holder.icon.setImageResource(R.drawable.new_list_page_img_back);
			}
			
			holder.code.setText(info.gift_code);
			// The code is copied into a final local so the anonymous listener captures this row's
			// code. A recycled row gets a new listener that replaces the old one.
			final String code = info.gift_code;
			holder.copyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GiftDialog.copyCode(code);
				}
			});
			holder.title.setText(info.title);
			// end_date is in seconds, and multiplying by 1000 gives milliseconds: for example,
			// 1,000,000,000 becomes 1,000,000,000,000. end_date is a long, so the product is
			// computed in long and does not overflow int.
			long time = info.end_date * 1000;
			// The label 截止日期 means deadline. The date is shown as yyyy-MM-dd.
			holder.endDate.setText("截止日期 : " + DateFormatter.format(Long.valueOf(time), "yyyy-MM-dd"));
		}
		return convertView;
	}
	
	static class GiftCodeViewHolder {

		public ImageView icon;
		public TextView title;
		/**
		 * Copies the row's code; bound in getView.
		 */
		public TextView copyButton;
		public TextView code;
		public TextView endDate;

		public GiftCodeViewHolder(View convertView) {
			this.icon = (ImageView) convertView
					.findViewById(R.id.iv_my_gift_code_item_icon);
			this.title = (TextView) convertView
					.findViewById(R.id.tv_my_gift_code_item_title);
			this.copyButton = (TextView) convertView
					.findViewById(R.id.tv_my_gift_code_item_copy);
			this.code = (TextView) convertView.findViewById(R.id.tv_my_gift_code_item_code);
			this.endDate = (TextView) convertView.findViewById(R.id.tv_my_gift_code_item_end);
		}

		/**
		 * The holder is cached in the tag, so findViewById runs only once for each inflated view.
		 */
		public static GiftCodeViewHolder obtain(View convertView) {
			GiftCodeViewHolder holder = (GiftCodeViewHolder) convertView
					.getTag();
			if (holder == null) {
				holder = new GiftCodeViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;

		}
	}
}
