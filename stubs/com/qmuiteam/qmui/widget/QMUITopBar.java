// Stand-in for the QMUI library's top bar, written from this app's callers.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class QMUITopBar extends RelativeLayout {
    private TextView titleView;
    // id of the leftmost view on the right side; 0 while there is none
    private int lastRightViewId;

    public QMUITopBar(Context context, boolean needDecor) {
        super(context);
        setBackgroundColor(0xFF3B82F6);
        setMinimumHeight(QMUIDisplayHelper.dp2px(context, 56));
    }

    /**
     * Sets the centered title, creating it on first use.
     */
    public TextView setTitle(String title) {
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setSingleLine(true);
            titleView.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(titleView, lp);
        }
        titleView.setText(title);
        return titleView;
    }

    public QMUIAlphaImageButton addLeftBackImageButton() {
        QMUIAlphaImageButton button = new QMUIAlphaImageButton(getContext());
        button.setImageResource(R.drawable.qmui_icon_topbar_back);
        int pad = QMUIDisplayHelper.dp2px(getContext(), 12);
        button.setPadding(pad, pad, pad, pad);
        RelativeLayout.LayoutParams lp = generateTopBarImageButtonLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(button, lp);
        return button;
    }

    public Button addRightTextButton(String text, int viewId) {
        Button button = new Button(getContext());
        button.setBackground(null);
        button.setText(text);
        button.setAllCaps(false);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        int pad = QMUIDisplayHelper.dp2px(getContext(), 12);
        button.setPadding(pad, 0, pad, 0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, QMUIDisplayHelper.dp2px(getContext(), 48));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addRightView(button, viewId, lp);
        return button;
    }

    // layout params of a top-bar image button: 48dp square, centered vertically
    public RelativeLayout.LayoutParams generateTopBarImageButtonLayoutParams() {
        int size = QMUIDisplayHelper.dp2px(getContext(), 48);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        return lp;
    }

    /**
     * Adds a view on the right side, left of the previous right view if any.
     */
    public void addRightView(View view, int viewId, RelativeLayout.LayoutParams layoutParams) {
        view.setId(viewId);
        if (lastRightViewId == 0) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            layoutParams.addRule(RelativeLayout.LEFT_OF, lastRightViewId);
        }
        lastRightViewId = viewId;
        addView(view, layoutParams);
    }

    // an image button on the right; the app's own top bar overrides it
    public QMUIAlphaImageButton addRightImageButton(int drawableRes, int viewId) {
        return null;
    }
}
