/*
 * Shows one gallery's pictures in a ViewPager. createView reads the GalleryInfo from the arguments
 * and puts its title in the title bar. buildUrl formats galleryDetailUrl with its gallery_id. The
 * answer's URL list becomes an ImagePagerAdapter.
 */
package com.zendalia.stategy.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.Gson;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.GiftInfoBean.GalleryInfo;
import com.zendalia.stategy.ui.adapter.ImagePagerAdapter;

import java.util.ArrayList;

/**
 * One gallery's pictures in a pager. The GalleryInfo comes from the arguments under key "35".
 */
public class GalleryInfoFragment extends AbsNetFragment {
	private ViewPager viewPager;
	private GalleryInfo galleryInfo;

	/**
	 * The gallery detail answer: its picture URLs.
	 */
	static class GalleryDetail {
		/**
		 * Picture URLs in pager order.
		 */
		ArrayList<String> list;
	}

	@Override
	protected Object parseResponse(String json) {
		return new Gson().fromJson(json, GalleryDetail.class);
	}

	@Override
	protected void handleResult(Object result) {
		GalleryDetail detail = (GalleryDetail) result;
		// The pager gets no adapter when the answer or its list is missing, so it stays blank.
		if (detail != null && detail.list != null) {
			viewPager.setAdapter(new ImagePagerAdapter(getActivity(), detail.list));
		}
	}

	@Override
	protected View createView() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Must run before buildUrl reads galleryInfo.
			galleryInfo = (GalleryInfo) arguments.getSerializable("35");
		}
		viewPager = new ViewPager(MyApplication.getContext());
		final FragmentActivity activity = getActivity();
		// Without a GalleryInfo the title bar is left unset.
		if (activity != null && galleryInfo != null) {
			Screens.initTitleBar(activity, galleryInfo.title);
		}
		return viewPager;
	}

	@Override
	protected String buildUrl() {
		return String.format(ApiUrls.galleryDetailUrl,
				galleryInfo != null ? galleryInfo.gallery_id : 0);
	}
}
