/*
 * Runs the start-up jobs one at a time against the API stub server and checks both what reached
 * the server and what each job stored. Each test resets the server's recorded requests and the two
 * singletons that keep a context. The jobs answer on background threads, so each check waits on
 * the main looper with TestSupport.waitFor. syncArticles runs an article sync to completion
 * because the click-counter and package-list jobs wait for it. get fetches a stub URL directly to
 * learn the answer the job must have stored.
 */
package com.zendalia.stategy.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.zendalia.stategy.TestSupport;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.CommonInfoProducer;
import com.zendalia.stategy.common.NetworkUtils;
import com.zendalia.stategy.common.PrefUtils;
import com.zendalia.stategy.content.appstart.AppStartProcessor;
import com.zendalia.stategy.content.article.ArticleLoader;
import com.zendalia.stategy.content.article.ArticleStore;
import com.zendalia.stategy.content.crash.CrashHandler;
import com.zendalia.stategy.content.homechange.ActiveProcessor;
import com.zendalia.stategy.content.homechange.ActiveStatusChecker;
import com.zendalia.stategy.content.installapp.AppListController;
import com.zendalia.stategy.content.installapp.PackageDatabaseOpener;
import com.zendalia.stategy.content.installapp.SendInstalledAppController;
import com.zendalia.stategy.content.installapp.SendInstalledAppProcessor;
import com.zendalia.stategy.content.network.BaseProcessor;
import com.zendalia.stategy.content.updatedb.UpdateDbListParser;
import com.zendalia.stategy.content.updatedb.UpdateDbManager;
import com.zendalia.stategy.mode.HjResponseInfo;
import com.zendalia.stategy.mode.HjUpdateDbList;
import com.zendalia.stategy.stubs.RecordedRequest;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start-up jobs J3 to J7 and J9, started as SplashActivity and MyApplication start them. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
	/**
	 * Used both as the name of a preferences file and as the prefix of its keys.
	 */
	private static final String SETTINGS = "hj_Strategy_Statistics_time_setting";
	private Context context;
	/**
	 * Counts update-checker calls; syncArticles waits for it to rise by exactly one.
	 */
	private int told;

	@Before
	public void setUp() throws Exception {
		TestSupport.server().reset();
		context = RuntimeEnvironment.getApplication();
		// the singletons keep the first test's context: start each test with fresh ones
		for (Class<?> c : new Class<?>[] { AppListController.class, UpdateDbManager.class }) {
			java.lang.reflect.Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			// Nulling the static instance field makes the next getInstance build a new object with
			// this test's context.
			f.set(null, null);
		}
	}

	private String get(String url) throws Exception {
		return NetworkUtils.readResponse(BaseProcessor.createHttpClient().execute(new HttpGet(url)));
	}

	private ArticleStore syncArticles() {
		ArticleStore store = new ArticleStore(context);
		ArticleLoader loader = new ArticleLoader(context, store);
		// The count is taken before starting, so a second sync waits for 1 to become 2 instead of
		// matching at once.
		int before = told;
		loader.setUpdateChecker(() -> told++);
		loader.setArticleStore(store);
		loader.start();
		TestSupport.waitFor(() -> told == before + 1, 10000);
		return store;
	}

	@Test
	public void j3OpenAppReportStoresTheSettingsAndSplash() throws Exception {
		new AppStartProcessor(context).process();
		SharedPreferences prefs = context.getSharedPreferences(SETTINGS, 0);
		// The job stores its results in the background, so the test waits until both the share URL
		// and the splash flag are present.
		TestSupport.waitFor(() -> prefs.contains(SETTINGS + "_share_url")
				&& PrefUtils.getBoolean("is_splash", false), 10000);
		List<RecordedRequest> reports = TestSupport.server().requests("/apk/report/openapk");
		assertEquals(1, reports.size());
		// Exactly one open-app report was sent, with apk_id 65 and a non-empty cuid.
		assertEquals("65", reports.get(0).params.get("apk_id"));
		assertFalse(reports.get(0).params.get("cuid").isEmpty());

		HjResponseInfo answer = new Gson().fromJson(get(CommonInfoProducer.getInstance(context)
				.appendApkParams(ApiUrls.openApkUrl)), HjResponseInfo.class);
		// Intervals in the answer are in seconds and are stored in milliseconds, so 3600 would be
		// stored as 3,600,000.
		assertEquals(answer.getRequest_interval() * 1000,
				prefs.getLong(SETTINGS + "_request_intercal", 0));
		assertEquals(answer.getUpload_package_interval() * 1000, PrefUtils.getLong("hj_upapps_freq", 0));
		assertEquals(answer.getCompel_update(), PrefUtils.getInt("is_compel_update", -1));
		assertEquals(answer.getSplash().icon, PrefUtils.getString("openapp_splash_url", ""));
		// The splash picture named in the answer has been downloaded to splash.png in the app's
		// files directory.
		assertTrue(new File(context.getFilesDir(), "splash.png").length() > 0);
	}

	@Test
	public void j4ClickCountersSentOnceTheStoreIsSyncedThenCleared() {
		SharedPreferences stats = context.getSharedPreferences("hj_Strategy_Statistics", 0);
		// Counters of 3 home tab clicks and 2 QQ shares must reach the report as home_tab and
		// share_qq.
		stats.edit().putInt("hj_Strategy_Statistics_homepage_count", 3)
				.putInt("hj_Strategy_Statistics_qq_count", 2).commit();
		ActiveStatusChecker checker = new ActiveStatusChecker(context);
		ActiveProcessor shut = new ActiveProcessor(context, checker);
		shut.setStatusChecker(checker);
		shut.process(); // no article sync yet: the gate is shut

		syncArticles();
		// A fresh processor is made after the sync because the first one already ran behind the
		// shut gate.
		ActiveProcessor processor = new ActiveProcessor(context, checker);
		processor.setStatusChecker(checker);
		processor.process();
		// A success time above zero means the report went through; the test waits for it before
		// checking the server.
		TestSupport.waitFor(() -> stats.getLong("hj_Strategy_Statistics_success_time", 0) > 0, 10000);
		List<RecordedRequest> reports = TestSupport.server().requests("/apk/report/clickchannel");
		assertEquals(1, reports.size());
		assertEquals("3", reports.get(0).params.get("home_tab"));
		assertEquals("2", reports.get(0).params.get("share_qq"));
		// Sent counters are removed from the statistics file.
		assertFalse(stats.contains("hj_Strategy_Statistics_homepage_count"));
	}

	@Test
	public void j5WhitelistedInstalledGamesUploadedWhenDue() {
		// The shadow package manager makes the game look installed so the job can find it on the
		// whitelist.
		PackageInfo game = new PackageInfo();
		game.packageName = "com.tencent.KiHan";
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = game.packageName;
		shadowOf(context.getPackageManager()).installPackage(game);
		SendInstalledAppController controller = new SendInstalledAppController(context);
		SendInstalledAppProcessor processor = new SendInstalledAppProcessor(context, controller);
		processor.setStatusChecker(controller);
		processor.process();
		TestSupport.waitFor(() -> PrefUtils.getLong("hj_upapps_succtime", 0) > 0, 10000);
		List<RecordedRequest> uploads = TestSupport.server().requests("/apk/report/packagelist");
		assertEquals(1, uploads.size());
		assertTrue(uploads.get(0).body.length > 0);
		// The uploaded game is also among the local game packages the whitelist reports.
		assertTrue(AppListController.getInstance(context).getLocalGamePackages().contains(game.packageName));

		assertFalse(new SendInstalledAppController(context).isReady()); // not due for a day
	}

	@Test
	public void j6NewPackageNamesJoinTheWhiteList() throws Exception {
		// Deleting the database file makes the opener copy it afresh from the assets.
		new File("/data/data/" + context.getPackageName() + "/databases/package.db").delete();
		new PackageDatabaseOpener().openDatabase(context).close();
		context.getAssets().open("package.db").close(); // the copy leaves the app's assets open
		// The expected package names and maximum ids are parsed from the same update-list answer
		// the job fetches.
		HjUpdateDbList expected = new UpdateDbListParser().parseUpdateList(get(CommonInfoProducer
				.getInstance(context).appendApkParams(String.format(ApiUrls.newPackageListUrl, 20689L, 125L))));
		HashSet<String> names = new HashSet<String>(expected.getGame_package_name());
		names.addAll(expected.getApp_package_name());
		AppListController whiteList = AppListController.getInstance(context);
		// None of the new names are in the whitelist before the update runs.
		assertTrue(whiteList.queryWhiteList(names).isEmpty());

		syncArticles();
		// The update runs only after an article sync, like the other gated jobs.
		UpdateDbManager.getInstance(context).checkUpdate(() -> told++);
		TestSupport.waitFor(() -> whiteList.queryWhiteList(names).size() == names.size(), 10000);
		// After the update the stored maximum ids match the ones from the answer.
		assertEquals(expected.getGame_package_max_id(), PrefUtils.getLong("game_package_max_id", 0));
		assertEquals(expected.getApp_package_max_id(), PrefUtils.getLong("app_package_max_id", 0));
	}

	@Test
	public void j7ArticleSyncFillsTheStoreAndKeepsItsFirstInitTime() throws Exception {
		ArticleStore store = new ArticleStore(context);
		// A store that has never synced reports 0 as its init time.
		assertEquals(0, store.getInitTime());
		syncArticles();
		long initTime = store.getInitTime();
		assertTrue(initTime > 0);
		assertTrue(new JSONArray(context.getSharedPreferences("hj_article_store", 0)
				.getString("articles", "[]")).length() > 0);
		syncArticles();
		// A second sync keeps the init time from the first one.
		assertEquals(initTime, store.getInitTime());
	}

	@Test
	public void j9CrashReportedWhileTheDailyQuotaLasts() {
		SharedPreferences prefs = context.getSharedPreferences(SETTINGS, 0);
		String quota = SETTINGS + "_max_request_oneday";
		// A quota of 1 allows exactly one crash report for the day.
		prefs.edit().putInt(quota, 1).commit();
		CrashHandler handler = new CrashHandler(context);
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		// The report is counted against the quota, so waiting for 0 waits for it to be sent.
		TestSupport.waitFor(() -> prefs.getInt(quota, 1) == 0, 10000);
		List<RecordedRequest> reports = TestSupport.server().requests("/apk/report/apkcrash");
		assertEquals(1, reports.size());
		String body = new String(reports.get(0).body);
		// The body carries the exception message and a FINGERPRINT field.
		assertTrue(body.contains("boom") && body.contains("FINGERPRINT"));

		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("again"));
		assertEquals(0, prefs.getInt(quota, 1)); // quota spent: nothing is built or sent
	}
}
