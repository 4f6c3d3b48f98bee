/*
 * Starts an app update from the update dialog's positive button. It closes the dialog, asks
 * ApkFileHelper for a download file, sets UpdateState.isUpdating, shows a wait dialog and has
 * HttpUtils download the APK from the update info's URL into that file. UpdateDownloadCallback
 * finishes the job, clearing the flag and closing the wait dialog.
 */
package com.zendalia.stategy.ui.fragment;

import android.content.Context;
import android.view.View;

import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.content.ApkFileHelper;
import com.zendalia.stategy.content.updata.HjAppUpdateInfo;
import com.zendalia.stategy.content.updata.UpdateState;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.ui.view.dialog.UpdataDialog;
import com.zendalia.stategy.ui.view.dialog.WaitDialog4Updat;
import com.lidroid.xutils.HttpUtils;
import com.tencent.KiHan.gl.wx.R;

import java.io.File;

/**
 * "Update" of the update dialog: downloads the new APK behind the wait dialog, then installs it.
 */
public class UpdateConfirmListener implements View.OnClickListener {
    final UpdataDialog dialog;
    final HjAppUpdateInfo info;

    UpdateConfirmListener(MeFragment fragment, HjAppUpdateInfo info) {
        // Takes the dialog from MeFragment at construction, so it must already be set there.
        this(fragment.updataDialog, info);
    }

    public UpdateConfirmListener(UpdataDialog dialog, HjAppUpdateInfo info) {
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Context context = MyApplication.getContext();
        ApkFileHelper helper = new ApkFileHelper(context);
        File file = helper.createDownloadFile();
        // A null file means there is nowhere to write: the user gets a toast, no download starts
        // and isUpdating is left as it was.
        if (file == null) {
            ToastUtils.showToast(context, context.getString(R.string.me_no_storage));
            return;
        }
        // Set before the download starts; only UpdateDownloadCallback clears it, whether the
        // download succeeds or fails.
        UpdateState.isUpdating = true;
        WaitDialog4Updat waitDialog = new WaitDialog4Updat();
        waitDialog.show();
        // The client sends a fixed desktop browser user-agent string with its requests.
        HttpUtils httpUtils = new HttpUtils(
                "Mozilla/5.0 (Windows NT 6.1; rv:6.0.2) Gecko/20100101 Firefox/6.0.2");
        // The URL from the update info is trimmed of surrounding whitespace; the wait dialog, file
        // and helper go to the callback so it can finish up.
        httpUtils.download(info.getList().getDownload_url().trim(), file.getAbsolutePath(),
                new UpdateDownloadCallback(waitDialog, file, helper));
    }
}
