/*
 * Window-inset layout that holds the group list of all recent media, with the list injected by id
 * through RecentMediaView_ViewBinding.
 */
package com.privilix.video.hdmi.fragment.components.widgets;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUIWindowInsetLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.privilix.video.hdmi.R;

public class RecentMediaView extends QMUIWindowInsetLayout {

    @BindView(R.id.recent_media_glv_all_medias)
    QMUIGroupListView mAllMediasGroupListView;

    protected RecentMediaView() {
        super(null);
    }
}
