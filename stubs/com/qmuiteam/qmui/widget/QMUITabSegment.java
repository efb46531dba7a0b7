// Stand-in for the QMUI library's tab segment, written from this app's callers.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<Tab>();
    private final List<TextView> tabViews = new ArrayList<TextView>();
    private int normalColor = 0xFF888888;
    private int selectedColor = 0xFF3B82F6;
    private int selectedIndex = -1;
    private ViewPager pager;

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
    }

    public void setDefaultNormalColor(int color) {
        normalColor = color;
        refresh();
    }

    public void setDefaultSelectedColor(int color) {
        selectedColor = color;
        refresh();
    }

    public QMUITabSegment addTab(Tab tab) {
        final int index = tabs.size();
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(tab.text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int pad = QMUIDisplayHelper.dp2px(getContext(), 4);
        view.setPadding(0, pad, 0, pad);
        view.setCompoundDrawablePadding(pad);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    pager.setCurrentItem(index);
                } else {
                    select(index);
                }
            }
        });
        tabs.add(tab);
        tabViews.add(view);
        addView(view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        refresh();
        return this;
    }

    /**
     * Tab clicks move the pager; pager changes select the tab.
     */
    public void setupWithViewPager(ViewPager pager, boolean useAdapterTitle) {
        // useAdapterTitle is ignored in this stub; in QMUI a true value builds the tabs from the
        // pager adapter's page titles.
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int index) {
        selectedIndex = index;
        refresh();
    }

    // shows each tab with its selected or normal icon and color
    private void refresh() {
        int size = QMUIDisplayHelper.dp2px(getContext(), 24);
        for (int i = 0; i < tabViews.size(); i++) {
            Tab tab = tabs.get(i);
            TextView view = tabViews.get(i);
            boolean selected = i == selectedIndex;
            Drawable icon = selected && tab.selectedIcon != null ? tab.selectedIcon : tab.normalIcon;
            if (icon != null) {
                icon.setBounds(0, 0, size, size);
            }
            view.setCompoundDrawables(null, icon, null, null);
            view.setTextColor(selected ? selectedColor : normalColor);
            view.setSelected(selected);
        }
    }

    public static class Tab {
        final Drawable normalIcon;
        final Drawable selectedIcon;
        final CharSequence text;

        /**
         * dynamicChangeIconColor is ignored in this stub; in QMUI it makes the icon take the tab's
         * normal or selected color.
         */
        public Tab(Drawable normalIcon, Drawable selectedIcon, CharSequence text, boolean dynamicChangeIconColor) {
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
            this.text = text;
        }
    }
}
