// Stand-in for the QMUI library's string helper, written from this app's callers.
package com.qmuiteam.qmui.util;

public class QMUILangHelper {

    public static boolean isNullOrEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
