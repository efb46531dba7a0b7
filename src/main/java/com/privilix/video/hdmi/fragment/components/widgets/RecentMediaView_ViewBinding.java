/*
 * Generated binding that assigns RecentMediaView's group list view from the source view, and
 * clears it again on unbind.
 */
package com.privilix.video.hdmi.fragment.components.widgets;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.privilix.video.hdmi.R;

public class RecentMediaView_ViewBinding implements Unbinder {
	private RecentMediaView target;

	public RecentMediaView_ViewBinding(RecentMediaView target, View source) {
		this.target = target;

		target.mAllMediasGroupListView = Utils.findRequiredViewAsType(source, R.id.recent_media_glv_all_medias, "field 'mAllMediasGroupListView'", QMUIGroupListView.class);
	}

	@Override
	public void unbind() {
		RecentMediaView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The target is cleared before the field, so any later unbind hits the null check and
		// throws instead of touching the view again.
		this.target = null;

		target.mAllMediasGroupListView = null;
	}
}
