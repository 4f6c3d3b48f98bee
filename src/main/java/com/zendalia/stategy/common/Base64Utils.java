/*
 * Wraps Android's Base64. encode gives single-line text in the given charset, and decode accepts
 * the default form, which also tolerates line breaks.
 */
package com.zendalia.stategy.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {

    /**
     * Base64编码(无换行), 以charset转为文本.
     */
    public static String encode(byte[] data, String charset) throws UnsupportedEncodingException {
        return new String(Base64.encode(data, Base64.NO_WRAP), charset);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
