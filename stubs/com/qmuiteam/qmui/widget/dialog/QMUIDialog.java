// Stand-in for the QMUI library's dialog and its builders, written from this app's callers.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUILangHelper;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context, int themeRes) {
        super(context, themeRes);
    }

    /**
     * Builds a dialog: title, the subclass's content, then the action buttons in the order added.
     */
    public static abstract class QMUIDialogBuilder<T extends QMUIDialogBuilder> {
        protected final Context context;
        private String title;
        private final List<String> actionTexts = new ArrayList<String>();
        private final List<Integer> actionProps = new ArrayList<Integer>();
        private final List<QMUIDialogAction.ActionListener> actionListeners =
                new ArrayList<QMUIDialogAction.ActionListener>();

        public QMUIDialogBuilder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public T setTitle(String title) {
            this.title = title;
            return self();
        }

        public T setTitle(int titleRes) {
            return setTitle(context.getString(titleRes));
        }

        public T addAction(String text, QMUIDialogAction.ActionListener listener) {
            return addAction(0, text, 0, listener);
        }

        public T addAction(int textRes, QMUIDialogAction.ActionListener listener) {
            return addAction(0, context.getString(textRes), 0, listener);
        }

        // the icon is ignored; prop 2 (negative) shows red text
        public T addAction(int iconRes, String text, int prop, QMUIDialogAction.ActionListener listener) {
            actionTexts.add(text);
            actionProps.add(prop);
            actionListeners.add(listener);
            return self();
        }

        // the dialog's body; null for none
        protected View onCreateContent(QMUIDialog dialog, Context context) {
            return null;
        }

        public QMUIDialog create(int themeRes) {
            final QMUIDialog dialog = new QMUIDialog(context, themeRes);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int pad = QMUIDisplayHelper.dp2px(context, 16);

            LinearLayout panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setBackgroundColor(Color.WHITE);
            panel.setMinimumWidth(QMUIDisplayHelper.dp2px(context, 280));
            panel.setPadding(pad, pad, pad, QMUIDisplayHelper.dp2px(context, 8));

            if (!QMUILangHelper.isNullOrEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextColor(0xFF222222);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setPadding(0, 0, 0, pad);
                panel.addView(titleView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            View content = onCreateContent(dialog, context);
            if (content != null) {
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                panel.addView(content, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            LinearLayout actions = new LinearLayout(context);
            actions.setOrientation(LinearLayout.HORIZONTAL);
            actions.setGravity(Gravity.END);
            for (int i = 0; i < actionTexts.size(); i++) {
                final int index = i;
                final QMUIDialogAction.ActionListener listener = actionListeners.get(i);
                Button button = new Button(context);
                button.setBackground(null);
                button.setAllCaps(false);
                button.setText(actionTexts.get(i));
                button.setTextColor(actionProps.get(i) == 2 ? 0xFFE53935 : 0xFF3B82F6);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(dialog, index);
                        }
                    }
                });
                actions.addView(button, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            panel.addView(actions, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(panel);
            return dialog;
        }
    }

    /**
     * A dialog with a message text.
     */
    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {
        private CharSequence message;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public MessageDialogBuilder setMessage(int messageRes) {
            return setMessage(context.getText(messageRes));
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog, Context context) {
            if (QMUILangHelper.isNullOrEmpty(message)) {
                return null;
            }
            TextView view = new TextView(context);
            view.setText(message);
            view.setTextColor(0xFF444444);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setPadding(0, 0, 0, QMUIDisplayHelper.dp2px(context, 8));
            return view;
        }
    }

    /**
     * A dialog with one input field.
     */
    public static class EditTextDialogBuilder extends QMUIDialogBuilder<EditTextDialogBuilder> {
        // made at once so getEditText() works before the dialog is built
        private final EditText editText;

        public EditTextDialogBuilder(Context context) {
            super(context);
            editText = new EditText(context);
            editText.setTextColor(0xFF222222);
        }

        public EditTextDialogBuilder setDefaultText(CharSequence defaultText) {
            editText.setText(defaultText);
            if (defaultText != null) {
                editText.setSelection(editText.getText().length());
            }
            return this;
        }

        public EditTextDialogBuilder setPlaceholder(String placeholder) {
            editText.setHint(placeholder);
            return this;
        }

        public EditTextDialogBuilder setInputType(int inputType) {
            editText.setInputType(inputType);
            return this;
        }

        public EditText getEditText() {
            return editText;
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog, Context context) {
            return editText;
        }
    }

    /**
     * A dialog listing items, one of them checked.
     */
    public static class CheckableDialogBuilder extends QMUIDialogBuilder<CheckableDialogBuilder> {
        private int checkedIndex = -1;
        private CharSequence[] items;
        private DialogInterface.OnClickListener listener;

        public CheckableDialogBuilder(Context context) {
            super(context);
        }

        public CheckableDialogBuilder setCheckedIndex(int checkedIndex) {
            this.checkedIndex = checkedIndex;
            return this;
        }

        public CheckableDialogBuilder addItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.listener = listener;
            return this;
        }

        @Override
        protected View onCreateContent(final QMUIDialog dialog, Context context) {
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            if (items == null) {
                return list;
            }
            for (int i = 0; i < items.length; i++) {
                final int index = i;
                boolean checked = i == checkedIndex;
                TextView row = new TextView(context);
                // The checked row gets a check-mark character prefixed to its label in this stub,
                // while QMUI marks the checked item with a separate check icon and leaves the item
                // text as given.
                row.setText(checked ? "\u2713 " + items[i] : items[i]);
                row.setTextColor(checked ? 0xFF3B82F6 : 0xFF222222);
                row.setTypeface(checked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setMinHeight(QMUIDisplayHelper.dp2px(context, 48));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(dialog, index);
                        }
                    }
                });
                list.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return list;
        }
    }
}
