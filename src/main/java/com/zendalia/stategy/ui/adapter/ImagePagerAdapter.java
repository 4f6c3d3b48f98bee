/*
 * ViewPager adapter that shows one zoomable PinchImageView per URL. instantiateItem creates the
 * page view, loads its image, adds it to the container and returns the view itself as the page
 * key. That is why isViewFromObject compares by identity and destroyItem removes that same object.
 * The activity field is read by ImageLongClickListener to build its dialog.
 */
package com.zendalia.stategy.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zendalia.stategy.common.ImageOptions;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.ui.view.PinchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.KiHan.gl.wx.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

	private ArrayList<String> imageUrls;
	Activity activity;

	public ImagePagerAdapter(Activity activity, ArrayList<String> imageUrls) {
		this.activity = activity;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view is made for each page; pages are never recycled, and destroyItem only
		// detaches them.
		PinchImageView photoView = new PinchImageView(MyApplication.getContext());
		String imageUrl = imageUrls.get(position);
		try {
			ImageLoader.getInstance().displayImage(imageUrl, photoView,
					ImageOptions.LARGE_IMAGE);
		} catch (Exception e) {
			// If ImageLoader throws, the page shows the placeholder drawable instead.
			photoView
					.setImageResource(R.drawable.new_list_page_img_back);
		}
		photoView.setOnLongClickListener(new ImageLongClickListener(this,photoView));
		container.addView(photoView);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((PinchImageView) object);
	}


}
