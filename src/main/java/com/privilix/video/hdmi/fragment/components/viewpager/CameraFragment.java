/*
 * Builds the stream screen from the fragment_camera layout. The top bar gets a back button that
 * pops this fragment, and the bar's title and the path label are filled from params. Callers must
 * fill params before the view is created, because onCreateView reads it only once.
 */
package com.privilix.video.hdmi.fragment.components.viewpager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.privilix.video.hdmi.R;
import com.privilix.video.hdmi.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The stream screen of one activity. params holds its "name" and its stream address "path".
 */
public class CameraFragment extends BaseFragment {
    /**
     * Read once, in onCreateView; later changes do not update a view that has already been built.
     */
    public Map<String, String> params = new HashMap<>();

    @Override
    protected View onCreateView() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_camera, null);
        QMUITopBarLayout topBar = root.findViewById(R.id.topbar);
        // A click returns to the previous fragment through popBackStack.
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
        topBar.setTitle(params.get("name"));
        ((TextView) root.findViewById(R.id.camera_tv_path)).setText(params.get("path"));
        return root;
    }
}
