// Stand-in for the QMUI library's window inset layout, written from this app's callers.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class QMUIWindowInsetLayout extends FrameLayout {

    public QMUIWindowInsetLayout(Context context) {
        super(context);
    }
}
