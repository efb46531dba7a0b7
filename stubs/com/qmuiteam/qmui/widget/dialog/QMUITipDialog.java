// Stand-in for the QMUI library's tip dialog, written from this app's callers.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUILangHelper;

public class QMUITipDialog extends Dialog {

    private QMUITipDialog(Context context) {
        super(context);
    }

    /**
     * A dark panel with an optional spinner (icon type 1) and a tip word.
     */
    public static class Builder {
        private final Context context;
        private int iconType;
        private CharSequence tipWord;

        public Builder(Context context) {
            this.context = context;
        }

        // 1 = loading
        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int pad = QMUIDisplayHelper.dp2px(context, 20);

            LinearLayout panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setGravity(Gravity.CENTER_HORIZONTAL);
            panel.setPadding(pad, pad, pad, pad);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(QMUIDisplayHelper.dp2px(context, 12));
            panel.setBackground(background);

            // Only icon type 1 draws anything here. Any other value, including the success, fail
            // and info types that QMUI defines as 2 to 4, gives no icon in this stub, whereas QMUI
            // shows a matching icon for those types.
            if (iconType == 1) {
                ProgressBar progress = new ProgressBar(context);
                progress.setIndeterminate(true);
                int size = QMUIDisplayHelper.dp2px(context, 32);
                panel.addView(progress, new LinearLayout.LayoutParams(size, size));
            }
            if (!QMUILangHelper.isNullOrEmpty(tipWord)) {
                TextView text = new TextView(context);
                text.setText(tipWord);
                text.setTextColor(Color.WHITE);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                text.setPadding(0, iconType == 1 ? QMUIDisplayHelper.dp2px(context, 12) : 0, 0, 0);
                panel.addView(text, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(panel);

            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }
    }
}
