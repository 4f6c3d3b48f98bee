/*
 * Sends a request through BaseProcessor with an InfoRequestTask and maps the outcome onto a
 * RequestCallback on the main thread. Network failures are the exception: they show a toast
 * through ConnectErrorNotifier instead.
 */
package com.zendalia.stategy.content.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.NetworkUtils;
import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.network.BaseProcessor;
import com.zendalia.stategy.content.task.InfoRequestTask;
import com.zendalia.stategy.mode.HjResponseInfo;

import org.apache.http.HttpResponse;

public class InfoRequestProcessor extends BaseProcessor {
	/**
	 * Package-private so ConnectErrorNotifier can use it for its toast.
	 */
	Context context;
	private String url;
	private RequestCallback callback;

	public InfoRequestProcessor(Context context, String url,
			RequestCallback callback) {
		this.context = context;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void onResponseReceived(HttpResponse httpResponse) {
		String dataStr = NetworkUtils.readResponse(httpResponse);
		// Parses the body as JSON into HjResponseInfo. Error code 0 means success; any other code
		// goes to onError with a single-space body. An empty body, a null callback or a null parse
		// result produces no callback.
		if (!TextUtils.isEmpty(dataStr) && callback != null) {
			HjResponseInfo data = new Gson().fromJson(dataStr, HjResponseInfo.class);
			if (data != null) {
				int code = data.getError_code();
				if (code == 0) {
					AndroidUtils.postToMainThread(() -> callback.onSuccess());
				} else {
					AndroidUtils.postToMainThread(() -> callback.onError(" ", data.getError_code()));
				}
			}
		}
	}

	@Override
	public void onErrorReceived(HttpResponse httpResponse) {
		String errorDataStr = NetworkUtils.readResponse(httpResponse);
		// HTTP errors reach onError, passing the body (empty when there is none) and the status
		// code.
		AndroidUtils.postToMainThread(() -> callback.onError(errorDataStr, httpResponse.getStatusLine()
				.getStatusCode()));
	}

	@Override
	public void onNetworkError() {
		AndroidUtils.postToMainThread(new ConnectErrorNotifier(this));
	}

	@Override
	protected Request createRequest() {
		return new InfoRequestTask(context, url);
	}
}
