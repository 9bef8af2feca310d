/*
 * Shows one row per map in the given list, inflated from the dial record layout. The list is held
 * by reference, so the owner's changes appear after a notify. When a listener is set, binding
 * attaches click and long-click handlers that report the row's current position to it.
 */
package com.fc.logistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fc.logistics.R;

import java.util.List;
import java.util.Map;

/**
 * 通话记录：每个 map 一行，行可点击、可长按。
 */
public class DialRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Map<String, Object>> data;
    private OnItemClickListener onItemClickListener;

    public DialRecordAdapter(Context context, List<Map<String, Object>> data, boolean state) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row gets parent-compatible
        // layout params while RecyclerView adds it itself.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dial_record, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Without a listener no handlers are attached, so set the listener before rows are bound;
        // rows bound earlier get handlers only when rebound.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at tap time rather than the bind-time position, so
                    // it stays right after rows move without a rebind.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View view) {
            super(view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
