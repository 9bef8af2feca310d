package com.fc.logistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fc.logistics.R;

import java.util.List;
import java.util.Map;

/**
 * 通话记录：每行显示 map 中的 name、mobile、add_time，缺少的键显示为空。state decides whether the
 * last position uses the footer layout, as in TradingRecordAdapter.
 */
public class DialRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Map<String, Object>> data;
    private boolean state;
    private OnItemClickListener onItemClickListener;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    public DialRecordAdapter(Context context, List<Map<String, Object>> data, boolean state) {
        this.context = context;
        this.data = data;
        this.state = state;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (state && position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FootViewHolder(LayoutInflater.from(context).inflate(R.layout.item_foot, parent, false));
        }
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dial_record, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            Map<String, Object> result = data.get(position);
            ((ItemViewHolder) holder).idr_tv_name.setText(getValue(result, "name"));
            ((ItemViewHolder) holder).idr_tv_mobile.setText(getValue(result, "mobile"));
            ((ItemViewHolder) holder).idr_tv_time.setText(getValue(result, "add_time"));

            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                        return true;
                    }
                });
            }
        }
    }

    /**
     * The rows may be empty maps, so an absent key reads as "".
     */
    private String getValue(Map<String, Object> map, String key) {
        return map.get(key) == null ? "" : map.get(key).toString();
    }

    //底部加载更多
    static class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View view) {
            super(view);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView idr_tv_name, idr_tv_mobile, idr_tv_time;

        public ItemViewHolder(View view) {
            super(view);
            idr_tv_name = ButterKnife.findById(view, R.id.idr_tv_name);
            idr_tv_mobile = ButterKnife.findById(view, R.id.idr_tv_mobile);
            idr_tv_time = ButterKnife.findById(view, R.id.idr_tv_time);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
