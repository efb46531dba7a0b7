/*
 * Shows media files in a grid and tracks which of them the user has picked. Taps, long presses and
 * the public select methods all work on one shared selected list, which selectedIndexOf matches by
 * path. A long press flips selectionMode, which changes what a tap does and whether rows show a
 * check mark and mask. completeSelection copies picked items into completed, records their paths
 * in SelectedMediaStore, calls remove on items for each one, and posts a refresh through the
 * handler. The listener receives every tap and long press, so it must be set before either
 * happens.
 */
package com.dmcbig.mediapicker.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dmcbig.mediapicker.MediaPickerConfig;
import com.dmcbig.mediapicker.R;
import com.dmcbig.mediapicker.entity.MediaItem;
import com.dmcbig.mediapicker.utils.ScreenUtils;
import com.dmcbig.mediapicker.utils.SelectedMediaStore;
import com.dmcbig.mediapicker.utils.SizeFormatter;

import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter {

    Context context;
    SizeFormatter sizeFormatter = new SizeFormatter();
    ArrayList<MediaItem> items;
    ArrayList<MediaItem> selected = new ArrayList<>();
    ArrayList<MediaItem> completed = new ArrayList<>();

    long columns;
    long maxCount;
    private OnMediaClickListener listener = null;
    private boolean selectionMode = false;
    /**
     * Message code the handler checks before redrawing; it ignores any other code.
     */
    final int refreshMessageId = 10001;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMediaViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMedia((MediaViewHolder) holder, position);
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {

        public ImageView mediaImage;
        public ImageView checkImage;
        public View maskView;
        public RelativeLayout videoInfo;
        public RelativeLayout gifInfo;
        public TextView sizeText;

        public MediaViewHolder(View itemView) {
            super(itemView);
            mediaImage = itemView.findViewById(R.id.media_image);
            checkImage = itemView.findViewById(R.id.check_image);
            maskView = itemView.findViewById(R.id.mask_view);
            videoInfo = itemView.findViewById(R.id.video_info);
            gifInfo = itemView.findViewById(R.id.gif_info);
            sizeText = itemView.findViewById(R.id.textView_size);
            // Rows fill the column width and take getItemSize() as their height, so each cell's
            // height follows the screen width.
            itemView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemSize()));
        }
    }

    /**
     * The no-argument Handler constructor binds the handler to the looper of the thread that
     * creates the adapter, so notifyDataSetChanged runs there when completeSelection posts its
     * message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == refreshMessageId) {
                notifyDataSetChanged();
            }
        }
    };

    public MediaAdapter(ArrayList<MediaItem> items, Context context, ArrayList<MediaItem> selected, int columns, long maxCount) {
        super();
        // A null list keeps the fresh empty one. A non-null list is kept as the same object, so
        // the caller sees every later toggle.
        if (selected != null) {
            this.selected = selected;
        }
        this.columns = columns;
        this.maxCount = maxCount;
        this.items = items;
        this.context = context;
    }

    public void bindMedia(final MediaViewHolder holder, int itemIndex) {
        final MediaItem item = items.get(itemIndex);
        Uri uri = Uri.parse("file://" + item.path);
        Glide.with(context).load(uri).into(holder.mediaImage);
        // Videos show the size badge. Other items show the GIF badge only when the extension is
        // .gif, compared without regard to case.
        if (item.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            holder.gifInfo.setVisibility(View.INVISIBLE);
            holder.videoInfo.setVisibility(View.VISIBLE);
            holder.sizeText.setText(sizeFormatter.format(item.size));
        } else {
            holder.videoInfo.setVisibility(View.INVISIBLE);
            holder.gifInfo.setVisibility(".gif".equalsIgnoreCase(item.extension) ? View.VISIBLE : View.INVISIBLE);
        }

        // Each bind must reset both the mask and the check on a recycled holder, or a row could
        // keep the state of the item it showed before.
        if (this.selectionMode) {
            int index = selectedIndexOf(item);
            holder.maskView.setVisibility(index >= 0 ? View.VISIBLE : View.INVISIBLE);
            holder.checkImage.setVisibility(View.VISIBLE);
            holder.checkImage.setImageDrawable(ContextCompat.getDrawable(context, index >= 0 ? R.drawable.btn_selected : R.drawable.btn_unselected));
        } else {
            holder.checkImage.setVisibility(View.INVISIBLE);
            holder.maskView.setVisibility(View.INVISIBLE);
        }
        holder.mediaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visuals are flipped using the index taken before toggleSelection, so an item
                // found at index 2 is drawn unselected and then removed. In this mode the listener
                // always gets position 0.
                if (MediaAdapter.this.selectionMode) {
                    int index = selectedIndexOf(item);
                    holder.maskView.setVisibility(index >= 0 ? View.INVISIBLE : View.VISIBLE);
                    holder.checkImage.setImageDrawable(ContextCompat.getDrawable(context, index >= 0 ? R.drawable.btn_unselected : R.drawable.btn_selected));
                    toggleSelection(item);
                    MediaAdapter.this.listener.onItemClick(view, item, MediaAdapter.this.selected, 0);
                } else {
                    // Outside selection mode a tap makes the tapped item the only selected one and
                    // reports that item's index in items.
                    MediaAdapter.this.selected.clear();
                    MediaAdapter.this.toggleSelection(item);
                    int itemIndex = items.indexOf(item);
                    MediaAdapter.this.listener.onItemClick(view, item, MediaAdapter.this.selected, itemIndex);
                }

            }
        });
        holder.mediaImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The item is toggled before the mode flips, so entering the mode by long press
                // selects the pressed item. Returning false leaves the event unconsumed.
                MediaAdapter.this.toggleSelection(item);
                int index = selectedIndexOf(item);
                selectionMode = !selectionMode;
                if (index >= 0 && selectionMode) {
                    holder.maskView.setVisibility(View.VISIBLE);
                    holder.checkImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.btn_selected));
                }
                MediaAdapter.this.listener.onLongPress(view);
                return false;
            }
        });
    }

    public void setListener(OnMediaClickListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the item when no selected entry shares its path, and otherwise removes that entry, so
     * calling it twice restores the list.
     */
    public void toggleSelection(MediaItem item) {
        int index = selectedIndexOf(item);
        if (index == -1) {
            selected.add(item);
        } else {
            selected.remove(index);
        }
    }

    public void setSelected(ArrayList<MediaItem> selected) {
        if (selected != null) {
            this.selected = selected;
        }
        notifyDataSetChanged();
    }

    /**
     * Compares paths, not object identity, so a different MediaItem object for the same file
     * counts as selected. Returns -1 for an empty list or when nothing matches.
     */
    public int selectedIndexOf(MediaItem item) {
        if (selected.size() <= 0) {
            return -1;
        }

        for (int i = 0; i < selected.size(); i++) {
            MediaItem m = selected.get(i);
            if (m.path.equals(item.path)) {
                return i;
            }
        }
        return -1;
    }

    public void setItems(ArrayList<MediaItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public MediaViewHolder createMediaViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.media_view_item, parent, false);
        MediaViewHolder holder = new MediaViewHolder(itemView);
        return holder;
    }


    // 每个选项的宽 = 屏幕宽度 / 列数 - 列数
    int getItemSize() {
        // For a 1080-pixel-wide screen and a count of 4, this gives 270 - 4 = 266 pixels.
        return (ScreenUtils.getScreenWidth(context) / MediaPickerConfig.COLUMN_COUNT - MediaPickerConfig.COLUMN_COUNT);
    }

    /**
     * An empty grid with nothing selected reports false, not true.
     */
    public boolean isAllSelected() {
        return selected.size() == items.size() && selected.size() != 0;
    }

    /**
     * Each selected item is copied to completed and its path recorded before remove is called on
     * items. SelectedMediaStore.save runs once after the loop; then the selection is cleared and a
     * refresh message is posted rather than redrawing directly.
     */
    public void completeSelection() {
        if (selected.size() == 0) {
            return;
        }
        for (int i = 0; i < selected.size(); i++) {
            MediaItem track = selected.get(i);
            completed.add(track);
            SelectedMediaStore.add(track.path, context);
            items.remove(track);
        }
        SelectedMediaStore.save(context, null);
        selected.clear();
        Message message = Message.obtain();
        message.what = refreshMessageId;
        handler.sendMessage(message);
    }

    public interface OnMediaClickListener {
        public void onLongPress(View holder);

        public void onItemClick(View holder, MediaItem item, ArrayList<MediaItem> selected, int position);
    }

    public ArrayList<MediaItem> getSelected() {
        return selected;
    }

    public ArrayList<MediaItem> getItems() {
        return items;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void exitSelectionMode() {
        // Clears the picks as well as the mode, so entering the mode again starts with nothing
        // selected.
        this.selectionMode = false;
        this.selected.clear();
        notifyDataSetChanged();
    }

    public void selectAll() {
        // Replaces selected with a shallow copy of items, so later toggles leave items alone. A
        // list handed in through the constructor or setSelected is no longer the one being
        // changed.
        this.selected = (ArrayList<MediaItem>) this.items.clone();
        notifyDataSetChanged();
    }

    public void deselectAll() {
        this.selected.clear();
        notifyDataSetChanged();
    }
}
