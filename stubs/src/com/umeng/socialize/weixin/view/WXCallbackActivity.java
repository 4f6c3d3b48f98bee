// Stand-in for the share SDK (com.umeng.socialize), written for this project: a plain social share service, only the members its callers use.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** The screen the WeChat client returns to; there is nothing to handle, so it closes at once. */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK's version passes WeChat's answer on to the share listener.
        finish();
    }
}
