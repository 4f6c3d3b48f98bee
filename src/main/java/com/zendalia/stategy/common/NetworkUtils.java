/*
 * Stateless helpers: readResponse turns an Apache response into UTF-8 text, md5 hex-encodes a
 * digest, and compress gzips a byte array in memory.
 */
package com.zendalia.stategy.common;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

public class NetworkUtils {

    private static final Logger LOGGER = Logger.getLogger("NetworkUtils");

    /**
     * 响应体文本(utf-8), 没有响应体或读取失败时为"".
     */
    public static String readResponse(HttpResponse response) {
        // A null response, a missing entity, a null read or an IOException all become the empty
        // string, so callers never receive null.
        HttpEntity entity = response == null ? null : response.getEntity();
        if (entity == null) {
            return "";
        }
        try {
            String content = EntityUtils.toString(entity, "utf-8");
            return content == null ? "" : content;
        } catch (IOException e) {
            LOGGER.error("read response failed", e);
            return "";
        }
    }

    /**
     * MD5摘要的十六进制串.
     */
    public static String md5(byte[] data, boolean lowercase) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte non-negative so that %02x always writes two
                // digits. For example, byte -1 becomes 255 and is written "ff", so the 16 digest
                // bytes give 32 characters.
                sb.append(String.format(lowercase ? "%02x" : "%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * GZIP压缩上传数据.
     */
    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(data);
            // close() must run before toByteArray, because it flushes the remaining compressed
            // data and writes the gzip trailer.
            gzip.close();
        } catch (IOException e) {
            // a ByteArrayOutputStream does not fail
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }
}
