/*
 * Gives subclasses a protected context field; it is stored exactly as given, with no switch to the
 * application context.
 */
package com.zendalia.stategy.content.network;

import android.content.Context;

/**
 * A processor that keeps the context its request is built with.
 */
public abstract class ContextProcessor extends BaseProcessor {

	protected Context context;

	public ContextProcessor(Context context) {
		this.context = context;
	}
}
