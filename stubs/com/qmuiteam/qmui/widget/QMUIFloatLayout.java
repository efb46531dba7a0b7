// Stand-in for the QMUI library's float layout, written from this app's callers.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class QMUIFloatLayout extends LinearLayout {

    public QMUIFloatLayout(Context context) {
        super(context);
    }
}
