/*
 * Handles the splash timer: message 0 opens MainActivity with a fade and finishes the splash, and
 * any other message is ignored.
 */
package com.zendalia.stategy.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 闪屏延时结束后跳转主页面
 */
class SplashHandler extends Handler
{

	final SplashActivity activity;

	SplashHandler(SplashActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// Reached only if the activity did not remove the message first on skip, article tap
			// or back.
			case 0:
				activity.startActivity(new Intent(activity, MainActivity.class));
				activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				activity.finish();
				break;
			default:
				break;
		}
	}

}
