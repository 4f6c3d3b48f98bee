// Stand-in for the xUtils 2 library (com.lidroid.xutils), written for this project: only the members its callers use.
package com.lidroid.xutils.http;

/** The outcome of a successful request; for a download, result is the written file. */
public class ResponseInfo<T> {

    /**
     * Only result is kept; xUtils also gives status code and headers.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
