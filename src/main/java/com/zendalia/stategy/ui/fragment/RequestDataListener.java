/*
 * Callback pair a request reports through: onDataLoaded with the response text, or onLoadFailed.
 */
package com.zendalia.stategy.ui.fragment;

/**
 * Answer of a DataRequestProcessor, delivered on the main thread.
 */
public interface RequestDataListener {

	void onDataLoaded(String content);

	void onLoadFailed();
}
