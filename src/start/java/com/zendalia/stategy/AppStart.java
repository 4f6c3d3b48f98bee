/*
 * Starts the app the way a phone would, under Robolectric, against the shared API stub server. It
 * drives the splash screen, follows the activity the splash starts into MainActivity, then
 * switches through each tab of its ViewPager. After each step it runs the main looper in real time
 * so background answers arrive. Then it lays out the window at 480 x 800, prints the visible texts
 * and saves a PNG. If the splash starts nothing, the run stops after the splash.
 */
package com.zendalia.stategy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendalia.stategy.stubs.ApiStubServer;
import com.zendalia.stategy.ui.activity.MainActivity;
import com.zendalia.stategy.ui.activity.SplashActivity;
import com.tencent.KiHan.gl.wx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README start, not a test: runs the app under Robolectric as a phone would, against the API
 * stand-in server of stubs/server, and prints what each screen shows (PNGs under target/screens).
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		ApiStubServer server = ApiStubServer.startShared();
		System.out.println("API stand-in server on 127.0.0.1:" + server.getPort() + " (JVM proxy)");
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Uses wall-clock time rather than the looper clock, since the network answers come from
		// real background threads.
		runFor(1500);
		show("splash", splash);
		// Let the splash's 4 s hand-over run on the looper clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// The intent the splash passed to startActivity, or null if it started none.
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash finished: " + splash.isFinishing() + ", opens: "
				+ (next == null ? "nothing" : next.getComponent().getClassName()));
		if (next == null) {
			return;
		}
		// The main activity is built with the splash's own intent, so it gets whatever extras the
		// splash put in.
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		runFor(4000);
		show("main", main);
		// The other tabs, as a tap on their titles shows them.
		ViewPager tabs = (ViewPager) main.findViewById(R.id.vp_main);
		// Starts at 1 because tab 0 is what the main screen already showed.
		for (int i = 1; i < tabs.getAdapter().getCount(); i++) {
			// Without smooth scrolling the pager jumps straight to the page, so the layout is
			// final when it is printed.
			tabs.setCurrentItem(i, false);
			runFor(3000);
			show("main-tab" + (i + 1), main);
		}
	}

	/** Lets background answers arrive and the main looper run them for a while. */
	private static void runFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private static void show(String name, Activity activity) {
		View root = activity.getWindow().getDecorView();
		System.out.println("=== screen: " + name + " (" + activity.getClass().getSimpleName() + ")");
		// Exact 480 x 800 specs give every run the same screen size, whatever the default display
		// is.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		printTexts(root, 0, 0);
		try {
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new android.graphics.Canvas(bitmap));
			File dir = new File(System.getProperty("user.dir"), "target/screens");
			dir.mkdirs();
			File png = new File(dir, name + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("  picture: " + png);
		} catch (Throwable t) {
			System.out.println("  (no picture: " + t + ")");
		}
	}

	/** Prints the texts of the views on the 480 x 800 screen; left and top place view on it. */
	private static void printTexts(View view, int left, int top) {
		// Views that are hidden or lie wholly outside the 480 x 800 screen are skipped with their
		// children; a child at left 500, for example, prints nothing.
		if (view.getVisibility() != View.VISIBLE || left >= 480 || top >= 800
				|| left + view.getWidth() <= 0 || top + view.getHeight() <= 0) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				// Scroll offsets shift the children: a pager page at left 480 with the pager
				// scrolled to 480 lands at 0, on screen.
				printTexts(child, left + child.getLeft() - group.getScrollX(),
						top + child.getTop() - group.getScrollY());
			}
		}
	}
}
