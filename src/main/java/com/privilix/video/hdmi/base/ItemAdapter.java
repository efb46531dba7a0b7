/*
 * A generic RecyclerView adapter over a caller-supplied list. Subclasses give a layout id per view
 * type and bind each item, while the adapter inflates rows into the shared ViewHolder and wires
 * the optional click callbacks. onCreateViewHolder and onBindViewHolder hand off to
 * createItemViewHolder and bindViewHolder, which fetch the item by position.
 */
package com.privilix.video.hdmi.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemAdapter<T> extends RecyclerView.Adapter {

    private final List<T> items;
    private final Context context;
    private LayoutInflater inflater;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public ItemAdapter(Context context, List<T> items) {
        // A null list becomes an empty ArrayList, so getItemCount returns 0. A non-null list is
        // kept as the same object, so changes to it show once the adapter is notified.
        this.items = null == items ? new ArrayList<T>() : items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder view, int position) {
        // This cast holds because every holder comes from createItemViewHolder.
        bindViewHolder((ViewHolder) view, position);
    }


    public abstract int getItemLayoutId(int viewType);

    /**
     * 绑定视图数据
     */
    public abstract void bindItem(ViewHolder holder, int position, T item);

    public void bindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position, items.get(position));
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder viewHolder = new ViewHolder(context,
                inflater.inflate(getItemLayoutId(viewType), parent, false));

        // The listeners are read only when a holder is created, so holders made before a listener
        // was set never report clicks.
        if (null != clickListener) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so it reflects data changes made
                    // after binding, or returns RecyclerView.NO_POSITION while a layout is
                    // pending.
                    clickListener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                }
            });
        }

        if (null != longClickListener) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    longClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }

            });
        }

        return viewHolder;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);
    }
}
