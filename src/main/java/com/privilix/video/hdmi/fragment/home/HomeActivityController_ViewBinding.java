/*
 * Generated binding for HomeActivityController that finds its top bar, empty view, list view and
 * list container by id and assigns them to the controller's fields. unbind sets each field back to
 * null and throws if called a second time. The view lookups happen in the constructor, so the
 * layout must already be inflated into source.
 */
package com.privilix.video.hdmi.fragment.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.privilix.video.hdmi.R;
import com.privilix.video.hdmi.fragment.components.widgets.EmptyActivityView;

public class HomeActivityController_ViewBinding implements Unbinder {
	private HomeActivityController target;

	public HomeActivityController_ViewBinding(HomeActivityController target, View source) {
		this.target = target;

		// Each lookup throws at once if the id is absent or the view has another type.
		target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
		target.mEmptyActivityView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyActivityView'", EmptyActivityView.class);
		target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
		target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.home_activity_fl_listview, "field 'mFrameLayout'", FrameLayout.class);
	}

	@Override
	public void unbind() {
		HomeActivityController target = this.target;
		// The check guards against a second unbind after the target has been dropped.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTopBar = null;
		target.mEmptyActivityView = null;
		target.mListView = null;
		target.mFrameLayout = null;
	}
}
