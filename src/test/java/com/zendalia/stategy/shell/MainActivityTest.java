/*
 * Drives MainActivity's shell. The three tabs are checked with their open counters and the title's
 * right button, which starts the game when it is installed or else downloads, installs and reports
 * it. The other tests cover the network rules for that download, double back to leave, and the
 * home-key broadcast hiding the keyboard. Setup resets the shared server, clears the factory's
 * static cache, stores the game package and URL under TIME_SETTING_KEY, mounts storage and reports
 * Wi-Fi. The report's operate_type is "1" for a start and "2" for a download.
 */
package com.zendalia.stategy.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.KiHan.gl.wx.R;
import com.zendalia.stategy.TestSupport;
import com.zendalia.stategy.common.StrategyConstants;
import com.zendalia.stategy.stubs.ApiStubServer;
import com.zendalia.stategy.ui.activity.MainActivity;
import com.zendalia.stategy.ui.factory.FragmentFactory;
import com.zendalia.stategy.ui.view.dialog.WifeDialog;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J10 tabs, J11 game button, J12 leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The same package is the recgame_package GameRecommendTest expects for the first recommended
	 * game.
	 */
	private static final String GAME = "com.example.ninja.game";
	private static final String GAME_URL = "http://dl.example/dl/com.example.ninja.game.apk";
	/**
	 * START and DOWNLOAD are the button's exact labels in its two states, compared character for
	 * character.
	 */
	private static final String START = "\u542f\u52a8\u6e38\u620f";
	private static final String DOWNLOAD = "\u4e0b\u8f7d\u6e38\u620f";
	private ApiStubServer server;
	private Application app;

	@Before
	public void setUp() {
		server = TestSupport.server();
		server.reset();
		app = RuntimeEnvironment.getApplication();
		// the factory keeps its tab fragments in a static cache
		FragmentFactory.fragmentCache = null;
		// commit() writes synchronously, so the MainActivity built later in the test reads both
		// values.
		app.getSharedPreferences(StrategyConstants.TIME_SETTING_KEY, Context.MODE_PRIVATE).edit()
				.putString(StrategyConstants.TIME_SETTING_GAME_PACKAGE_KEY, GAME)
				.putString(StrategyConstants.TIME_SETTING_GAME_URL_KEY, GAME_URL).commit();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		network(ConnectivityManager.TYPE_WIFI);
	}

	private void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private String reportedPlay() {
		// Waits up to five seconds for the first operateplay report and returns its operate_type.
		TestSupport.waitFor(() -> !server.requests("/apk/report/operateplay").isEmpty(), 5000);
		return server.requests("/apk/report/operateplay").get(0).params.get("operate_type");
	}

	@Test
	public void tabsComeFromFactoryAndEachOpenedTabCounts() {
		MainActivity main = launch();
		ViewGroup tabs = main.findViewById(R.id.ll_main_tabs);
		assertEquals(3, tabs.getChildCount());
		assertTrue(FragmentFactory.getFragment(FragmentFactory.TYPE_TAB_HOME).isAdded());
		// Home is shown at launch, then tabs 1, 2 and 0 are clicked in turn. Each of the three
		// counters must end at exactly 1, and the title must end on tab 0's text.
		for (int i : new int[] { 1, 2, 0 }) {
			tabs.getChildAt(i).performClick();
			TestSupport.idle();
			assertTrue(FragmentFactory.getFragment(i + 1).isAdded());
		}
		SharedPreferences counts = app.getSharedPreferences(StrategyConstants.STATISTICS_NAME, Context.MODE_PRIVATE);
		assertEquals(1, counts.getInt(StrategyConstants.HOMEPAGE_COUNT_KEY, 0));
		assertEquals(1, counts.getInt(StrategyConstants.TOOL_COUNT_KEY, 0));
		assertEquals(1, counts.getInt(StrategyConstants.MY_COUNT_KEY, 0));
		assertEquals(((TextView) tabs.getChildAt(0)).getText(), ((TextView) main.findViewById(R.id.tv_title)).getText());
	}

	@Test
	public void installedGameIsStartedAndReported() throws Exception {
		// The installed package plus a MAIN/LAUNCHER filter on its Play activity let the package
		// manager resolve a launch intent for GAME, and the click must start exactly that
		// component.
		PackageInfo info = new PackageInfo();
		info.packageName = GAME;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = GAME;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName play = new ComponentName(GAME, GAME + ".Play");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(play);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(play, filter);
		MainActivity main = launch();
		TextView button = main.findViewById(R.id.title_right_btn);
		assertEquals(START, button.getText().toString());
		button.performClick();
		assertEquals(play, shadowOf(main).getNextStartedActivity().getComponent());
		assertEquals("1", reportedPlay());
	}

	@Test
	public void missingGameDownloadsOnWifiCanBeCancelledInstallsAndIsReported() throws Exception {
		MainActivity main = launch();
		TextView button = main.findViewById(R.id.title_right_btn);
		ProgressBar progress = main.findViewById(R.id.pb_main_progress2);
		assertEquals(DOWNLOAD, button.getText().toString());
		button.performClick();
		// Tapping the progress bar while downloading opens the cancel dialog, and "yes" cancels:
		// the dialog closes and the label returns to DOWNLOAD.
		progress.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_wife_dialog_yes).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(DOWNLOAD, button.getText().toString());
		button.performClick();
		// once the file is being written, "No" on the cancel dialog keeps it
		File dir = new File(Environment.getExternalStorageDirectory(), StrategyConstants.DOWNLOAD_DIR);
		// The loop polls with real sleeps of 20 ms, because the file is written off the main
		// thread. It gives up silently after five seconds.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
				&& !(dir.listFiles() != null && Arrays.stream(dir.listFiles()).anyMatch(f -> f.length() > 0));) {
			Thread.sleep(20);
		}
		progress.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_wife_dialog_no).performClick();
		// The label turns to START when the download completes, with the progress at 100.
		TestSupport.waitFor(() -> START.equals(button.getText().toString()), 10000);
		assertEquals(100, progress.getProgress());
		// The install intent points at the downloaded file, which must be non-empty.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
		assertEquals("2", reportedPlay());
	}

	@Test
	public void offlineShowsToastAndMobileDataAsksFirst() {
		// Offline, the click only adds one toast.
		network(-1);
		MainActivity main = launch();
		TextView button = main.findViewById(R.id.title_right_btn);
		int toasts = ShadowToast.shownToastCount();
		button.performClick();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		// On mobile data the click first shows a WifeDialog, and "yes" lets the download run
		// through to START.
		network(ConnectivityManager.TYPE_MOBILE);
		button.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof WifeDialog && dialog.isShowing());
		dialog.findViewById(R.id.btn_wife_dialog_yes).performClick();
		TestSupport.waitFor(() -> START.equals(button.getText().toString()), 10000);
		// only a download started at once is reported
		assertTrue(server.requests("/apk/report/operateplay").isEmpty());
	}

	@Test
	public void backTwiceWithinDelayLeavesAndHomeKeyHidesKeyboard() throws Exception {
		MainActivity main = launch();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		int toasts = ShadowToast.shownToastCount();
		// The first back only toasts. 2300 ms later the second back is treated as a first press
		// again, so the activity stays, and the third, sent at once, finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		Thread.sleep(2300);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());

		// The EditText is added to the content view so it can take focus and be the keyboard's
		// target.
		EditText edit = new EditText(main);
		((ViewGroup) main.findViewById(android.R.id.content)).addView(edit);
		edit.requestFocus();
		InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(edit, 0);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
		// The broadcast carries reason "homekey", and idle delivers it before the keyboard is
		// checked.
		main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		TestSupport.idle();
		assertFalse(shadowOf(keyboard).isSoftInputVisible());
	}
}
