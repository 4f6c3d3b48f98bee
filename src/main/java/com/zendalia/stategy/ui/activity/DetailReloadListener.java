/*
 * Reloads the activity's last recorded URL on click, shows the loading view and hides the error
 * view; a click does nothing until a URL has been recorded.
 */
package com.zendalia.stategy.ui.activity;

import android.view.View;

class DetailReloadListener implements View.OnClickListener {
	final DetailActivity activity;

	DetailReloadListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentUrl != null) {
			activity.webView.loadUrl(activity.currentUrl);
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.errorView.setVisibility(View.GONE);
			// 清除加载错误标记
			activity.loadFailed = false;
		}

	}
}
