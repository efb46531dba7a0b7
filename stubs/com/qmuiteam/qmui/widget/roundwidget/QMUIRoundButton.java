// Stand-in for the QMUI library's round button, written from this app's callers.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class QMUIRoundButton extends Button {

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // rounded blue background, white text
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFF3B82F6);
        background.setCornerRadius(QMUIDisplayHelper.dp2px(context, 24));
        setBackground(background);
        setTextColor(Color.WHITE);
    }
}
