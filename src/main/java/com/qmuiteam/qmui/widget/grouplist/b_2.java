package com.qmuiteam.qmui.widget.grouplist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.R;
import com.qmuiteam.qmui.e.g;

public class b_2 extends LinearLayout {
    private TextView a;

    public b_2(Context context) {
        this(context, null, R.attr.QMUIGroupListSectionViewStyle);
    }

    public b_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        a(context);
    }

    public b_2(Context context, CharSequence text) {
        this(context);
        setText(text);
    }

    public b_2(Context context, CharSequence text, boolean nextGroupHasTitle) {
        this(context);
        if (nextGroupHasTitle) {
            // Only the bottom padding is cleared when the next group has a title; the other edges
            // keep their values.
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
        }
        setText(text);
    }

    private void a(Context context) {
        LayoutInflater.from(context).inflate(R.layout.qmui_group_list_section_layout, this, true);
        setGravity(Gravity.BOTTOM);
        a = findViewById(R.id.group_list_section_header_textView);
    }

    public TextView getTextView() {
        return a;
    }

    public void setText(CharSequence text) {
        // Visibility follows g.a(text), but the text is set in both cases.
        if (g.a(text)) {
            a.setVisibility(View.GONE);
        } else {
            a.setVisibility(View.VISIBLE);
        }
        a.setText(text);
    }

    public void setTextGravity(int gravity) {
        a.setGravity(gravity);
    }
}
