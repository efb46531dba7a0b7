/*
 * A window-inset layout whose content can report a chosen QMUI fragment to one registered
 * HomeControlListener; onEnter and onExit are empty hooks for subclasses.
 */
package com.privilix.video.hdmi.base;

import android.content.Context;

import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

public class HomeLayout extends QMUIWindowInsetLayout {

    public HomeLayout(Context context) {
        super(context);
    }

    public void setHomeControlListener(HomeControlListener listener) {
        this.listener = listener;
    }

    public void onEnter() {
    }

    protected void dispatchFragmentSelected(com.qmuiteam.qmui.arch.QMUIFragment fragment) {
        // The listener is read once, so the null check and the call use the same reference.
        HomeControlListener l = listener;
        if (l != null) {
            l.onFragmentSelected(fragment);
        }
    }

    public void onExit() {
    }

    public static interface HomeControlListener {
        void onFragmentSelected(com.qmuiteam.qmui.arch.QMUIFragment fragment);
    }

    private HomeControlListener listener;
}
