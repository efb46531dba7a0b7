/*
 * Backs a list of media folders for an AdapterView, showing each folder's cover, name and item
 * count, plus a marker on the one selected folder. The folders list and selectedPosition are
 * shared state: getView reads both, while setFolders and setSelectedPosition change them and ask
 * the view to redraw. getCurrentImages gives callers the media of whichever folder is currently
 * marked.
 */
package com.dmcbig.mediapicker.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dmcbig.mediapicker.R;
import com.dmcbig.mediapicker.entity.MediaFolder;
import com.dmcbig.mediapicker.entity.MediaItem;

import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter {
    ArrayList<MediaFolder> folders;
    private Context context;
    /**
     * Index into folders of the marked folder. It starts at 0, so getCurrentImages needs at least
     * one folder, or get throws IndexOutOfBoundsException.
     */
    int selectedPosition = 0;
    private LayoutInflater inflater;

    public FolderAdapter(ArrayList<MediaFolder> folders, Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.folders = folders;
        this.context = context;
    }

    public MediaFolder getFolder(int position) {
        return folders.get(position);
    }

    public ArrayList<MediaItem> getCurrentImages() {
        return folders.get(selectedPosition).getMediaItems();
    }

    public void setFolders(ArrayList<MediaFolder> folders) {
        this.folders = folders;
        this.notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        // Returning early when the index is unchanged avoids redrawing every row for a repeated
        // tap.
        if (this.selectedPosition == selectedPosition) return;
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int i) {
        return getFolder(i);
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        FolderViewHolder holder;
        // A recycled row already carries its holder as a tag, which the FolderViewHolder
        // constructor sets, so only new rows inflate and look up their views.
        if (view == null) {
            view = inflater.inflate(R.layout.folders_view_item, viewGroup, false);
            holder = new FolderViewHolder(view);
        } else {
            holder = (FolderViewHolder) view.getTag();
        }

        MediaFolder folder = getFolder(position);

        // The first media item serves as the folder's cover. An empty folder gets the bundled
        // default image, so a recycled row does not keep its old picture.
        if (folder.getMediaItems().size() > 0) {
            MediaItem m = folder.getMediaItems().get(0);
            Glide.with(context).load(Uri.parse("file://" + m.path)).into(holder.cover);
        } else {
            holder.cover.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.default_image));
        }

        holder.name.setText(folder.name);
        holder.size.setText(folder.getMediaItems().size() + context.getString(R.string.count_string));
        // INVISIBLE rather than GONE keeps every row's layout the same whether or not the row is
        // marked.
        holder.indicator.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);

        return view;
    }

    class FolderViewHolder {

        ImageView cover, indicator;
        TextView name, path, size;

        FolderViewHolder(View view) {
            cover = view.findViewById(R.id.cover);
            name = view.findViewById(R.id.name);
            path = view.findViewById(R.id.path);
            size = view.findViewById(R.id.size);
            indicator = view.findViewById(R.id.indicator);
            view.setTag(this);
        }
    }
}
