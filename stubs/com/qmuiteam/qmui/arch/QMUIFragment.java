// Stand-in for the QMUI library's fragment base, written from this app's callers.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class QMUIFragment extends Fragment {

    // transition config of a fragment change
    public static final class TransitionConfig {
    }

    // the scale transition; this stand-in animates no fragment change
    public static final TransitionConfig SCALE_TRANSITION_CONFIG = new TransitionConfig();

    protected abstract View onCreateView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView();
    }

    public TransitionConfig onFetchTransitionConfig() {
        return SCALE_TRANSITION_CONFIG;
    }

    // back-swipe offset; subclasses override
    protected int backViewInitOffset() {
        return 0;
    }

    protected boolean useLazyLoad() {
        return true;
    }

    /**
     * Starts a fragment in the host activity's container, on the back stack under its class name.
     */
    public void startFragment(QMUIFragment fragment) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        String tag = fragment.getClass().getSimpleName();
        activity.getSupportFragmentManager().beginTransaction().replace(((QMUIFragmentActivity) activity).getContextViewId(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Goes back one fragment; the last one finishes the activity.
     */
    public void popBackStack() {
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
    public void popBackStackToRoot() {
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
