/*
 * Keeps the rows' data in one adapter-owned list and reports its size as the item count. When each
 * view holder is created, it gets a click handler that forwards the holder's current adapter
 * position to the registered listener. Subclasses only create and bind holders; data changes go
 * through setDatas, which refreshes the whole list.
 */
package com.dradera.common.quickadapter.rv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类: 持有数据列表, 并把行点击交给 {@link OnItemClickListener}.
 * 子类在 {@link #onCreateItemViewHolder} 中创建行.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final Context context;

    /**
     * Final and never replaced: setDatas refills it, so a caller's list is never kept.
     */
    protected final List<T> datas = new ArrayList<T>();

    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * 以新数据替换全部数据. The list is copied; a null list leaves the adapter empty.
     */
    public void setDatas(List<T> datas) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
        return datas.get(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // The field is read on every click, so a listener set after rows exist still takes effect,
        // and null turns clicks off.
        this.onItemClickListener = listener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The subclass must return a non-null holder, since its itemView gets the click handler
        // below.
        final VH holder = onCreateItemViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays right after inserts and removals.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        return holder;
    }

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position);
    }
}
