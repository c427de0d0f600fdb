/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as hex.
 */
package com.tellefen.samzhao.taobaozang.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5Tool
 */
public class MD5Tool {

    /**
     * MD5加密，返回32位小写
     */
    public static String MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as unsigned, and %032x pads leading zeros so the text is
            // always 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
