// Stand-in for the QMUI library's theme attribute helper, written from this app's callers.
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.util.TypedValue;

public class QMUIResHelper {

    // resolves a color theme attribute; 0 when the theme lacks it
    public static int getAttrColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        if (value.resourceId != 0) {
            // a reference, e.g. to a color state list
            return context.getResources().getColor(value.resourceId, context.getTheme());
        }
        return value.data;
    }
}
