/*
 * Image button that can scale itself when pressed and draws every image over a darkened copy of
 * itself. Touch events start a zoom-in animation on press and a zoom-out animation on release or
 * cancel, but only after setZoomAnimation(true). Both setImageResource and setImageDrawable go
 * through the layering step, so every image gets the dark layer.
 */
package com.privilix.video.hdmi.fragment.components.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.privilix.video.hdmi.R;

public class ZoomImageView extends QMUIAlphaImageButton {

    private boolean zoomEnabled;
    private int resId;

    public ZoomImageView(Context context) {
        super(context);
    }

    /**
     * zoomEnabled starts as false, so nothing animates until setZoomAnimation(true) has been
     * called.
     */
    private synchronized void startZoomAnimation(int animResId) {
        if (zoomEnabled) {
            Animation zoomAnim = AnimationUtils.loadAnimation(getContext(), animResId);
            // The fixed 80 ms overrides whatever duration the animation resource declares.
            zoomAnim.setDuration(80);
            // fillAfter keeps the scaled state once the animation ends, so the button stays zoomed
            // in until the zoom_out animation replaces it.
            zoomAnim.setFillAfter(true);
            this.startAnimation(zoomAnim);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The superclass still handles the event for its pressed state and clicks, but this method
        // returns true for every action, so the event is always consumed.
        super.onTouchEvent(ev);

        // Masking removes the pointer-index bits, so multi-touch variants map onto the plain
        // action codes.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startZoomAnimation(R.anim.zoom_in);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startZoomAnimation(R.anim.zoom_out);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return true;
    }

    // Draws a blackened copy below the image, offset by one pixel, as a shadow.
    @Override
    public void setImageDrawable(Drawable drawable) {
        // The drawable must be non-null and have a constant state. Mutating the new instance keeps
        // the colour filter off the caller's drawable and any drawables that share its state.
        Drawable shadowDrawable = drawable.getConstantState().newDrawable().mutate();
        // Multiplying by opaque black sets every colour channel to zero and keeps the alpha,
        // giving a black silhouette of the image.
        shadowDrawable.setColorFilter(0xff000000, PorterDuff.Mode.MULTIPLY);
        Drawable[] layersDrawable = {shadowDrawable, drawable};
        LayerDrawable layerDrawable = new LayerDrawable(layersDrawable);
        // Layer 1, the original image, is inset by one pixel on the right and bottom, so the black
        // layer shows along those two edges.
        layerDrawable.setLayerInset(1, 0, 0, 1, 1);
        super.setImageDrawable(layerDrawable);
    }

    @Override
    public void setImageResource(int resId) {
        this.resId = resId;
        // This goes through setImageDrawable, so images set by resource id get the same dark
        // layer.
        setImageDrawable(getResources().getDrawable(this.resId));
    }

    public void setZoomAnimation(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }
}
