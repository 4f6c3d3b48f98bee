/*
 * Tests PullToRefreshListView's gesture on its own, outside any screen. The list holds three items
 * in Mode.BOTH, and its listener records the current mode of each refresh. drag sizes the view to
 * 480 by 800 and sends a down, four evenly spaced moves and an up. Refreshes must fire only for a
 * long enough pull at an end the mode allows and that the list is showing.
 */
package com.zendalia.stategy.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase.Mode;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pull gesture: past the threshold at an enabled, showing end it refreshes with that end. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
	private PullToRefreshListView list;
	private final List<Mode> refreshes = new ArrayList<>();

	@Before
	public void setUp() {
		list = new PullToRefreshListView(RuntimeEnvironment.getApplication());
		items(3);
		list.setMode(Mode.BOTH);
		// The mode is read while the refresh fires, so a test can tell which end refreshed.
		list.setOnRefreshListener(view -> refreshes.add(view.getCurrentMode()));
	}

	/**
	 * Each call installs a new adapter with count copies of "item".
	 */
	private void items(int count) {
		String[] names = new String[count];
		Arrays.fill(names, "item");
		list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, names));
	}

	private void drag(float fromY, float toY) {
		// The list has no window, so it is measured and laid out before every drag; otherwise it
		// is zero-sized.
		int exactly = View.MeasureSpec.EXACTLY;
		list.measure(View.MeasureSpec.makeMeasureSpec(480, exactly), View.MeasureSpec.makeMeasureSpec(800, exactly));
		list.layout(0, 0, 480, 800);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		// Move i lands at fromY + (toY - fromY) * i / 4, so a drag from 100 to 500 moves through
		// 200, 300, 400 and 500.
		for (int i = 1; i <= 4; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
					fromY + (toY - fromY) * i / 4, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pullDownAtTopRefreshesFromStartUntilComplete() {
		// A 30 pixel pull stays below the threshold, while the 400 pixel pull that follows
		// refreshes from the start.
		drag(100, 130);
		assertTrue("a short pull does nothing", refreshes.isEmpty());
		drag(100, 500);
		assertEquals(Arrays.asList(Mode.PULL_FROM_START), refreshes);
		// Child 0 is read as the header: visible while refreshing, GONE after onRefreshComplete.
		View header = list.getChildAt(0);
		assertEquals(View.VISIBLE, header.getVisibility());
		list.onRefreshComplete();
		assertEquals(View.GONE, header.getVisibility());

		items(100);
		// With 100 items and item 50 selected, the list is away from its top, so the same pull
		// scrolls it instead.
		list.getRefreshableView().setSelection(50);
		drag(100, 500);
		assertEquals("not at the top: the list scrolls", 1, refreshes.size());
	}

	@Test
	public void pullUpAtEndRefreshesFromEndAndAnEndTheModeLeavesOutDoesNothing() {
		// A 400 pixel upward pull with all three items showing reaches the end; child 2 is read as
		// the footer.
		drag(600, 200);
		assertEquals(Arrays.asList(Mode.PULL_FROM_END), refreshes);
		assertEquals(View.VISIBLE, list.getChildAt(2).getVisibility());
		list.onRefreshComplete();

		list.setFooterEnabled(false);
		drag(600, 200);
		assertEquals("a footer without more data still asks the screen", 2, refreshes.size());
		list.onRefreshComplete();
		// With only the end enabled, a downward pull refreshes nothing and both header and footer
		// stay GONE.
		list.setMode(Mode.PULL_FROM_END);
		drag(100, 500);
		assertEquals(2, refreshes.size());
		assertEquals(View.GONE, list.getChildAt(0).getVisibility());
		assertEquals(View.GONE, list.getChildAt(2).getVisibility());
	}
}
