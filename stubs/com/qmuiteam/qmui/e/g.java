// Stand-in for the QMUI library's string helper, written from this app's callers.
package com.qmuiteam.qmui.e;

public class g {

    // true when null or empty
    public static boolean a(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
