/*
 * Drives the download button and progress bar through a file download. Start marks the activity as
 * downloading and turns the button into a centered percentage label, progress updates both,
 * failure restores the download label and deletes the target file, and success hands the file to
 * the installer and relabels the button. The downloading flag set and cleared here is what
 * MainDownloadResetListener checks before offering to cancel.
 */
package com.zendalia.stategy.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.content.ApkFileHelper;
import com.zendalia.stategy.global.MyApplication;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.KiHan.gl.wx.R;

import java.io.File;

class MainDownloadCallback extends RequestCallBack<File> {

	final MainActivity activity;
	final TextView textV;
	final ProgressBar pb;
	final File file;
	final ApkFileHelper installer;

	MainDownloadCallback(MainActivity activity, TextView textV,
			ProgressBar pb, File file, ApkFileHelper installer) {
		this.activity = activity;
		this.textV = textV;
		this.pb = pb;
		this.file = file;
		this.installer = installer;
	}

	@Override
	public void onStart() {
		activity.downloading = true;
		// Resource 0 removes the button background so only the percentage text shows.
		textV.setBackgroundResource(0);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		textV.setLayoutParams(params);
		pb.setVisibility(View.VISIBLE);
		pb.setProgress(0);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// Divides as doubles so the long ratio isn't truncated to 0; for example 2,500,000 of
		// 10,000,000 bytes gives 0.25 * 100 = 25.
		int percent = (int) ((double) current / total * 100);
		textV.setText(percent + "%");
		pb.setProgress(percent);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.showToast(MyApplication.getContext(), "\u7f51\u7edc\u9519\u8bef\uff01");
		textV.setVisibility(View.VISIBLE);
		textV.setBackgroundResource(R.drawable.button_bg_selector);
		textV.setText("\u4e0b\u8f7d\u6e38\u620f");
		activity.downloading = false;
		pb.setVisibility(View.INVISIBLE);
		if (file != null) {
			// Removes whatever was written to the target file before the failure.
			file.delete();
		}
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		// responseInfo.result is the downloaded file; installation is requested before the button
		// is reset.
		installer.install(responseInfo.result, MyApplication.getContext());
		textV.setVisibility(View.VISIBLE);
		textV.setBackgroundResource(R.drawable.button_bg_selector);
		textV.setText("\u542f\u52a8\u6e38\u620f");
		activity.downloading = false;
		pb.setVisibility(View.INVISIBLE);
	}
}
