// Stand-in for the QMUI library's top bar layout, written from this app's callers.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Wraps a single QMUITopBar, full width and 56dp tall, and forwards title, back-button and
 * right-text-button calls to it.
 */
public class QMUITopBarLayout extends FrameLayout {
    private QMUITopBar topBar;

    public QMUITopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        topBar = new QMUITopBar(context, true);
        addView(topBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(context, 56)));
    }

    public QMUIAlphaImageButton addLeftBackImageButton() {
        return topBar.addLeftBackImageButton();
    }

    public TextView setTitle(String title) {
        return topBar.setTitle(title);
    }

    public Button addRightTextButton(String text, int viewId) {
        return topBar.addRightTextButton(text, viewId);
    }
}
