/*
 * Runnable that InfoRequestProcessor posts to the main thread on a network failure; it shows a
 * toast with the connection-error string using the processor's context.
 */
package com.zendalia.stategy.content.request;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ToastUtils;
import com.tencent.KiHan.gl.wx.R;

class ConnectErrorNotifier implements Runnable {
	final InfoRequestProcessor processor;

	ConnectErrorNotifier(InfoRequestProcessor processor) {
		this.processor = processor;
	}

	@Override
	public void run() {
		ToastUtils.showToast(this.processor.context,
				AndroidUtils.getStringById(R.string.conect_exception));
	}
}
