// Stand-in for the QMUI library's top bar layout, written from this app's callers.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.e.d_2;

public class QMUITopBarLayout extends FrameLayout {
    private QMUITopBar topBar;

    public QMUITopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        topBar = new QMUITopBar(context, true);
        addView(topBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, d_2.a(context, 56)));
    }

    // the back button
    public QMUIAlphaImageButton a() {
        return topBar.addLeftBackImageButton();
    }

    // the title
    public TextView a(String title) {
        return topBar.a(title);
    }

    // a right text button
    public Button a(String text, int viewId) {
        return topBar.addRightTextButton(text, viewId);
    }
}
