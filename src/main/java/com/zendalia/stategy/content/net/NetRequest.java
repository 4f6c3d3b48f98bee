/*
 * Makes the body-taking constructor public: a non-null entity makes RequestTask send a POST, and
 * null gives a GET.
 */
package com.zendalia.stategy.content.net;

import android.content.Context;

import org.apache.http.HttpEntity;

/**
 * A NetRequestTask that POSTs a body (a form).
 */
public class NetRequest extends NetRequestTask {

	public NetRequest(Context context, String url, HttpEntity entity, CallBack callBack) {
		super(context, url, entity, callBack);
	}
}
