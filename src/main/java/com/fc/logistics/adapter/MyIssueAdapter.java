/*
 * Shows the user's published vehicle listings as rows plus one footer after the last row, and
 * forwards row taps to an optional listener. getItemCount adds the footer slot only when there is
 * data, getItemViewType marks that last slot, and onCreateViewHolder builds the footer with the
 * data size so it can switch to an end-of-list message. Each row reads city, area, wait_time,
 * car_no, car_xing, car_jingzhong, car_length and add_time from its map, so every map needs those
 * keys with non-null values.
 */
package com.fc.logistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fc.logistics.R;

import java.util.List;
import java.util.Map;

/**
 * 说明：我的发布
 */
public class MyIssueAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0; // 普通Item的View的Type值
    private static final int TYPE_FOOTER = 1; // 底部FootView的Type值

    private Context context; // 上下文
    private List<Map<String, Object>> data;//数据

    public MyIssueAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.data = data;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * 响应RecyclerView的短按事件
         *
         * @param view
         * @param position
         */
        void onItemClick(View view, int position);

    }

    @Override
    public int getItemCount() {
        // Empty data gives no rows and no footer. Otherwise the footer is one extra slot, so 5
        // listings give a count of 6 with the footer at position 5.
        return data.size() == 0 ? 0 : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        //最后一项为脚布局
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Stays null for a view type other than the two declared.
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_my_issue, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(context).inflate(R.layout.item_foot,
                    parent, false);
            // The footer reads data.size() only when it is created. Binding does nothing for the
            // footer, so a reused footer holder keeps the state it was built with.
            holder = new FootViewHolder(view, data.size());
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 int position) {
        // Rows are filled in whether or not a click listener has been set.
        if (holder instanceof ItemViewHolder) {
            // Item positions match data indexes because the footer always comes last.
            Map<String, Object> map = data.get(position);
            ((ItemViewHolder) holder).imi_tv_location.setText(map.get("city").toString() + map.get("area").toString());
            ((ItemViewHolder) holder).imi_tv_state.setText(map.get("wait_time").toString());
            ((ItemViewHolder) holder).imi_tv_plate_number.setText(map.get("car_no").toString());
            ((ItemViewHolder) holder).imi_tv_info.setText("(" + map.get("car_xing").toString() + "|" + map.get("car_jingzhong").toString() + "吨|" + map.get("car_length").toString() + ")");
            ((ItemViewHolder) holder).imi_tv_time.setText(map.get("add_time").toString());
            // Set anew on each bind; setOnClickListener replaces any listener from the holder's
            // earlier use.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind, so it reflects any
                    // moves since binding. A click does nothing while no listener is set.
                    int position = holder.getLayoutPosition();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });
        }
    }

    static class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView if_tv_title;

        public FootViewHolder(View itemView, int size) {
            super(itemView);
            this.progressBar = ButterKnife.findById(itemView, R.id.progressBar);
            this.if_tv_title = ButterKnife.findById(itemView, R.id.if_tv_title);
            // Under 20 listings the spinner is hidden and the end message is shown. For example,
            // 12 listings show the message, while 20 or more keep the spinner and the layout's own
            // title.
            if (size < 20) {
                progressBar.setVisibility(View.GONE);
                if_tv_title.setText("暂无更多发布车源");
            }
        }
    }

    /**
     * Holds the five text views of a listing row, looked up once when the holder is created and
     * reused on every bind.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView imi_tv_location;
        TextView imi_tv_state;
        TextView imi_tv_plate_number;
        TextView imi_tv_info;
        TextView imi_tv_time;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.imi_tv_location = ButterKnife.findById(itemView, R.id.imi_tv_location);
            this.imi_tv_state = ButterKnife.findById(itemView, R.id.imi_tv_state);
            this.imi_tv_plate_number = ButterKnife.findById(itemView, R.id.imi_tv_plate_number);
            this.imi_tv_info = ButterKnife.findById(itemView, R.id.imi_tv_info);
            this.imi_tv_time = ButterKnife.findById(itemView, R.id.imi_tv_time);
        }
    }
}
