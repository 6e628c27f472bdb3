package com.selmetix.cloudmethodthrough.uitls;

import java.util.regex.Pattern;

public class Validator {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 11 digits starting with 13 to 19, the same rule as PhoneNumUtil.isMobileNO.
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * Masks the middle four digits: "13812345678" becomes "138****5678". Anything that is not 11
     * characters long is returned unchanged.
     */
    public static String hideMobile(String mobile) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
