/*
 * Generated binding that looks up the top bar and recycler view in the source view and assigns
 * them to a HomeController's fields. unbind sets both fields back to null, and calling it a second
 * time throws.
 */
package com.privilix.video.hdmi.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.privilix.video.hdmi.R;

public class HomeController_ViewBinding implements Unbinder {
	private HomeController target;

	public HomeController_ViewBinding(HomeController target, View source) {
		this.target = target;

		// Both views are required, so a layout that lacks either id fails when the binding is
		// created.
		target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		HomeController target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTopBar = null;
		target.mRecyclerView = null;
	}
}
