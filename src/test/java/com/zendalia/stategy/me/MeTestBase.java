/*
 * Shared setup and helpers for the Me tab tests. Before each test it takes the shared
 * ApiStubServer and resets it, and drops FragmentFactory's static fragment cache so MainActivity
 * gets new tab fragments. It also mounts external storage and reports a connected Wi-Fi network.
 * The helpers launch MainActivity on pager page 2 and replay the intent a row click starts as a
 * ReplacFragmentActivity. The rest type into, read or click views by id.
 */
package com.zendalia.stategy.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.tencent.KiHan.gl.wx.R;
import com.zendalia.stategy.TestSupport;
import com.zendalia.stategy.stubs.ApiStubServer;
import com.zendalia.stategy.ui.activity.MainActivity;
import com.zendalia.stategy.ui.activity.ReplacFragmentActivity;
import com.zendalia.stategy.ui.factory.FragmentFactory;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Starts the Me tab and the screens it opens, against a fresh stand-in server, on Wi-Fi. */
abstract class MeTestBase {
	ApiStubServer server;
	Application app;

	@Before
	public void setUpMe() {
		server = TestSupport.server();
		server.reset();
		app = RuntimeEnvironment.getApplication();
		// Without this, tab fragments cached by an earlier test would be reused by the next
		// MainActivity.
		FragmentFactory.fragmentCache = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		network(ConnectivityManager.TYPE_WIFI);
	}

	/** type < 0: offline. */
	void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how offline is shown. Any other type gives a connected
		// NetworkInfo of that type, for example ConnectivityManager.TYPE_MOBILE.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	static MainActivity meTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(2);
		// Runs the work the page change posted to the main looper before the activity is handed
		// back.
		TestSupport.idle();
		return main;
	}

	static Activity start(Intent intent) {
		return Robolectric.buildActivity(ReplacFragmentActivity.class, intent).setup().get();
	}

	Activity screen(int postion) {
		// The position travels under the extra key "postion", spelled exactly so.
		return start(new Intent(app, ReplacFragmentActivity.class).putExtra("postion", postion));
	}

	/** The screen the Me tab's row opens. */
	static Activity open(MainActivity main, int row) {
		main.findViewById(row).performClick();
		// getNextStartedActivity takes the intent the click recorded, and it is always built as a
		// ReplacFragmentActivity, whatever component the intent names. If the row starts nothing,
		// the intent is null.
		return start(shadowOf(main).getNextStartedActivity());
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}
}
