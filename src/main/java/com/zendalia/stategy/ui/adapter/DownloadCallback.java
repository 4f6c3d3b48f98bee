/*
 * Receives the progress of one game APK download started by GameRecommendAdapter.download and
 * mirrors it on that row's view holder. onStart records the game name in the adapter's
 * downloadingNames, swaps the download button for the close button and progress bar, and reports
 * the download to a statistics processor. onLoading moves the bar. onFailure and onSuccess both
 * return the row to idle and drop the name; failure also deletes the partial file, and success
 * passes the downloaded file to ApkFileHelper.install. Each step calls notifyDataSetChanged so the
 * list redraws.
 */
package com.zendalia.stategy.ui.adapter;

import android.view.View;

import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.content.ApkFileHelper;
import com.zendalia.stategy.content.recgameload.RecGameLoadStatisticsProcessor;
import com.zendalia.stategy.content.updata.UpdateChecker;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.GameInfoBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {
    final GameRecommendAdapter adapter;
    final GameInfoBean game;
    final GameRecommendAdapter.GameRecommendViewHolder holder;
    final File tempFile;
    final ApkFileHelper helper;

    DownloadCallback(GameRecommendAdapter adapter, GameInfoBean game, GameRecommendAdapter.GameRecommendViewHolder holder, File tempFile,
                     ApkFileHelper helper) {
        this.adapter = adapter;
        this.game = game;
        this.holder = holder;
        this.tempFile = tempFile;
        this.helper = helper;
    }

    @Override
    public void onStart() {
        // The name is added here rather than in download, and download and showCancelDialog's
        // callers need both this entry and holder.downloading before a tap is treated as a cancel
        // request.
        adapter.downloadingNames.add(game.getName());
        holder.downloadButton.setVisibility(View.INVISIBLE);
        holder.closeButton.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setProgress(0);
        new RecGameLoadStatisticsProcessor(MyApplication.getContext(), game.getName(),
                game.getPackage_name()).process();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // This gives an integer percent. For example, 2500000 of 10000000 bytes gives 0.25 × 100 =
        // 25.
        int currentProgress = (int) (((double) current / total) * 100);
        holder.progressBar.setProgress(currentProgress);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Clearing the flag lets the next tap start a fresh download instead of offering to
        // cancel.
        holder.downloading = false;
        ToastUtils.showToast(MyApplication.getContext(), "网络错误！");
        holder.downloadButton.setVisibility(View.VISIBLE);
        adapter.downloadingNames.remove(game.getName());
        holder.downloadButton.setText("下载");
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.closeButton.setVisibility(View.INVISIBLE);
        if (tempFile != null) {
            tempFile.delete();
        }
        adapter.notifyDataSetChanged();
        new UpdateChecker(MyApplication.getContext(), false).start();
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {

        // Install is requested with the file from the response before the row is reset.
        helper.install(responseInfo.result, MyApplication.getContext());
        holder.downloading = false;
        holder.downloadButton.setVisibility(View.VISIBLE);
        adapter.downloadingNames.remove(game.getName());
        holder.downloadButton.setText("下载");
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.closeButton.setVisibility(View.INVISIBLE);
        adapter.notifyDataSetChanged();
    }
}
