package com.cq.cbcm.util;

import java.util.regex.Pattern;

/**
 * Phone number checks for the input forms.
 */
public class RegexUtil {
    /**
     * 1, then 3-9, then nine digits: exactly 11 digits, with no +86 prefix, spaces or dashes.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    // Landline: optional area code (0 + 2-3 digits, optional dash), 7-8 digits.
    private static final Pattern TELEPHONE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}$");

    /** An 11-digit mainland mobile number. */
    public static boolean isMobileNumber(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    /** A fixed-line number, with or without area code. */
    public static boolean isTelephoneNumber(String str) {
        // Null gives false instead of throwing.
        return str != null && TELEPHONE.matcher(str).matches();
    }
}
