/*
 * Receives the result of the splash image download started by AppStartProcessor. On success it
 * records the icon URL as downloaded and turns the splash on; a failure only logs, so the URL
 * stays unrecorded and the next app-start reply with the same icon starts the download again.
 */
package com.zendalia.stategy.content.appstart;

import com.zendalia.stategy.common.PrefUtils;
import com.zendalia.stategy.mode.HjResponseInfo.SplashInfoBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 闪屏下载回调
 */
class SplashDownloadCallback extends RequestCallBack<File> {

	final AppStartProcessor owner;
	final SplashInfoBean splash;

	SplashDownloadCallback(AppStartProcessor owner, SplashInfoBean splash) {
		this.owner = owner;
		this.splash = splash;
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		owner.logger.info("下载图片成功");
		// AppStartProcessor compares this value with the next reply's icon to decide whether to
		// download.
		PrefUtils.putString("openapp_splash_url",splash.icon);
		
		PrefUtils.putBoolean("is_splash", true);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		owner.logger.info("下载图片失败");
	}

}
