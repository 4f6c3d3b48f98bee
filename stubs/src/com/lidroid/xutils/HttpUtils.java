// Stand-in for the xUtils 2 library (com.lidroid.xutils), written for this project: only the members its callers use.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Downloads files over java.net.HttpURLConnection (so the JVM proxy settings apply) on a pool of
 * worker threads shared by all instances; the callbacks arrive on the main thread.
 */
public class HttpUtils {

    private static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(3, 3, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "HttpUtils");
                t.setDaemon(true);
                return t;
            });

    static {
        POOL.allowCoreThreadTimeOut(true);
    }

    private final String userAgent;
    private int timeout = 15 * 1000;
    /** Kept as given; like the library, downloads are never served from the cache. */
    private long cacheExpiry = 60 * 1000;

    public HttpUtils(String userAgent) {
        this.userAgent = userAgent;
    }

    /** Sets the size of the worker pool (shared by all instances). */
    public HttpUtils configRequestThreadPoolSize(int size) {
        synchronized (POOL) {
            if (size > POOL.getMaximumPoolSize()) {
                POOL.setMaximumPoolSize(size);
                POOL.setCorePoolSize(size);
            } else {
                POOL.setCorePoolSize(size);
                POOL.setMaximumPoolSize(size);
            }
        }
        return this;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long millis) {
        this.cacheExpiry = millis;
        return this;
    }

    /** Connect and read timeout in milliseconds. */
    public HttpUtils configTimeout(int millis) {
        this.timeout = millis;
        return this;
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
        return download(url, target, false, false, callback);
    }

    /**
     * autoResume: a non-empty target is continued with a Range request (appended when the server
     * answers 206). autoRename: the file takes the name of the Content-Disposition header, if any.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
            RequestCallBack<File> callback) {
        HttpHandler<File> handler = new HttpHandler<File>(url, new File(target), userAgent, timeout,
                autoResume, autoRename, callback);
        handler.start(POOL);
        return handler;
    }
}
