/*
 * Plain JUnit tests, run without Robolectric, that pin the app's input validators to concrete
 * accepted and rejected values. They cover mobile numbers, password and name rules, and ID card
 * numbers.
 */
package com.selmetix.cloudmethodthrough.uitls;

import com.selmetix.cloudmethodthrough.activity.AddressInfoActivity;
import com.selmetix.cloudmethodthrough.activity.EvidencePayActivity;
import com.selmetix.cloudmethodthrough.activity.PersonInfoActivity;
import com.selmetix.cloudmethodthrough.activity.PersonalInfoUplodingActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InputRulesTest {

    @Test
    public void mobileNumbers() {
        assertTrue(Validator.isMobile("13812345678"));
        assertTrue(PhoneNumUtil.isMobileNO("19912345678"));
        // The prefix 12 is rejected; the next two lines reject 10 digits, 12 digits and a trailing
        // letter.
        assertFalse(Validator.isMobile("12812345678"));
        assertFalse(Validator.isMobile("1381234567"));
        assertFalse(PhoneNumUtil.isMobileNO("138123456789"));
        assertFalse(PhoneNumUtil.isMobileNO("1381234567a"));
        // Masking keeps the first 3 and last 4 digits and replaces the middle 4 with asterisks.
        assertEquals("138****5678", Validator.hideMobile("13812345678"));
        // Each activity has its own isMobileNO, so all four are held to the newer 147, 166 and 199
        // prefixes; the message names the phone, but && does not say which copy failed.
        for (String phone : new String[]{"14712345678", "16612345678", "19912345678"}) {
            assertTrue(phone, EvidencePayActivity.isMobileNO(phone) && PersonInfoActivity.isMobileNO(phone)
                    && AddressInfoActivity.isMobileNO(phone) && PersonalInfoUplodingActivity.isMobileNO(phone));
        }
        assertFalse(EvidencePayActivity.isMobileNO("18,12345678"));
    }

    @Test
    public void passwordsAndNames() {
        // Despite its name, isNumber accepts letters mixed with digits; a space or a symbol makes
        // it fail.
        assertTrue(PhoneNumUtil.isNumber("abc123"));
        assertFalse(PhoneNumUtil.isNumber("abc 123"));
        assertFalse(PhoneNumUtil.isNumber("abc#123"));
        assertTrue(PhoneNumUtil.isPwdChina("ab中"));
        assertFalse(PhoneNumUtil.isPwdChina("abc123"));
        assertTrue(PhoneNumUtil.isChinaName("张三"));
        // A middle dot between name parts is allowed, while a single character or Latin letters
        // are not.
        assertTrue(PhoneNumUtil.isChinaName("阿依·古丽"));
        assertFalse(PhoneNumUtil.isChinaName("张"));
        assertFalse(PhoneNumUtil.isChinaName("Zhang"));
    }

    @Test
    public void idNumbers() {
        // An empty string means valid; the check character X is accepted in either case, and so is
        // the old 15-digit form.
        assertEquals("", IsIdcard.IDCardValidate("11010519491231002X"));
        assertEquals("", IsIdcard.IDCardValidate("11010519491231002x"));
        assertEquals("", IsIdcard.IDCardValidate("110105491231002"));
        // Each failing case below breaks one rule: 16 characters, a letter inside the digits,
        // February 31, a date in the year 2999, region code 99, and a wrong check digit.
        assertEquals("身份证号码长度应该为15位或18位", IsIdcard.IDCardValidate("1101051949123100"));
        assertEquals("身份证15位号码都应为数字，18位号码除最后一位外都应为数字", IsIdcard.IDCardValidate("1101051949123100AX"));
        assertEquals("身份证出生日期无效", IsIdcard.IDCardValidate("11010519490231002X"));
        assertEquals("身份证出生日期无效", IsIdcard.IDCardValidate("110105" + "29991231" + "0028"));
        assertEquals("身份证地区编码错误", IsIdcard.IDCardValidate("99010519491231002X"));
        assertEquals("身份证号码校验位错误，不是合法的身份证号码", IsIdcard.IDCardValidate("110105194912310021"));
    }
}
