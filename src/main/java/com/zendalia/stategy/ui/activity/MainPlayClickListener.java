/*
 * Handles the play button: if the game is installed it launches it through the package manager and
 * reports the click; otherwise it downloads from the trimmed download URL right away on Wi-Fi or
 * asks first through a dialog on other networks.
 */
package com.zendalia.stategy.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.global.MyApplication;
import com.tencent.KiHan.gl.wx.R;

class MainPlayClickListener implements View.OnClickListener {

	final MainActivity activity;
	final PackageManager packageManager;

	MainPlayClickListener(MainActivity activity, PackageManager packageManager) {
		this.activity = activity;
		this.packageManager = packageManager;
	}

	@Override
	public void onClick(View v) {
		// 游戏已安装：启动游戏
		if (activity.gameInstalled) {
			Intent launchIntent = packageManager
					.getLaunchIntentForPackage(activity.gamePackage);
			// getLaunchIntentForPackage returns null when the package has no launchable activity,
			// and then nothing starts and no click is reported.
			if (launchIntent != null) {
				// NEW_TASK starts the game in its own task.
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(launchIntent);
				activity.reportGameClick(activity.gameInstalled);
			}

			// 游戏未安装：下载游戏
		} else {
			// Without a network only a network error toast is shown.
			if (AndroidUtils.isNetworkAvailable()) {
				ProgressBar pb = (ProgressBar) activity
						.findViewById(R.id.pb_main_progress2);
				TextView textV = (TextView) activity
						.findViewById(R.id.title_right_btn);
				String url = activity.downloadUrl.trim();
				// Wi-Fi 下直接下载，否则先弹出提示框
				if (AndroidUtils.isWifiConnected()) {
					activity.startDownload(url, "\u706b\u5f71\u5fcd\u8005", textV, pb);
					// The click is reported here only when the download starts at once; the dialog
					// path does not report it in this class.
					activity.reportGameClick(activity.gameInstalled);
				} else {
					activity.showDownloadDialog(url, "\u706b\u5f71\u5fcd\u8005", textV, pb);
				}
			} else {
				ToastUtils.showNetworkErrorToast(MyApplication.getContext());
			}
		}
	}
}
