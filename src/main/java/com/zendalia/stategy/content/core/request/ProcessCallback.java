/*
 * Single-method completion hook that BaseProcessor and ArticleLoader post to the main thread.
 */
package com.zendalia.stategy.content.core.request;

/**
 * Told on the main thread when a processor's request (or the article sync) has ended.
 */
public interface ProcessCallback {

	void onProcessFinished();
}
