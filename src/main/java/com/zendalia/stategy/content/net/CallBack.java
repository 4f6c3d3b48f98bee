/*
 * The default error(String) discards the body and calls error(), so a subclass overrides it only
 * when it needs the error body.
 */
package com.zendalia.stategy.content.net;

/**
 * Answer of a NetRequestTask: parseResponse runs on the worker thread with the body of a 2xx
 * answer, handleResult and error on the main thread.
 */
public abstract class CallBack {

	/**
	 * If this throws a RuntimeException, NetRequestTask calls error(String) with the body instead
	 * of handleResult.
	 */
	protected abstract Object parseResponse(String json);

	protected abstract void handleResult(Object result);

	protected abstract void error();

	/** An error answer with its body ("" when no answer came). */
	protected void error(String response) {
		error();
	}
}
