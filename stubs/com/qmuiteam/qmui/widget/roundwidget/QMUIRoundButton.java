// Stand-in for the QMUI library's round button, written from this app's callers.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.qmuiteam.qmui.e.d_2;

public class QMUIRoundButton extends Button {

    public QMUIRoundButton(Context context) {
        super(context);
        init(context);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    // rounded blue background, darker while pressed, white text
    private void init(Context context) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, round(context, 0xFF2563EB));
        background.addState(new int[]{}, round(context, 0xFF3B82F6));
        setBackground(background);
        setTextColor(Color.WHITE);
    }

    private static GradientDrawable round(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(d_2.a(context, 24));
        return drawable;
    }
}
