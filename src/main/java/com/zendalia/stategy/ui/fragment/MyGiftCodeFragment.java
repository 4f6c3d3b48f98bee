/*
 * Shows the user's gift codes in a pull-to-refresh list that loads more pages when pulled from the
 * end. Its AbsNetFragment overrides form the request path. buildUrl formats the URL from the login
 * token, the current page and a page size of 15. parseResponse turns the JSON into MyGiftCodeBean
 * with Gson, and handleResult passes it to showGiftList. showGiftList merges the codes into
 * giftList, which the adapter wraps. onRefresh increments page and calls loadData while the footer
 * is enabled. A response with has_more <= 0 disables the footer, after which pulls only show a
 * toast.
 */
package com.zendalia.stategy.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.PrefUtils;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.MyGiftCodeBean;
import com.zendalia.stategy.ui.adapter.GiftCodeAdapter;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshListView;
import com.zendalia.stategy.ui.view.hodler.TitleBar;
import com.tencent.KiHan.gl.wx.R;

import java.util.ArrayList;

/**
 * 我的礼包码Fragment
 */
public class MyGiftCodeFragment extends AbsNetFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    private View contentView;
    PullToRefreshListView listView;
    private LinearLayout noGiftLayout;
    private TextView errorHint;
    private ArrayList<MyGiftCodeBean.MyGiftCodeInfo> giftList;
    private GiftCodeAdapter adapter;
    /**
     * Starts at 1 and is raised only by onRefresh; a result handled while page is 1 replaces the
     * list instead of appending to it.
     */
    private int page = 1;

    @Override
    protected Object parseResponse(String response) {
        return parseBean(response);
    }

    @Override
    protected void handleResult(Object result) {
        showGiftList((MyGiftCodeBean) result);
    }

    @Override
    protected View createView() {
        contentView = View.inflate(MyApplication.getContext(),
                R.layout.fragment_me_gift_layout, null);
        initViews();
        initTitleBar();
        return contentView;
    }

    private void initTitleBar() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            TitleBar titleBar = new TitleBar(activity);
            titleBar.setTitle(AndroidUtils.getStringById(R.string.me_my_gift_code));
            titleBar.setBackBtnEnable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            });
        }
    }



    private void initViews() {
        listView = (PullToRefreshListView) contentView.findViewById(R.id.lv_me_gift_list);
        // Only pulling from the end is enabled, matching the single mode that onRefresh handles.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.getRefreshableView().setSelector(android.R.color.transparent);
        noGiftLayout = (LinearLayout) contentView.findViewById(R.id.ll_me_gift_no_gift);
        errorHint = (TextView) contentView.findViewById(R.id.tv_my_gift_code_error_hint);
        giftList = new ArrayList<MyGiftCodeBean.MyGiftCodeInfo>();
        // The adapter holds the same list object, so each change to giftList must be followed by
        // notifyDataSetChanged.
        adapter = new GiftCodeAdapter(giftList);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

    @Override
    protected String buildUrl() {
        // With page 2 the URL receives the stored token, 2 and 15 in that order; a missing token
        // is formatted as an empty string.
        return String.format(ApiUrls.myGiftCodeUrl,
                PrefUtils.getString("login_token", ""),
                page, 15);
    }


    /**
     * Gson returns null for empty input, and showGiftList handles that by only ending the refresh.
     */
    protected MyGiftCodeBean parseBean(String response) {
        return new Gson().fromJson(response, MyGiftCodeBean.class);
    }

    protected void showGiftList(MyGiftCodeBean bean) {
        if (bean != null) {
            if (bean.error_code == 0) {
                listView.setVisibility(View.VISIBLE);
                noGiftLayout.setVisibility(View.GONE);
                // Once the server reports no more pages, the footer stays disabled and onRefresh
                // stops loading.
                if (bean.has_more <= 0) {
                    listView.setFooterEnabled(false);
                }
                if (page == 1) {
                    giftList.clear();
                }
                // An empty page keeps the items already listed (unless page is 1) and calls
                // showNoData(true).
                if (bean.list != null && !bean.list.isEmpty()) {
                    giftList.addAll(bean.list);
                    adapter.notifyDataSetChanged();
                } else {
                    showNoData(true);
                }
                listView.onRefreshComplete();
            } else {
                listView.setVisibility(View.GONE);
                noGiftLayout.setVisibility(View.VISIBLE);
                errorHint.setText(bean.error_msg);
                listView.onRefreshComplete();
            }
        } else {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
            if (refreshView.isFooterEnabled()) {
                // page is raised before loadData so that buildUrl formats the next page number.
                page++;
                loadData();
            } else {
                ToastUtils.showToast(MyApplication.getContext(), "没有更多数据了!");
                // The refresh indicator is closed after 1000 ms on the main thread.
                AndroidUtils.postDelayedOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 1000);
            }
        }

    }


}
