/*
 * A grid decoration that draws the theme's list divider under every item and to the right of every
 * item not in the last column. getItemOffsets reserves that space and onDraw paints into it. Both
 * work out the column from adapter position modulo spanCount, so they assume items fill each row
 * left to right in adapter order.
 */
package com.privilix.video.hdmi.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private int spanCount;
    private Drawable divider;

    public DividerDecoration(Context context, int spanCount) {

        // Reads android:listDivider from the context's theme; the theme must supply it, since
        // later calls use divider without a null check.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();

        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example with spanCount 3: positions 0 and 1 give 1 and 2, so they get right and bottom
        // space; position 2 gives 0, ends the row and gets bottom space only.
        if ((parent.getChildAdapterPosition(view) + 1) % spanCount > 0) {
            outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // A remainder of 0 is mapped to spanCount, so currentSpan runs from 1 to spanCount and
            // the last column is spanCount.
            int currentSpan = (parent.getChildAdapterPosition(child) + 1) % spanCount;
            if (currentSpan == 0) {
                currentSpan = spanCount;
            }

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Adding the translation makes the dividers follow children that are being animated.
            final int horizontalTop = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            final int bottom = horizontalTop + divider.getIntrinsicHeight();
            final int verticalLeft = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            // The vertical strip is as wide as the divider is tall, so both lines have the same
            // thickness. The horizontal strip runs out to verticalRight and covers the corner
            // under the vertical strip.
            final int verticalRight = verticalLeft + divider.getIntrinsicHeight();

            divider.setBounds(child.getLeft(), horizontalTop, verticalRight, bottom);
            divider.draw(c);
            if (currentSpan < spanCount) {
                divider.setBounds(verticalLeft, child.getTop(), verticalRight, bottom);
                divider.draw(c);
            }
        }
    }
}
