/*
 * Shows the saved articles from FavoriteManager in a list, or an empty-state view in its place.
 * The favourites are read once, when the view is created, and handed to a CollectAdapter that also
 * receives this fragment.
 */
package com.zendalia.stategy.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.favorite.FavoriteManager;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.HjSaveArticleInfo;
import com.zendalia.stategy.ui.adapter.CollectAdapter;
import com.tencent.KiHan.gl.wx.R;

import java.util.ArrayList;

/**
 * 我的收藏: the saved articles, or the empty view when there are none.
 */
public class CollectFragment extends BaseFragment {
	private ListView listView;
	private View emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = View.inflate(MyApplication.getContext(),
				R.layout.fragment_collect, null);
		listView = (ListView) rootView.findViewById(R.id.lv_collect);
		emptyView = rootView.findViewById(R.id.tv_collect_empty);
		Screens.initTitleBar(getActivity(), AndroidUtils.getStringById(R.string.content_collect_title));
		// Read only here, so entries saved while the view exists appear only after it is created
		// again.
		ArrayList<HjSaveArticleInfo> articles = FavoriteManager.getInstance(
				MyApplication.getContext()).getFavorites();
		listView.setAdapter(new CollectAdapter(getActivity(), articles, this));
		// With no favourites the list is hidden from the start rather than shown empty.
		if (articles.isEmpty()) {
			showEmptyView();
		}
		return rootView;
	}

	/** Hides the list and shows the "no saved articles" text. */
	public void showEmptyView() {
		// Both visibilities are set, so this can be called after the list was first shown.
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}
}
