/*
 * Drives the recommended-games screen from end to end. Opening it from the Me tab row raises the
 * RECOMMEND_COUNT_KEY counter to 1, and the list fills with a first page of ten. An upward drag at
 * the list's end then brings it to twelve. Tapping the first game starts a package-archive install
 * and reports its package to the server. The shared server, application, network state and
 * navigation helpers come from MeTestBase, which sets them up fresh before each test.
 */
package com.zendalia.stategy.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.tencent.KiHan.gl.wx.R;
import com.zendalia.stategy.TestSupport;
import com.zendalia.stategy.common.StrategyConstants;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J22: the recommended games, opened from the Me tab, page and download. */
@RunWith(RobolectricTestRunner.class)
public class GameRecommendTest extends MeTestBase {

	@Test
	public void listPagesAndDownloadsAGame() {
		Activity screen = open(meTab(), R.id.rl_game_recommend);
		assertEquals(1, app.getSharedPreferences(StrategyConstants.STATISTICS_NAME, Context.MODE_PRIVATE)
				.getInt(StrategyConstants.RECOMMEND_COUNT_KEY, 0));
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.lv_game_recommend);
		ListView list = pull.getRefreshableView();
		TestSupport.waitFor(() -> list.getCount() == 10, 5000);

		// a pull up at the end of the list loads page 2 (12 games in all)
		list.setSelection(9);
		// The view is not attached to a window, so it is measured and laid out by hand at 480 by
		// 4000 pixels; without this its size is zero and the touch points from y 3000 up to 2000
		// would fall outside it.
		int exactly = View.MeasureSpec.EXACTLY;
		pull.measure(View.MeasureSpec.makeMeasureSpec(480, exactly), View.MeasureSpec.makeMeasureSpec(4000, exactly));
		pull.layout(0, 0, 480, 4000);
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 3000, 0));
		// Five moves step from 2800 to 2000 by 200, a 1000 pixel upward pull from the down point
		// at 3000, started with item 9, the last of page 1, selected.
		for (int y = 2800; y >= 2000; y -= 200) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 2000, 0));
		TestSupport.waitFor(() -> list.getCount() == 12, 5000);

		// getView with a null convertView builds a new row for position 0, and its rl_gameinfo1
		// block is the click target.
		list.getAdapter().getView(0, null, list).findViewById(R.id.rl_gameinfo1).performClick();
		// Both the install start and the download report must be seen before the check goes on,
		// with up to ten seconds for the download.
		TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
				&& !server.requests("/apk/report/downloadrecgame").isEmpty(), 10000);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("com.example.ninja.game",
				server.requests("/apk/report/downloadrecgame").get(0).params.get("recgame_package"));
	}
}
