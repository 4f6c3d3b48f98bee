/*
 * Pages through gifts in a pull-to-refresh list, and the first page's gallery_list fills a second
 * list. Both lists are handed to GiftAdapter once and changed in place by handleResult. buildUrl
 * sends the current page and PAGE_SIZE. onRefresh resets to page 1 on a top pull, advances while
 * the footer is enabled, and otherwise just ends the pull.
 */
package com.zendalia.stategy.ui.fragment;

import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.GiftInfoBean;
import com.zendalia.stategy.ui.adapter.GiftAdapter;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase.Mode;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Gift tab: the paged gift list, with the galleries in a last row.
 */
public class GiftFragment extends AbsNetFragment implements
		OnRefreshListener<ListView> {
	/**
	 * Ten gifts requested per page.
	 */
	private static final int PAGE_SIZE = 10;
	private PullToRefreshListView refreshList;
	private GiftAdapter adapter;
	private ArrayList<GiftInfoBean.GiftInfo> giftInfos = new ArrayList<GiftInfoBean.GiftInfo>();
	/**
	 * Filled only from page 1; later pages add gifts alone.
	 */
	private ArrayList<GiftInfoBean.GalleryInfo> galleryInfos = new ArrayList<GiftInfoBean.GalleryInfo>();
	private int page = 1;

	@Override
	protected Object parseResponse(String json) {
		return new Gson().fromJson(json, GiftInfoBean.class);
	}

	@Override
	protected void handleResult(Object result) {
		GiftInfoBean bean = (GiftInfoBean) result;
		if (bean != null) {
			// Page 1 replaces the gifts and galleries, later pages append gifts.
			if (page == 1) {
				giftInfos.clear();
				galleryInfos.clear();
				// A missing gallery_list leaves the galleries empty after the reset.
				if (bean.gallery_list != null) {
					galleryInfos.addAll(bean.gallery_list);
				}
			}
			if (bean.list != null) {
				giftInfos.addAll(bean.list);
			}
			// Page 2 with has_more 0 disables the footer, so the next pull from the end loads
			// nothing.
			refreshList.setFooterEnabled(bean.has_more > 0);
			// The empty state shows only when there are neither gifts nor galleries.
			showNoData(giftInfos.isEmpty() && galleryInfos.isEmpty());
			adapter.notifyDataSetChanged();
		}
		// Ends the indicator even when bean is null.
		refreshList.onRefreshComplete();
	}

	@Override
	protected View createView() {
		refreshList = new PullToRefreshListView(MyApplication.getContext());
		refreshList.setMode(Mode.BOTH);
		refreshList.setOnRefreshListener(this);
		refreshList.getRefreshableView().setSelector(android.R.color.transparent);
		// The adapter keeps these two list instances, which is why handleResult clears and refills
		// them rather than replacing them.
		adapter = new GiftAdapter(getActivity(), giftInfos, galleryInfos);
		refreshList.setAdapter(adapter);
		return refreshList;
	}

	@Override
	protected boolean isPagingEnabled() {
		return true;
	}

	@Override
	protected String buildUrl() {
		return String.format(ApiUrls.giftListUrl, page, PAGE_SIZE);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
			page = 1;
			loadData();
		} else if (refreshView.isFooterEnabled()) {
			page++;
			loadData();
		} else {
			refreshList.onRefreshComplete();
		}
	}
}
