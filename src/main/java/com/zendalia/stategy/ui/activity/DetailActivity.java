/*
 * Shows one article in a WebView and lets the user save it. The static start overloads turn a home
 * item, an image item or a bare id and title into an HjSaveArticleInfo and pass it as the "info"
 * extra. init reads the extra back, sets up the back, reload and save controls, starts a thread
 * that checks whether the article is already saved, and loads the page. The helper classes each
 * receive this activity and reach it through its package-private members.
 */
package com.zendalia.stategy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.mode.HjSaveArticleInfo;
import com.zendalia.stategy.mode.HomepagInfo.HjItemInfo;
import com.zendalia.stategy.mode.ImgListBean.ImgItme;
import com.tencent.KiHan.gl.wx.R;

/**
 * 文章详情: the article of the "info" extra in a WebView, its own URL when is_url is "1",
 * otherwise the detail page of its id and source code. The save button keeps it as a favourite.
 */
public class DetailActivity extends BaseActivity {

	Logger logger = Logger.getLogger("DetailActivity");
	WebView webView;
	View loadingView;
	View errorView;
	Button saveButton;
	/**
	 * Created with the activity, so it already exists when init and the save threads send messages
	 * to it.
	 */
	DetailSavedHandler saveHandler = new DetailSavedHandler(this);
	HjSaveArticleInfo articleInfo;
	/** The page shown last, loaded again by the reload listener. */
	String currentUrl;
	boolean loadFailed = false;
	/**
	 * While true, back() closes the screen even when the WebView has history.
	 */
	boolean isFirstPage = true;

	public static void start(Activity activity, HjItemInfo item, String from) {
		HjSaveArticleInfo info = new HjSaveArticleInfo();
		info.setId(item.detail_id);
		info.setArticleName(item.title);
		info.setIs_url(item.is_url);
		info.setArticle_url(item.url);
		info.setFrom(from);
		// Only home items carry is_url and url, so only they can open an article's own address.
		start(activity, info);
	}

	public static void start(Activity activity, ImgItme item, String from) {
		// Image items never set is_url; "1".equals(null) is false, so they always load the detail
		// page of their id.
		start(activity, item.getDetail_id(), item.getTitle(), from);
	}

	public static void start(Activity activity, String detailId, String title, String from) {
		HjSaveArticleInfo info = new HjSaveArticleInfo();
		info.setId(detailId);
		info.setArticleName(title);
		info.setFrom(from);
		start(activity, info);
	}

	private static void start(Activity activity, HjSaveArticleInfo info) {
		Intent intent = new Intent(activity, DetailActivity.class);
		// Passed as a Serializable; init casts it back, so this extra must always be an
		// HjSaveArticleInfo.
		intent.putExtra("info", info);
		activity.startActivity(intent);
		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_detail);
		// Precondition: the intent must carry "info", because its article name is read at once.
		articleInfo = (HjSaveArticleInfo) getIntent().getSerializableExtra("info");
		webView = (WebView) findViewById(R.id.wv_detail);
		loadingView = findViewById(R.id.pb_detail_loading);
		errorView = findViewById(R.id.tv_detail_error);
		saveButton = (Button) findViewById(R.id.btn_detail_save);
		((TextView) findViewById(R.id.tv_detail_title)).setText(articleInfo
				.getArticleName());
		findViewById(R.id.tv_detail_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						back();
					}
				});
		errorView.setOnClickListener(new DetailReloadListener(this));
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The save runs on its own thread, and the button is disabled right away without
				// waiting for it.
				new DetailSaveThread(DetailActivity.this).start();
				// The same message as an article found saved: the button goes disabled.
				saveHandler.sendMessage(saveHandler.obtainMessage(0, 0, 0));
			}
		});
		// An article saved before gets the disabled button.
		new DetailSaveCheckThread(this).start();

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new DetailWebViewClient(this));
		// Example: is_url "1" with a url set loads that url as it is; any other value, null
		// included, fills articleDetailUrl with the id and then from.
		if ("1".equals(articleInfo.getIs_url())) {
			currentUrl = articleInfo.getArticle_url();
		} else {
			currentUrl = String.format(ApiUrls.articleDetailUrl,
					articleInfo.getId(), articleInfo.getFrom());
		}
		logger.debug("load " + currentUrl);
		webView.loadUrl(currentUrl);
	}

	void showContentView() {
		webView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
	}

	void showErrorView() {
		errorView.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the WebView's space in the layout.
		webView.setVisibility(View.INVISIBLE);
	}

	void onPageLoadFinished() {
		// Only the loading circle is hidden here; whether content or error shows is set
		// separately.
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Back: the previous page of the article first, then the screen closes.
	 */
	void back() {
		// Example: on the first page, or with no WebView history, the screen finishes with a fade;
		// otherwise the WebView steps back one page.
		if (!isFirstPage && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			// Returning true consumes the key, so the default finish never bypasses back().
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
