/*
 * Builds the request that uploads per-tab and per-share-target counts. The main constructor takes
 * a snapshot of nine counters from the hj_Strategy_Statistics preferences, the file
 * ActiveStatusChecker clears after a success. getUrl formats those counters into clickChannelUrl,
 * and nothing is written back here.
 */
package com.zendalia.stategy.content.homechange;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.CommonInfoProducer;
import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.network.RequestTask;

import org.apache.http.client.methods.HttpUriRequest;

public class HomeTableChangeTask extends RequestTask {
	private static final String tag = "HjHomeTableChangeTask";
	private Context appContext = null;
	private int homepageCount = 0, toolCount = 0, myCount = 0,
			recommendCount = 0, wxCount = 0, friendCount = 0, qqCount = 0,
			qzoneCount = 0, weiboCount = 0;

	private SharedPreferences prefs;

	public HomeTableChangeTask(Context context) {
		super(context);

		appContext = context.getApplicationContext();

		prefs = appContext.getSharedPreferences("hj_Strategy_Statistics",
				Context.MODE_PRIVATE);
		// A missing key reads as 0, so a tab never counted is sent as 0.
		homepageCount = prefs.getInt("hj_Strategy_Statistics_homepage_count", 0);
		toolCount = prefs.getInt("hj_Strategy_Statistics_tool_count", 0);
		myCount = prefs.getInt("hj_Strategy_Statistics_my_count", 0);
		recommendCount = prefs.getInt("hj_Strategy_Statistics_recommend_count",
				0);
		wxCount = prefs.getInt("hj_Strategy_Statistics_wx_count", 0);
		friendCount = prefs.getInt("hj_Strategy_Statistics_friend_count", 0);
		qqCount = prefs.getInt("hj_Strategy_Statistics_qq_count", 0);
		qzoneCount = prefs.getInt("hj_Strategy_Statistics_qzone_count", 0);
		weiboCount = prefs.getInt("hj_Strategy_Statistics_weibo_count", 0);
	}

	/**
	 * This constructor ignores initTime and reads no preferences, so every count stays 0 and prefs
	 * stays null.
	 */
	public HomeTableChangeTask(Context context, long initTime) {
		super(context);
		appContext = context.getApplicationContext();
	}

	@Override
	protected void setupRequest(HttpUriRequest request) {
	}

	@Override
	protected String getUrl() {
		// The arguments follow the placeholder order of clickChannelUrl, not the field order: qq
		// and qzone come before wx and friend. Reordering either list shifts each count into
		// another placeholder.
		String clickUrl = String.format(ApiUrls.clickChannelUrl, homepageCount,
				toolCount, myCount, recommendCount, qqCount, qzoneCount,
				wxCount, friendCount, weiboCount);

		return CommonInfoProducer.getInstance(appContext).appendApkParams(
				clickUrl);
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
