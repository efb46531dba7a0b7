// Stand-in for the QMUI library's fragment base, written from this app's callers.
package com.qmuiteam.qmui.a;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 extends Fragment {

    // transition config of a fragment change
    public static final class a_3 {
    }

    // no animation
    public static final a_3 b = new a_3();

    protected abstract View onCreateView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView();
    }

    public a_3 ap() {
        return b;
    }

    // back-swipe offset; subclasses override
    protected int al() {
        return 0;
    }

    protected boolean useLazyLoad() {
        return true;
    }

    /**
     * Starts a fragment in the host activity's container, on the back stack under its class name.
     */
    public void a(a_2 fragment) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        String tag = fragment.getClass().getSimpleName();
        activity.getSupportFragmentManager().beginTransaction().replace(((b_2) activity).k(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Goes back one fragment; the last one finishes the activity.
     */
    public void ai() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            activity.finish();
        }
    }

    /**
     * Ends a flow: returns to the root fragment (the first back-stack entry).
     */
    public void ah() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), 0);
        }
    }
}
