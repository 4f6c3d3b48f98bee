/*
 * Drives one hot-game row while its APK downloads. onStart turns the row's button into a bare
 * percentage label over a progress bar, adds the name to the adapter's downloadingNames and
 * reports that the download started. onLoading updates both from the byte counts. onFailure and
 * onSuccess both remove the name, clear the holder's downloading flag and restore the button. On
 * success the file goes to ApkFileHelper to install; on failure the partial file is deleted and an
 * update check starts.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.content.ApkFileHelper;
import com.zendalia.stategy.content.recgameload.RecGameLoadStatisticsProcessor;
import com.zendalia.stategy.content.updata.UpdateChecker;
import com.zendalia.stategy.global.MyApplication;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.KiHan.gl.wx.R;

import java.io.File;

class HotGameDownloadCallback extends RequestCallBack<File> {

    final HotGameAdapter adapter;

    final HotGameAdapter.HotGameViewHolder holder;

    final String name;

    final String packageName;

    final File file;

    final ApkFileHelper helper;

    HotGameDownloadCallback(HotGameAdapter adapter, HotGameAdapter.HotGameViewHolder holder,
                      String name, String packageName, File file, final ApkFileHelper helper) {
        this.adapter = adapter;
        this.holder = holder;
        this.name = name;
        this.packageName = packageName;
        this.file = file;
        this.helper = helper;
    }

    @Override
    public void onStart() {
        // Resource id 0 removes the button's background, so only the percentage text shows.
        holder.downloadButton.setBackgroundResource(0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // downloadingNames is shared with the adapter; each add here is matched by a remove in
        // onFailure or onSuccess.
        adapter.downloadingNames.add(name);
        holder.downloadButton.setLayoutParams(params);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setProgress(0);
        new RecGameLoadStatisticsProcessor(MyApplication.getContext(), name,
                packageName).process();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Example: 2,500,000 of 10,000,000 bytes gives 25. With current 0 and total 0 the division
        // gives NaN, which the cast turns into 0.
        int progress = (int) (((double) current / total) * 100d);
        holder.downloadButton.setText(progress + "%");
        holder.progressBar.setProgress(progress);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        holder.downloading = false;
        adapter.downloadingNames.remove(name);
        ToastUtils.showToast(MyApplication.getContext(),
                "网络错误！");
        holder.downloadButton.setVisibility(View.VISIBLE);
        holder.downloadButton
                .setBackgroundResource(R.drawable.button_bg_selector);
        holder.downloadButton.setText("下载");
        holder.progressBar.setVisibility(View.INVISIBLE);
        if (file != null) {
            file.delete();
        }

        // Every failed download also starts an UpdateChecker, with false as its second argument.
        new UpdateChecker(MyApplication.getContext(), false).start();

    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        // responseInfo.result is the downloaded file; it is installed before the row is reset.
        helper.install(responseInfo.result, MyApplication.getContext());
        adapter.downloadingNames.remove(name);
        holder.downloading = false;
        holder.downloadButton.setVisibility(View.VISIBLE);
        holder.downloadButton
                .setBackgroundResource(R.drawable.button_bg_selector);
        holder.downloadButton.setText("下载");
        holder.progressBar.setVisibility(View.INVISIBLE);
    }
}
