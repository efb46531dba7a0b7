// Stand-in for the QMUI library's alpha image button, written from this app's callers.
package com.qmuiteam.qmui.alpha;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageButton;

public class QMUIAlphaImageButton extends ImageButton {

    public QMUIAlphaImageButton(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
