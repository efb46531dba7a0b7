/*
 * A RecyclerView holder that caches child views by resource id, so a view once found is not
 * searched for again, and the typed getters just cast the cached view.
 */
package com.privilix.video.hdmi.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> viewCache = new SparseArray<View>();

    public ViewHolder(Context context, View view) {
        super(view);
    }

    private <T extends View> T findViewCached(int resourceId) {
        View cache = viewCache.get(resourceId);
        // A missing id is stored as null and looked up again on the next call. The generic cast is
        // unchecked, so a wrong view type fails only where the result is used.
        if (null == cache) {
            cache = itemView.findViewById(resourceId);
            viewCache.put(resourceId, cache);
        }
        return (T) cache;
    }

    public View getView(int resourceId) {
        return findViewCached(resourceId);
    }

    public TextView getTextView(int resourceId) {
        return (TextView) getView(resourceId);
    }

    public ImageView getImageView(int resourceId) {
        return (ImageView) getView(resourceId);
    }
}
