/*
 * Receives the result of the APK download that UpdateConfirmListener starts, holding the wait
 * dialog, target file and ApkFileHelper that listener created. Both outcomes first clear
 * UpdateState.isUpdating and dismiss the wait dialog, so neither the flag nor the dialog outlives
 * the download.
 */
package com.zendalia.stategy.ui.fragment;

import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.content.ApkFileHelper;
import com.zendalia.stategy.content.updata.UpdateState;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.ui.view.dialog.WaitDialog4Updat;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Ends the update download: the wait dialog closes and UpdateState.isUpdating clears either way;
 * the APK goes to the installer, or a failed file is removed.
 */
class UpdateDownloadCallback extends RequestCallBack<File> {
    final WaitDialog4Updat waitDialog;
    final File file;
    final ApkFileHelper helper;

    UpdateDownloadCallback(WaitDialog4Updat waitDialog, File file, ApkFileHelper helper) {
        this.waitDialog = waitDialog;
        this.file = file;
        this.helper = helper;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        UpdateState.isUpdating = false;
        waitDialog.dismiss();
        // Installs the file the download result reports, passing the application context.
        helper.install(responseInfo.result, MyApplication.getContext());
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        UpdateState.isUpdating = false;
        waitDialog.dismiss();
        // Removes the partly written file, so a failed download leaves no APK behind.
        file.delete();
        // The error and message are not shown; the user sees a generic network error toast.
        ToastUtils.showNetworkErrorToast(MyApplication.getContext());
    }
}
