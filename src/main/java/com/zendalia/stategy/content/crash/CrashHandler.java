/*
 * Catches uncaught exceptions, turns the stack trace plus the device model, OS release and build
 * fingerprint into text, can save that text to external storage, and hands it to
 * CrashReportProcessor for upload. Uploads depend on a per-day counter kept in the private
 * preferences file. CrashReportProcessor lowers that counter after each attempt, and a second
 * preference can strip the trace from the request body.
 */
package com.zendalia.stategy.content.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;

import com.zendalia.stategy.common.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final static String TAG = "HjExceptionHandler---->";
	private Context context;
	private SharedPreferences preferences = null;

	public CrashHandler() {

	}

	public CrashHandler(Context context) {
		this.context = context;
		preferences = this.context.getSharedPreferences("hj_Strategy_Statistics_time_setting", Context.MODE_PRIVATE);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String errorMessage = "";
		try {
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			StackTraceElement[] trace = ex.getStackTrace();
			// Three extra frames are appended to the real ones, so printStackTrace prints the
			// model, release and fingerprint as three more "at" lines after the real frames. The 1
			// and -1 line numbers only change how each frame is printed.
			StackTraceElement[] extendedTrace = new StackTraceElement[trace.length + 3];
			System.arraycopy(trace, 0, extendedTrace, 0, trace.length);
			extendedTrace[trace.length] = new StackTraceElement("Android", "MODEL",
					Build.MODEL, 1);
			extendedTrace[trace.length + 1] = new StackTraceElement("Android",
					"VERSION", android.os.Build.VERSION.RELEASE, -1);
			extendedTrace[trace.length + 2] = new StackTraceElement("Android",
					"FINGERPRINT", Build.FINGERPRINT, -1);
			ex.setStackTrace(extendedTrace);
			ex.printStackTrace(printWriter);
			errorMessage = stringWriter.toString();
			printWriter.close();

			// The file copy is written only when external storage is mounted and debug logging is
			// on. Any exception while building or saving the trace is caught, so the upload below
			// still runs, with an empty message if the failure came before the trace was captured.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				if (Logger.debugEnabled) {
					saveLogToFile(errorMessage, Environment
							.getExternalStorageDirectory().getPath()
							+ "/HjException");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The stored quota defaults to 1, so the first crash is reported; once
		// CrashReportProcessor has counted it down to 0, later crashes send nothing. When
		// report_error_log is false, the request still goes out but with an empty body.
		int maxRequestCount = preferences.getInt(
				"hj_Strategy_Statistics_time_setting_max_request_oneday", 1);
		if (maxRequestCount > 0) {
			String errorLogTxt = "error_message=" + errorMessage;
			boolean isReportErrLog = preferences.getBoolean(
					"hj_Strategy_Statistics_time_setting_report_error_log", true);
			if (!isReportErrLog) {
				errorLogTxt = "";
			}
			new CrashReportProcessor(context.getApplicationContext(),
					preferences, maxRequestCount, errorLogTxt).process();
		}
	}

	// 把错误信息写入到文本
	private void saveLogToFile(String errorMessage, String fileDir) {
		// mkdir creates only the last directory, so the storage root must already exist. The name
		// has one-second resolution and uses the 1 to 24 hour field, so a second crash in the same
		// second truncates the first file.
		File logDir = new File(fileDir);
		if (!logDir.exists()) {
			logDir.mkdir();
		}
		String time = String.valueOf(DateFormat.format("yyyyMMdd_kkmmss",
				System.currentTimeMillis()));
		String fullFileName = fileDir + "/hjexception_" + time + ".log";
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(
					fullFileName);
			OutputStreamWriter outputStreamWriter;
			outputStreamWriter = new OutputStreamWriter(fileOutputStream);
			BufferedWriter bw = new BufferedWriter(outputStreamWriter);
			bw.write(errorMessage);
			bw.newLine();
			bw.close();
			outputStreamWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the file when a write failed before the writers were closed.
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
