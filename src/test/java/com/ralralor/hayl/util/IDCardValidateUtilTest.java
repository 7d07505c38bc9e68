/*
 * Checks that IDCardValidate returns "yes" for a well-formed 18-character number, with the final X
 * in either case. Otherwise it must return the message of the failed rule: length, digits, month,
 * day, date range, area code or check digit.
 */
package com.ralralor.hayl.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The 18-digit ID card rule used by registration: length, digits, birth date, area code, check digit. */
public class IDCardValidateUtilTest {

    @Test
    public void acceptsOnlyAWellFormedNumber() throws Exception {
        assertEquals("yes", IDCardValidateUtil.IDCardValidate("11010519491231002X"));
        assertEquals("yes", IDCardValidateUtil.IDCardValidate("11010519491231002x"));
        assertEquals("身份证号码长度应该为18位", IDCardValidateUtil.IDCardValidate("110105491231002"));
        assertEquals("身份证号码除最后一位外，都应为数字", IDCardValidateUtil.IDCardValidate("1101051949123100AX"));
        assertEquals("身份证月份无效", IDCardValidateUtil.IDCardValidate("110105194913310021"));
        assertEquals("身份证生日无效", IDCardValidateUtil.IDCardValidate("110105194902300021"));
        assertEquals("身份证生日不在有效范围", IDCardValidateUtil.IDCardValidate("110105209901010021"));
        assertEquals("身份证地区编码错误", IDCardValidateUtil.IDCardValidate("990105194912310021"));
        // This number differs from the accepted one only in its last character, so only the check
        // digit fails.
        assertEquals("身份证无效，不是合法的身份证号码", IDCardValidateUtil.IDCardValidate("110105194912310021"));
    }
}
