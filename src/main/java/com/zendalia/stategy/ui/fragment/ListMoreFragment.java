/*
 * Reuses ListInfoFragment's paging, list and row taps for the all-articles list. It sends "102"
 * with detail requests, adds a title bar, and builds the URL from the page alone.
 */
package com.zendalia.stategy.ui.fragment;

import android.view.View;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ApiUrls;
import com.tencent.KiHan.gl.wx.R;

/**
 * 更多文章 (23): all articles page by page, opened from the hot articles' footer.
 */
public class ListMoreFragment extends ListInfoFragment {

	public ListMoreFragment() {
		// Set in the constructor, so every row tap sends "102".
		detailFrom = "102";
	}

	@Override
	protected View createView() {
		View view = super.createView();
		Screens.initTitleBar(getActivity(), AndroidUtils.getStringById(R.string.content_hot_articles));
		return view;
	}

	@Override
	protected String buildUrl() {
		// The page and PAGE_SIZE are its only arguments; the "apk_type_id" and "tag" arguments are
		// not read.
		return String.format(ApiUrls.articlePageUrl, page, PAGE_SIZE);
	}
}
