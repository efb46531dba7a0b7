/*
 * Connects RecentMediaFileView to its layout by looking up the required float layout in the source
 * view and storing it in the target's field. unbind releases both the field and the target, and a
 * second call to unbind throws.
 */
package com.privilix.video.hdmi.fragment.components.widgets;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.privilix.video.hdmi.R;

public class RecentMediaFileView_ViewBinding implements Unbinder {
	private RecentMediaFileView target;

	public RecentMediaFileView_ViewBinding(RecentMediaFileView target, View source) {
		this.target = target;

		// findRequiredViewAsType fails at bind time if the id is missing or the view is not a
		// QMUIFloatLayout, so a broken layout surfaces here rather than later.
		target.mFloatLayout = Utils.findRequiredViewAsType(source, R.id.recent_media_file_fl_iconlist, "field 'mFloatLayout'", QMUIFloatLayout.class);
	}

	@Override
	public void unbind() {
		RecentMediaFileView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mFloatLayout = null;
	}
}
