/*
 * Reads a response body as UTF-8 (empty when missing or unreadable) and passes the text to the
 * subclass's parse, so parse must cope with an empty string.
 */
package com.zendalia.stategy.content.network;

import com.zendalia.stategy.common.NetworkUtils;

import org.apache.http.HttpResponse;

/**
 * Turns an answer's body text into a result.
 */
public abstract class BaseParser {

	public abstract Object parse(String text);

	public Object parseResponse(HttpResponse response) {
		return parse(NetworkUtils.readResponse(response));
	}
}
