/*
 * Builds the home page carousel from a layout of a ViewPager and a title text and returns that
 * root view from setData. The private adapter makes one centre-cropped ImageView per item. The
 * holder itself listens for page changes to keep the title in step with the shown page. The
 * adapter reads the shared items list, so setData replaces the list and then notifies the adapter.
 * Taps go to the listener given at construction with the item that page was built for.
 */
package com.zendalia.stategy.ui.view.hodler;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.stategy.common.ImageOptions;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.HomepagInfo.HjItemInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.KiHan.gl.wx.R;

import java.util.ArrayList;

/**
 * Home page carousel: one picture per carousel item in a ViewPager, with the title of the
 * current one below it. A tap on a picture reports its item.
 */
public class BannerViewHolder implements ViewPager.OnPageChangeListener {

	private OnBannerViewClickListener listener;
	private View rootView;
	private ViewPager viewPager;
	private TextView titleView;
	/**
	 * Never null: setData swaps in an empty list for null, so getCount and onPageSelected can read
	 * it without checks.
	 */
	private ArrayList<HjItemInfo> items = new ArrayList<HjItemInfo>();
	private BannerAdapter adapter = new BannerAdapter();

	public BannerViewHolder(OnBannerViewClickListener listener) {
		this.listener = listener;
		rootView = View.inflate(MyApplication.getContext(),
				R.layout.view_banner_layout, null);
		viewPager = (ViewPager) rootView.findViewById(R.id.vp_home_banner);
		titleView = (TextView) rootView.findViewById(R.id.tv_home_banner_title);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * Shows the given items (none when null) and returns the carousel view.
	 */
	public View setData(ArrayList<HjItemInfo> list) {
		// Only a different list instance triggers a refresh; passing the same list again, even
		// after changing its contents, leaves the pages as they are.
		if (list != items) {
			items = list == null ? new ArrayList<HjItemInfo>() : list;
			adapter.notifyDataSetChanged();
			// Called directly so the title matches the page now at the current position in the
			// newly set list.
			onPageSelected(viewPager.getCurrentItem());
		}
		return rootView;
	}

	@Override
	public void onPageSelected(int position) {
		// An empty list, or a position past its end, shows an empty title instead of throwing.
		titleView.setText(position < items.size() ? items.get(position).title : "");
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Pages are rebuilt whenever the items change.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The item is captured as a final local, so the click listener below reports the item
			// this page was built for even after the list is replaced.
			final HjItemInfo item = items.get(position);
			ImageView imageView = new ImageView(MyApplication.getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// If starting the image load throws, the view shows the placeholder drawable instead.
			try {
				ImageLoader.getInstance().displayImage(item.image_url, imageView,
						ImageOptions.displayOptions);
			} catch (Exception e) {
				imageView.setImageResource(R.drawable.new_list_page_img_back);
			}
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.OnBannerViewClick(item);
				}
			});
			// The page is added to the pager and returned as its key; isViewFromObject matches by
			// identity, and destroyItem removes that same view.
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * Receives the carousel item that was tapped.
	 */
	public interface OnBannerViewClickListener {
		void OnBannerViewClick(HjItemInfo item);
	}
}
