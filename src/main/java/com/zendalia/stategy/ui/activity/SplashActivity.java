/*
 * Shows the splash screen and, during init, starts the startup work: article sync, start
 * statistics, notices, and, when a network is present, the installed-app report and the config
 * update check. Article sync, the installed-app report and the config check share one
 * UpdateChecker. A delayed message 0 to SplashHandler opens MainActivity after 4 seconds. Skip, a
 * tap on a splash image with a stored link, or back first removes that pending message and then
 * finishes, so MainActivity is never opened twice; back opens nothing.
 */
package com.zendalia.stategy.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.PrefUtils;
import com.zendalia.stategy.content.article.ArticleLoader;
import com.zendalia.stategy.content.article.ArticleStore;
import com.zendalia.stategy.content.appstart.AppStartProcessor;
import com.zendalia.stategy.content.homechange.ActiveProcessor;
import com.zendalia.stategy.content.homechange.ActiveStatusChecker;
import com.zendalia.stategy.content.installapp.SendInstalledAppController;
import com.zendalia.stategy.content.installapp.SendInstalledAppProcessor;
import com.zendalia.stategy.content.updatedb.UpdateDbManager;
import com.zendalia.stategy.content.updata.UpdateChecker;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.HjSaveArticleInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.KiHan.gl.wx.R;

/**
 * 闪屏页
 * <p/>
 * 资源索引： activity_splash.xml
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * 闪屏图片
	 */
	private ImageView splashImage;

	/**
	 * 跳过按钮
	 */
	private Button skipButton;

	/** 传给各启动任务的更新检查器 **/
	private UpdateChecker updateChecker;

	/**
	 * 延时跳转主页面
	 */
	private Handler handler = new SplashHandler(this);

	@Override
	protected void init()
	{
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The no-title request must come before this call, because Android rejects window features
		// once content is set.
		setContentView(R.layout.activity_splash);
		// Created before the tasks below so they can all receive this one checker.
		updateChecker = new UpdateChecker(MyApplication.getContext(), false);
		// Besides finding the views, this schedules the 4 second timer, so the startup tasks begin
		// while the timer already runs.
		initViews();
		startArticleSync();
		reportStatistics();
		loadNotices();
		loadGameData();
		checkConfigUpdate();
	}

	private void initViews()
	{
		// 闪屏图片、跳过按钮
		splashImage = (ImageView) findViewById(R.id.iv_splash);
		skipButton = (Button) findViewById(R.id.btn_splash_skip);
		skipButton.setOnClickListener(this);

		// 设置闪屏图片
		if (PrefUtils.getBoolean("is_splash", false))
		{
			// If showing the saved splash image throws, the default icon is shown and skip is
			// hidden, the same as when no custom splash is set.
			try
			{
				String imagePath = "file://" + getFilesDir() + "/splash.png";
				ImageLoader.getInstance().displayImage(imagePath, splashImage);
				// Only a custom splash image is clickable; its tap goes to openSplashArticle.
				splashImage.setOnClickListener(this);// 闪屏图片可点击
				// 显示跳过按钮
				skipButton.setVisibility(View.VISIBLE);
			} catch (Exception ex)
			{
				splashImage.setImageResource(R.drawable.splash_icon);
				skipButton.setVisibility(View.GONE);
			}

		} else
		{
			splashImage.setImageResource(R.drawable.splash_icon);
			skipButton.setVisibility(View.GONE);
		}

		// 4秒后跳转主Activity
		handler.sendEmptyMessageDelayed(0, 4000);
	}

	/**
	 * 攻略文章同步
	 */
	public void startArticleSync()
	{
		// The same store goes to the constructor and again through setArticleStore before the
		// loader starts.
		ArticleStore store = new ArticleStore(MyApplication.getContext());
		ArticleLoader loader = new ArticleLoader(MyApplication.getContext(), store);
		loader.setUpdateChecker(updateChecker);
		loader.setArticleStore(store);
		loader.start();
	}

	/**
	 * 有网络时执行
	 */
	public void loadGameData()
	{
		// Without a network the installed-app report is skipped for this launch.
		if (AndroidUtils.isNetworkAvailable())
		{
			// The controller serves both as the processor's constructor argument and as its status
			// checker, and updateChecker receives its callback.
			SendInstalledAppController controller = new SendInstalledAppController(getApplicationContext());
			SendInstalledAppProcessor processor = new SendInstalledAppProcessor(getApplicationContext(),
			        controller);
			processor.setStatusChecker(controller);
			processor.setCallback(updateChecker);
			processor.process();
		}
	}

	/**
	 * 有网络时检查配置更新
	 */
	public void checkConfigUpdate()
	{
		if (AndroidUtils.isNetworkAvailable())
		{
			UpdateDbManager.getInstance(MyApplication.getContext()).checkUpdate(updateChecker);
		}
	}

	public void loadNotices()
	{
		// Unlike the installed-app report and the config check, this runs without a network check.
		ActiveStatusChecker checker = new ActiveStatusChecker(MyApplication.getContext());
		ActiveProcessor processor = new ActiveProcessor(MyApplication.getContext(), checker);
		processor.setStatusChecker(checker);
		processor.process();
	}

	public void reportStatistics()
	{
		// Runs without a network check and does not get the shared update checker.
		new AppStartProcessor(MyApplication.getContext()).process();
	}

	@Override
	public void onClick(View view)
	{
		// Only the splash image and the skip button send clicks here; any other id falls through
		// and does nothing.
		switch (view.getId())
		{
			case R.id.iv_splash: // 闪屏图片点击
				openSplashArticle();
				break;
			case R.id.btn_splash_skip: // 点击“跳过”按钮
				// Opens MainActivity at once with the same fade that the timer path uses.
				startActivity(new Intent(SplashActivity.this, MainActivity.class));
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				// 清空所有消息，销毁当前Activity，防止重复弹出！
				handler.removeCallbacksAndMessages(null);
				finish();
				break;
		}
	}

	/**
	 * 打开闪屏文章
	 */
	private void openSplashArticle()
	{
		String title = PrefUtils.getString("open_splash_title", "");
		String url = PrefUtils.getString("open_splash_click", "");
		// With no stored link the tap is ignored and the splash keeps waiting for its timer.
		if (!TextUtils.isEmpty(url))
		{
			HjSaveArticleInfo info = new HjSaveArticleInfo();
			Intent detailIntent = new Intent(SplashActivity.this, DetailActivity.class);
			info.setArticleName(title);
			info.setArticle_url(url);
			info.setFrom("106");
			info.setIs_url("1");
			// The article object travels to DetailActivity under the key info.
			detailIntent.putExtra("info", info);
			startActivity(detailIntent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			// 清空所有消息，销毁当前Activity，防止重复弹出！
			handler.removeCallbacksAndMessages(null);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back removes the pending timer message before finishing, so MainActivity is not
			// opened after the splash is gone.
			handler.removeCallbacksAndMessages(null);
			finish();
		}
		// The key event is still passed on to the superclass for every key, back included.
		return super.onKeyDown(keyCode, event);
	}

}
