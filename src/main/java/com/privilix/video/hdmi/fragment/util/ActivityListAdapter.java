/*
 * Shows ActivityInfo records in a list, with each row showing the record's name above a line that
 * joins its path and path code.
 */
package com.privilix.video.hdmi.fragment.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.privilix.video.hdmi.R;
import com.privilix.video.hdmi.model.ActivityInfo;

import java.util.List;

public class ActivityListAdapter extends ArrayAdapter {
    public ActivityListAdapter(Context context, int resource, List<ActivityInfo> activityInfoList){
        super(context, resource, activityInfoList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ActivityInfo item = (ActivityInfo)getItem(position);
        // Each call inflates a fresh row and ignores convertView, so no row view is reused while
        // scrolling.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activitylist_item, null);
        TextView nameView = view.findViewById(R.id.text1);
        TextView pathView = view.findViewById(R.id.text2);
        String path = item.path;
        // A slash is added only when it is missing, so path "/videos" with code "A1" gives
        // "/videos/A1", and "/videos/" gives the same result.
        if(!path.endsWith("/")) path+="/";
        path += item.pathCode;
        nameView.setText(item.name);
        pathView.setText(path);
        return view;
    }
}
