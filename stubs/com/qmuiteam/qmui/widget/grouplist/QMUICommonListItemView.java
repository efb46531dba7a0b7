// Stand-in for the QMUI library's list item row, written from this app's callers.
package com.qmuiteam.qmui.widget.grouplist;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class QMUICommonListItemView extends LinearLayout {
    private final TextView titleView;
    private final TextView detailView;
    private final TextView accessoryView;

    public QMUICommonListItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(QMUIDisplayHelper.dp2px(context, 56));
        setBackgroundColor(Color.WHITE);
        int pad = QMUIDisplayHelper.dp2px(context, 16);
        setPadding(pad, QMUIDisplayHelper.dp2px(context, 8), pad, QMUIDisplayHelper.dp2px(context, 8));

        titleView = new TextView(context);
        titleView.setTextColor(0xFF222222);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        // right-aligned; shares the width with the title so long text wraps
        detailView = new TextView(context);
        detailView.setTextColor(0xFF888888);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        detailView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(detailView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        accessoryView = new TextView(context);
        accessoryView.setText(">");
        accessoryView.setTextColor(0xFF888888);
        accessoryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        accessoryView.setPadding(QMUIDisplayHelper.dp2px(context, 8), 0, 0, 0);
        accessoryView.setVisibility(View.GONE);
        addView(accessoryView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }

    public CharSequence getText() {
        return titleView.getText();
    }

    public void setDetailText(CharSequence text) {
        detailView.setText(text);
    }

    public CharSequence getDetailText() {
        return detailView.getText();
    }

    // 1 shows a trailing chevron, 0 none
    public void setAccessoryType(int type) {
        // Only type 1 shows anything here, and its chevron is a ">" text character. The switch (2)
        // and custom (3) accessory types that QMUI supports give no accessory at all in this stub.
        accessoryView.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }
}
