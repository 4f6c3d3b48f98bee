/*
 * Gates the upload of tab-click statistics. isReady() returns true only once ArticleStore has an
 * init time and the configured interval has passed since the last saved success. ActiveProcessor
 * writes that success time through saveSuccessTime. The time lives in the same preference file
 * that holds the click counts HomeTableChangeTask reads.
 */
package com.zendalia.stategy.content.homechange;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.content.core.request.UploadGate;
import com.zendalia.stategy.content.article.ArticleStore;

public class ActiveStatusChecker implements UploadGate {

	private static final String statsPrefName = "hj_Strategy_Statistics",
			successTimePrefName = "hj_Strategy_Statistics_success_time";

	private Context appContext = null;
	private SharedPreferences statsPrefs = null, timeSettingPrefs = null;

	Logger log = Logger.getLogger("HjHomeTableChangeControllor");

	public ActiveStatusChecker(Context context) {
		appContext = context.getApplicationContext();
		statsPrefs = appContext.getSharedPreferences(statsPrefName,
				Context.MODE_PRIVATE);
		timeSettingPrefs = appContext.getSharedPreferences(
				"hj_Strategy_Statistics_time_setting", Context.MODE_PRIVATE);
	}

	private boolean isRequestDue() {

		long lastSuccTime = 0;

		long init_time = new ArticleStore(appContext).getInitTime();

		long req_interval = timeSettingPrefs.getLong(
				"hj_Strategy_Statistics_time_setting_request_intercal", 0);
		log.debug(req_interval + "---" + init_time);
		// Without an init time the gate stays closed, whatever the interval.
		if (init_time <= 0) {
			// init_time<=0, init_time is useless. Don't request.
			return false;
		}

		lastSuccTime = statsPrefs.getLong(successTimePrefName, 0);

		// With an interval of 3600000 and a success 4000000 ms ago, 4000000 - 3600000 = 400000 >
		// 0, so the upload is due. With no stored success, lastSuccTime is 0 and the check passes.
		return System.currentTimeMillis() - lastSuccTime
				- req_interval > 0 ? true : false;
	}

	/**
	 * record the success time of uploading statistics data to the server, and
	 * save it.
	 * 
	 * @param time
	 *            the success time of uploading statistics data to the server.
	 *            Unit:millisecond.
	 */
	void saveSuccessTime(long time) {
		// Clearing wipes every key in the statistics file, including the click counts
		// HomeTableChangeTask reads. Each saved success therefore restarts those counts from zero
		// before the new time is written.
		SharedPreferences.Editor editor = statsPrefs.edit();
		editor.clear();
		editor.commit();

		editor.putLong(successTimePrefName, time);
		editor.commit();
	}
	public long getActiveTime(){
		return statsPrefs.getLong("hj_wanka_active_stime", 0);
	}
	@Override
	public boolean isReady() {
		return isRequestDue();
	}

}
