// Stand-in for the QMUI library's fragment host activity, written from this app's callers.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;

/**
 * Hosts fragments in a full-size QMUIWindowInsetLayout whose id is getContextViewId(); back calls
 * the current QMUIFragment's popBackStack, otherwise the default.
 */
public abstract class QMUIFragmentActivity extends FragmentActivity {

    // id of the fragment container
    protected abstract int getContextViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new QMUIWindowInsetLayout(this);
        container.setId(getContextViewId());
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(container);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getContextViewId());
        if (fragment instanceof QMUIFragment) {
            ((QMUIFragment) fragment).popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
