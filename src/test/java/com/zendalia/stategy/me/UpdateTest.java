/*
 * Covers the update check, started both from the Me tab row and from UpdateChecker at startup. A
 * newer version offers a dialog whose download sets UpdateState.isUpdating and shows a wait
 * dialog, then ends in an install intent for a non-empty file. A same-version answer shows the
 * no-version dialog. Declining a compulsory update finishes MainActivity and kills the process,
 * and a repeated startup callback sends only one check request. checkOnMeTab is the step the
 * row-driven tests share.
 */
package com.zendalia.stategy.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.tencent.KiHan.gl.wx.R;
import com.zendalia.stategy.TestSupport;
import com.zendalia.stategy.common.PrefUtils;
import com.zendalia.stategy.common.StrategyConstants;
import com.zendalia.stategy.content.updata.UpdateChecker;
import com.zendalia.stategy.content.updata.UpdateState;
import com.zendalia.stategy.ui.activity.MainActivity;
import com.zendalia.stategy.ui.view.dialog.UpdataDialog;
import com.zendalia.stategy.ui.view.dialog.WaitDialog4Updat;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** J8: the update check, its dialogs, download and install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends MeTestBase {

	private static Dialog checkOnMeTab(MainActivity main) {
		// The dialog showing before the click is remembered, so a second check in the same test
		// waits for a new UpdataDialog instead of returning the first one.
		Dialog before = ShadowDialog.getLatestDialog();
		main.findViewById(R.id.rl_check_updata).performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdataDialog
				&& ShadowDialog.getLatestDialog() != before, 5000);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void newerVersionShowsNumberedFeaturesThenDownloadsAndInstalls() {
		Dialog dialog = checkOnMeTab(meTab());
		assertTrue(dialog.isShowing());
		assertEquals("1.新增礼包中心\n2.图集支持双指缩放\n3.修复已知问题\n",
				((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
		// A successful check stores its time under UPDATE_REQ_SUCCESS_TIME_KEY; reading 0 means
		// the default, that is, nothing was stored.
		assertTrue(PrefUtils.getLong(StrategyConstants.UPDATE_REQ_SUCCESS_TIME_KEY, 0) > 0);

		dialog.findViewById(R.id.btn_dialog_yes_updata).performClick();
		// isUpdating is already true right after the click and turns false when the download ends.
		// The ten-second wait keys on that change.
		assertTrue(UpdateState.isUpdating);
		assertTrue(ShadowDialog.getLatestDialog() instanceof WaitDialog4Updat);
		TestSupport.waitFor(() -> !UpdateState.isUpdating, 10000);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void eachAnswerShowsItsOwnDialogUpToDateTheNoVersionOne() {
		MainActivity main = meTab();
		// The first dialog is closed so the second check opens a fresh one.
		checkOnMeTab(main).findViewById(R.id.iv_dilog_close).performClick();
		// The answer's version name is set to 2.1.1, the name the about dialog ends with, so the
		// server no longer offers a newer version.
		server.data().getAsJsonObject("latest_version").addProperty("version_name", "2.1.1");
		Dialog dialog = checkOnMeTab(main);
		assertEquals(app.getString(R.string.me_no_version),
				((TextView) dialog.findViewById(R.id.tv_is_version)).getText().toString());
		// The two-button row is hidden, so this dialog offers no update.
		assertEquals(View.GONE, dialog.findViewById(R.id.ll_dialog_two_btn).getVisibility());
	}

	@Test
	public void declinedCompulsoryUpdateExits() {
		// The preference must be in place before MainActivity is built and the check runs.
		PrefUtils.putInt("is_compel_update", 1);
		MainActivity main = meTab();
		checkOnMeTab(main).findViewById(R.id.btn_dialog_no_updata).performClick();
		assertTrue(main.isFinishing());
		// ShadowProcess only records the kill of this pid, so the test process keeps running.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void startupCheckRunsOnceAndOffersTheNewVersion() throws InterruptedException {
		UpdateChecker checker = new UpdateChecker(app, false);
		checker.onProcessFinished();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdataDialog, 5000);
		// The second call comes after the dialog is up. The sleep and idle give any second request
		// time to arrive before exactly one checkupdate request is counted.
		checker.onProcessFinished();
		Thread.sleep(500);
		TestSupport.idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, server.requests("/apk/report/checkupdate").size());
	}
}
