/*
 * The main screen. It builds one tab label per entry of main_tab_titles, binds the labels to a
 * ViewPager of TitlePagerAdapter pages, and keeps the title, the tab colours and the per-tab open
 * counts in step with the selected page. The right title button goes to MainPlayClickListener,
 * which is given this activity. The game package and download URL come from saved settings, and
 * onResume re-checks installation to set the button text. Downloads go through startDownload,
 * whose downloading, downloadFile and downloadHandler state is shared with the callback and
 * listener objects it creates. Back must be pressed twice, and a MainResetTask is scheduled to run
 * after EXIT_DELAY.
 */
package com.zendalia.stategy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.StrategyConstants;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.content.ApkFileHelper;
import com.zendalia.stategy.content.daystat.DaystatisticsProcessor;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.ui.adapter.TitlePagerAdapter;
import com.zendalia.stategy.ui.view.dialog.WifeDialog;
import com.zendalia.stategy.ui.view.hodler.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.tencent.KiHan.gl.wx.R;

import java.io.File;
import java.util.Timer;

/**
 * The main screen: the tabs of FragmentFactory's layout over a ViewPager, and the title bar's game
 * button, which starts the installed game or downloads it.
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/** Back pressed twice within this delay leaves the app. */
	private static final long EXIT_DELAY = 2000;
	/** Statistics counter of each tab, by position. */
	private static final String[] TAB_COUNT_KEYS = { StrategyConstants.HOMEPAGE_COUNT_KEY,
			StrategyConstants.TOOL_COUNT_KEY, StrategyConstants.MY_COUNT_KEY };

	/**
	 * Refreshed on every onResume, so it reflects installs or removals made while the screen was
	 * away.
	 */
	boolean gameInstalled;
	/**
	 * An empty string when the setting has never been saved.
	 */
	String gamePackage;
	String downloadUrl;
	/**
	 * Set by startDownload; while it is true, a new start shows the cancel dialog and onResume
	 * leaves the button text alone.
	 */
	boolean downloading;
	/**
	 * The handle that HttpUtils.download returned for the running download.
	 */
	HttpHandler<File> downloadHandler;
	/** The file of the running download, deleted when its cancel is confirmed. */
	File downloadFile;
	/**
	 * Set by the first back press; a second press while it is set finishes the activity.
	 */
	boolean exitPending;

	private HttpUtils httpUtils;
	private HomeKeyReceiver homeKeyReceiver;
	private ViewPager viewPager;
	private LinearLayout tabsLayout;
	private String[] titles;
	private TitleBar titleBar;
	private TextView gameButton;

	@Override
	protected void init() {
		setContentView(R.layout.activity_main);
		SharedPreferences settings = getSharedPreferences(
				StrategyConstants.TIME_SETTING_KEY, Context.MODE_PRIVATE);
		gamePackage = settings.getString(StrategyConstants.TIME_SETTING_GAME_PACKAGE_KEY, "");
		downloadUrl = settings.getString(StrategyConstants.TIME_SETTING_GAME_URL_KEY, "");

		// Every request made through this HttpUtils sends this desktop browser user agent.
		httpUtils = new HttpUtils(
				"Mozilla/5.0 (Windows NT 6.1; rv:6.0.2) Gecko/20100101 Firefox/6.0.2");
		// Example: 4 processors give 4 * 2 + 1 = 9 request threads.
		httpUtils.configRequestThreadPoolSize(Runtime.getRuntime().availableProcessors() * 2 + 1);
		// Timeout in milliseconds, so 3000 is three seconds.
		httpUtils.configTimeout(3000);

		titleBar = new TitleBar(this);
		// Shows the right slot of the title bar, which holds the game button.
		findViewById(R.id.fl_title_right).setVisibility(View.VISIBLE);
		gameButton = (TextView) findViewById(R.id.title_right_btn);
		gameButton.setOnClickListener(new MainPlayClickListener(this, getPackageManager()));

		titles = getResources().getStringArray(R.array.main_tab_titles);
		tabsLayout = (LinearLayout) findViewById(R.id.ll_main_tabs);
		// Each tab gets an equal share of the width (zero width, weight 1), and tapping it moves
		// the pager to its index.
		for (int i = 0; i < titles.length; i++) {
			TextView tab = new TextView(this);
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			// A final copy for each pass of the loop, because the anonymous listener can only
			// capture final values.
			final int position = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tabsLayout.addView(tab, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		}
		// The tab listeners read viewPager only when tapped, so assigning it after the loop still
		// works.
		viewPager = (ViewPager) findViewById(R.id.vp_main);
		viewPager.setAdapter(new TitlePagerAdapter(getSupportFragmentManager(), titles));
		viewPager.setOnPageChangeListener(this);
		// The page change listener fires only on a change, so the first tab's title and colour are
		// set by hand, and opening that first tab is not counted at start.
		showTab(0);

		homeKeyReceiver = new HomeKeyReceiver(this);
		// ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when Home is pressed. This registration is
		// undone in onDestroy, so the two calls must stay paired.
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// RECEIVER_EXPORTED exists only from Android 13 (TIRAMISU), so older versions use the
		// two-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(homeKeyReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			registerReceiver(homeKeyReceiver, filter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The game may have been installed or removed meanwhile.
		gameInstalled = isInstalled(gamePackage);
		// While downloading, the button text is left unchanged.
		if (!downloading) {
			// One text is for an installed game and the other for a game that is not installed.
			gameButton.setText(gameInstalled ? "\u542f\u52a8\u6e38\u620f" : "\u4e0b\u8f7d\u6e38\u620f");
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(homeKeyReceiver);
		super.onDestroy();
	}

	private boolean isInstalled(String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException when no package of that name is
			// installed, and that gives false.
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void showTab(int position) {
		titleBar.setTitle(titles[position]);
		// Only the label at position gets the selected colour; every other label is set back to
		// normal.
		for (int i = 0; i < tabsLayout.getChildCount(); i++) {
			((TextView) tabsLayout.getChildAt(i)).setTextColor(AndroidUtils.getColorById(
					i == position ? R.color.shell_tab_selected : R.color.shell_tab_normal));
		}
	}

	@Override
	public void onPageSelected(int position) {
		showTab(position);
		// Each opened tab counts under its key; ActiveProcessor reports and clears them.
		SharedPreferences statistics = getSharedPreferences(
				StrategyConstants.STATISTICS_NAME, Context.MODE_PRIVATE);
		// The position indexes TAB_COUNT_KEYS, so the adapter must not have more pages than there
		// are keys. Example: the third page, position 2, raises MY_COUNT_KEY from 4 to 5.
		String key = TAB_COUNT_KEYS[position];
		// commit() writes synchronously, so the count is stored before this method returns.
		statistics.edit().putInt(key, statistics.getInt(key, 0) + 1).commit();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Downloads the game from url into a new file and installs it when done; the progress bar
	 * under the button shows the percentage and a tap on it offers to cancel.
	 */
	void startDownload(String url, String name, TextView textV, ProgressBar pb) {
		// A second call during a download does not start another one; it offers to cancel instead.
		if (downloading) {
			showCancelDialog(textV, pb);
			return;
		}
		ApkFileHelper helper = new ApkFileHelper(MyApplication.getContext());
		// On a null file nothing starts and no state changes.
		File file = helper.createDownloadFile();
		if (file != null) {
			downloading = true;
			downloadFile = file;
			// A tap on the progress bar goes to MainDownloadResetListener, which is given the same
			// file.
			pb.setOnClickListener(new MainDownloadResetListener(this, textV, pb, file));
			// The two true values are HttpUtils.download's autoResume and autoRename flags.
			downloadHandler = httpUtils.download(url, file.getAbsolutePath(), true, true,
					new MainDownloadCallback(this, textV, pb, file, helper));
		}
	}

	/**
	 * Asks before downloading over mobile data.
	 */
	void showDownloadDialog(String url, String name, TextView textV, ProgressBar pb) {
		WifeDialog dialog = new WifeDialog(this);
		dialog.setTitle(AndroidUtils.getStringById(R.string.download_hint));
		dialog.setMessage(AndroidUtils.getStringById(R.string.download_message));
		dialog.setConfrim(new MainWifiConfirmListener(this, url, name, textV, pb, dialog));
		dialog.setCancel(new MainWifiCancelListener(this, dialog));
		dialog.show();
	}

	/**
	 * Offers to cancel the running download.
	 */
	void showCancelDialog(TextView textV, ProgressBar pb) {
		WifeDialog dialog = new WifeDialog(this);
		dialog.setTitle(AndroidUtils.getStringById(R.string.download_hint));
		dialog.setMessage(AndroidUtils.getStringById(R.string.download_cancel_message));
		dialog.setConfrim(new MainDownloadCancelListener(this, textV, pb, dialog));
		dialog.setCancel(new MainWifiDismissListener(this, dialog));
		dialog.show();
	}

	/**
	 * Reports a game start (installed) or a game download.
	 */
	void reportGameClick(boolean installed) {
		// true reports a game start and false a game download.
		new DaystatisticsProcessor(MyApplication.getContext(), installed).process();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a back press at 0 ms sets exitPending and shows the hint; a second press
			// before the task runs at 2000 ms finishes the activity.
			if (exitPending) {
				finish();
			} else {
				exitPending = true;
				ToastUtils.showToast(MyApplication.getContext(),
						AndroidUtils.getStringById(R.string.main_exit_hint));
				// Every first press creates a new Timer, and its task runs on the Timer's thread,
				// not the UI thread.
				new Timer().schedule(new MainResetTask(this), EXIT_DELAY);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
