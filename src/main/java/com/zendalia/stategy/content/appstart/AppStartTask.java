/*
 * Describes the app-start request: the URL is ApiUrls.openApkUrl with common parameters appended
 * by CommonInfoProducer, the body is sent as form-urlencoded, and the task is tagged
 * HjAppStartTask with addnew request mode.
 */
package com.zendalia.stategy.content.appstart;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.CommonInfoProducer;
import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.network.RequestTask;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * 发送统计任务
 */
public class AppStartTask extends RequestTask {

	private static final String TASK_NAME = "HjAppStartTask";
	private Context context = null;
	private SharedPreferences prefs;

	public AppStartTask(Context context, SharedPreferences prefs) {
		super(context);
		// Keeps the application context rather than the one passed in, so the task does not hold a
		// shorter-lived context.
		this.context = context.getApplicationContext();
		this.prefs = prefs;
	}

	@Override
	protected String getUrl() {
		String url = String.format(ApiUrls.openApkUrl);
		// Parameters are added on every call, so the URL reflects current values.
		return CommonInfoProducer.getInstance(context).appendApkParams(url);
	}

	@Override
	protected void setupRequest(HttpUriRequest request) {
		request.setHeader("Content-type", "application/x-www-form-urlencoded");
	}

	@Override
	public String getTag() {
		return TASK_NAME;
	}

	@Override
	protected Request.RequestMode getRequestMode() {
		// Unlike SendInstalledAppTask, which uses singlenew.
		return Request.RequestMode.addnew;
	}

}
