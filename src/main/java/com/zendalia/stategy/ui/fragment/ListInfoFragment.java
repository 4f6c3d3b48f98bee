/*
 * Loads one tag's articles, a page at a time, into a pull-to-refresh list. buildUrl formats
 * articleListUrl with the "apk_type_id" and "tag" arguments, the page and PAGE_SIZE. handleResult
 * records has_more in hasMore, and onRefresh checks that flag to decide whether another page may
 * be loaded. A row tap opens DetailActivity with the row's detail_id, its title and detailFrom.
 * ListMoreFragment reuses everything except the URL, the title bar and detailFrom.
 */
package com.zendalia.stategy.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.ListMoreInfo;
import com.zendalia.stategy.ui.activity.DetailActivity;
import com.zendalia.stategy.ui.adapter.ListMoreAdapter;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase.Mode;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshListView;
import com.tencent.KiHan.gl.wx.R;

import java.util.ArrayList;

/**
 * One tag's articles as icon rows (list_style 2), page by page: a pull from the end loads the
 * next page while the server has more, a pull from the top loads page 1 again.
 */
public class ListInfoFragment extends AbsNetFragment implements
		OnRefreshListener<ListView> {
	/**
	 * Package-visible so ListMoreFragment can format its own URL with it.
	 */
	static final int PAGE_SIZE = 10;
	PullToRefreshListView refreshList;
	private ListMoreAdapter adapter;
	private ArrayList<ListMoreInfo> items = new ArrayList<ListMoreInfo>();
	/** Pages are 1-based; page 1 replaces the rows, later pages append. */
	int page = 1;
	/**
	 * False until the first answer, so a pull from the end before then only ends the pull.
	 */
	private boolean hasMore = false;
	/** Source code sent with the detail request. */
	String detailFrom = "101";

	@Override
	protected View createView() {
		View rootView = View.inflate(MyApplication.getContext(),
				R.layout.fragment_list_info, null);
		refreshList = (PullToRefreshListView) rootView.findViewById(R.id.lv_list_info);
		refreshList.setMode(Mode.BOTH);
		refreshList.setOnRefreshListener(this);
		adapter = new ListMoreAdapter(items);
		refreshList.setAdapter(adapter);
		refreshList.getRefreshableView().setOnItemClickListener(
				new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						FragmentActivity activity = getActivity();
						if (activity != null) {
							// The tapped position is passed unchanged to getInfoAt, which picks
							// the row.
							ListMoreInfo info = adapter.getInfoAt(position);
							DetailActivity.start(activity, info.getDetail_id(),
									info.getTitle(), detailFrom);
						}
					}
				});
		return rootView;
	}

	@Override
	protected String buildUrl() {
		// Both arguments must be present; the order must match articleListUrl's placeholders.
		return String.format(ApiUrls.articleListUrl,
				getArguments().getString("apk_type_id"),
				getArguments().getString("tag"), page, PAGE_SIZE);
	}

	@Override
	protected boolean isPagingEnabled() {
		return true;
	}

	@Override
	protected Object parseResponse(String json) {
		return new Gson().fromJson(json, ListPage.class);
	}

	@Override
	protected void handleResult(Object result) {
		ListPage listPage = (ListPage) result;
		// For example has_more 0 on page 2 sets hasMore false, so onRefresh stops advancing.
		hasMore = listPage.has_more > 0;
		// The footer stays off until a pull from the top turns it back on.
		if (!hasMore) {
			refreshList.setFooterEnabled(false);
		}
		if (page == 1) {
			// Page 1 drops earlier rows before the new ones are added.
			items.clear();
		}
		if (listPage.list != null && !listPage.list.isEmpty()) {
			items.addAll(listPage.list);
		} else {
			// A page with no rows shows the no-data view, whichever page it is.
			showNoData(true);
		}
		adapter.notifyDataSetChanged();
		// Called on every answer so the pull indicator stops.
		refreshList.onRefreshComplete();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
			// A pull from the top always restarts at page 1.
			page = 1;
			refreshList.setFooterEnabled(true);
			loadData();
		} else if (hasMore) {
			page++;
			loadData();
		} else {
			refreshList.onRefreshComplete();
		}
	}

	/** One page of the article list. */
	static class ListPage {
		/**
		 * Greater than zero while more pages follow.
		 */
		int has_more;
		ArrayList<ListMoreInfo> list;
	}
}
