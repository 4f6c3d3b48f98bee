/*
 * Lists recommended games from recGameListUrl in a pull-to-refresh list, ten per page. The source
 * id comes from the arguments under "postion", with Constants.GAME_RECOMMEND_ID as the default.
 * handleResult replaces or extends games, which GameRecommendAdapter shares, and turns the footer
 * off once has_more is 0. onRefresh moves page. A top pull is refused while
 * adapter.downloadingNames is not empty, so rows with a running download are not rebuilt. A pull
 * past the end toasts "no more".
 */
package com.zendalia.stategy.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.global.Constants;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.GameInfoBean;
import com.zendalia.stategy.ui.activity.ReplacFragmentActivity;
import com.zendalia.stategy.ui.adapter.GameRecommendAdapter;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshListView;
import com.tencent.KiHan.gl.wx.R;

import java.util.ArrayList;

/**
 * 游戏推荐Fragment: the recommended games of recGameListUrl, a page at a time, each with its
 * download. A pull from the top reloads the first page (not while a game downloads), a pull from
 * the end loads the next.
 */
public class GameAndStrategyFragment extends AbsNetFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Sent as the page size in every request.
     */
    private static final int PAGE_SIZE = 10;
    private View contentView;
    PullToRefreshListView listView;
    /**
     * The same instance the adapter displays; it is changed in place, never replaced.
     */
    private ArrayList<GameInfoBean> games = new ArrayList<GameInfoBean>();
    private GameRecommendAdapter adapter;
    /** 1-based; page 1 replaces the list. */
    private int page = 1;

    /** One page of the answer. */
    private static class RecGameList {
        ArrayList<GameInfoBean> list;
        /**
         * Zero or less means the last page has arrived.
         */
        int has_more;
    }

    @Override
    protected View createView() {
        contentView = View.inflate(MyApplication.getContext(),
                R.layout.fragment_game_recommend_layout, null);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.lv_game_recommend);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setSelector(android.R.color.transparent);
        adapter = new GameRecommendAdapter(getActivity(), games);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // As a screen of its own it has the title bar; as a tab of MainActivity it has none.
        if (getActivity() instanceof ReplacFragmentActivity) {
            Screens.initTitleBar(getActivity(), R.string.me_game_recommend);
        }
        return contentView;
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

    @Override
    protected String buildUrl() {
        Bundle arguments = getArguments();
        // Missing arguments or key both fall back to GAME_RECOMMEND_ID.
        int from = arguments != null ? arguments.getInt("postion", Constants.GAME_RECOMMEND_ID)
                : Constants.GAME_RECOMMEND_ID;
        // Page 2 from the default source formats recGameListUrl with 2, 10 and GAME_RECOMMEND_ID.
        return String.format(ApiUrls.recGameListUrl, page, PAGE_SIZE, from);
    }

    @Override
    protected Object parseResponse(String response) {
        return new Gson().fromJson(response, RecGameList.class);
    }

    @Override
    protected void handleResult(Object result) {
        RecGameList bean = (RecGameList) result;
        if (bean != null) {
            if (bean.has_more <= 0) {
                // Only turned off here; it comes back on only through a pull from the top.
                listView.setFooterEnabled(false);
            }
            if (page == 1) {
                games.clear();
                // The adapter's views are cleared together with games, keeping them in step when
                // the list restarts.
                adapter.views.clear();
            }
            if (bean.list != null) {
                games.addAll(bean.list);
            }
            adapter.notifyDataSetChanged();
            showNoData(games.isEmpty());
        }
        listView.onRefreshComplete();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            // The reload only happens when no download is running; otherwise the pull is ended at
            // once.
            if (adapter.downloadingNames.isEmpty()) {
                page = 1;
                // A fresh first page may have more pages, so the footer is enabled again before
                // loading.
                listView.setFooterEnabled(true);
                loadData();
            } else {
                listView.onRefreshComplete();
            }
        } else if (refreshView.isFooterEnabled()) {
            page++;
            loadData();
        } else {
            ToastUtils.showToast(MyApplication.getContext(),
                    AndroidUtils.getStringById(R.string.me_no_more));
            // The indicator is ended 1000 ms later on the main thread, leaving it visible while
            // the toast appears.
            AndroidUtils.postDelayedOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 1000);
        }
    }
}
