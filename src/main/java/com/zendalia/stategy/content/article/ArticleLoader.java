/*
 * Syncs the article list in the background. run fetches pages from the list API, gathers every
 * item into one JSONArray and stores it only if all pages succeed. Afterwards it always posts to
 * the update checker on the main thread, so the update check follows both success and failure. The
 * store and checker must be set before start(), because run reads them on the new thread.
 */
package com.zendalia.stategy.content.article;

import android.content.Context;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.common.NetworkUtils;
import com.zendalia.stategy.content.core.request.ProcessCallback;
import com.zendalia.stategy.content.network.BaseProcessor;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Thread that reads every page of the article list into the ArticleStore, then tells the update
 * checker (on the main thread) that it finished.
 */
public class ArticleLoader extends Thread {
	private static final int PAGE_SIZE = 20;
	private final Logger log = Logger.getLogger("HjArticleLoader");
	private Context context;
	private ArticleStore store;
	private ProcessCallback updateChecker;

	public ArticleLoader(Context context, ArticleStore store) {
		// Keeps only the application context, so the thread never holds an activity alive.
		this.context = context.getApplicationContext();
		this.store = store;
	}

	public void setUpdateChecker(ProcessCallback updateChecker) {
		this.updateChecker = updateChecker;
	}

	public void setArticleStore(ArticleStore store) {
		this.store = store;
	}

	@Override
	public void run() {
		JSONArray articles = new JSONArray();
		HttpClient client = BaseProcessor.createHttpClient();
		try {
			boolean hasMore = true;
			// Pages start at 1 and stop when has_more is not positive or a page comes back empty
			// or without a list. For example, three pages of 20 where the third reports has_more 0
			// end after page 3 with 60 items.
			for (int page = 1; hasMore; page++) {
				HttpResponse response = client.execute(new HttpGet(String.format(
						ApiUrls.articlePageUrl, page, PAGE_SIZE)));
				int status = response.getStatusLine().getStatusCode();
				// A non-2xx page aborts the whole sync before saveArticles, so the previously
				// stored articles stay as they were.
				if (status < 200 || status >= 300) {
					throw new IllegalStateException("status " + status);
				}
				JSONObject json = new JSONObject(NetworkUtils.readResponse(response));
				JSONArray list = json.optJSONArray("list");
				for (int i = 0; list != null && i < list.length(); i++) {
					articles.put(list.get(i));
				}
				hasMore = json.optInt("has_more") > 0 && list != null && list.length() > 0;
			}
			store.saveArticles(articles);
		} catch (Exception e) {
			log.error("article sync failed", e);
		} finally {
			// Shut down in finally so the client's connections are released whether the sync
			// succeeded or failed.
			client.getConnectionManager().shutdown();
		}
		if (updateChecker != null) {
			AndroidUtils.postToMainThread(new Runnable() {
				@Override
				public void run() {
					updateChecker.onProcessFinished();
				}
			});
		}
	}
}
