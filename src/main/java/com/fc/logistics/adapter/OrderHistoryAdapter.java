/*
 * Binds a list of order maps to a RecyclerView, one order card per map plus a trailing footer once
 * the list is non-empty. Each card shows a status label and coloured tab chosen from "status", the
 * route, contact, price and vehicle text, and a date header only when its day differs from the row
 * above. The day comparison goes through the add_time field, which onBindViewHolder reloads from
 * the previous row at the start of every item bind, so headers come out right whatever order rows
 * are bound in. Taps on a card go to an optional OnItemClickListener.
 */
package com.fc.logistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fc.logistics.R;

import java.util.List;
import java.util.Map;

public class OrderHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Rows as key/value maps, read live on every count and bind, so a caller that changes the list
     * must notify the adapter for the row count and footer text to follow.
     */
    private List<Map<String, Object>> data;
    /**
     * Optional; it is checked at bind time, so with null no tap handler is attached, and a
     * listener set later reaches only rows bound after that.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Date part of the row before the one being bound, used to decide whether it shows a date
     * header.
     */
    private String add_time;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    public OrderHistoryAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * An empty list gives zero slots and so no footer; otherwise one extra slot is counted, e.g. 5
     * orders give 6.
     */
    @Override
    public int getItemCount() {
        // 加一个加载更多的item
        return data.size() == 0 ? 0 : data.size() + 1;
    }

    /**
     * Only the slot at position data.size() is the footer: with 5 orders, position 5 gives 5 + 1
     * == 6 and so TYPE_FOOTER.
     */
    @Override
    public int getItemViewType(int position) {
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_ITEM){
            View view = LayoutInflater.from(context).inflate(R.layout.item_order_history, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_foot, parent, false);
            // The row count is passed at creation; onBindViewHolder sets the footer again from the
            // current count on each rebind.
            holder = new FootViewHolder(view, data.size());
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder){
            // Binding the top row clears the remembered date, so position 0 always shows its
            // header; any other row takes the day of the row before it.
            if (position == 0){
                add_time = null;
            } else {
                // The day is the text before the first space of the previous row's add_time; a row
                // without that key throws NullPointerException here.
                add_time = data.get(position - 1).get("add_time").toString().split(" ")[0];
            }

            Map<String, Object> result = data.get(position);

            // Only statuses "0", "1", "4" and "5" set the label and tab; any other value leaves
            // both as the recycled view last had them.
            switch (result.get("status").toString()){
                case "0":
                    ((ItemViewHolder) holder).ioh_tv_path_state.setText("已取消");
                    ((ItemViewHolder) holder).ioh_ll_state.setBackground(context.getResources().getDrawable(R.drawable.view_radius_gray_left_right_top));
                    break;
                case "1":
                    ((ItemViewHolder) holder).ioh_tv_path_state.setText("已拒绝");
                    ((ItemViewHolder) holder).ioh_ll_state.setBackground(context.getResources().getDrawable(R.drawable.view_radius_gray_left_right_top));
                    break;
                case "4":
                    ((ItemViewHolder) holder).ioh_tv_path_state.setText("已完成");
                    ((ItemViewHolder) holder).ioh_ll_state.setBackground(context.getResources().getDrawable(R.drawable.view_radius_orange_left_right_top));
                    break;
                case "5":
                    ((ItemViewHolder) holder).ioh_tv_path_state.setText("已退款");
                    ((ItemViewHolder) holder).ioh_ll_state.setBackground(context.getResources().getDrawable(R.drawable.view_radius_blue_left_right_top));
                    break;
            }

            ((ItemViewHolder) holder).ioh_tv_path.setText(result.get("city_from").toString()+result.get("area_from").toString()+"--"+
                    result.get("city_to").toString()+result.get("area_to").toString());

            ((ItemViewHolder) holder).ioh_tv_info.setText(result.get("mobile").toString()+result.get("company_name").toString());
            ((ItemViewHolder) holder).ioh_tv_money.setText("￥"+result.get("price").toString());
            ((ItemViewHolder) holder).ioh_tv_car_info.setText(result.get("car_no").toString()+" | "+result.get("car_lengh").toString()+" | "+result.get("car_jiegou").toString());


            // This local shadows the field: below, this.add_time is the previous row's day and
            // add_time is this row's.
            String add_time = result.get("add_time").toString().split(" ")[0];

            // A header shows only when this row's day differs from the row before it. Equal days
            // hide it, so a run of orders from one day shares one header.
            if (this.add_time != null){
                if (!this.add_time.equals(add_time)){
                    ((ItemViewHolder) holder).ioh_ll_head_date.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).ioh_tv_head_date.setText(add_time);
                    this.add_time = add_time;
                } else {
                    ((ItemViewHolder) holder).ioh_ll_head_date.setVisibility(View.GONE);
                }
            } else {
                // Reached only at position 0, since every other position has already loaded the
                // field from the previous row, and split never yields null.
                this.add_time = add_time;
                ((ItemViewHolder) holder).ioh_ll_head_date.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).ioh_tv_head_date.setText(add_time);
            }


            // The handler goes on ioh_ll_click but reports holder.itemView, and it reads the
            // layout position at tap time, so the index reflects inserts or moves made after
            // binding.
            if (onItemClickListener != null) {
                ((ItemViewHolder) holder).ioh_ll_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.itemView,position);
                    }
                });
            }

        } else if (holder instanceof FootViewHolder) {
            ((FootViewHolder) holder).progressBar.setVisibility(data.size() < 20 ? View.GONE : View.VISIBLE);
            ((FootViewHolder) holder).if_tv_title.setText(data.size() < 20 ? "暂无更多订单" : "正在加载...");
        }
    }


    //底部加载更多
    static class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView if_tv_title;
        /**
         * Only the fewer-than-20 case is set up here; onBindViewHolder sets both views either way,
         * e.g. 12 orders hide the progress bar and show the no-more text, while 20 show the bar
         * and the loading text.
         */
        public FootViewHolder(View view, int size) {
            super(view);
            progressBar = ButterKnife.findById(view, R.id.progressBar);
            if_tv_title = ButterKnife.findById(view, R.id.if_tv_title);
            if (size < 20){
                progressBar.setVisibility(View.GONE);
                if_tv_title.setText("暂无更多订单");
            }
        }
    }

    //主要显示界面
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated card and reused on every rebind of that holder.
         */
        LinearLayout ioh_ll_state, ioh_ll_click, ioh_ll_head_date;
        TextView ioh_tv_path, ioh_tv_path_state, ioh_tv_info, ioh_tv_car_info, ioh_tv_money, ioh_tv_head_date;

        public ItemViewHolder(View view) {
            super(view);
            ioh_ll_head_date = ButterKnife.findById(view, R.id.ioh_ll_head_date);
            ioh_ll_state = ButterKnife.findById(view, R.id.ioh_ll_state);
            ioh_ll_click = ButterKnife.findById(view, R.id.ioh_ll_click);
            ioh_tv_head_date = ButterKnife.findById(view, R.id.ioh_tv_head_date);
            ioh_tv_path = ButterKnife.findById(view, R.id.ioh_tv_path);
            ioh_tv_path_state = ButterKnife.findById(view, R.id.ioh_tv_path_state);
            ioh_tv_info = ButterKnife.findById(view, R.id.ioh_tv_info);
            ioh_tv_car_info = ButterKnife.findById(view, R.id.ioh_tv_car_info);
            ioh_tv_money = ButterKnife.findById(view, R.id.ioh_tv_money);
        }
    }


    /**
     * Receives the card's root view and its layout position at tap time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
