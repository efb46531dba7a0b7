/*
 * Top bar whose right-side image buttons are ZoomImageViews with a transparent background instead
 * of the default buttons. Callers still get a QMUIAlphaImageButton back and can switch on the
 * press zoom with setZoomAnimation.
 */
package com.privilix.video.hdmi.fragment.components.widgets;

import android.content.Context;
import android.graphics.Color;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class ZoomTopBar extends QMUITopBar {

    public ZoomTopBar(Context context, boolean needDecor) {
        super(context, needDecor);
    }

    private ZoomImageView createZoomImageView(int resId) {
        ZoomImageView imageView = new ZoomImageView(getContext());
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setImageResource(resId);
        return imageView;
    }

    @Override
    public QMUIAlphaImageButton addRightImageButton(int resId, int viewId) {
        ZoomImageView imageView = createZoomImageView(resId);
        addRightView(imageView, viewId, generateTopBarImageButtonLayoutParams());
        return imageView;
    }

}
