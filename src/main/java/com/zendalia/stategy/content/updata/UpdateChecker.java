/*
 * Runs the update check and shows its outcome. start goes through BaseProcessor, whose worker
 * thread parses the answer with Gson and records the time of a successful check. postResult moves
 * the outcome to the main thread, where showResult chooses the tab's views, a toast or a
 * standalone dialog. One shared manual instance serves the Me tab; instances created with manual
 * false serve as the ProcessCallback that triggers the automatic check.
 */
package com.zendalia.stategy.content.updata;

import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.common.NetworkUtils;
import com.zendalia.stategy.common.PrefUtils;
import com.zendalia.stategy.common.StrategyConstants;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.content.core.request.ProcessCallback;
import com.zendalia.stategy.content.core.request.Request;
import com.zendalia.stategy.content.network.BaseProcessor;
import com.zendalia.stategy.ui.fragment.MeFragment;
import com.zendalia.stategy.ui.fragment.UpdateCancelListener;
import com.zendalia.stategy.ui.fragment.UpdateConfirmListener;
import com.zendalia.stategy.ui.view.dialog.UpdataDialog;

import org.apache.http.HttpResponse;

/**
 * Checks checkUpdateUrl for a newer version. The Me tab's checker (getInstance) reports to the tab:
 * the new features or the no-new-version dialog, or a toast when the check fails. An automatic
 * checker says nothing unless it finds a newer version, which it offers in an update dialog of its
 * own. As the ProcessCallback of the start-up tasks, the first task to finish starts its check.
 */
public class UpdateChecker extends BaseProcessor implements ProcessCallback {
	private static final Logger log = Logger.getLogger("HjUpdateChecker");
	/**
	 * Created lazily, on the first getInstance call, as the shared manual checker; that first
	 * caller's context supplies its application context.
	 */
	private static UpdateChecker instance;

	private Context context;
	/** true: asked for by the user; false: an automatic check. */
	private boolean manual;
	/**
	 * The Me tab that receives manual results; while it is null, showResult handles even the
	 * manual instance like an automatic one.
	 */
	private MeFragment listener;
	/** The automatic check runs once per launch, however many start-up tasks report back. */
	private boolean autoCheckStarted = false;

	public UpdateChecker(Context context, boolean manual) {
		this.context = context.getApplicationContext();
		this.manual = manual;
	}

	public static synchronized UpdateChecker getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateChecker(context, true);
		}
		return instance;
	}

	public void setListener(MeFragment listener) {
		this.listener = listener;
	}

	public void start() {
		process();
	}

	@Override
	public void onProcessFinished() {
		// Posted ProcessCallback calls all arrive on the main thread, so the flag needs no lock.
		// For example, two start-up tasks finishing one after the other start only one check.
		if (!autoCheckStarted) {
			autoCheckStarted = true;
			start();
		}
	}

	@Override
	protected Request createRequest() {
		return new UpdateCheckTask(context);
	}

	@Override
	public void onResponseReceived(HttpResponse response) {
		HjAppUpdateInfo info = null;
		try {
			// A malformed body or mismatched types make Gson throw; that is logged and treated as
			// a failed check, just like a nonzero error_code.
			info = new Gson().fromJson(NetworkUtils.readResponse(response), HjAppUpdateInfo.class);
		} catch (RuntimeException e) {
			log.error("update answer unreadable", e);
		}
		if (info != null && info.getError_code() == 0) {
			// Recorded for every readable answer with error_code 0, whether or not a newer version
			// exists.
			PrefUtils.putLong(StrategyConstants.UPDATE_REQ_SUCCESS_TIME_KEY, System.currentTimeMillis());
			postResult(info);
		} else {
			postResult(null);
		}
	}

	@Override
	public void onErrorReceived(HttpResponse response) {
		log.error("update check failed: " + response.getStatusLine().getStatusCode());
		postResult(null);
	}

	@Override
	public void onNetworkError() {
		postResult(null);
	}

	private void postResult(final HjAppUpdateInfo info) {
		AndroidUtils.postToMainThread(new Runnable() {
			@Override
			public void run() {
				showResult(info);
			}
		});
	}

	/**
	 * info null: the check failed.
	 */
	void showResult(HjAppUpdateInfo info) {
		// Newer means the answer carried a list object; for example, error_code 0 with no list
		// means the app is up to date.
		boolean newer = info != null && info.getList() != null;
		if (manual && listener != null) {
			// The tab's checking state is cleared before anything else, so it ends even when the
			// check failed and only a toast follows.
			listener.setCheckingUpdate(false);
			if (info == null) {
				ToastUtils.showNetworkErrorToast(context);
				return;
			}
			listener.showUpdateInfo(info, newer);
			if (!newer) {
				listener.showUpdataDialog();
			}
		} else if (newer) {
			showUpdateDialog(info);
		}
	}

	/**
	 * Without the Me tab, the dialog stands over whichever screen is up, as WaitDialog4Updat does.
	 */
	private void showUpdateDialog(HjAppUpdateInfo info) {
		UpdataDialog dialog = new UpdataDialog(context, true);
		// Shown as a system alert window, because the context is the application context, which
		// has no window token for an ordinary dialog.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// A stored 1 relabels both buttons; -1, when the key was never stored, keeps the dialog's
		// default labels. The same value also goes to the cancel listener.
		int compel = PrefUtils.getInt("is_compel_update", -1);
		if (compel == 1) {
			dialog.setButtonTextNo("退出应用");
			dialog.setButtonTextYes("立即更新");
		}
		String features = info.getList().getNew_features();
		if (!TextUtils.isEmpty(features)) {
			TextView message = dialog.getMessageView();
			// Numbers each sentence on its own line, so "a。b" becomes "1.a" and "2.b". split drops
			// trailing empty pieces, so a final "。" adds no blank entry.
			String[] items = features.split("。");
			for (int i = 0; i < items.length; i++) {
				message.append((i + 1) + "." + items[i] + "\n");
			}
		}
		// The cancel listener gets the dialog, a null second argument and the compel value; the
		// confirm listener gets the info, which carries the download URL.
		dialog.cancle(new UpdateCancelListener(dialog, null, compel));
		dialog.confirm(new UpdateConfirmListener(dialog, info));
		dialog.show();
	}
}
