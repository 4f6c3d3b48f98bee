/*
 * Shows image items as rows with a picture and a title. A row is inflated and given its holder
 * only when no view is offered for reuse, and later binds read that holder back from the tag.
 * Pictures come through the shared ImageLoader with imgItemOptions.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.stategy.common.ImageOptions;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.ImgListBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.KiHan.gl.wx.R;

import java.util.ArrayList;

public class ImgListAdapter extends BaseAdapter {

	/**
	 * The empty list assigned here is always replaced in the constructor by the caller's list,
	 * which the adapter keeps without copying.
	 */
	private ArrayList<ImgListBean.ImgItme> items = new ArrayList<ImgListBean.ImgItme>();
	public ImgListAdapter(ArrayList<ImgListBean.ImgItme> items) {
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
		// The item is read before the view is prepared, so an index outside the list throws before
		// any inflation.
		ImgListBean.ImgItme item = items.get(position);
		ImgListViewHolder holder = null;
		if(convertView == null){			
			convertView = View.inflate(MyApplication.getContext(), R.layout.imgitme_layout,null);
			holder = new ImgListViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.title = (TextView) convertView.findViewById(R.id.img_title);
			convertView.setTag(holder);				
		}else{
			holder = (ImgListViewHolder) convertView.getTag();
		}
		// For a null item the row is returned with nothing bound.
		if (item != null) {
			String title = item.getTitle();
			// A null title or image url clears the row's text and shows the placeholder picture,
			// so that a recycled row keeps nothing of its last item.
			if(title != null){
				holder.title.setText(title);
			} else {
				holder.title.setText("");
			}
			
			String url = item.getImage_url();
			if(url != null){
				try {
					// If displayImage throws, the placeholder drawable is shown instead.
					ImageLoader.getInstance().displayImage(url, holder.icon,	ImageOptions.imgItemOptions);
				} catch (Exception e) {
					holder.icon.setImageResource(R.drawable.new_list_page_img_back);
				}
			} else {
				// Cancelling stops a load still running for the row's previous item from replacing
				// the placeholder later.
				ImageLoader.getInstance().cancelDisplayTask(holder.icon);
				holder.icon.setImageResource(R.drawable.new_list_page_img_back);
			}
		}
		return convertView;
	}

	/**
	 * Plain holder that getView fills in at inflation time. It has no obtain method.
	 */
	static class ImgListViewHolder{
		ImageView icon;
		TextView title;
	}
}
