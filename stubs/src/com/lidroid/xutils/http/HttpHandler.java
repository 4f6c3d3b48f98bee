// Stand-in for the xUtils 2 library (com.lidroid.xutils), written for this project: only the members its callers use.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One running download. Callbacks are posted to the main thread; after cancel() none is delivered.
 */
public class HttpHandler<T> implements Runnable {

    private static final Pattern FILE_NAME = Pattern.compile("filename=\"?([^\";]+)\"?");

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private final File target;
    private final String userAgent;
    private final int timeout;
    private final boolean autoResume;
    private final boolean autoRename;
    private final RequestCallBack<T> callback;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public HttpHandler(String url, File target, String userAgent, int timeout, boolean autoResume,
            boolean autoRename, RequestCallBack<T> callback) {
        this.url = url;
        this.target = target;
        this.userAgent = userAgent;
        this.timeout = timeout;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callback = callback;
    }

    /** Posts onStart, then runs the download on the executor. */
    public void start(Executor executor) {
        post(() -> callback.onStart());
        executor.execute(this);
    }

    /** Stops the transfer; no callback follows. */
    public void cancel() {
        // After cancel this stub delivers no callback at all, while xUtils reports onCancelled to
        // the RequestCallBack.
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            long done = autoResume && target.isFile() ? target.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            connection = conn;
            if (cancelled) {
                return;
            }
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestProperty("User-Agent", userAgent);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                String message = conn.getResponseMessage();
                post(() -> callback.onFailure(new HttpException(code, message), message));
                return;
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                done = 0;
            }
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            long lastReport = 0;
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(target, done > 0)) {
                byte[] buffer = new byte[8192];
                for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    // Progress comes at most every 300 ms, a fixed interval here, whereas xUtils
                    // takes the interval from the callback's rate.
                    if (now - lastReport >= 300) {
                        lastReport = now;
                        long current = done;
                        post(() -> callback.onLoading(total, current, false));
                    }
                }
            }
            if (cancelled) {
                return;
            }
            String disposition = autoRename ? conn.getHeaderField("Content-Disposition") : null;
            Matcher name = FILE_NAME.matcher(disposition == null ? "" : disposition);
            File renamed = name.find() ? new File(target.getParentFile(), name.group(1)) : null;
            File file = renamed != null && target.renameTo(renamed) ? renamed : target;
            long current = done;
            post(() -> {
                callback.onLoading(total, current, false);
                callback.onSuccess(new ResponseInfo<T>((T) file));
            });
        } catch (IOException e) {
            post(() -> callback.onFailure(new HttpException(e), e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void post(Runnable answer) {
        main.post(() -> {
            if (!cancelled) {
                answer.run();
            }
        });
    }
}
