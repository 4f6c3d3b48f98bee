package com.zendalia.stategy.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.ui.view.hodler.TitleBar;
import com.tencent.KiHan.gl.wx.R;

/**
 * 更多文章 (23): all articles page by page, opened from the hot articles' footer.
 */
public class ListMoreFragment extends ListInfoFragment {

	public ListMoreFragment() {
		detailFrom = "102";
	}

	@Override
	protected View createView() {
		View view = super.createView();
		FragmentActivity mActivity = getActivity();
		if (mActivity != null) {
			TitleBar mTitleBar = new TitleBar(mActivity);
			mTitleBar.setTitle(AndroidUtils.getStringById(R.string.content_hot_articles));
			mTitleBar.setBackBtnEnable(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FragmentActivity mActivity = getActivity();
					if (mActivity != null) {
						mActivity.finish();
						mActivity.overridePendingTransition(
								android.R.anim.fade_in, android.R.anim.fade_out);
					}
				}
			});
		}
		return view;
	}

	@Override
	protected String buildUrl() {
		return String.format(ApiUrls.articlePageUrl, page, PAGE_SIZE);
	}
}
