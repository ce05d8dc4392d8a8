/*
 * Offers one null-or-blank check for form input; trim treats every character up to U+0020 as
 * blank.
 */
package com.bradevan.juyouhui.util;

public class CheckInput {
    /**
     * 为空（或只有空白）时返回 true
     */
    public static boolean emplyCheck(String s) {
        return s == null || s.trim().length() == 0;
    }
}
