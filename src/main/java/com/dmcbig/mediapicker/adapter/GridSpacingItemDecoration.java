/*
 * Adds spacing on the left and bottom of each grid item, leaving the first column flush with the
 * edge.
 */
package com.dmcbig.mediapicker.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.bottom = spacing;
        // With spanCount 3, positions 0, 3 and 6 get no left space.
        if (parent.getChildAdapterPosition(view) % spanCount == 0) {
            outRect.left = 0;
        }
    }
}
