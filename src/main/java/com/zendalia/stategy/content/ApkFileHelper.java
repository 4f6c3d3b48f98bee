/*
 * Supplies numbered download targets on external storage and starts the package installer on a
 * finished APK. The counter is kept in the settings file, so every call gets a new name, even
 * across launches.
 */
package com.zendalia.stategy.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.zendalia.stategy.common.PrefUtils;
import com.zendalia.stategy.common.StrategyConstants;

import java.io.File;

/**
 * Names the files that downloaded APKs go to and hands a finished APK to the package installer.
 */
public class ApkFileHelper {

	/** Keeps nothing: the files go to external storage, install() takes the context to start from. */
	public ApkFileHelper(Context context) {
	}

	/**
	 * A new file under DOWNLOAD_DIR on external storage, numbered by the stored download index;
	 * null when the storage is not mounted or the folder cannot be made.
	 */
	public File createDownloadFile() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), StrategyConstants.DOWNLOAD_DIR);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		// Reads, increments and stores the counter before building the name. For example, a stored
		// 4 gives download_5.apk and leaves 5 stored, and the first call ever gives
		// download_1.apk.
		int index = PrefUtils.getInt(StrategyConstants.DOWNLOAD_INDEX_KEY, 0) + 1;
		PrefUtils.putInt(StrategyConstants.DOWNLOAD_INDEX_KEY, index);
		File file = new File(dir, "download_" + index + ".apk");
		// Removes any leftover file with the same name so the download starts from nothing; the
		// delete result is ignored.
		file.delete();
		return file;
	}

	/**
	 * Opens the package installer on the APK.
	 */
	public void install(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK is needed because the caller may pass a context that is not an activity, such
		// as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
