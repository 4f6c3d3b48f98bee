/*
 * Handles the server's reply to the app-start request. The reply JSON is parsed into
 * HjResponseInfo, and only when error_code is 0 are its values stored: intervals, URLs and flags
 * go into a private preferences file and into PrefUtils, and the daily request cap is refreshed at
 * most once a day. A splash image download starts only when the icon URL differs from the one
 * already downloaded. createRequest hands AppStartTask the same preferences instance this class
 * writes to. Error and network callbacks only log, so earlier stored settings stay in place.
 */
package com.zendalia.stategy.content.appstart;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.common.NetworkUtils;
import com.zendalia.stategy.common.PrefUtils;
import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.network.BaseProcessor;
import com.zendalia.stategy.mode.HjResponseInfo;
import com.zendalia.stategy.mode.HjResponseInfo.SplashInfoBean;
import com.lidroid.xutils.HttpUtils;

import org.apache.http.HttpResponse;

/**
 * 发送统计的结果处理器
 */
public class AppStartProcessor extends BaseProcessor {

	/**
	 * 一天毫秒数
	 */
	private static final long ONE_DAY_MILLIS = 24 * 3600 * 1000;
	/**
	 * Package-private so SplashDownloadCallback can log through its owner.
	 */
	Logger logger = Logger.getLogger("HjAppStartProcessor");
	private Context context = null;
	private SharedPreferences prefs = null;

	public AppStartProcessor(Context context) {
		this.context = context;
		// The same SharedPreferences object is passed to AppStartTask in createRequest.
		prefs = context.getSharedPreferences("hj_Strategy_Statistics_time_setting", Context.MODE_PRIVATE);
	}

	@Override
	protected Request createRequest() {
		return new AppStartTask(context, prefs);
	}
	@Override
	public void onResponseReceived(HttpResponse response) {
		String content = NetworkUtils.readResponse(response);
		HjResponseInfo responseInfo = null;

		try {
			responseInfo = new Gson().fromJson(content, HjResponseInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A parse exception leaves responseInfo null, so a malformed body takes the else branch
		// and nothing is stored.
		if (responseInfo != null && responseInfo.getError_code() == 0) {
			// Editor values are written only at commit below; the PrefUtils calls in between are
			// separate from this editor and don't wait for it.
			SharedPreferences.Editor edit = prefs.edit();
			/**
			 * 更新请求服务器间隔时间
			 */
			edit.putLong("hj_Strategy_Statistics_time_setting_request_intercal", responseInfo.getRequest_interval() * 1000L);
			PrefUtils.putLong("",responseInfo.getRequest_interval() * 1000L);
			/**
			 * 上报安装包的间隔时间
			 */
			PrefUtils.putLong("update_package_interval",responseInfo.getUpdate_package_interval() * 1000L);
			/**
			 * 上报安装包间隔时间
			 */
			PrefUtils.putLong("hj_upapps_freq",responseInfo.getUpload_package_interval() * 1000L);
			// The server sends seconds and the code stores milliseconds, e.g. a request_interval
			// of 3600 becomes 3,600,000.
			long currentTime = System.currentTimeMillis();
			// 如果距离上次获取时间间隔大于一天则重新保存另外保存获取时间信息
			if ((currentTime - prefs.getLong(
					"hj_Strategy_Statistics_time_setting_get_logmax_time", 0)) > ONE_DAY_MILLIS) {
				// The cap and its timestamp are written together, so the next refresh comes more
				// than 86,400,000 ms after this one; with no stored time the default 0 makes the
				// first successful reply always write them.
				edit.putInt(
						"hj_Strategy_Statistics_time_setting_max_request_oneday",
						responseInfo.getMax_request_oneday());
				edit.putLong(
						"hj_Strategy_Statistics_time_setting_get_logmax_time",
						currentTime);
			}
			/**
			 * 关于我们地址
			 */
			edit.putString("hj_Strategy_Statistics_time_setting_about", responseInfo.getAbout());
			
			/**
			 * 游戏包名列表地址
			 */
			edit.putString("hj_Strategy_Statistics_time_setting_game_package", responseInfo.getGame_package());
			/**
			 * 0代表没权限上传日志，1代表有权限上传日志
			 */
			edit.putBoolean("hj_Strategy_Statistics_time_setting_report_error_log", responseInfo.getReport_error_log() == 1 ? true : false);
			/**
			 * 分享地址
			 */
			edit.putString("hj_Strategy_Statistics_time_setting_share_url",responseInfo.getShare_url());
			/**
			 * 上报接口地址
			 */
			edit.putString("hj_Strategy_Statistics_time_setting_game_url",responseInfo.getUpload_url());
			
					// 闪屏
					SplashInfoBean splash = responseInfo.getSplash();
					
					// Stored whether or not a splash is present.
					PrefUtils.putInt("is_compel_update",responseInfo.getCompel_update());
					
					// 本地已下载闪屏图片对应的地址
					String downloadedSplashUrl = PrefUtils.getString("openapp_splash_url", "");
					// is_splash is set false here for a missing splash or empty icon, and set true
					// only by SplashDownloadCallback.onSuccess; an unchanged icon leaves it as it
					// was.
					if (splash != null) {
						// 没有图片地址时不展示闪屏
						if (TextUtils.isEmpty(splash.icon)) {
							PrefUtils.putBoolean("is_splash", false);

						} else {
							// 图片地址有变化时重新下载
							if (!TextUtils.equals(downloadedSplashUrl, splash.icon)) {
								downloadSplash(splash);
							}
						}
						// Click URL and title are saved even when the icon is empty.
						PrefUtils.putString("open_splash_click", splash.click_url);
						PrefUtils.putString("open_splash_title", splash.title);
					} else {
						// 闪屏失效，不展示
						PrefUtils.putBoolean("is_splash", false);
					}
			
			
			
			// commit writes synchronously and returns only after the editor values are persisted.
			edit.commit();
			logger.warn(responseInfo.toString());
			logger.warn("dayActive statistics success");
		} else {
			logger.error("not really dayActive!!!maybe network respond error!!!");
		}

	}

	/**
	 * 根据地址下载图片
	 */
	private void downloadSplash(SplashInfoBean splash) {
		// xUtils HttpUtils with a fixed user-agent string.
		HttpUtils httpUtils = new HttpUtils(
				"Mozilla/5.0 (Windows NT 6.1; rv:6.0.2) Gecko/20100101 Firefox/6.0.2");
		// Always writes to the same splash.png in the app's files directory, overwriting any
		// earlier image.
		httpUtils.download(splash.icon, context.getFilesDir() + "/splash.png",
				new SplashDownloadCallback(this, splash));
		
	}

	@Override
	public void onErrorReceived(HttpResponse response) {
		// Only logs the status code and body; no preference is changed.
		String errorInfo = NetworkUtils.readResponse(response);
		logger.error("onErrorReceived. 发送统计失败 StatusCode = " + response.getStatusLine().getStatusCode()
				+ ";errorInfo = " + errorInfo);
	}

	@Override
	public void onNetworkError() {
		logger.error("发送统计失败,onNetworkError");
	}

	/**
	 * Runs unconditionally, with no isEnabled check.
	 */
	@Override
	public void process() {
		super.process();

	}

}
