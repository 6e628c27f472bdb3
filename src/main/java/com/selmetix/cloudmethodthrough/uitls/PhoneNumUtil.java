package com.selmetix.cloudmethodthrough.uitls;

import java.util.regex.Pattern;

/**
 * 手机号、密码和姓名的格式校验
 */
public class PhoneNumUtil {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern LETTERS_DIGITS = Pattern.compile("^[A-Za-z0-9]+$");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final Pattern CHINA_NAME = Pattern.compile("^[\\u4e00-\\u9fa5](·?[\\u4e00-\\u9fa5])+$");

    /**
     * 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * True when the text is only letters and digits (the password rule).
     */
    public static boolean isNumber(String str) {
        return str != null && LETTERS_DIGITS.matcher(str).matches();
    }

    /**
     * True when the text contains a Chinese character.
     */
    public static boolean isPwdChina(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /**
     * Two or more Chinese characters, with single middle dots between them allowed (e.g. 阿依·古丽).
     */
    public static boolean isChinaName(String name) {
        return name != null && CHINA_NAME.matcher(name).matches();
    }
}
