/*
 * In the background, writes one bitmap as a full-quality JPEG into the image folder on external
 * storage. On the main thread it then shows a toast with the saved path or a failure message.
 * doInBackground returns the path or null, and onPostExecute uses that to pick the message.
 */
package com.zendalia.stategy.common;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.zendalia.stategy.global.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存图片到sd卡的StrategyConstants.IMAGE_DIR下, 完成后提示保存位置或失败.
 */
public class SaveImageTask extends AsyncTask<Bitmap, Void, String> {

    private static final Logger LOGGER = Logger.getLogger("SaveImageTask");

    /**
     * @return 保存的文件路径, 失败时为null
     */
    @Override
    protected String doInBackground(Bitmap... params) {
        File dir = new File(Environment.getExternalStorageDirectory(), StrategyConstants.IMAGE_DIR);
        // The file name is the current time in milliseconds plus ".jpg"; for example, a save at
        // millisecond 1234 goes to 1234.jpg.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            // If the folder cannot be made, opening the stream throws FileNotFoundException, which
            // is an IOException, so the catch returns null.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // Only params[0] is saved. If compress returns false, the result is null even though
            // the file was created.
            boolean saved = params[0].compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return saved ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            LOGGER.error("save image failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        ToastUtils.showToast(MyApplication.getContext(), path != null ? "图片已保存到" + path : "图片保存失败");
    }
}
