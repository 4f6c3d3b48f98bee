/*
 * Tracks the WebView's navigation for DetailActivity: each followed link becomes currentUrl and
 * shows the loading view, a load error sets loadFailed and shows the error view, and a finished
 * page shows content only when no error was flagged since the last reload.
 */
package com.zendalia.stategy.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class DetailWebViewClient extends WebViewClient {

	final DetailActivity activity;

	DetailWebViewClient(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		activity.isFirstPage = false;
		activity.currentUrl = url;
		activity.loadingView.setVisibility(View.VISIBLE);
		// Returning false lets the WebView load the URL itself.
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {

		if (!activity.loadFailed) {
			if (view != null) {
				// A page with no back history counts as the first page.
				if (!view.canGoBack()) {
					activity.isFirstPage = true;
				}
				activity.showContentView();
			}

		}
		// Runs even after a failure, so the activity's finish hook sees every page end.
		activity.onPageLoadFinished();
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
								String failingUrl) {
		activity.showErrorView();
		activity.loadFailed = true;
		activity.logger.error("onReceivedError");
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

}
