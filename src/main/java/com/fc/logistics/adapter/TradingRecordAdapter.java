/*
 * Binds a list of transaction maps to a RecyclerView, each row showing the vehicle and log text,
 * the timestamp and a signed amount, with a date heading on the first row of each day. The state
 * flag decides whether one footer slot follows the rows. Both the row content and the tap handler
 * are set only while an OnItemClickListener is present, so the listener has to be set before rows
 * are bound.
 */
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

public class TradingRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<Map<String, Object>> data;
    /**
     * Read by getItemCount and getItemViewType; false means no footer, so the count equals
     * data.size(), e.g. 10 records give 10 slots.
     */
    private boolean state;
    private OnItemClickListener onItemClickListener;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    public TradingRecordAdapter(Context context, List<Map<String, Object>> data, boolean state) {
        this.context = context;
        this.data = data;
        this.state = state;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // With state true a footer slot follows the records.
        return data.size() == 0 ? 0 : data.size() + (state ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (state){         // 如果true有 加载更多
            // With state true, the last position, data.size(), gets the footer layout.
            return (position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_ITEM;
        } else {            // 如果false没有 加载更多
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_ITEM){
            View view = LayoutInflater.from(context).inflate(R.layout.item_trading_record, parent, false);
            holder = new ItemViewHolder(view, context);
        } else if (viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(context).inflate(R.layout.item_foot, parent, false);
            holder = new FootViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder){
            // All row content is bound inside this check, not just the tap handler.
            if (onItemClickListener != null) {
                Map<String, Object> result = data.get(position);

                // The first 10 characters are taken as the day, so an add_time shorter than 10
                // throws StringIndexOutOfBoundsException. A header is shown only when the day
                // differs from the previous row's.
                String time = result.get("add_time").toString().substring(0, 10);
                // Compares straight against the previous row's first 10 characters, so no state
                // carries between binds; position 0 always gets a heading, and short-circuiting
                // keeps it from reading index -1.
                if (position == 0 || !time.equals(data.get(position - 1).get("add_time").toString().substring(0, 10))){
                    ((ItemViewHolder) holder).itr_tv_date.setVisibility(View.VISIBLE);
                    ((ItemViewHolder) holder).itr_tv_date.setText(result.get("add_time").toString().substring(0, 10));
                } else {
                    ((ItemViewHolder) holder).itr_tv_date.setVisibility(View.GONE);
                }

                Double.parseDouble(result.get("money").toString());

                ((ItemViewHolder) holder).itr_tv_title.setText(result.get("car_no").toString()+" "+result.get("log_info").toString());
                ((ItemViewHolder) holder).itr_tv_time.setText(result.get("add_time").toString());

                // in_or_out "0" shows a minus sign in black; any other value shows a plus sign in
                // colorPrimaryDark, prefixed to the money text as it stands, e.g. "12.50" becomes
                // "-12.50".
                if (result.get("in_or_out").toString().equals("0")){
                    ((ItemViewHolder) holder).itr_tv_money.setText("-"+result.get("money").toString());
                    ((ItemViewHolder) holder).itr_tv_money.setTextColor(context.getResources().getColor(R.color.black));
                } else {
                    ((ItemViewHolder) holder).itr_tv_money.setText("+"+result.get("money").toString());
                    ((ItemViewHolder) holder).itr_tv_money.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when tapped, so it reflects moves made after
                        // binding.
                        int position = holder.getLayoutPosition();
                        onItemClickListener.onItemClick(holder.itemView,position);
                    }
                });
            }
        }
    }


    //底部加载更多
    static class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Nothing is looked up or set here, so the footer shows item_foot exactly as inflated.
         */
        public FootViewHolder(View view) {
            super(view);
        }
    }

    //主要显示界面
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per inflated row and reused across rebinds.
         */
        TextView itr_tv_date, itr_tv_title, itr_tv_time, itr_tv_money;
        public ItemViewHolder(View view, Context context) {
            super(view);
            itr_tv_date = ButterKnife.findById(view, R.id.itr_tv_date);
            itr_tv_title = ButterKnife.findById(view, R.id.itr_tv_title);
            itr_tv_time = ButterKnife.findById(view, R.id.itr_tv_time);
            itr_tv_money = ButterKnife.findById(view, R.id.itr_tv_money);
        }
    }


    /**
     * Receives the row's root view and its layout position at tap time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
