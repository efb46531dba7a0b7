/*
 * A section header or footer for a grouped list: a bottom-aligned LinearLayout that inflates one
 * text view from the section layout and shows or hides it as text is set. Every constructor that
 * takes text goes through the context-only constructor first. That way the default section style
 * is applied and the layout is inflated before setText runs.
 */
package com.qmuiteam.qmui.widget.grouplist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.R;
import com.qmuiteam.qmui.util.QMUILangHelper;

public class QMUIGroupListSectionHeaderFooterView extends LinearLayout {
    private TextView mTextView;

    public QMUIGroupListSectionHeaderFooterView(Context context) {
        // Passes no attributes and the section style attribute, so the theme's default style for
        // section views applies.
        this(context, null, R.attr.QMUIGroupListSectionViewStyle);
    }

    public QMUIGroupListSectionHeaderFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before any setText call, because setText uses mTextView, which init assigns.
        init(context);
    }

    public QMUIGroupListSectionHeaderFooterView(Context context, CharSequence text) {
        this(context);
        setText(text);
    }

    public QMUIGroupListSectionHeaderFooterView(Context context, CharSequence text, boolean nextGroupHasTitle) {
        this(context);
        if (nextGroupHasTitle) {
            // Only the bottom padding is cleared when the next group has a title; the other edges
            // keep their values.
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
        }
        setText(text);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.qmui_group_list_section_layout, this, true);
        // Keeps the text against the bottom edge when the view is taller than its text, for
        // example because of top padding.
        setGravity(Gravity.BOTTOM);
        mTextView = findViewById(R.id.group_list_section_header_textView);
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void setText(CharSequence text) {
        // Visibility follows QMUILangHelper.isNullOrEmpty(text), but the text is set in both cases.
        if (QMUILangHelper.isNullOrEmpty(text)) {
            mTextView.setVisibility(View.GONE);
        } else {
            mTextView.setVisibility(View.VISIBLE);
        }
        mTextView.setText(text);
    }

    /**
     * Changes the gravity of the text inside the text view, not the gravity of this layout, which
     * stays bottom.
     */
    public void setTextGravity(int gravity) {
        mTextView.setGravity(gravity);
    }
}
