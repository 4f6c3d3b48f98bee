/*
 * Builds the recommended-game statistics request. The constructor URL-encodes the load id as UTF-8
 * once. getUrl then places the load type and the encoded id into downloadRecGameUrl, and
 * CommonInfoProducer appends its parameters.
 */
package com.zendalia.stategy.content.recgameload;

import android.content.Context;

import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.CommonInfoProducer;
import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.network.RequestTask;
import com.zendalia.stategy.global.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpUriRequest;

public class RecGameLoadStatisticsTask extends RequestTask {
	private static final String tag = "HjRecGameLoadStatisticsTask";
	private Context context = null;
	private String encodedLoadId, loadType;

	public RecGameLoadStatisticsTask(Context context, String loadId,
			String loadType) {
		super(context);
		// The context used for the URL comes from MyApplication. The context argument only reaches
		// the superclass.
		this.context = MyApplication.getContext();

		try {
			// A null loadId makes URLEncoder throw NullPointerException. Encoding turns a space
			// into "+" and "&" into "%26", so the id cannot split the query string.
			encodedLoadId = URLEncoder.encode(loadId, "utf-8");
			this.loadType = loadType;
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}

	}

	@Override
	protected void setupRequest(HttpUriRequest request) {
		request.setHeader("Content-type", "application/x-www-form-urlencoded");
	}

	@Override
	protected String getUrl() {
		String url = String.format(ApiUrls.downloadRecGameUrl, loadType,
				encodedLoadId);
		return CommonInfoProducer.getInstance(context).appendApkParams(
				url);
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	protected Request.RequestMode getRequestMode() {
		return Request.RequestMode.addnew;
	}

}
