/*
 * Shows a pull-to-refresh grid of articles for one apk_type_id and tag, loaded PAGE_SIZE (12) at a
 * time. Pulling down resets to page 1 and replaces the items. Pulling up asks for the next page
 * while the server reports more and appends to imgItems, the same list the adapter and the click
 * handler read. page and hasMore are shared by onRefresh, showImgList and onLoadFailed, which keep
 * the page number in step with what has loaded.
 */
package com.zendalia.stategy.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.google.gson.Gson;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.HomepagInfo.HjItemInfo;
import com.zendalia.stategy.mode.ImgListBean;
import com.zendalia.stategy.mode.ImgListBean.ImgItme;
import com.zendalia.stategy.ui.activity.DetailActivity;
import com.zendalia.stategy.ui.adapter.ImgListAdapter;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase.Mode;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshGridView;
import com.tencent.KiHan.gl.wx.R;

import java.util.ArrayList;

/**
 * 列表
 *
 */
public class ImgListFragment extends AbsNetFragment implements
		OnRefreshListener<GridView> {
	private static final int PAGE_SIZE = 12;
	private GridView gridView;
	private PullToRefreshGridView refreshGrid;
	private ImgListAdapter imgAdapter;
	private HjItemInfo itemInfo;
	private View rootView;
	private int page = 1;
	private boolean hasMore = false;
	private String tag;
	private String apkTypeId;
	ArrayList<ImgItme> imgItems;

	@Override
	protected Object parseResponse(String json) {
		return parseImgList(json);
	}

	@Override
	protected void handleResult(Object result) {
		showImgList((ImgListBean) result);
	}

	@Override
	protected View createView() {
		rootView = View.inflate(MyApplication.getContext(),
				R.layout.imglist_fragment_layout, null);
		Bundle bundle = this.getArguments();
		// The arguments carry the item under "32", plus the tag and apk_type_id strings. Without
		// an apk_type_id the grid is never set up.
		itemInfo = (HjItemInfo) bundle.getSerializable("32");
		tag = bundle.getString("tag");
		apkTypeId = bundle.getString("apk_type_id");
		if (!TextUtils.isEmpty(apkTypeId)) {
			initGrid();
		}

		return rootView;
	}

	private void initGrid() {
		refreshGrid = (PullToRefreshGridView) rootView
				.findViewById(R.id.img_gridview);
		refreshGrid.setOnRefreshListener(this);
		refreshGrid.setMode(Mode.BOTH);
		gridView = refreshGrid.getRefreshableView();
		imgItems = new ArrayList<ImgItme>();
		imgAdapter = new ImgListAdapter(imgItems);
		gridView.setAdapter(imgAdapter);
		//设置gridView点击事件
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			FragmentActivity context = ImgListFragment.this.getActivity();
			if (context!=null) {
				// position indexes imgItems, which holds the same items in the same order as the
				// adapter.
				DetailActivity.start(context,imgItems.get(position),"105");
			}
			}
		});

	}

	@Override
	protected String buildUrl() {
		// The request carries the current page and PAGE_SIZE, for example page 3 with 12 per page
		// after two pull-ups.
		return String.format(ApiUrls.articleListUrl, apkTypeId, tag,
				page, PAGE_SIZE);
	}

	protected ImgListBean parseImgList(String json) {
		return new Gson().fromJson(json, ImgListBean.class);
	}

	protected void showImgList(ImgListBean imgListInfo) {
		if (imgListInfo != null) {
			// has_more arrives as a string and counts as true when it parses to a number above 0.
			// When false, the footer is disabled so pulling up stops.
			hasMore = Integer.parseInt(imgListInfo.getHas_more()) > 0;
			if (!hasMore) {
				refreshGrid.setFooterEnabled(false);
			}
			// Page 1 replaces the list; later pages append to it.
			if (page == 1) {
				imgItems.clear();
			}
			if (imgListInfo.getList() != null
					&& imgListInfo.getList().size() != 0) {
				imgItems.addAll(imgListInfo.getList());
				imgAdapter.notifyDataSetChanged();
				refreshGrid.onRefreshComplete();
			} else {
				// An empty or missing list changes nothing shown; onLoadingChanged(true) is called
				// before the refresh view closes.
				onLoadingChanged(true);
				refreshGrid.onRefreshComplete();
			}
		} else {
			refreshGrid.onRefreshComplete();
		}
	}

	/** A failed further page is asked for again by the next load-more. */
	@Override
	public void onLoadFailed() {
		// Page 1 is never lowered. After a failed page 3 the counter returns to 2, so the next
		// pull-up asks for page 3 again.
		if (page > 1) {
			page--;
		}
		super.onLoadFailed();
	}

	@Override
	public void onLoadingChanged(boolean loading) {
		super.onLoadingChanged(loading);
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
			if (refreshView.isFooterEnabled()) {
				// The next page loads only while the footer is enabled and the server said more
				// exist; otherwise the footer closes.
				if (hasMore) {
					page++;
					loadData();
				} else {
					refreshGrid.onRefreshComplete();
				}
			} else {
				refreshGrid.onRefreshComplete();
			}
		} else if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
			if (refreshView.isHeaderEnabled()) {
				// A pull-down re-enables a footer that was disabled after the last page, since
				// loading restarts at page 1.
				if (!hasMore) {
					refreshGrid.setFooterEnabled(true);
				}
				page = 1;
				loadData();
			} else {
				refreshGrid.onRefreshComplete();
			}
		}
	}
}
