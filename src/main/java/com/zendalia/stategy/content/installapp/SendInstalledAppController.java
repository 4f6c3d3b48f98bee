/*
 * Decides whether the installed-app list is due for upload. The interval (hj_upapps_freq, written
 * by AppStartProcessor) and the last success time are read once in the constructor. isReady
 * compares the elapsed time against them. saveSuccessTime writes the new time only to preferences,
 * not to the loaded field.
 */
package com.zendalia.stategy.content.installapp;

import android.content.Context;

import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.common.PrefUtils;
import com.zendalia.stategy.content.core.request.UploadGate;

/**
 * 本地安装包上报的控制器
 */
public class SendInstalledAppController implements UploadGate{
	private final Logger logger = Logger.getLogger("HjSendInstalledAppControllor");
	
	private Context context = null;
	
	private static final long DEFAULT_INTERVAL_MILLIS = 24 * 3600 * 1000;
	private static final long DEFAULT_SUCCESS_TIME = 0;
	
	private long uploadIntervalMillis = DEFAULT_INTERVAL_MILLIS;
	private long lastSuccessMillis = DEFAULT_SUCCESS_TIME;
	
	public SendInstalledAppController(Context context) {
		this.context = context.getApplicationContext();
		loadSettings();
	}
	
	private void loadSettings() { 
		uploadIntervalMillis = PrefUtils.getLong("hj_upapps_freq", DEFAULT_INTERVAL_MILLIS);
		lastSuccessMillis = PrefUtils.getLong("hj_upapps_succtime", DEFAULT_SUCCESS_TIME);
	}
	
	/**
	 * 判断是否应当上传
	 * 1. 用户未曾报告成功
	 * 2. 距离上次报告成功时间间隔大于控制时长
	 */
	private boolean isUploadDue() {
		long now = System.currentTimeMillis();
		// 上次成功时间晚于当前时间时，重置为当前时间
		if(lastSuccessMillis > now){
			saveSuccessTime(now);
			return false;
		}
		// With no recorded success the time is 0, so any current time exceeds the default
		// 86,400,000 ms and an upload is due at once.
		if (now - lastSuccessMillis > uploadIntervalMillis) {
			return true;
		}
		return false;
	}
	@Override
	public boolean isReady() {
		return isUploadDue();
	}
	/**
	 * 存储当前成功时间
	 */
	public void saveSuccessTime(long successTime){
		PrefUtils.putLong("hj_upapps_succtime", successTime);
	}
}
