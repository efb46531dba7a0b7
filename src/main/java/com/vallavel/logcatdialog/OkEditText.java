/*
 * A compound input widget: it inflates a layout with a search icon, an OK icon and a text field
 * into this LinearLayout, shows the field and OK icon when the search icon is tapped, and passes
 * the trimmed text to the registered listener when OK is tapped.
 */
package com.vallavel.logcatdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class OkEditText extends LinearLayout {

    private EditText contentEdit;
    private ImageView searchIcon;
    private ImageView okIcon;

    private OnOkClickListener listener;

    public OkEditText(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public OkEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflated with a null root, so the view is not attached until the addView call below.
        View view = View.inflate(context, R.layout.ok_edittext, null);

        searchIcon = view.findViewById(R.id.iv_search);
        okIcon = view.findViewById(R.id.iv_ok);
        contentEdit = view.findViewById(R.id.et_content);

        addView(view);

        setupListeners();
    }

    private void setupListeners(){

        searchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // This only shows the two views; nothing in this class hides them again.
                okIcon.setVisibility(View.VISIBLE);
                contentEdit.setVisibility(View.VISIBLE);
            }
        });

        okIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps before setOnClickOkListener is called are ignored, and each call to it
                // replaces the previous listener.
                if (listener != null){
                    listener.onOkClick(contentEdit.getText().toString().trim());
                }
            }
        });
    }

    public void setOnClickOkListener(OnOkClickListener listener){
        this.listener = listener;
    }

    public interface OnOkClickListener{
        public void onOkClick(String content);
    }
}
