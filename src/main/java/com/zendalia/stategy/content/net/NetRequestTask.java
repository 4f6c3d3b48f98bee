/*
 * Connects a one-off URL call to a CallBack. The task is its own Request, and an inner
 * BaseProcessor sends it on a worker thread, parses 2xx bodies there and posts every outcome to
 * the main thread. All instances share one tag in addnew mode, so any number can run at once.
 */
package com.zendalia.stategy.content.net;

import android.content.Context;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.NetworkUtils;
import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.network.BaseProcessor;
import com.zendalia.stategy.content.network.RequestTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Sends a URL (a GET, or a POST with a body) and hands the answer to a CallBack.
 */
public class NetRequestTask extends RequestTask {
	private static final String TAG = "HjNetRequestTask";
	private String url;
	private HttpEntity entity;
	private CallBack callBack;

	public NetRequestTask(Context context, String url, CallBack callBack) {
		this(context, url, null, callBack);
	}

	protected NetRequestTask(Context context, String url, HttpEntity entity,
			CallBack callBack) {
		super(context);
		this.url = url;
		this.entity = entity;
		this.callBack = callBack;
	}

	/**
	 * Each call builds a new processor with no gate and no ProcessCallback, so it always sends and
	 * reports only through the CallBack.
	 */
	public void execute() {
		new CallBackProcessor().process();
	}

	@Override
	protected String getUrl() {
		return url;
	}

	@Override
	protected HttpEntity createEntity() {
		return entity;
	}

	@Override
	public String getTag() {
		return TAG;
	}

	@Override
	protected Request.RequestMode getRequestMode() {
		return Request.RequestMode.addnew;
	}

	/**
	 * callBack must be non-null; it is first dereferenced here on the main thread, after the
	 * worker has finished.
	 */
	private void postError(final String response) {
		AndroidUtils.postToMainThread(new Runnable() {
			@Override
			public void run() {
				callBack.error(response);
			}
		});
	}

	private class CallBackProcessor extends BaseProcessor {

		@Override
		protected Request createRequest() {
			return NetRequestTask.this;
		}

		@Override
		public void onResponseReceived(HttpResponse response) {
			// The body is read here on the worker thread because send shuts the client's
			// connections down as soon as this hook returns.
			String body = NetworkUtils.readResponse(response);
			final Object result;
			try {
				// Only a runtime failure while parsing becomes an error carrying the body;
				// handleResult receives whatever parseResponse returned, null included.
				result = callBack.parseResponse(body);
			} catch (RuntimeException e) {
				postError(body);
				return;
			}
			AndroidUtils.postToMainThread(new Runnable() {
				@Override
				public void run() {
					callBack.handleResult(result);
				}
			});
		}

		@Override
		public void onErrorReceived(HttpResponse response) {
			postError(NetworkUtils.readResponse(response));
		}

		@Override
		public void onNetworkError() {
			// No answer arrived, so the error body is empty.
			postError("");
		}
	}
}
