/*
 * Wraps the subclass's view in a FrameLayout with a centred progress bar and a no-data text on
 * top. Three flags tie the steps together: requested stops a second automatic load, dataShown
 * records that an answer has been shown and keeps the loading circle and no-data text away
 * afterwards, and laterPage notes whether the answer just shown followed an earlier one.
 * onDataLoaded and onLoadFailed are the RequestDataListener callbacks for the request that
 * loadData hands to DataRequestProcessor.
 */
package com.zendalia.stategy.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.content.request.DataRequestProcessor;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase;
import com.tencent.KiHan.gl.wx.R;

/**
 * Loader of the list and detail screens: requests buildUrl() through DataRequestProcessor, parses
 * the answer with parseResponse and shows it with handleResult. The first page (and a screen
 * outside a pager) loads when created, another page of a pager when first shown. With
 * shouldCache() the last good answer of a URL is kept and shown first. With paging on, once a page
 * is shown an empty further page does not show the no-data text over it.
 */
public abstract class AbsNetFragment extends BaseFragment implements RequestDataListener {

	/** Preferences file of the kept answers, keyed by URL. */
	static final String CACHE_NAME = "hj_Strategy_net_cache";

	private Logger log = Logger.getLogger("AbsNetFragment");
	private FrameLayout rootView;
	private ProgressBar loadingView;
	private TextView noDataView;
	/**
	 * Set by the owner before the view is created; when true, onCreateView loads even if this is
	 * not the visible pager page.
	 */
	private boolean firstPage;
	/**
	 * Never cleared, so re-creating the view does not reload; only an explicit loadData or
	 * refreshData sends another request.
	 */
	private boolean requested;
	private boolean dataShown;
	/**
	 * True when the answer shown last came after an earlier one.
	 */
	private boolean laterPage;
	/**
	 * The URL of the running request. The answer is cached under this URL, not under a fresh
	 * buildUrl(), which can differ if the subclass's state has changed since.
	 */
	private String requestUrl;

	protected abstract View createView();

	protected abstract String buildUrl();

	protected abstract Object parseResponse(String response);

	protected abstract void handleResult(Object result);

	protected boolean shouldCache() {
		return false;
	}

	protected boolean isPagingEnabled() {
		return false;
	}

	public void setFirstPage(boolean firstPage) {
		this.firstPage = firstPage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = createView();
		// A subclass may hand back the view it built before.
		AndroidUtils.removeFromParent(content);
		Context context = MyApplication.getContext();
		rootView = new FrameLayout(context);
		rootView.addView(content);
		loadingView = new ProgressBar(context);
		loadingView.setVisibility(View.GONE);
		rootView.addView(loadingView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		noDataView = new TextView(context);
		noDataView.setText(R.string.net_no_data);
		noDataView.setVisibility(View.GONE);
		rootView.addView(noDataView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		// Skipped once any answer has been shown, so a re-created view relies on the content view
		// the subclass hands back.
		if (shouldCache() && !dataShown) {
			// Read under the current buildUrl(), which matches the stored key as long as the URL
			// has not changed.
			String cached = cache().getString(buildUrl(), null);
			if (cached != null) {
				showResponse(cached);
			}
		}
		// Example: a second pager page with firstPage false and a false hint waits here; a later
		// setUserVisibleHint(true) loads it.
		if (!requested && (firstPage || getUserVisibleHint())) {
			loadData();
		}
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A page of a pager loads when it is first shown.
		if (isVisibleToUser && rootView != null && !requested) {
			loadData();
		}
	}

	/**
	 * Requests buildUrl() now.
	 */
	public void loadData() {
		// Set before the request, so a visibility change while it runs cannot start a second one.
		requested = true;
		requestUrl = buildUrl();
		onLoadingChanged(true);
		new DataRequestProcessor(MyApplication.getContext(), requestUrl, this).process();
	}

	protected void refreshData() {
		loadData();
	}

	@Override
	public void onDataLoaded(String content) {
		onLoadingChanged(false);
		// Only a readable answer is cached. An unreadable one neither replaces the kept copy nor
		// shows, and is treated as a failure.
		if (showResponse(content)) {
			if (shouldCache()) {
				cache().edit().putString(requestUrl, content).commit();
			}
		} else {
			onLoadFailed();
		}
	}

	@Override
	public void onLoadFailed() {
		onLoadingChanged(false);
		// Stops the spinner of any pull-to-refresh inside the view; this path handles failures
		// only.
		PullToRefreshBase<?> pull = findPullView(rootView);
		if (pull != null) {
			pull.onRefreshComplete();
		}
		// When earlier data is on screen, a failure keeps that data and shows no text.
		if (!dataShown) {
			showNoData(true);
		}
	}

	/**
	 * Parses and shows one answer; false when it cannot be read.
	 */
	private boolean showResponse(String content) {
		Object result;
		try {
			result = parseResponse(content);
		} catch (RuntimeException e) {
			log.error("parse error: " + e);
			return false;
		}
		if (result == null) {
			return false;
		}
		// Example: the first answer leaves laterPage false and sets dataShown; the second sets
		// laterPage true, so with paging on a later showNoData(true) is ignored.
		laterPage = dataShown;
		dataShown = true;
		// The no-data text is hidden before handleResult, so a subclass can show it again for an
		// empty result.
		showNoData(false);
		handleResult(result);
		return true;
	}

	/**
	 * The loading circle shows while loading and nothing is shown yet.
	 */
	protected void onLoadingChanged(boolean loading) {
		if (loadingView != null) {
			// Example: loading before any data shows the circle; loading again on a refresh after
			// data keeps it hidden.
			loadingView.setVisibility(loading && !dataShown ? View.VISIBLE : View.GONE);
		}
	}

	protected void showNoData(boolean show) {
		if (show && isPagingEnabled() && laterPage) {
			return;
		}
		if (noDataView != null) {
			noDataView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	private SharedPreferences cache() {
		return MyApplication.getContext().getSharedPreferences(CACHE_NAME,
				Context.MODE_PRIVATE);
	}

	/**
	 * Depth-first search that checks the view itself first, returns the first PullToRefreshBase
	 * found, and returns null when there is none.
	 */
	private static PullToRefreshBase<?> findPullView(View view) {
		if (view instanceof PullToRefreshBase) {
			return (PullToRefreshBase<?>) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				PullToRefreshBase<?> found = findPullView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
