/*
 * Validates a mainland ID number in a fixed order: length, digits, birth date, region prefix, and
 * then, for 18-digit numbers only, the check character. It returns the message of the first rule
 * that fails, or an empty string when all pass. An input with several faults therefore reports
 * only the earliest one.
 */
package com.selmetix.cloudmethodthrough.uitls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 身份证号码校验 (GB 11643): 18 digits with an ISO 7064 MOD 11-2 check character, or the old
 * 15-digit form with a 19yy birth date and no check character.
 */
public class IsIdcard {
    private static final Set<String> PROVINCES = new HashSet<>(Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
            "65", "71", "81", "82"));
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * Returns "" when the number is valid, else the message to show.
     */
    public static String IDCardValidate(String idcard) {
        // Null becomes empty and fails the length check. Trimming and upper-casing let surrounding
        // spaces or a lower-case x pass.
        String id = idcard == null ? "" : idcard.trim().toUpperCase();
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        String body = id.length() == 18 ? id.substring(0, 17) : id;
        if (!body.matches("\\d+") || (id.length() == 18 && !id.substring(17).matches("[0-9X]"))) {
            return "身份证15位号码都应为数字，18位号码除最后一位外都应为数字";
        }
        // The 18-digit form keeps the birth date in digits 7 to 14. The 15-digit form has a
        // two-digit year in digits 7 to 12, so "19" is prefixed; e.g. 800101 becomes 19800101.
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        if (!isValidBirth(birth)) {
            return "身份证出生日期无效";
        }
        if (!PROVINCES.contains(id.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // The first 17 characters were checked as digits above, so each char minus '0' is
                // 0 to 9.
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // sum % 11 indexes the expected check character; e.g. remainder 2 expects X and
            // remainder 0 expects 1.
            if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
                return "身份证号码校验位错误，不是合法的身份证号码";
            }
        }
        return "";
    }

    /**
     * yyyyMMdd: a real calendar date from 1900 on and not after today.
     */
    private static boolean isValidBirth(String birth) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects impossible dates such as 19800230 instead of rolling them
        // into March.
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            // The parsed date is midnight at the start of that day, so a birth date of today still
            // passes.
            return Integer.parseInt(birth.substring(0, 4)) >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
