/*
 * Computes the MD5 digest of a string's UTF-8 bytes as lowercase hexadecimal.
 */
package com.lorsanix.zs119.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具
 */
public class Md5Util {

    /**
     * 字符串的MD5值（32位小写十六进制）
     */
    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending; each byte gives two
                // characters, so the 16-byte digest gives 32.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are both required on every Java platform, so these exceptions are
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
