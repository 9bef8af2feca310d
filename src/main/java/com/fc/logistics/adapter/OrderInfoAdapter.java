/*
 * Binds a list of route or cargo maps to a RecyclerView as cards, with a trailing footer once the
 * list is non-empty. The showType flag picks one of two card forms: one hides the plate number and
 * marks the card by "if_shenqing", the other shows the plate, marks the card by "status" and picks
 * its time field by type. Footer text is set from the row count when the footer is created and
 * again each time it is bound, so a reused footer follows later changes to the list. Taps on a
 * whole card go to an optional OnItemClickListener.
 */
package com.fc.logistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fc.logistics.R;

import java.util.List;
import java.util.Map;

public class OrderInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<Map<String, Object>> data;
    private OnItemClickListener onItemClickListener;
    /**
     * True selects the if_shenqing card form in onBindViewHolder; false selects the
     * plate-and-status form.
     */
    private boolean showType;
    /**
     * Read only when showType is false: 1 shows update_time, 2 shows add_time, and any other
     * value, including the 0 left by the three-argument constructor, writes no time text.
     */
    private int type;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;


    public OrderInfoAdapter(Context context, List<Map<String, Object>> data, boolean showType, int type) {
        this.context = context;
        this.data = data;
        this.showType = showType;
        this.type = type;
    }

    /**
     * Leaves type at its default 0, so with showType false the time view is not written by
     * onBindViewHolder.
     */
    public OrderInfoAdapter(Context context, List<Map<String, Object>> data, boolean showType) {
        this.context = context;
        this.data = data;
        this.showType = showType;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * No rows means no footer either; 8 rows give 9 slots.
     */
    @Override
    public int getItemCount() {
        // 加一个加载更多的item
        return data.size() == 0 ? 0 : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // position + 1 equals the count only at position data.size(), the footer slot.
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_ITEM){
            View view = LayoutInflater.from(context).inflate(R.layout.item_order_info, parent, false);
            holder = new OrderInfoAdapter.ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_foot, parent, false);
            System.out.println("SIODHF: "+data.size());
            // The count is taken here, and again on each bind.
            holder = new OrderInfoAdapter.FootViewHolder(view, data.size());
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder){
            // Every key read below must be present, since toString() is called on each value
            // without a null check.
            Map<String, Object> result = data.get(position);
            ((ItemViewHolder) holder).ioi_tv_location.setText(result.get("city_from").toString()+result.get("area_from").toString()+" -- "+
                    result.get("city_to").toString()+result.get("area_to").toString());


            // Price text "0", "0.00" or empty shows the negotiable label; any other text, such as
            // "0.0" or "0.000", is shown as it stands.
            if (result.get("price").toString().equals("0") ||
                    result.get("price").toString().equals("0.00") ||
                    result.get("price").toString().equals("")){
                ((ItemViewHolder) holder).ioi_tv_money.setText("面议");
            } else {
                ((ItemViewHolder) holder).ioi_tv_money.setText("" + result.get("price").toString());
            }


            ((ItemViewHolder) holder).ioi_tv_date.setText(result.get("start_time").toString());
            // Both forms fill type, weight and length, with the ton suffix appended to the weight
            // text.
            if (showType){
                ((ItemViewHolder) holder).ioi_tv_plate_number.setVisibility(View.GONE);
                ((ItemViewHolder) holder).ioi_tv_type.setText(result.get("car_jiegou").toString());
                ((ItemViewHolder) holder).ioi_tv_t.setText(result.get("goods_weight").toString()+"吨");
                ((ItemViewHolder) holder).ioi_tv_length.setText(result.get("car_lengh").toString());
                ((ItemViewHolder) holder).ioi_tv_time.setText(result.get("add_time").toString());


                // 貨源特殊狀態
                switch (result.get("if_shenqing").toString()){
                    // "0" clears the marker image and "1" sets list_status_04; any other
                    // if_shenqing value keeps whatever marker the recycled view had.
                    case "0":
                        ((ItemViewHolder) holder).ioi_iv_type.setBackground(null);
                        break;
                    case "1":
                        ((ItemViewHolder) holder).ioi_iv_type.setBackground(context.getResources().getDrawable(R.drawable.list_status_04));
                        break;
                }
            } else {
                ((ItemViewHolder) holder).ioi_tv_plate_number.setText(result.get("car_no").toString());
                ((ItemViewHolder) holder).ioi_tv_type.setText(result.get("car_jiegou").toString());
                ((ItemViewHolder) holder).ioi_tv_t.setText(result.get("goods_weight").toString()+"吨");
                ((ItemViewHolder) holder).ioi_tv_length.setText(result.get("car_lengh").toString());

                // Values other than 1 and 2 fall through, leaving the time view as the recycled
                // view had it.
                switch (type){
                    case 1:
                        ((ItemViewHolder) holder).ioi_tv_time.setText(result.get("update_time").toString());
                        break;
                    case 2:
                        ((ItemViewHolder) holder).ioi_tv_time.setText(result.get("add_time").toString());
                        break;
                }


                // Statuses "7" and "8" share one drawable; "3", "5" and any unlisted value leave
                // the marker unchanged.
                switch (result.get("status").toString()){
                    case "0":
                        ((ItemViewHolder) holder).ioi_iv_type.setBackground(context.getResources().getDrawable(R.drawable.list_status_00));
                        break;
                    case "1":
                        ((ItemViewHolder) holder).ioi_iv_type.setBackground(context.getResources().getDrawable(R.drawable.list_status_01));
                        break;
                    case "2":
                        ((ItemViewHolder) holder).ioi_iv_type.setBackground(context.getResources().getDrawable(R.drawable.list_status_02));
                        break;
                    case "4":
                        ((ItemViewHolder) holder).ioi_iv_type.setBackground(context.getResources().getDrawable(R.drawable.list_status_04));
                        break;
                    case "6":
                        ((ItemViewHolder) holder).ioi_iv_type.setBackground(context.getResources().getDrawable(R.drawable.list_status_06));
                        break;
                    case "7":
                    case "8":
                        ((ItemViewHolder) holder).ioi_iv_type.setBackground(context.getResources().getDrawable(R.drawable.list_status_07));
                        break;
                }

            }


            // Here the whole card is the tap target; the layout position is read at tap time, so
            // it reflects moves since binding.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.itemView,position);
                    }
                });
            }
        } else if (holder instanceof FootViewHolder) {
            // A reused footer follows the current row count.
            ((FootViewHolder) holder).progressBar.setVisibility(data.size() < 21 ? View.GONE : View.VISIBLE);
            ((FootViewHolder) holder).if_tv_title.setText(data.size() < 21 ? "暂无更多资源" : "正在加载...");
        }
    }


    //底部加载更多
    static class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView if_tv_title;
        /**
         * The threshold 21 matches the bind-time check: e.g. 20 rows hide the progress bar and
         * show the no-more text, while 21 show the bar and the loading text.
         */
        public FootViewHolder(View view, int size) {
            super(view);
            progressBar = ButterKnife.findById(view, R.id.progressBar);
            if_tv_title = ButterKnife.findById(view, R.id.if_tv_title);
            if (size < 21){
                progressBar.setVisibility(View.GONE);
                if_tv_title.setText("暂无更多资源");
            }
        }
    }


    //主要显示界面
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per inflated card and reused across rebinds, so each bind must set every view
         * it relies on.
         */
        TextView ioi_tv_location, ioi_tv_plate_number, ioi_tv_money, ioi_tv_date, ioi_tv_type, ioi_tv_t, ioi_tv_length, ioi_tv_time;
        ImageView ioi_iv_type;
        public ItemViewHolder(View view) {
            super(view);
            ioi_tv_location = ButterKnife.findById(view, R.id.ioi_tv_location);
            ioi_tv_plate_number = ButterKnife.findById(view, R.id.ioi_tv_plate_number);
            ioi_tv_money = ButterKnife.findById(view, R.id.ioi_tv_money);
            ioi_tv_date = ButterKnife.findById(view, R.id.ioi_tv_date);
            ioi_tv_type = ButterKnife.findById(view, R.id.ioi_tv_type);
            ioi_tv_t = ButterKnife.findById(view, R.id.ioi_tv_t);
            ioi_tv_length = ButterKnife.findById(view, R.id.ioi_tv_length);
            ioi_tv_time = ButterKnife.findById(view, R.id.ioi_tv_time);
            ioi_iv_type = ButterKnife.findById(view, R.id.ioi_iv_type);
        }
    }


    /**
     * Receives the card's root view and its layout position at tap time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
