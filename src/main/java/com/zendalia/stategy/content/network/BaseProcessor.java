/*
 * Template for one HTTP round trip. process checks the gate, registers the request through begin
 * and starts a thread named after the tag. On that thread, send routes the answer by status to a
 * subclass hook, then shuts the client down, calls end and posts the ProcessCallback. Because
 * begin runs before any thread starts, a refused singlenew request costs nothing. Hooks must read
 * the response before they return, because the connection closes right after.
 */
package com.zendalia.stategy.content.network;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.content.core.request.ProcessCallback;
import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.core.request.UploadGate;

import java.net.ProxySelector;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpConnectionParams;

/**
 * Sends the request of createRequest() on a worker thread and hands the answer to
 * onResponseReceived (2xx), onErrorReceived (other status) or onNetworkError (no answer), on that
 * thread; then tells the ProcessCallback on the main thread.
 */
public abstract class BaseProcessor {

	/**
	 * Used for both the connect timeout and the wait between reads, 20 seconds each.
	 */
	private static final int TIMEOUT_MILLIS = 20000;
	private static final Logger log = Logger.getLogger("BaseProcessor");

	private UploadGate gate;
	private ProcessCallback callback;

	public void setStatusChecker(UploadGate gate) {
		this.gate = gate;
	}

	public void setCallback(ProcessCallback callback) {
		this.callback = callback;
	}

	/** Ready when the gate says so; a processor without a gate is always enabled. */
	public boolean isEnabled() {
		return gate == null || gate.isReady();
	}

	protected abstract Request createRequest();

	public abstract void onResponseReceived(HttpResponse response);

	public abstract void onErrorReceived(HttpResponse response);

	public abstract void onNetworkError();

	/**
	 * A disabled processor or a refused request returns here without posting the ProcessCallback,
	 * so anyone waiting on onProcessFinished gets no call in those cases.
	 */
	public void process() {
		if (!isEnabled()) {
			return;
		}
		final Request request = createRequest();
		if (!request.begin()) {
			log.debug(request.getTag() + " is under way, not sent again");
			return;
		}
		new Thread(request.getTag()) {
			@Override
			public void run() {
				send(request);
			}
		}.start();
	}

	private void send(Request request) {
		HttpClient client = createHttpClient();
		try {
			HttpResponse response = null;
			try {
				// Any exception, from building the request or from execute, is logged and treated
				// as no answer. For example, a read that stalls past 20 seconds ends in
				// onNetworkError.
				response = client.execute(request.createHttpRequest());
			} catch (Exception e) {
				log.error(request.getTag() + " no answer", e);
			}
			if (response == null) {
				onNetworkError();
			} else {
				int status = response.getStatusLine().getStatusCode();
				// Only 200 to 299 counts as success; for example, a 404, or a 3xx the client does
				// not follow, goes to onErrorReceived with the response.
				if (status >= 200 && status < 300) {
					onResponseReceived(response);
				} else {
					onErrorReceived(response);
				}
			}
		} finally {
			// The finally runs even if a hook throws, so the tag is always released and the
			// callback always posted. The callback is copied into a final local for the Runnable.
			client.getConnectionManager().shutdown();
			request.end();
			if (callback != null) {
				final ProcessCallback finished = callback;
				AndroidUtils.postToMainThread(new Runnable() {
					@Override
					public void run() {
						finished.onProcessFinished();
					}
				});
			}
		}
	}

	/** An HttpClient that goes through the JVM's proxy settings. */
	public static HttpClient createHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT_MILLIS);
		HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT_MILLIS);
		client.setRoutePlanner(new ProxySelectorRoutePlanner(client
				.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		return client;
	}
}
