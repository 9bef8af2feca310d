/*
 * Shows a list of in-progress shipping orders in a RecyclerView, one row per map in the shared
 * list, followed by a single footer row whenever the list is not empty. Binding a row fills its
 * labels from the map's string keys, resets the five progress nodes to gray, then highlights one
 * node and sets the left and right action buttons according to the map's "logistics" value. Those
 * buttons either start another activity with the order id or post an HttpEvent on the default
 * EventBus with a numeric code and the id. The footer shows either a loading spinner or a
 * no-more-data message, depending on whether the list holds at least 20 rows.
 */
package com.fc.logistics.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fc.logistics.R;
import com.fc.logistics.activity.AppraiseActivity;
import com.fc.logistics.activity.LoadAndUnloadProve;
import com.fc.logistics.activity.OrderInfoActivity;
import com.fc.logistics.event.HttpEvent;
import com.fc.logistics.utils.Utils;
import com.tandong.sa.eventbus.EventBus;

import java.util.List;
import java.util.Map;

public class UnderwayOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate layouts, read colors and drawables, and start activities from click
     * handlers.
     */
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Held by reference rather than copied, so the owner can change this list and then notify the
     * adapter; every count and bind reads it directly.
     */
    private List<Map<String, Object>> data;

    /**
     * Only these two view types exist; getItemViewType returns TYPE_FOOTER for the last position
     * and TYPE_ITEM for all others.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    public UnderwayOrderAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Order rows are filled only when a listener is set, so this must be called before the first
     * bind or item rows stay at their inflated layout.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * An empty list gives zero so no lone footer is shown; otherwise one extra slot is added for
     * the footer, e.g. 5 orders give 6 positions with the footer at position 5.
     */
    @Override
    public int getItemCount() {
        if (data.size() == 0) {
            return 0;
        }
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, so positions 0 to data.size()-1 map straight
        // onto data indexes.
        if ((position + 1) == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.item_underway_order, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(context).inflate(R.layout.item_foot, parent, false);
            // The footer reads data.size() here, when the holder is created, and again on each
            // bind, so a reused footer follows the current row count.
            holder = new FootViewHolder(view, data.size());
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            if (onItemClickListener != null) {
                // The map is final so the click handlers created below capture this row's map at
                // bind time. Each key read here is followed by toString(), which throws if the key
                // is missing or its value is null. The add_time value is split twice: text before
                // the first space is the date part; the month label is everything before the first
                // "月" plus "月", and the day is the date part after "月". For example, "3月15 08:30"
                // gives month "3月" and day "15".
                final Map<String, Object> map = data.get(position);
                ((ItemViewHolder) holder).iuo_tv_site.setText(map.get("province_from").toString() + map.get("city_from").toString() + map.get("area_from").toString() + " -- " + map.get("province_to").toString() + map.get("city_to").toString() + map.get("area_to").toString());
                ((ItemViewHolder) holder).iuo_tv_week.setText("星期" + Utils.getDates(0, map.get("add_time").toString().split(" ")[0]));
                ((ItemViewHolder) holder).iuo_tv_date.setText(map.get("add_time").toString().split("月")[0] + "月");
                ((ItemViewHolder) holder).iuo_tv_day.setText(map.get("add_time").toString().split(" ")[0].split("月")[1]);
                ((ItemViewHolder) holder).iuo_tv_name.setText(map.get("company_name").toString());
                ((ItemViewHolder) holder).iuo_tv_phone.setText(map.get("mobile").toString());
                ((ItemViewHolder) holder).iuo_tv_money.setText("运费 " + map.get("price").toString());
                ((ItemViewHolder) holder).iuo_tv_goods.setText(map.get("goods_weight").toString() + " " + map.get("goods_name").toString());
                ((ItemViewHolder) holder).iuo_tv_origin.setText(map.get("province_from").toString());
                ((ItemViewHolder) holder).iuo_tv_destination.setText(map.get("province_to").toString());

                ((ItemViewHolder) holder).iuo_tv_node1.setText("已出发");
                ((ItemViewHolder) holder).iuo_tv_node1.setBackground(null);
                ((ItemViewHolder) holder).iuo_tv_node2.setBackground(null);
                ((ItemViewHolder) holder).iuo_tv_node3.setBackground(null);
                ((ItemViewHolder) holder).iuo_tv_node4.setBackground(null);
                ((ItemViewHolder) holder).iuo_tv_node5.setBackground(null);
                ((ItemViewHolder) holder).iuo_tv_node1.setTextColor(context.getResources().getColor(R.color.gray));
                ((ItemViewHolder) holder).iuo_tv_node2.setTextColor(context.getResources().getColor(R.color.gray));
                ((ItemViewHolder) holder).iuo_tv_node3.setTextColor(context.getResources().getColor(R.color.gray));
                ((ItemViewHolder) holder).iuo_tv_node4.setTextColor(context.getResources().getColor(R.color.gray));
                ((ItemViewHolder) holder).iuo_tv_node5.setTextColor(context.getResources().getColor(R.color.gray));


                // All five nodes were just reset to gray with no background, and node1's text to
                // "已出发", because holders are recycled and a previous row's highlight would
                // otherwise remain. Exactly one node is then highlighted, for the values "0"
                // through "4"; any other value highlights none.
                switch (map.get("logistics").toString()) {
                    // Waiting to depart: node1 is relabeled "待出发" and highlighted, and only the
                    // right button is shown. It opens LoadAndUnloadProve with type 1 and this
                    // order's id.
                    case "0":
                        ((ItemViewHolder) holder).iuo_tv_node1.setText("待出发");
                        ((ItemViewHolder) holder).iuo_tv_node1.setBackground(context.getResources().getDrawable(R.drawable.view_radius_orange_18));
                        ((ItemViewHolder) holder).iuo_tv_node1.setTextColor(context.getResources().getColor(R.color.white));
                        ((ItemViewHolder) holder).iuo_tv_left.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).iuo_tv_right.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).iuo_tv_right.setText("装货证明");
                        ((ItemViewHolder) holder).iuo_tv_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setClass(context, LoadAndUnloadProve.class);
                                intent.putExtra("type", 1);
                                intent.putExtra("id", map.get("id").toString());
                                context.startActivity(intent);
                            }
                        });
                        break;
                    // Node2 is highlighted and only the left button shows. A tap posts event code
                    // 98 with the order id, for whichever EventBus subscriber handles that code.
                    case "1":
                        ((ItemViewHolder) holder).iuo_tv_node2.setBackground(context.getResources().getDrawable(R.drawable.view_radius_orange_18));
                        ((ItemViewHolder) holder).iuo_tv_node2.setTextColor(context.getResources().getColor(R.color.white));
                        ((ItemViewHolder) holder).iuo_tv_right.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).iuo_tv_left.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).iuo_tv_left.setText("更新物流");
                        ((ItemViewHolder) holder).iuo_tv_left.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EventBus.getDefault().post(new HttpEvent(98, map.get("id").toString()));
                            }
                        });
                        break;

                    // Node3 is highlighted and both buttons show: the left one posts code 99 and
                    // the right one posts code 100, each carrying the order id.
                    case "2":
                        ((ItemViewHolder) holder).iuo_tv_node3.setBackground(context.getResources().getDrawable(R.drawable.view_radius_orange_18));
                        ((ItemViewHolder) holder).iuo_tv_node3.setTextColor(context.getResources().getColor(R.color.white));
                        ((ItemViewHolder) holder).iuo_tv_left.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).iuo_tv_left.setText("更新物流");
                        ((ItemViewHolder) holder).iuo_tv_left.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EventBus.getDefault().post(new HttpEvent(99, map.get("id").toString()));
                            }
                        });
                        ((ItemViewHolder) holder).iuo_tv_right.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).iuo_tv_right.setText("确认送达");
                        ((ItemViewHolder) holder).iuo_tv_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EventBus.getDefault().post(new HttpEvent(100, map.get("id").toString()));
                            }
                        });
                        break;
                    // Node4 is highlighted and only the right button shows. It opens
                    // LoadAndUnloadProve with type 4, the same screen case "0" opens with type 1.
                    case "3":
                        ((ItemViewHolder) holder).iuo_tv_node4.setBackground(context.getResources().getDrawable(R.drawable.view_radius_orange_18));
                        ((ItemViewHolder) holder).iuo_tv_node4.setTextColor(context.getResources().getColor(R.color.white));
                        ((ItemViewHolder) holder).iuo_tv_left.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).iuo_tv_right.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).iuo_tv_right.setText("卸货证明");
                        ((ItemViewHolder) holder).iuo_tv_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setClass(context, LoadAndUnloadProve.class);
                                intent.putExtra("type", 4);
                                intent.putExtra("id", map.get("id").toString());
                                context.startActivity(intent);
                            }
                        });
                        break;
                    // Node5 is highlighted and only the right button shows, labeled with
                    // full-width spacing. It opens AppraiseActivity with just the order id.
                    case "4":
                        ((ItemViewHolder) holder).iuo_tv_node5.setBackground(context.getResources().getDrawable(R.drawable.view_radius_orange_18));
                        ((ItemViewHolder) holder).iuo_tv_node5.setTextColor(context.getResources().getColor(R.color.white));
                        ((ItemViewHolder) holder).iuo_tv_left.setVisibility(View.GONE);
                        ((ItemViewHolder) holder).iuo_tv_right.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).iuo_tv_right.setText(" 评　价 ");
                        ((ItemViewHolder) holder).iuo_tv_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setClass(context, AppraiseActivity.class);
                                intent.putExtra("id", map.get("id").toString());
                                context.startActivity(intent);
                            }
                        });
                        break;
                }


                ((ItemViewHolder) holder).iuo_ll_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the row header opens OrderInfoActivity with the id, status and
                        // refund values as strings and the fixed type 3. It reads those keys only
                        // at tap time, so a missing key fails then rather than during bind.
                        Intent intent = new Intent();
                        intent.putExtra("id", map.get("id").toString());
                        intent.putExtra("status", map.get("status").toString());
                        intent.putExtra("type", 3);
                        intent.putExtra("refund", map.get("refund").toString());
                        intent.setClass(context, OrderInfoActivity.class);
                        context.startActivity(intent);
                    }
                });
                ((ItemViewHolder) holder).iuo_ll_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dials or opens the dialer through Utils.call using the same mobile value
                        // the row displays.
                        Utils.call(context, map.get("mobile").toString());
                    }
                });

            }
        } else if (holder instanceof FootViewHolder) {
            ((FootViewHolder) holder).progressBar.setVisibility(data.size() < 20 ? View.GONE : View.VISIBLE);
            ((FootViewHolder) holder).if_tv_title.setText(data.size() < 20 ? "暂无更多资源" : "正在加载...");
        }
    }

    /**
     * item
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * iuo_ll_goods is looked up but not read in this adapter's bind code.
         */
        LinearLayout iuo_ll_head, iuo_ll_phone, iuo_ll_goods;
        TextView iuo_tv_site, iuo_tv_week, iuo_tv_date, iuo_tv_day,
                iuo_tv_name, iuo_tv_phone, iuo_tv_money, iuo_tv_goods,
                iuo_tv_node1, iuo_tv_node2, iuo_tv_node3, iuo_tv_node4,
                iuo_tv_node5, iuo_tv_origin, iuo_tv_destination;
        /**
         * The two action buttons whose visibility, text and listener change per logistics state.
         * They are rebound on every bind because a recycled holder keeps the last row's settings.
         */
        TextView iuo_tv_left, iuo_tv_right;

        /**
         * Looks up every child view once per holder, so binds only set values. Each id must exist
         * in item_underway_order or the field is null and the first bind throws.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            iuo_ll_head = ButterKnife.findById(itemView, R.id.iuo_ll_head);
            iuo_ll_phone = ButterKnife.findById(itemView, R.id.iuo_ll_phone);
            iuo_ll_goods = ButterKnife.findById(itemView, R.id.iuo_ll_goods);
            iuo_tv_site = ButterKnife.findById(itemView, R.id.iuo_tv_site);
            iuo_tv_week = ButterKnife.findById(itemView, R.id.iuo_tv_week);
            iuo_tv_date = ButterKnife.findById(itemView, R.id.iuo_tv_date);
            iuo_tv_day = ButterKnife.findById(itemView, R.id.iuo_tv_day);
            iuo_tv_name = ButterKnife.findById(itemView, R.id.iuo_tv_name);
            iuo_tv_phone = ButterKnife.findById(itemView, R.id.iuo_tv_phone);
            iuo_tv_money = ButterKnife.findById(itemView, R.id.iuo_tv_money);
            iuo_tv_goods = ButterKnife.findById(itemView, R.id.iuo_tv_goods);
            iuo_tv_node1 = ButterKnife.findById(itemView, R.id.iuo_tv_node1);
            iuo_tv_node2 = ButterKnife.findById(itemView, R.id.iuo_tv_node2);
            iuo_tv_node3 = ButterKnife.findById(itemView, R.id.iuo_tv_node3);
            iuo_tv_node4 = ButterKnife.findById(itemView, R.id.iuo_tv_node4);
            iuo_tv_node5 = ButterKnife.findById(itemView, R.id.iuo_tv_node5);
            iuo_tv_origin = ButterKnife.findById(itemView, R.id.iuo_tv_origin);
            iuo_tv_destination = ButterKnife.findById(itemView, R.id.iuo_tv_destination);
            iuo_tv_left = ButterKnife.findById(itemView, R.id.iuo_tv_left);
            iuo_tv_right = ButterKnife.findById(itemView, R.id.iuo_tv_right);
        }
    }

    /**
     * foot
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView if_tv_title;

        /**
         * The size argument only sets the footer's first look. onBindViewHolder reapplies the same
         * rule each time the footer is bound.
         */
        public FootViewHolder(View itemView, int size) {
            super(itemView);
            progressBar = ButterKnife.findById(itemView, R.id.progressBar);
            if_tv_title = ButterKnife.findById(itemView, R.id.if_tv_title);
            // Fewer than 20 rows is treated as the final page: the spinner is hidden and "暂无更多资源"
            // is shown. For example, 12 rows hide the spinner, while 20 or more leave the layout's
            // own spinner and title until the bind sets "正在加载...".
            if (size < 20) {
                progressBar.setVisibility(View.GONE);
                if_tv_title.setText("暂无更多资源");
            }
        }
    }
}
