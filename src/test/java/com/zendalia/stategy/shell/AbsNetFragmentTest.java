/*
 * Checks AbsNetFragment's loading rules through Probe, a subclass that records every parsed result
 * in shown. Its flags switch caching, paging, parse failure and a no-data call on each result.
 * Each Probe is added to a bare FragmentActivity. The tests then count the server's requests at
 * the home-list path and read the no-data view's visibility. The tests cover loading gated on the
 * visible hint, the kept answer being shown before the network one, and how paging treats a later
 * no-data call.
 */
package com.zendalia.stategy.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendalia.stategy.TestSupport;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.stubs.ApiStubServer;
import com.zendalia.stategy.ui.fragment.AbsNetFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AbsNetFragment's rules: when a page loads, the kept answer, and paging's no-data rule. */
@RunWith(RobolectricTestRunner.class)
public class AbsNetFragmentTest {
	/**
	 * Requests are counted at this path, the one buildUrl's ApiUrls.homeListUrl is expected to
	 * reach.
	 */
	private static final String PATH = "/apk/home/getlist";
	private ApiStubServer server;
	private FragmentActivity activity;

	public static class Probe extends AbsNetFragment {
		final List<Object> shown = new ArrayList<>();
		/**
		 * All flags start false, which gives a plain network load with no cache, no paging and no
		 * no-data call.
		 */
		boolean cache, paging, unreadable, emptyPages;
		View content;

		@Override
		protected View createView() {
			return content = new TextView(getActivity());
		}

		@Override
		protected String buildUrl() {
			return ApiUrls.homeListUrl;
		}

		@Override
		protected Object parseResponse(String response) {
			if (unreadable) {
				// Throwing here makes the answer unreadable; the cache test expects the no-data
				// view and nothing kept.
				throw new IllegalStateException("unreadable");
			}
			return response;
		}

		@Override
		protected void handleResult(Object result) {
			shown.add(result);
			if (emptyPages) {
				// Every result asks for the no-data view, so the paging test can see whether a
				// later page's request is heeded.
				showNoData(true);
			}
		}

		@Override
		protected boolean shouldCache() {
			return cache;
		}

		@Override
		protected boolean isPagingEnabled() {
			return paging;
		}

		int noData() {
			// Child 2 of the container holding content is read as the no-data view, so this
			// depends on AbsNetFragment's child order.
			return ((ViewGroup) content.getParent()).getChildAt(2).getVisibility();
		}
	}

	@Before
	public void setUp() {
		server = TestSupport.server();
		server.reset();
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	private Probe show(Probe probe) {
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, probe).commit();
		// The add runs at once, so by the time show returns, the fragment's view exists and any
		// kept answer is already in shown.
		activity.getSupportFragmentManager().executePendingTransactions();
		return probe;
	}

	private Probe loaded(Probe probe, int answers) {
		TestSupport.waitFor(() -> probe.shown.size() == answers, 5000);
		return probe;
	}

	@Test
	public void pagerPageLoadsWhenFirstShownAndFirstPageAtOnce() {
		Probe page = new Probe();
		page.setUserVisibleHint(false);
		show(page);
		TestSupport.idle();
		// A pager page added with a false hint sends no request until the hint turns true.
		assertTrue(server.requests(PATH).isEmpty());
		page.setUserVisibleHint(true);
		loaded(page, 1);

		Probe first = new Probe();
		first.setUserVisibleHint(false);
		// setFirstPage(true) loads even with a false hint, which makes two requests in all at
		// PATH.
		first.setFirstPage(true);
		loaded(show(first), 1);
		assertEquals(2, server.requests(PATH).size());
	}

	@Test
	public void goodAnswerIsKeptAndShownFirstUnreadableOneIsNot() {
		Probe bad = new Probe();
		bad.cache = bad.unreadable = true;
		show(bad);
		// Neither the unreadable answer nor the one under withBodilessErrors gets shown; both end
		// with the no-data view visible.
		TestSupport.waitFor(() -> bad.noData() == View.VISIBLE, 5000);
		Probe refused = new Probe();
		TestSupport.withBodilessErrors(() -> {
			show(refused);
			TestSupport.waitFor(() -> refused.noData() == View.VISIBLE, 5000);
		});

		Probe good = new Probe();
		good.cache = true;
		// Neither failed answer was kept, so the first good Probe starts empty and fills only from
		// the network.
		assertTrue("nothing kept yet", show(good).shown.isEmpty());
		loaded(good, 1);

		Probe next = new Probe();
		next.cache = true;
		// The next caching Probe shows good's kept answer synchronously, equal to good.shown, and
		// its own network answer makes 2.
		assertEquals(good.shown, show(next).shown);
		loaded(next, 2);
	}

	@Test
	public void withPagingAnEmptyFurtherPageKeepsTheShownPages() {
		// The same steps run with paging on and then off. After the first page both show the
		// no-data view. After a second loadData, which asks for it again, the view is GONE with
		// paging and stays VISIBLE without it.
		for (boolean paging : new boolean[] { true, false }) {
			Probe probe = new Probe();
			probe.paging = paging;
			probe.emptyPages = true;
			loaded(show(probe), 1);
			assertEquals(View.VISIBLE, probe.noData());
			probe.loadData();
			loaded(probe, 2);
			assertEquals(paging ? View.GONE : View.VISIBLE, probe.noData());
		}
	}
}
