package com.privilix.video.hdmi.fragment.components.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.privilix.video.hdmi.R;

/**
 * Shown by the activity list in place of the list while no activity is stored.
 */
public class EmptyActivityView extends FrameLayout {

    public EmptyActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_empty_activity, this);
    }
}
