/*
 * AES-CBC helpers with PKCS5 padding. The byte methods take the key and IV as UTF-8 strings. The
 * text methods derive both from one passphrase of any length and carry the ciphertext as
 * single-line Base64, so decrypt(key, encrypt(key, s)) gives back s only when the passphrase is
 * the same.
 */
package com.zendalia.stategy.common;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding.
 */
public class CipherUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * @param key 16, 24 or 32 bytes in utf-8
     * @param iv 16 bytes in utf-8
     */
    public static byte[] encrypt(String key, String iv, byte[] data) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
    }

    public static byte[] decrypt(String key, String iv, byte[] data) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data);
    }

    /**
     * 以任意长度的key加密文本, 结果为Base64文本. key的MD5前16位作密钥和向量.
     */
    public static String encrypt(String key, String text) throws Exception {
        String k = shortKey(key);
        return Base64Utils.encode(encrypt(k, k, text.getBytes("utf-8")), "utf-8");
    }

    public static String decrypt(String key, String text) throws Exception {
        String k = shortKey(key);
        return new String(decrypt(k, k, Base64Utils.decode(text.getBytes("utf-8"))), "utf-8");
    }

    /**
     * Keeps the first 16 hex characters of the lowercase MD5 of the key. Any key length therefore
     * gives 16 ASCII characters, which is 16 UTF-8 bytes: an AES-128 key and a valid IV. For
     * example, a 32-character digest keeps its first half.
     */
    private static String shortKey(String key) throws Exception {
        return NetworkUtils.md5(key.getBytes("utf-8"), true).substring(0, 16);
    }

    /**
     * Makes a fresh Cipher on every call, since a Cipher carries state between init and doFinal
     * and these statics are shared. init throws when the key's UTF-8 length is not 16, 24 or 32 or
     * the IV's is not 16.
     */
    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key.getBytes("utf-8"), "AES"),
                new IvParameterSpec(iv.getBytes("utf-8")));
        return cipher;
    }
}
