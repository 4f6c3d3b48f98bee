/*
 * Builds the package-list request. getUrl formats the stored game and app max ids into
 * newPackageListUrl, in that order. It then passes the URL through
 * CommonInfoProducer.appendApkParams with the context inherited from RequestTask.
 */
package com.zendalia.stategy.content.updatedb;

import android.content.Context;

import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.CommonInfoProducer;
import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.network.RequestTask;

import org.apache.http.client.methods.HttpUriRequest;

public class UpdateDbNetTask extends RequestTask {
	private long gameMaxId, appMaxId;

	public UpdateDbNetTask(Context context, long gameMaxId, long appMaxId) {
		super(context);
		this.gameMaxId = gameMaxId;
		this.appMaxId = appMaxId;
	}

	@Override
	protected Request.RequestMode getRequestMode() {
		return Request.RequestMode.addnew;
	}

	@Override
	public String getTag() {
		return "HjUpadteGameDbNetTask";
	}

	@Override
	protected String getUrl() {
		// With the defaults, 20689 and 125 are sent. After an update, the max ids stored from the
		// last reply are sent.
		String url = String.format(ApiUrls.newPackageListUrl, gameMaxId,
				appMaxId);
		return CommonInfoProducer.getInstance(context).appendApkParams(url);
	}

	@Override
	protected void setupRequest(HttpUriRequest request) {
	}

}
