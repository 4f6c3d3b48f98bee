/*
 * Outcome callbacks for a crash report: error with body and code, network failure, or success.
 */
package com.zendalia.stategy.content.crash;

public interface CrashReportCallback {
	public void onError(String response, int errorCode);

	public void onNetworkError();

	public void onSuccess();
}
