/*
 * Handles the result of the installed-app upload. createRequest builds a SendInstalledAppTask, and
 * process runs it only when isEnabled is true. A reply whose JSON error_code is 0 saves the
 * current time through the controller, which sets the start of the next upload interval. An empty
 * body, a non-zero code or a parse error leaves the success time unchanged, so the upload stays
 * due.
 */
package com.zendalia.stategy.content.installapp;

import android.content.Context;
import android.text.TextUtils;

import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.common.NetworkUtils;
import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.network.BaseProcessor;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送安装包列表信息的发送结果处理器
 */
public class SendInstalledAppProcessor extends BaseProcessor {

	private static final Logger logger = Logger.getLogger("HjSendInstalledAppProcessor");

	private Context context = null;
	private SendInstalledAppController controller = null;

	public SendInstalledAppProcessor(Context context, SendInstalledAppController controller) {
		this.context = context;
		this.controller = controller;
	}

	@Override
	protected Request createRequest() {
		return new SendInstalledAppTask(context);
	}

	@Override
	public void onResponseReceived(HttpResponse response) {
		String content = NetworkUtils.readResponse(response);
		// An empty body counts as failure, like a non-zero code.
		if (TextUtils.isEmpty(content)) {
			logger.error("not really success!!!maybe network respond error!!!");
		} else {
			try {
				JSONObject json = new JSONObject(content);
				// getInt throws JSONException when error_code is missing or not a number; the
				// catch below then skips saving the time.
				int errorCode = json.getInt("error_code");
				if (errorCode == 0) {
					//保存成功时间
					controller.saveSuccessTime(System.currentTimeMillis());
				}else{
					logger.error("not really success!!!maybe network respond error!!!");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onErrorReceived(HttpResponse response) {
		String errorInfo = NetworkUtils.readResponse(response);
		logger.error("onErrorReceived. StatusCode = " + response.getStatusLine().getStatusCode()
		        + ";errorInfo = " + errorInfo);
	}

	@Override
	public void onNetworkError() {
		logger.error("onNetworkError");

	}

	@Override
	public void process() {
		// isEnabled comes from BaseProcessor; when it is false no request is made and nothing is
		// saved.
		if (isEnabled()) {
			super.process();
		} else {
			logger.error("HjSendInstalledAppProcessor doesnot process, because not enable.");
		}
	}
}
