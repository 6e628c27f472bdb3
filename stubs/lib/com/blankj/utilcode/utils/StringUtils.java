// Stand-in for the blankj utilcode library (old utils API), which no registry serves.
// Tells whether a character sequence is null or has no characters.
package com.blankj.utilcode.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
