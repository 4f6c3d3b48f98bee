/*
 * Tests the gift list, gift detail and claim flow, the "my gift codes" list and the picture
 * galleries against the shared test server. Each test opens MainActivity or
 * ReplacFragmentActivity, waits for the asynchronous load, then checks text, visibility, started
 * intents, dialogs, the clipboard and saved files. The login token in PrefUtils decides which path
 * a claim takes, so tests set or clear it before opening a screen. openGift() turns a gift entry
 * from the served data into the GiftInfo extra the detail reads, and gift() lets a test change
 * that entry after the screen has shown it. pinch() and fingers() build two-pointer events to
 * drive the picture zoom.
 */
package com.zendalia.stategy.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.KiHan.gl.wx.R;
import com.zendalia.stategy.TestSupport;
import com.zendalia.stategy.common.PrefUtils;
import com.zendalia.stategy.common.StrategyConstants;
import com.zendalia.stategy.mode.GiftInfoBean;
import com.zendalia.stategy.ui.activity.MainActivity;
import com.zendalia.stategy.ui.activity.ReplacFragmentActivity;
import com.zendalia.stategy.ui.factory.FragmentFactory;
import com.zendalia.stategy.ui.view.PinchImageView;
import com.zendalia.stategy.ui.view.dialog.GiftDialog;
import com.zendalia.stategy.ui.view.dialog.GiftDialogErrorDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J19 gifts, J20 my gift codes, J21 galleries, against the stand-in's data (gift 1 claimable, 8 of 10 left; 2 empty; 3 expired). */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {
	/**
	 * This is the code the first claim of gift 1 is expected to return, and the only entry later
	 * listed under my gift codes.
	 */
	private static final String FIRST_CODE = "KH-NEW-0003";

	@Before
	public void setUp() {
		TestSupport.server().reset();
		// the factory keeps its tab fragments in a static cache
		FragmentFactory.fragmentCache = null;
	}

	/** J19: the gift tab lists the gifts and the gallery row; a gift row opens its detail. */
	@Test
	public void giftTabListsGiftsAndGalleryRow() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(1).performClick();
		// list() stays null until the gift tab's fragment has a view. Four rows are expected,
		// three gifts followed by the gallery row at position 3.
		TestSupport.waitFor(() -> list() != null && list().getAdapter().getCount() == 4, 10000);
		ListView list = list();
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("新手礼包", text(first, R.id.tv_gift_item_title));
		// Gift 1 has 8 of 10 codes left, shown as 8 / 10 = 80%.
		assertEquals("80%", text(first, R.id.tv_gift_item_jindu));
		GridView galleries = (GridView) list.getAdapter().getView(3, null, list).findViewById(R.id.gv_gallery_gv);
		assertEquals(3, galleries.getAdapter().getCount());

		first.findViewById(R.id.rl_gift_item_layout).performClick();
		Intent detail = next(main);
		// The detail screen receives the gift as a GiftInfo under the extra key "33".
		assertEquals(FragmentFactory.TYPE_GIFT_INFO, detail.getIntExtra("postion", 0));
		assertEquals(1, ((GiftInfoBean.GiftInfo) detail.getSerializableExtra("33")).gift_id);
	}

	/** J19: without a token claiming opens the login screen; signed in, the code shows and copies, a second claim shows the claimed state. */
	@Test
	public void claimLogsInShowsCodeThenClaimedState() {
		Activity detail = openGift(1);
		TextView button = (TextView) detail.findViewById(R.id.tv_gift_info_button);
		button.performClick();
		Intent login = next(detail);
		// With no token, a claim starts the login screen instead of asking for a code.
		assertEquals(FragmentFactory.TYPE_LOGIN, login.getIntExtra("postion", 0));
		Activity loginScreen = open(login);
		((EditText) loginScreen.findViewById(R.id.ed_login_phone)).setText("13800000000");
		((EditText) loginScreen.findViewById(R.id.ed_login_password)).setText("123456");
		loginScreen.findViewById(R.id.tv_login_submit).performClick();
		// The login response is stored asynchronously, so the test waits for a non-empty token
		// before claiming.
		TestSupport.waitFor(() -> !PrefUtils.getString("login_token", "").isEmpty(), 10000);

		button.performClick();
		// Signed in, the same button opens a GiftDialog that shows the claimed code.
		Dialog dialog = waitForDialog(GiftDialog.class);
		assertEquals(FIRST_CODE, text(dialog.getWindow().getDecorView(), R.id.tv_gift_dialog_code));
		// The dialog's button copies the code to the clipboard.
		dialog.findViewById(R.id.tv_gift_dialog_button).performClick();
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(FIRST_CODE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		button.performClick();
		// A further claim for the same gift shows the already-claimed layout and hides the button.
		TestSupport.waitFor(() -> detail.findViewById(R.id.fl_gift_info_already_layout).getVisibility() == View.VISIBLE, 10000);
		assertEquals(View.GONE, button.getVisibility());
	}

	/** J19: an empty pool and an expired gift show their states; a claim the server refuses shows its error. */
	@Test
	public void detailStatesAndRefusedClaim() {
		// Any non-empty token is set, so the button reflects the gift's state rather than sending
		// the user to log in.
		PrefUtils.putString("login_token", "any-token");
		// Each case lists a gift id, the remaining percentage and the button text. For gifts 2 and
		// 3 the button must also not be clickable.
		Object[][] cases = {{2, "0%", "已抢光"}, {3, "15%", "已过期"}};
		for (Object[] c : cases) {
			Activity detail = openGift((Integer) c[0]);
			assertEquals(c[1], text(detail.getWindow().getDecorView(), R.id.tv_gift_info_shengyu_num));
			TextView button = (TextView) detail.findViewById(R.id.tv_gift_info_button);
			assertEquals(c[2], button.getText().toString());
			assertFalse(button.isClickable());
		}
		Activity detail = openGift(1);
		// the pool runs out after the detail showed it claimable
		gift(1).add("codes", new JsonArray());
		detail.findViewById(R.id.tv_gift_info_button).performClick();
		Dialog error = waitForDialog(GiftDialogErrorDialog.class);
		// The refused claim shows its reason in a GiftDialogErrorDialog rather than a code.
		assertEquals("礼包已被抢光", text(error.getWindow().getDecorView(), R.id.tv_gift_dialog_error_hint));
	}

	/** J20: "my gifts" in the code dialog lists the token's codes; without a token the server's error shows instead of the list. */
	@Test
	public void myCodesOrServerError() {
		// the stand-in's gift interfaces take any non-empty token
		PrefUtils.putString("login_token", "token-j20");
		Activity detail = openGift(1);
		detail.findViewById(R.id.tv_gift_info_button).performClick();
		waitForDialog(GiftDialog.class).findViewById(R.id.tv_gift_dialog_me_gift).performClick();
		// The dialog's "my gifts" link opens TYPE_MY_GIFT_CODE.
		Intent mine = next(detail);
		assertEquals(FragmentFactory.TYPE_MY_GIFT_CODE, mine.getIntExtra("postion", 0));
		Activity codes = open(mine);
		ListView list = find(codes.getWindow().getDecorView(), ListView.class);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1, 10000);
		assertEquals(FIRST_CODE, text(list.getAdapter().getView(0, null, list), R.id.tv_my_gift_code_item_code));
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_my_gift_code_item_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(FIRST_CODE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// Copying from the list also confirms with a toast.
		assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());

		// An empty token makes the list screen show the error hint and hide the list.
		PrefUtils.putString("login_token", "");
		Activity refused = open(screen(FragmentFactory.TYPE_MY_GIFT_CODE));
		TestSupport.waitFor(() -> text(refused.getWindow().getDecorView(), R.id.tv_my_gift_code_error_hint).length() > 0, 10000);
		assertEquals("请先登录", text(refused.getWindow().getDecorView(), R.id.tv_my_gift_code_error_hint));
		assertEquals(View.GONE, refused.findViewById(R.id.lv_me_gift_list).getVisibility());
	}

	/** J21: the gallery list opens a gallery whose pictures page; a long press saves the picture. */
	@Test
	public void galleryPicturesPageAndSave() {
		// The gallery list is expected to hold three entries, and the first opens
		// TYPE_GALLERY_INFO with four pictures.
		Activity galleries = open(screen(FragmentFactory.TYPE_GALLERY_TAB));
		GridView grid = find(galleries.getWindow().getDecorView(), GridView.class);
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 3, 10000);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.rl_gallery_item).performClick();
		Intent gallery = next(galleries);
		assertEquals(FragmentFactory.TYPE_GALLERY_INFO, gallery.getIntExtra("postion", 0));

		Activity pictures = open(gallery);
		ViewPager pager = find(pictures.getWindow().getDecorView(), ViewPager.class);
		// The wait includes a measured width because fingers() places the pointers from the
		// picture's size.
		TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0
				&& pager.getChildAt(0).getWidth() > 0, 10000);
		assertEquals(4, pager.getAdapter().getCount());
		View picture = pager.getChildAt(0);
		assertTrue(picture instanceof PinchImageView);
		// two fingers spread 2x and back: once past the detector's slop, the zoom follows them both ways
		pinch(pager, picture, 200, 400);
		// Spreading from 200 to 400 would double the finger distance. The test asks only for more
		// than 1.6, since the start of the move goes into the detector's slop.
		assertTrue(picture.getScaleX() > 1.6f);
		pinch(pager, picture, 400, 200);
		assertEquals(1f, picture.getScaleX(), 0.01f);
		File dir = new File(Environment.getExternalStorageDirectory(), StrategyConstants.IMAGE_DIR);
		// Files already in the image folder are counted so exactly one new file can be expected.
		int saved = dir.list() == null ? 0 : dir.list().length;
		assertTrue(picture.performLongClick());
		// The long press opens an alert dialog, and its first item saves the picture.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		TestSupport.waitFor(() -> dir.list() != null && dir.list().length == saved + 1, 10000);
	}

	/** Two fingers about the picture's centre, on its diagonal, moved from one spread to another through the pager. */
	private static void pinch(View pager, View picture, float from, float to) {
		long t = SystemClock.uptimeMillis();
		// Puts pointer index 1 into the action, so POINTER_DOWN and POINTER_UP refer to the second
		// finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		pager.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, 1, picture, from));
		pager.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | second, 2, picture, from));
		for (int i = 1; i <= 50; i++) {
			// Fifty moves 10 ms apart step the spread evenly. From 200 to 400 it passes 204, 208
			// and so on, reaching 300 at i = 25 and 400 at i = 50.
			pager.dispatchTouchEvent(fingers(t + i * 10, MotionEvent.ACTION_MOVE, 2, picture, from + (to - from) * i / 50));
		}
		// The fingers lift at t + 510, 10 ms after the last move at t + 500, with the second
		// finger released first.
		pager.dispatchTouchEvent(fingers(t + 510, MotionEvent.ACTION_POINTER_UP | second, 2, picture, to));
		pager.dispatchTouchEvent(fingers(t + 510, MotionEvent.ACTION_UP, 1, picture, to));
	}

	private static MotionEvent fingers(long time, int action, int count, View picture, float spread) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			// The fingers sit opposite each other about the centre. Offsets of 0.3 and 0.4 times
			// the spread put them 0.6 × spread across and 0.8 × spread down, so their distance is
			// exactly the spread.
			float side = i == 0 ? -spread : spread;
			coords[i].x = picture.getWidth() / 2f + side * 0.3f;
			coords[i].y = picture.getHeight() / 2f + side * 0.4f;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		// A precision of 1 on both axes and a touchscreen source make these events read like real
		// finger input.
		return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	private static JsonObject gift(int id) {
		// Looks up the gift by gift_id in the served "gifts" array. A missing id fails the test at
		// once with an AssertionError.
		for (Object g : TestSupport.server().data().getAsJsonArray("gifts")) {
			if (((JsonObject) g).get("gift_id").getAsInt() == id) {
				return (JsonObject) g;
			}
		}
		throw new AssertionError("no gift " + id);
	}

	/** The gift's detail as the list opens it, once shown. */
	private static Activity openGift(int id) {
		GiftInfoBean.GiftInfo info = new Gson().fromJson(gift(id), GiftInfoBean.GiftInfo.class);
		Activity detail = open(screen(FragmentFactory.TYPE_GIFT_INFO).putExtra("33", info));
		// The remaining-count text is filled only once the detail has rendered, so a non-empty
		// value means the screen is ready.
		TestSupport.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_gift_info_shengyu_num).length() > 0, 10000);
		return detail;
	}

	private static Intent screen(int type) {
		return new Intent(RuntimeEnvironment.getApplication(), ReplacFragmentActivity.class).putExtra("postion", type);
	}

	private static Activity open(Intent intent) {
		// Unlike ContentScreensTest.open, this does not idle the looper, so callers wait for
		// whatever they read.
		return Robolectric.buildActivity(ReplacFragmentActivity.class, intent).setup().get();
	}

	private static Intent next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	private static Dialog waitForDialog(Class<? extends Dialog> type) {
		// Waits until the most recent dialog is of the wanted class, then returns that dialog.
		TestSupport.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()), 10000);
		return ShadowDialog.getLatestDialog();
	}

	private static ListView list() {
		android.support.v4.app.Fragment tab = FragmentFactory.fragmentCache.get(FragmentFactory.TYPE_TAB_GAME);
		// Returns null while the game tab's fragment or its view has not been created yet, which
		// lets waitFor poll it.
		return tab == null || tab.getView() == null ? null : find(tab.getView(), ListView.class);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static <T extends View> T find(View view, Class<T> type) {
		// Searches depth-first starting with the view itself and returns the first view of the
		// class, or null if there is none.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
