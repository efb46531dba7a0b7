// Stand-in for the QMUI library's grouped list, written from this app's callers.
package com.qmuiteam.qmui.widget.grouplist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUILangHelper;

import java.util.ArrayList;
import java.util.List;

public class QMUIGroupListView extends LinearLayout {

    public QMUIGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public QMUICommonListItemView createItemView(CharSequence title) {
        QMUICommonListItemView item = new QMUICommonListItemView(getContext());
        item.setText(title);
        return item;
    }

    public static Section newSection(Context context) {
        return new Section(context);
    }

    /**
     * A header, its rows and an optional description under them.
     */
    public static class Section {
        private final Context context;
        private CharSequence title;
        private CharSequence description;
        private final List<QMUICommonListItemView> items = new ArrayList<QMUICommonListItemView>();

        private Section(Context context) {
            this.context = context;
        }

        public Section setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Section setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Section addItemView(QMUICommonListItemView item, View.OnClickListener listener) {
            if (listener != null) {
                item.setOnClickListener(listener);
            }
            items.add(item);
            return this;
        }

        public void addTo(QMUIGroupListView groupListView) {
            groupListView.addView(new QMUIGroupListSectionHeaderFooterView(context, title), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int i = 0; i < items.size(); i++) {
                if (i > 0) {
                    // 1px separator
                    View separator = new View(context);
                    separator.setBackgroundColor(0xFFE5E5E5);
                    // This stub separates rows with a separate 1px grey View added to the list,
                    // while QMUI itself adds no such views and draws separators through each
                    // item's background, so this stub puts extra children into the group list
                    // view.
                    groupListView.addView(separator, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                groupListView.addView(items.get(i), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (!QMUILangHelper.isNullOrEmpty(description)) {
                TextView descView = new TextView(context);
                descView.setText(description);
                descView.setTextColor(0xFF888888);
                descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                int pad = QMUIDisplayHelper.dp2px(context, 16);
                descView.setPadding(pad, QMUIDisplayHelper.dp2px(context, 8), pad, QMUIDisplayHelper.dp2px(context, 8));
                groupListView.addView(descView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
