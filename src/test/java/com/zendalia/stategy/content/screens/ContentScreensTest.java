/*
 * Drives the content screens under Robolectric by building real activities, letting them load from
 * the ApiStubServer, reading views back out of their adapters and checking which intent each tap
 * starts. FragmentFactory.fragmentCache and HotGameAdapter.downloadingNames are static, so every
 * test clears them and resets the server to keep fragments, downloads and request logs from
 * leaking between tests. Taps are judged through the shadow's queue of started intents. next()
 * checks ReplacFragmentActivity screens by their "postion" extra, and assertDetail() checks
 * DetailActivity by article id and source. pullUp() produces gestures as synthesised touch events,
 * and find() locates views by class.
 */
package com.zendalia.stategy.content.screens;

import static com.zendalia.stategy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.KiHan.gl.wx.R;
import com.zendalia.stategy.TestSupport;
import com.zendalia.stategy.favorite.FavoriteManager;
import com.zendalia.stategy.mode.HjSaveArticleInfo;
import com.zendalia.stategy.mode.HomepagInfo.HjItemInfo;
import com.zendalia.stategy.mode.ImgListBean.ImgItme;
import com.zendalia.stategy.stubs.ApiStubServer;
import com.zendalia.stategy.ui.activity.DetailActivity;
import com.zendalia.stategy.ui.activity.MainActivity;
import com.zendalia.stategy.ui.activity.ReplacFragmentActivity;
import com.zendalia.stategy.ui.adapter.HotGameAdapter;
import com.zendalia.stategy.ui.adapter.ImgListAdapter;
import com.zendalia.stategy.ui.factory.FragmentFactory;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshGridView;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13 home, J14 detail, J15 tagged lists, J16 more articles, J17 search, J18 favourites. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {
	/**
	 * Its request log is what homeLoads() and the paging assertions count, so the per-test reset()
	 * keeps those counts starting from zero.
	 */
	private ApiStubServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		server.reset();
		// Cleared so a fragment built by an earlier test is not picked up again. The home tests
		// then read the home fragment from key 1 once MainActivity is set up.
		FragmentFactory.fragmentCache = null;
		// A name left in this set would make the home pull-to-refresh send no request, which is
		// the case pullFromTopReloadsHomeExceptWhileAGameDownloads checks.
		HotGameAdapter.downloadingNames.clear();
	}

	/**
	 * Home rows by adapter position are 0 banner, 1 search box, 2 button grid, 3 hot articles and
	 * 4 hot games. Each tap is checked before the next one, because getNextStartedActivity hands
	 * back the started intents one at a time in order.
	 */
	@Test
	public void homeShowsFiveRowsAndEachTapLandsWhereItShould() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = find(FragmentFactory.fragmentCache.get(1).getView(), ListView.class);
		ListAdapter rows = list.getAdapter();
		ViewGroup hot = (ViewGroup) rows.getView(3, null, list).findViewById(R.id.ll_home_list_info);
		// The hot-article row fills its six children only after the load arrives, so the test
		// waits instead of asserting at once.
		waitFor(() -> hot.getChildCount() == 6, 5000);

		android.support.v4.view.ViewPager banner = find(rows.getView(0, null, list),
				android.support.v4.view.ViewPager.class);
		assertEquals(3, banner.getAdapter().getCount());
		((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
		assertDetail(main, "20", "100");

		View seek = rows.getView(1, null, list);
		((EditText) seek.findViewById(R.id.ed_home_seek)).setText("\u7684");
		seek.findViewById(R.id.iv_seek).performClick();
		assertEquals("\u7684", next(main, FragmentFactory.TYPE_SEARCH_ARTICLE).getStringExtra("content"));

		GridView buttons = find(rows.getView(2, null, list), GridView.class);
		// The grid keeps the buttons in ascending order, so positions 0 to 3 hold order values 1
		// to 4.
		for (int i = 0; i < 4; i++) {
			assertEquals("in their order", i + 1, ((HjItemInfo) buttons.getAdapter().getItem(i)).order);
		}
		buttons.getAdapter().getView(0, null, buttons).performClick();
		// The first button opens screen 16 and carries its own HjItemInfo under the key "16". The
		// fourth button opens article 1 directly instead.
		assertEquals("\u653b\u7565", ((HjItemInfo) next(main, 16).getSerializableExtra("16")).title);
		buttons.getAdapter().getView(3, null, buttons).performClick();
		assertDetail(main, "1", "104");

		hot.getChildAt(1).performClick();
		assertDetail(main, "6", "102");
		hot.getChildAt(5).performClick();
		// The recorded intent is replayed into a real DetailActivity so the URL its WebView loaded
		// can be read back.
		DetailActivity own = Robolectric.buildActivity(DetailActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		assertEquals("an article's own URL", "http://api.example/wap/activity-23.html",
				shadowOf((WebView) own.findViewById(R.id.wv_detail)).getLastLoadedUrl());
		rows.getView(3, null, list).findViewById(R.id.tv_home_list_info_more).performClick();
		next(main, FragmentFactory.TYPE_LIST_MORE);
		View games = rows.getView(4, null, list);
		// The hot-games grid is expected to hold four entries, and its "more" link opens screen
		// 48.
		assertEquals(4, ((GridView) games.findViewById(R.id.gv_home_hot_game)).getAdapter().getCount());
		games.findViewById(R.id.home_hot_game_more).performClick();
		next(main, 48);
	}

	/**
	 * While downloadingNames is non-empty a pull must send nothing, and two seconds of looper time
	 * still leave one home load. After the set is cleared, one rec_game entry is removed from the
	 * served data, so a real reload shows up as the grid dropping from 4 to 3.
	 */
	@Test
	public void pullFromTopReloadsHomeExceptWhileAGameDownloads() {
		Robolectric.buildActivity(MainActivity.class).setup();
		PullToRefreshListView pull = find(FragmentFactory.fragmentCache.get(1).getView(),
				PullToRefreshListView.class);
		// The first load has to finish before the pull, or the later count of 1 could miss a
		// request that was still pending.
		waitFor(() -> homeLoads() == 1 && pull.getRefreshableView().getChildCount() > 0, 5000);
		HotGameAdapter.downloadingNames.add("game");
		pull.autoRefresh();
		// Advances the main looper clock so any delayed refresh work would already have run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, homeLoads());
		HotGameAdapter.downloadingNames.clear();
		ListView list = pull.getRefreshableView();
		assertEquals(4, hotGames(list));
		server.data().getAsJsonObject("home").getAsJsonArray("rec_game").remove(0);
		pull.autoRefresh();
		waitFor(() -> homeLoads() == 2 && hotGames(list) == 3, 5000);
	}

	/**
	 * Covers DetailActivity's WebView. It loads a URL built from detail_id and from, recovers from
	 * a load error, saves the article only once, and uses WebView history before finishing on
	 * back.
	 */
	@Test
	public void detailLoadsItsUrlReloadsAfterAnErrorSavesOnceAndGoesBack() {
		DetailActivity detail = detail(item("20", null), "100");
		WebView web = (WebView) detail.findViewById(R.id.wv_detail);
		String url = "http://api.example/apk/detail/article?detail_id=20&from=100";
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// The error arrives before onPageFinished, which should leave the error view shown.
		// Clicking that view hides it, and the next onPageFinished without an error shows the
		// WebView and hides the progress bar.
		client.onReceivedError(web, -2, "offline", url);
		client.onPageFinished(web, url);
		View error = detail.findViewById(R.id.tv_detail_error);
		assertEquals(View.VISIBLE, error.getVisibility());
		error.performClick();
		assertEquals(View.GONE, error.getVisibility());
		client.onPageFinished(web, url);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.pb_detail_loading).getVisibility());

		TextView save = (TextView) detail.findViewById(R.id.btn_detail_save);
		save.performClick();
		// Saving disables the button once the favourite is stored.
		waitFor(() -> !save.isClickable() && FavoriteManager.getInstance(detail).isFavorite("20"), 5000);
		// A second detail for the same id, even from source 102, should start in the saved state,
		// and the favourites still hold a single entry.
		TextView again = (TextView) detail(item("20", null), "102").findViewById(R.id.btn_detail_save);
		waitFor(() -> !again.isClickable(), 5000);
		assertEquals("Saved", again.getText().toString());
		assertEquals(1, FavoriteManager.getInstance(detail).getFavorites().size());

		// A non-null URL makes item() set is_url to 1, so the page's own URL is loaded instead of
		// the built one.
		DetailActivity own = detail(item("7", "http://api.example/wap/a.html"), "100");
		web = (WebView) own.findViewById(R.id.wv_detail);
		assertEquals("is_url 1: its own URL", "http://api.example/wap/a.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://api.example/wap/b.html");
		shadowOf(web).setCanGoBack(true);
		// With history the back key calls goBack once and the activity stays open. Without history
		// the same key finishes it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		own.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(own.isFinishing());
		shadowOf(web).setCanGoBack(false);
		own.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(own.isFinishing());
	}

	@Test
	public void taggedListShowsATabPerTagRefreshesAndOpensArticles() {
		// The button is deserialised from the served home data, so the page receives the same tag
		// list the home grid would pass.
		HjItemInfo guide = new Gson().fromJson(server.data().getAsJsonObject("home")
				.getAsJsonArray("buttons").get(0), HjItemInfo.class);
		ReplacFragmentActivity page = open(intent(16).putExtra("16", guide));
		assertEquals("\u653b\u7565", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(3, ((ViewGroup) page.findViewById(R.id.ll_list_page_tabs)).getChildCount());
		View pager = page.findViewById(R.id.vp_list_page);
		waitFor(() -> find(pager, PullToRefreshListView.class) != null, 5000);
		PullToRefreshListView pull = find(pager, PullToRefreshListView.class);
		ListView list = pull.getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 5, 5000);
		// The first list request is made for the first tag.
		assertEquals("\u65b0\u624b", server.requests("/apk/article/getlist").get(0).params.get("tag"));

		pull.autoRefresh();
		// A refresh sends a second request and still shows 5 rows, so the reloaded page replaces
		// the rows rather than adding to them.
		waitFor(() -> server.requests("/apk/article/getlist").size() == 2 && list.getAdapter().getCount() == 5,
				5000);
		list.performItemClick(null, 0, 0);
		// Tapping position 0 opens article 1 with source 101.
		assertDetail(page, "1", "101");

		HjItemInfo picture = new Gson().fromJson(server.data().getAsJsonObject("home")
				.getAsJsonArray("buttons").get(1), HjItemInfo.class);
		String proxyPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // no server answers: the first load fails
		ReplacFragmentActivity second = open(intent(16).putExtra("16", picture));
		assertEquals("\u56fe\u7247", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(2, ((ViewGroup) second.findViewById(R.id.ll_list_page_tabs)).getChildCount());
		View grids = second.findViewById(R.id.vp_list_page);
		ArrayList<View> noData = new ArrayList<>();
		waitFor(() -> {
			// Collects every view under the pager whose text matches the no-data string, and the
			// wait ends once there is at least one.
			grids.findViewsWithText(noData, RuntimeEnvironment.getApplication().getString(R.string.net_no_data),
					View.FIND_VIEWS_WITH_TEXT);
			return !noData.isEmpty();
		}, 5000);
		System.setProperty("http.proxyPort", proxyPort);
		PullToRefreshGridView grid = find(grids, PullToRefreshGridView.class);
		pullUp(grid); // nothing more to load: the footer closes, and a pull from the top reloads
		grid.autoRefresh();
		waitFor(() -> grid.getRefreshableView().getAdapter().getCount() > 0, 5000);
		ArrayList<ImgItme> items = new ArrayList<>();
		// A null item is expected to still yield a row view instead of throwing.
		items.add(null);
		assertNotNull(new ImgListAdapter(items).getView(0, null, grid.getRefreshableView()));
	}

	/**
	 * Pages arrive as 10, 10 and then 5 rows, totalling 10, 20 and 25. The first page loads on
	 * open and each later page needs a pull up. After the third page the footer is disabled, so a
	 * fourth pull adds no request and the log stays at 3.
	 */
	@Test
	public void moreArticlesPageUntilHasMoreIsZeroAndOpenTheDetail() {
		ReplacFragmentActivity more = open(intent(FragmentFactory.TYPE_LIST_MORE));
		PullToRefreshListView pull = (PullToRefreshListView) more.findViewById(R.id.lv_list_info);
		ListView list = pull.getRefreshableView();
		for (int rows : new int[] { 10, 20, 25 }) {
			if (rows > 10) {
				pullUp(pull);
			}
			waitFor(() -> list.getAdapter().getCount() == rows, 5000);
		}
		assertFalse("has_more 0 closes the footer", pull.isFooterEnabled());
		pullUp(pull);
		TestSupport.idle();
		assertEquals(3, server.requests("/apk/article/getlist").size());
		// Position 11 is expected to open article 12 with source 102.
		list.performItemClick(null, 11, 11);
		assertDetail(more, "12", "102");
	}

	/**
	 * The keyword gets a first page of 10 results, and a pull up asks for page "2", which adds 6
	 * for a total of 16. A keyword with no hits shows the hot-games block at row 0, whose "more"
	 * link opens screen 48. An empty keyword sends nothing, so the log holds 2 + 1 = 3 requests.
	 */
	@Test
	public void searchFindsPagesOpensAndFallsBackToHotGames() {
		ReplacFragmentActivity search = open(intent(24).putExtra("content", "\u7684"));
		PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.lv_search);
		ListView list = pull.getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 10, 5000);
		pullUp(pull);
		waitFor(() -> list.getAdapter().getCount() == 16, 5000);
		assertEquals("2", server.requests("/apk/search/article").get(1).params.get("page"));
		list.performItemClick(null, 11, 11);
		assertDetail(search, "17", "107");

		ReplacFragmentActivity nothing = open(intent(24).putExtra("content", "zzz"));
		ListView none = ((PullToRefreshListView) nothing.findViewById(R.id.lv_search)).getRefreshableView();
		waitFor(() -> none.getAdapter().getView(0, null, none).findViewById(R.id.gv_search_hot_game) != null, 5000);
		View games = none.getAdapter().getView(0, null, none);
		assertEquals(4, ((GridView) games.findViewById(R.id.gv_search_hot_game)).getAdapter().getCount());
		games.findViewById(R.id.tv_search_hot_game_more).performClick();
		next(nothing, 48);
		open(intent(24).putExtra("content", ""));
		assertEquals("an empty keyword requests nothing", 3, server.requests("/apk/search/article").size());
	}

	@Test
	public void collectListShowsRemovesWithTheSlideShowsEmptyAndOpens() {
		// Two favourites, "3" and "8", are stored before the screen opens, so the list starts with
		// two rows.
		FavoriteManager favorites = FavoriteManager.getInstance(RuntimeEnvironment.getApplication());
		for (String id : new String[] { "3", "8" }) {
			HjSaveArticleInfo info = new HjSaveArticleInfo();
			info.setId(id);
			info.setArticleName("article " + id);
			favorites.addFavorite(info);
		}
		ReplacFragmentActivity collect = open(intent(49));
		ListView list = (ListView) collect.findViewById(R.id.lv_collect);
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		String firstId = ((HjSaveArticleInfo) adapter.getItem(0)).getId();
		adapter.getView(0, null, list).findViewById(R.id.ll_collect_layout).performClick();
		// Tapping a row opens that article with source 103.
		assertDetail(collect, firstId, "103");

		for (int left = 1; left >= 0; left--) {
			View row = adapter.getView(0, null, list);
			row.findViewById(R.id.tv_collect_cancel).performClick();
			// Steps the row's animation from 0 to 1000 ms so it runs to its end. The row is
			// expected to be gone from the adapter after that.
			row.getAnimation().getTransformation(0, new Transformation());
			row.getAnimation().getTransformation(1000, new Transformation());
			assertEquals(left, adapter.getCount());
		}
		assertFalse(favorites.isFavorite(firstId));
		assertEquals(View.VISIBLE, collect.findViewById(R.id.tv_collect_empty).getVisibility());
		// Cleared so the reopened screen is built anew from the stored favourites, which are now
		// empty as well.
		FragmentFactory.fragmentCache = null;
		assertEquals(View.VISIBLE, open(intent(49)).findViewById(R.id.tv_collect_empty).getVisibility());
	}

	private static int hotGames(ListView home) {
		// Row 4 of the home list holds the hot-games grid, and its adapter count is the number of
		// games shown.
		View row = home.getAdapter().getView(4, null, home);
		return ((GridView) row.findViewById(R.id.gv_home_hot_game)).getAdapter().getCount();
	}

	private int homeLoads() {
		return server.requests("/apk/home/getlist").size();
	}

	private static HjItemInfo item(String id, String url) {
		return new Gson().fromJson("{detail_id:" + id + ", title:t, is_url:" + (url == null ? 0 : 1) + ", url:'"
				+ url + "'}", HjItemInfo.class);
	}

	/**
	 * Starts the detail the way app code does, through DetailActivity.start on a plain host, then
	 * replays the recorded intent so the real activity is built.
	 */
	private static DetailActivity detail(HjItemInfo item, String from) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		DetailActivity.start(host, item, from);
		return Robolectric.buildActivity(DetailActivity.class, shadowOf(host).getNextStartedActivity())
				.setup().get();
	}

	/**
	 * The screen type goes in the "postion" extra, which next() reads back as well.
	 */
	private static Intent intent(int type) {
		return new Intent(RuntimeEnvironment.getApplication(), ReplacFragmentActivity.class)
				.putExtra("postion", type);
	}

	private static ReplacFragmentActivity open(Intent intent) {
		ReplacFragmentActivity activity = Robolectric.buildActivity(ReplacFragmentActivity.class, intent)
				.setup().get();
		// Runs posted work so the screen has made its first request before the caller looks at it.
		TestSupport.idle();
		return activity;
	}

	private static Intent next(Activity from, int type) {
		// Takes the next started intent off the queue, so each call checks a different tap.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(ReplacFragmentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(type, intent.getIntExtra("postion", -1));
		return intent;
	}

	private static void assertDetail(Activity from, String id, String source) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		// The detail's argument arrives as an HjSaveArticleInfo under "info", carrying both id and
		// source.
		HjSaveArticleInfo info = (HjSaveArticleInfo) intent.getSerializableExtra("info");
		assertEquals(id, info.getId());
		assertEquals(source, info.getFrom());
	}

	/** Lays the list out to show its end, then drags up past the threshold. */
	private static void pullUp(PullToRefreshBase<?> pull) {
		int exactly = View.MeasureSpec.EXACTLY;
		// A height of 20000 px lays out every row, so the list reports its end as visible, which a
		// pull from the bottom needs.
		pull.measure(View.MeasureSpec.makeMeasureSpec(480, exactly), View.MeasureSpec.makeMeasureSpec(20000, exactly));
		pull.layout(0, 0, 480, 20000);
		// Six events go out at 10 ms steps. The finger goes down at y 900, moves to 780, 660, 540
		// and 420, then lifts at 300, an upward drag of 600 px.
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pull.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, 100, 900 - i * 120, 0));
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
