/*
 * Shows a full-screen waiting layout in a system-alert window, built from the app-wide context
 * rather than an Activity.
 */
package com.zendalia.stategy.ui.view.dialog;

import android.view.WindowManager;

import com.zendalia.stategy.common.UiUtils;
import com.tencent.KiHan.gl.wx.R;

public class WaitDialog4Updat extends BaseDialog {
    public WaitDialog4Updat() {
        super(UiUtils.getContext(), UiUtils.getScreenWidth(), UiUtils.getScreenHeight(), UiUtils.inflateLayout(R.layout.dialog_wait_updata));
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

}
