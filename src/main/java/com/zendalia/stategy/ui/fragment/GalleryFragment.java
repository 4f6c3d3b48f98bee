/*
 * Pages through all galleries in a two-column pull-to-refresh grid. buildUrl puts the current page
 * into galleryListUrl, and parseResponse reads the answer as a GalleryBean. handleResult merges it
 * into galleryInfos, the list the adapter shows, and sets the grid's footer from has_more.
 * onRefresh moves the page: back to 1 on a pull from the top, forward by one on a pull from the
 * end while the footer is enabled.
 */
package com.zendalia.stategy.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.GalleryBean;
import com.zendalia.stategy.mode.GiftInfoBean;
import com.zendalia.stategy.ui.adapter.GalleryAdapter;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase.Mode;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshGridView;
import com.tencent.KiHan.gl.wx.R;

import java.util.ArrayList;

/**
 * All galleries, paged in a two-column grid; a tap opens the gallery.
 */
public class GalleryFragment extends AbsNetFragment implements
		OnRefreshListener<GridView> {
	/**
	 * Twelve items fill six rows of the two-column grid.
	 */
	private static final int PAGE_SIZE = 12;
	private PullToRefreshGridView refreshGrid;
	private GalleryAdapter adapter;
	private ArrayList<GiftInfoBean.GalleryInfo> galleryInfos = new ArrayList<GiftInfoBean.GalleryInfo>();
	/**
	 * 1-based; page 1 replaces the list, later pages append.
	 */
	private int page = 1;

	@Override
	protected Object parseResponse(String json) {
		return new Gson().fromJson(json, GalleryBean.class);
	}

	@Override
	protected void handleResult(Object result) {
		GalleryBean bean = (GalleryBean) result;
		if (bean != null) {
			if (page == 1) {
				// Cleared only for page 1, so a pull from the top replaces the grid instead of
				// repeating items.
				galleryInfos.clear();
			}
			if (bean.list != null) {
				galleryInfos.addAll(bean.list);
			}
			// The footer stays enabled only while the server reports more, and onRefresh reads it
			// to allow the next page.
			refreshGrid.setFooterEnabled(bean.has_more > 0);
			showNoData(galleryInfos.isEmpty());
			adapter.notifyDataSetChanged();
		}
		// Called even when bean is null, so the refresh indicator always stops.
		refreshGrid.onRefreshComplete();
	}

	@Override
	protected View createView() {
		final FragmentActivity activity = getActivity();
		refreshGrid = new PullToRefreshGridView(MyApplication.getContext());
		refreshGrid.setMode(Mode.BOTH);
		refreshGrid.setOnRefreshListener(this);
		GridView gridView = refreshGrid.getRefreshableView();
		// Two columns, matching the paired rows PAGE_SIZE assumes.
		gridView.setNumColumns(2);
		gridView.setSelector(android.R.color.transparent);
		adapter = new GalleryAdapter(activity, galleryInfos);
		refreshGrid.setAdapter(adapter);
		if (activity != null) {
			Screens.initTitleBar(activity, AndroidUtils.getStringById(R.string.gallery_title));
		}
		return refreshGrid;
	}

	@Override
	protected boolean isPagingEnabled() {
		return true;
	}

	@Override
	protected String buildUrl() {
		// For page 3 this formats galleryListUrl with 3 and 12.
		return String.format(ApiUrls.galleryListUrl, page, PAGE_SIZE);
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
			page = 1;
			loadData();
		} else if (refreshView.isFooterEnabled()) {
			page++;
			loadData();
		} else {
			// Nothing more to load, so the pull just ends.
			refreshGrid.onRefreshComplete();
		}
	}
}
