/*
 * Builds a Request's HttpUriRequest from a URL and an optional body: with a body it is a POST
 * carrying that entity, and without one it is a GET. setupRequest is the header hook and runs last
 * for either kind.
 */
package com.zendalia.stategy.content.network;

import android.content.Context;

import com.zendalia.stategy.content.core.request.Request;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * A request to getUrl(): a GET, or a POST when createEntity() gives a body.
 */
public abstract class RequestTask extends Request {

	protected Context context;

	public RequestTask(Context context) {
		this.context = context;
	}

	protected abstract String getUrl();

	/** Sets the headers of the request before it is sent. */
	protected void setupRequest(HttpUriRequest request) {
	}

	/** The body to POST; null sends a GET. */
	protected HttpEntity createEntity() {
		return null;
	}

	@Override
	public HttpUriRequest createHttpRequest() {
		HttpUriRequest request;
		// createEntity is called once per build, on the sending thread, so a subclass can create a
		// fresh body for every send.
		HttpEntity entity = createEntity();
		if (entity != null) {
			HttpPost post = new HttpPost(getUrl());
			post.setEntity(entity);
			request = post;
		} else {
			request = new HttpGet(getUrl());
		}
		setupRequest(request);
		return request;
	}
}
