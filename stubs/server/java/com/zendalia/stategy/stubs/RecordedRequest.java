// Stand-in for the app's back-end server, written for the tests and the README start.
package com.zendalia.stategy.stubs;

import java.util.Collections;
import java.util.Map;

/**
 * One request the stand-in received, as a test or run reads it back.
 */
public final class RecordedRequest {
	public final String method;
	public final String path;
	/** Query parameters and url-encoded form fields, decoded. */
	public final Map<String, String> params;
	/** The request body as sent (compressed for the package list report). */
	public final byte[] body;
	/** Whether it came over TLS. */
	public final boolean secure;

	RecordedRequest(String method, String path, Map<String, String> params, byte[] body, boolean secure) {
		this.method = method;
		this.path = path;
		this.params = Collections.unmodifiableMap(params);
		this.body = body;
		this.secure = secure;
	}

	@Override
	public String toString() {
		return method + " " + path + " " + params + " (" + body.length + " bytes)";
	}
}
