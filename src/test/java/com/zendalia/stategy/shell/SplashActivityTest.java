/*
 * Covers launch and the splash screen. ImageLoader and CrashHandler must already be set up before
 * any activity. The built-in picture opens MainActivity after four seconds unless back was
 * pressed. A stored splash (is_splash true) shows a skip button, and a tap on it opens the stored
 * click URL in DetailActivity. Time moves by idling the main looper rather than by real sleeps.
 */
package com.zendalia.stategy.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.KiHan.gl.wx.R;
import com.zendalia.stategy.TestSupport;
import com.zendalia.stategy.common.PrefUtils;
import com.zendalia.stategy.content.crash.CrashHandler;
import com.zendalia.stategy.mode.HjSaveArticleInfo;
import com.zendalia.stategy.ui.activity.DetailActivity;
import com.zendalia.stategy.ui.activity.MainActivity;
import com.zendalia.stategy.ui.activity.SplashActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1 launch and J2 splash picture. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	// the click URL the open-app answer stores as well
	private static final String CLICK_URL = "http://api.example/apk/detail/article?detail_id=24&from=106";

	@Before
	public void setUp() {
		TestSupport.server().reset();
	}

	private static SplashActivity launch() {
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	private static void advance(long millis) {
		// idleFor runs main-looper tasks that fall due within the span. Idling 3900 and then 200
		// more brackets the splash delay: nothing starts by 3900 ms, MainActivity starts by 4100.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static String next(SplashActivity splash) {
		Intent intent = shadowOf(splash).getNextStartedActivity();
		// Reading the next started intent also takes it, so each intent is seen once; null means
		// nothing started.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void builtInSplashOpensMainAfterFourSecondsBackLeaves() {
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		SplashActivity splash = launch();
		ImageView image = splash.findViewById(R.id.iv_splash);
		assertEquals(R.drawable.splash_icon, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, splash.findViewById(R.id.btn_splash_skip).getVisibility());
		advance(3900);
		assertNull(next(splash));
		advance(200);
		assertEquals(MainActivity.class.getName(), next(splash));
		assertTrue(splash.isFinishing());

		splash = launch();
		// Back finishes the splash, and the delayed start to MainActivity does not fire even after
		// 5000 ms.
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());
		advance(5000);
		assertNull(next(splash));
	}

	@Test
	public void storedSplashTapOpensItsArticle() {
		// Both preferences must be stored before the activity is built.
		PrefUtils.putBoolean("is_splash", true);
		PrefUtils.putString("open_splash_click", CLICK_URL);
		SplashActivity splash = launch();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_splash_skip).getVisibility());
		splash.findViewById(R.id.iv_splash).performClick();
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		// The article arrives as the Serializable extra "info", and its article_url is the click
		// URL unchanged.
		HjSaveArticleInfo info = (HjSaveArticleInfo) intent.getSerializableExtra("info");
		assertEquals(CLICK_URL, info.getArticle_url());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void withoutClickUrlTapDoesNothingAndSkipOpensMainAtOnce() {
		// The "splash" entry is removed from the server's settings, so no click URL is stored. The
		// tap then starts nothing, while skip opens MainActivity at once without waiting out the
		// delay.
		TestSupport.server().data().getAsJsonObject("settings").remove("splash");
		PrefUtils.putBoolean("is_splash", true);
		SplashActivity splash = launch();
		splash.findViewById(R.id.iv_splash).performClick();
		assertNull(next(splash));
		assertFalse(splash.isFinishing());
		splash.findViewById(R.id.btn_splash_skip).performClick();
		assertEquals(MainActivity.class.getName(), next(splash));
		assertTrue(splash.isFinishing());
	}
}
