/*
 * Exercises three Me tab rows and the official-account entry. Feedback must refuse empty content,
 * survive a failed submit and then send content and qq to the server. Sharing to four platforms
 * records each share and bumps one counter per platform, while offline it only toasts. The about
 * dialog shows the version, and saving the official-account picture writes one file to external
 * storage.
 */
package com.zendalia.stategy.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.KiHan.gl.wx.R;
import com.umeng.socialize.ShareAction;
import com.zendalia.stategy.TestSupport;
import com.zendalia.stategy.common.StrategyConstants;
import com.zendalia.stategy.stubs.RecordedRequest;
import com.zendalia.stategy.ui.activity.MainActivity;
import com.zendalia.stategy.ui.view.dialog.AboutDialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J24 feedback, J25 share, J26 about and the official-account picture, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends MeTestBase {

	@Test
	public void feedbackArrivesAtTheServerAndEmptyContentIsRefused() {
		Activity feedback = open(meTab(), R.id.rl_feedback);
		// Nothing has been typed yet, so submitting must only toast the empty-content message.
		click(feedback, R.id.tv_feedback_submit);
		assertEquals(app.getString(R.string.me_feedback_empty), ShadowToast.getTextOfLatestToast());

		type(feedback, R.id.ed_feedback_content, "More gift codes, please");
		type(feedback, R.id.ed_feedback_qq, "12345");
		type(feedback, R.id.ed_feedback_phone, "13800000000");
		// Inside TestSupport.withBodilessErrors the submit ends in the connection-error toast and
		// the screen stays open. The next submit, outside it, goes through and finishes the
		// screen.
		TestSupport.withBodilessErrors(() -> {
			click(feedback, R.id.tv_feedback_submit);
			TestSupport.waitFor(() -> app.getString(R.string.conect_exception)
					.equals(ShadowToast.getTextOfLatestToast()), 5000);
		});
		assertFalse(feedback.isFinishing());
		click(feedback, R.id.tv_feedback_submit);
		TestSupport.waitFor(feedback::isFinishing, 5000);
		// Only the first request recorded at the feedback path is read; its params must carry the
		// typed content and qq.
		RecordedRequest sent = server.requests("/apk/report/feedback").get(0);
		assertEquals("More gift codes, please", sent.params.get("content"));
		assertEquals("12345", sent.params.get("qq"));
	}

	@Test
	public void shareToEachPlatformIsRecordedAndCountedOfflineOnlyToasts() {
		MainActivity main = meTab();
		// SHARED is static and outlives a single test, so it is emptied first to make the count of
		// 4 reflect only these clicks.
		ShareAction.SHARED.clear();
		click(main, R.id.rl_shared);
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_custom_gridview);
		// The first four grid cells are clicked in turn through each one's share_linearlayout. The
		// four counters checked below, WX, FRIEND, QQ and QZONE, must each end at 1.
		for (int i = 0; i < 4; i++) {
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.share_linearlayout).performClick();
		}
		TestSupport.idle();
		assertEquals(4, ShareAction.SHARED.size());
		assertEquals("Recommended: Game Guide - guides, gifts and galleries for the game", ShareAction.SHARED.get(0).title);
		SharedPreferences counts = app.getSharedPreferences(StrategyConstants.STATISTICS_NAME, Context.MODE_PRIVATE);
		for (String key : new String[] {StrategyConstants.WX_COUNT_KEY, StrategyConstants.FRIEND_COUNT_KEY,
				StrategyConstants.QQ_COUNT_KEY, StrategyConstants.QZONE_COUNT_KEY}) {
			// The key is passed as the assertion message so a failure names the counter.
			assertEquals(key, 1, counts.getInt(key, 0));
		}

		// With no active network the share row only toasts, and SHARED stays at 4, so no share was
		// made.
		network(-1);
		click(main, R.id.rl_shared);
		assertEquals(app.getString(R.string.conect_exception), ShadowToast.getTextOfLatestToast());
		assertEquals(4, ShareAction.SHARED.size());
	}

	@Test
	public void aboutShowsAndSavePictureStoresTheOfficialAccountPicture() {
		MainActivity main = meTab();
		click(main, R.id.rl_about);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutDialog && about.isShowing());
		// The version name " 2.1.1" shown here is the one UpdateTest writes into the server's
		// latest_version to get the no-newer-version answer.
		assertTrue(((TextView) about.findViewById(R.id.tv_is_hint)).getText().toString().endsWith(" 2.1.1"));

		click(main, R.id.rl_me_open_wx);
		// Item 0 of the alert dialog is the save action. The wait passes once IMAGE_DIR under
		// external storage holds exactly one file.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		File dir = new File(Environment.getExternalStorageDirectory(), StrategyConstants.IMAGE_DIR);
		TestSupport.waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1, 5000);
	}
}
