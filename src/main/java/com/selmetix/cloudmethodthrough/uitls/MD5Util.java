/*
 * Hashes a string's UTF-8 bytes with MD5 and hex-encodes the 16-byte digest into 32 characters.
 * The upper-case variant only upper-cases that result.
 */
package com.selmetix.cloudmethodthrough.uitls;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of the UTF-8 bytes as hex: lower case for the request sign, upper case for passwords.
 */
public class MD5Util {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String getMD5String(String s) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        char[] chars = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            // Each byte yields two hex digits, high nibble first. The & 0xf drops sign bits from
            // the shift of a negative byte; e.g. byte -1 (0xff) gives "ff".
            chars[i * 2] = HEX[(digest[i] >> 4) & 0xf];
            chars[i * 2 + 1] = HEX[digest[i] & 0xf];
        }
        return new String(chars);
    }

    public static String getMD5UpperString(String s) {
        return getMD5String(s).toUpperCase();
    }
}
