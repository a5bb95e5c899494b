/*
 * Pins down which strings RegularUtils accepts as a mainland mobile number and which as an e-mail,
 * with passing and near-miss cases for each.
 */
package com.fitsleep.sunshinelibrary.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegularUtilsTest {

    /** The account check of the login, register and reset screens: a mainland mobile number or an e-mail. */
    @Test
    public void accountIsAMobileNumberOrAnEmail() {
        assertTrue(RegularUtils.isMobileExact("13800138000"));
        assertTrue(RegularUtils.isMobileExact("19912345678"));
        // This number has the same eleven digits as a passing one but a 12 prefix, so the prefix
        // is checked and not only the length. The next two cases fail on length alone, with ten
        // and twelve digits.
        assertFalse(RegularUtils.isMobileExact("12800138000"));
        assertFalse(RegularUtils.isMobileExact("1380013800"));
        assertFalse(RegularUtils.isMobileExact("138001380001"));
        assertTrue(RegularUtils.isEmail("lisi@example.com"));
        // Dots and a plus in the local part and a several-level domain all pass, while a domain
        // with no dot fails.
        assertTrue(RegularUtils.isEmail("li.si+lock@mail.example.com.cn"));
        assertFalse(RegularUtils.isEmail("lisi@example"));
        assertFalse(RegularUtils.isEmail("lisi example.com"));
        assertFalse(RegularUtils.isEmail(""));
    }
}
