/*
 * Base for server requests, with a process-wide count of requests under way per tag. begin and end
 * bracket each send, and begin refuses a singlenew request while its tag is counted. Every
 * successful begin needs exactly one end, or the tag stays counted and later singlenew requests
 * are refused.
 */
package com.zendalia.stategy.content.core.request;

import java.util.HashMap;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * One request to the server. A singlenew request is not sent while another request with the same
 * tag is under way; an addnew request is always sent.
 */
public abstract class Request {

	public enum RequestMode {
		addnew, singlenew
	}

	/** Tag to the number of its requests under way. */
	private static final HashMap<String, Integer> running = new HashMap<String, Integer>();

	public abstract String getTag();

	protected abstract RequestMode getRequestMode();

	/** Builds the HTTP request; runs on the sending thread. */
	public abstract HttpUriRequest createHttpRequest();

	/**
	 * Marks this request under way. False, and nothing marked, when it is singlenew and a request
	 * with its tag is already under way.
	 */
	public final boolean begin() {
		synchronized (running) {
			Integer count = running.get(getTag());
			// A singlenew request is refused when any request with its tag is counted, of either
			// mode. For example, an addnew request under way blocks a singlenew request with the
			// same tag, but an addnew request is never refused.
			if (count != null && getRequestMode() == RequestMode.singlenew) {
				return false;
			}
			running.put(getTag(), count == null ? 1 : count + 1);
			return true;
		}
	}

	/** Ends what begin() marked. */
	public final void end() {
		synchronized (running) {
			Integer count = running.get(getTag());
			// An end at a count of 1, or with no count, removes the tag, so stored counts never
			// fall below 1.
			if (count == null || count <= 1) {
				running.remove(getTag());
			} else {
				running.put(getTag(), count - 1);
			}
		}
	}
}
