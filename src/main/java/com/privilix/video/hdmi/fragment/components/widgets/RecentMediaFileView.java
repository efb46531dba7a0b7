/*
 * Lays out a float layout of media items inside a window-inset layout. On every measure pass, each
 * view held in mItemViews is resized to a square whose side comes from the measured width. The
 * float layout field is filled by the generated RecentMediaFileView_ViewBinding. A click listener
 * can be stored through setOnItemCLickListener.
 */
package com.privilix.video.hdmi.fragment.components.widgets;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.privilix.video.hdmi.R;

import java.util.ArrayList;

public class RecentMediaFileView extends QMUIWindowInsetLayout {

    @BindView(R.id.recent_media_file_fl_iconlist)
    QMUIFloatLayout mFloatLayout;

    private OnItemClickListener mOnItemClickListener;
    private ArrayList<View> mItemViews = new ArrayList<>();

    // Square items, four per row, minus the spacing between them.
    private void updateItemSize(int widthMeasureSpec) {
        // getSize returns the number whatever the spec mode is, so a size of 0 gives an itemWidth
        // of minus five dp.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int itemWidth = width / 4;
        // Example: a width of 1080 gives 1080 / 4 = 270. At a density where 1dp is 3px, 270 - 15 =
        // 255px per side.
        itemWidth = itemWidth - QMUIDisplayHelper.dp2px(getContext(), 1) * 5;
        for (View view : mItemViews) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure, so the width spec here is the same one this layout was just
        // measured with.
        updateItemSize(widthMeasureSpec);
    }

    public void setOnItemCLickListener(OnItemClickListener onItemCLickListener) {
        mOnItemClickListener = onItemCLickListener;
    }

    protected RecentMediaFileView() {
        super(null);
    }

    public interface OnItemClickListener {
    }
}
