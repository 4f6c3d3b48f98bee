/*
 * Result callback for InfoRequestProcessor: success, or error with body and code.
 */
package com.zendalia.stategy.content.request;

public interface RequestCallback {

	public void onError(String response, int errorCode);

	public void onSuccess();

}
