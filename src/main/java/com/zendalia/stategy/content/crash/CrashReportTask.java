/*
 * Describes the HTTP request for a crash report: the crash URL with app parameters appended by
 * CommonInfoProducer, a form-urlencoded content type, and the given text as a UTF-8 body.
 */
package com.zendalia.stategy.content.crash;

import android.content.Context;

import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.CommonInfoProducer;
import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.network.RequestTask;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;

public class CrashReportTask extends RequestTask {
	private static final String TAG = "HjAppCrashTask";
	private String reportBody;

	public CrashReportTask(Context context, String body) {
		super(context);
		reportBody = body;
	}

	@Override
	protected Request.RequestMode getRequestMode() {
		return Request.RequestMode.addnew;
	}

	@Override
	public String getTag() {
		return TAG;
	}

	@Override
	protected String getUrl() {
		String url = ApiUrls.apkCrashUrl;
		return CommonInfoProducer.getInstance(context).appendApkParams(url);
	}

	@Override
	protected void setupRequest(HttpUriRequest uriReq) {
		uriReq.setHeader("Content-type", "application/x-www-form-urlencoded");
	}

	@Override
	protected HttpEntity createEntity() {
		// The body is sent exactly as passed in, with no form encoding added here; if UTF-8 were
		// unsupported, the entity would stay null.
		StringEntity bodyEntity = null;
		try {
			bodyEntity = new StringEntity(reportBody, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return bodyEntity;
	}
}
