/*
 * Shows search results in a list that loads more when pulled up at its end. createView reads the
 * keyword, AbsNetFragment's load cycle calls buildUrl for the current page, parseResponse turns
 * the JSON into a SearchBean, and handleResult appends its articles and replaces the hot games.
 * Each pull at the end raises page and loads again, until the server reports no more and the
 * footer is switched off. Tapping an article opens DetailActivity, while the adapter's click
 * listener opens the game recommendation screen.
 */
package com.zendalia.stategy.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.global.Constants;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.GameInfoBean;
import com.zendalia.stategy.mode.SearchBean;
import com.zendalia.stategy.ui.activity.DetailActivity;
import com.zendalia.stategy.ui.activity.ReplacFragmentActivity;
import com.zendalia.stategy.ui.adapter.SearchResultAdapter;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase.Mode;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshListView;
import com.tencent.KiHan.gl.wx.R;

import java.util.ArrayList;

/**
 * 搜索结果: the articles matching the keyword of the "content" argument, page by page; when none
 * match, the hot games the server sends instead. An empty keyword requests nothing.
 */
public class SearchArticleFragment extends AbsNetFragment implements
		OnRefreshListener<ListView> {
	/**
	 * Items requested per page; it goes into the URL next to the 1-based page number.
	 */
	private static final int PAGE_SIZE = 10;
	private PullToRefreshListView refreshList;
	/**
	 * Both lists belong to this fragment and are shared by reference with the adapter, so they are
	 * changed in place and then followed by notifyDataSetChanged.
	 */
	private ArrayList<SearchBean.SearchArticleInfo> articles = new ArrayList<SearchBean.SearchArticleInfo>();
	private ArrayList<GameInfoBean> hotGames = new ArrayList<GameInfoBean>();
	private SearchResultAdapter adapter;
	private String keyword;
	/**
	 * Starts at 1 and is raised by onRefresh before each further load; handleResult clears the
	 * articles only when it is 1.
	 */
	private int page = 1;

	@Override
	protected View createView() {
		View rootView = View.inflate(MyApplication.getContext(),
				R.layout.fragment_search, null);
		// Arguments are required: without them getArguments() returns null and this line throws.
		keyword = getArguments().getString("content");
		Screens.initTitleBar(getActivity(), keyword);
		refreshList = (PullToRefreshListView) rootView.findViewById(R.id.lv_search);
		// Only pulling up from the end is allowed, so a refresh here always means loading the next
		// page.
		refreshList.setMode(Mode.PULL_FROM_END);
		refreshList.setOnRefreshListener(this);
		adapter = new SearchResultAdapter(getActivity(), articles, hotGames,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentActivity activity = getActivity();
						if (activity != null) {
							Intent intent = new Intent(activity,
									ReplacFragmentActivity.class);
							// Uses the same "postion" extra as Screens.open, carrying
							// Constants.GAME_RECOMMEND_ID.
							intent.putExtra("postion", Constants.GAME_RECOMMEND_ID);
							activity.startActivity(intent);
							activity.overridePendingTransition(
									android.R.anim.fade_in, android.R.anim.fade_out);
						}
					}
				});
		refreshList.setAdapter(adapter);
		refreshList.getRefreshableView().setOnItemClickListener(
				new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						FragmentActivity activity = getActivity();
						// The row after the articles holds the hot games.
						if (activity != null && position < articles.size()) {
							SearchBean.SearchArticleInfo info = articles.get(position);
							DetailActivity.start(activity, info.detail_id, info.title,
									"107");
						}
					}
				});
		return rootView;
	}

	@Override
	public void loadData() {
		// A null or empty keyword skips the request entirely, which leaves the list empty.
		if (!TextUtils.isEmpty(keyword)) {
			super.loadData();
		}
	}

	@Override
	protected String buildUrl() {
		// The keyword is URL-encoded first: for the keyword "a b" on page 2, the format receives
		// "a%20b", 2 and 10.
		return String.format(ApiUrls.searchArticleUrl, Uri.encode(keyword), page,
				PAGE_SIZE);
	}

	@Override
	protected boolean isPagingEnabled() {
		return true;
	}

	@Override
	protected Object parseResponse(String json) {
		// A new Gson per call maps the JSON fields onto SearchBean, including list, hot_game and
		// has_more.
		return new Gson().fromJson(json, SearchBean.class);
	}

	@Override
	protected void handleResult(Object result) {
		SearchBean bean = (SearchBean) result;
		// A has_more of zero or less turns the footer off, so onRefresh then ends any later pull
		// from the end at once.
		if (bean.has_more <= 0) {
			refreshList.setFooterEnabled(false);
		}
		// The first page replaces earlier articles, and later pages append to them.
		if (page == 1) {
			articles.clear();
		}
		if (bean.list != null) {
			articles.addAll(bean.list);
		}
		// Hot games are replaced as a whole, but only when the answer carries them; a missing list
		// keeps the previous ones.
		if (bean.hot_game != null) {
			hotGames.clear();
			hotGames.addAll(bean.hot_game);
		}
		adapter.notifyDataSetChanged();
		// Hides the loading row after every answer, the first load included.
		refreshList.onRefreshComplete();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// With the footer off, the pull is ended at once instead of asking for a page past the
		// last one.
		if (refreshView.getCurrentMode() == Mode.PULL_FROM_END
				&& refreshView.isFooterEnabled()) {
			page++;
			loadData();
		} else {
			refreshList.onRefreshComplete();
		}
	}
}
