// Stand-in for the host platform: string helpers.
package com.vellelia.yes.common.util;

public class StringUtil {
    public static boolean isBlankOrNull(String s) {
        return s == null || s.trim().isEmpty();
    }
}
