/*
 * Shows a car list response as up to two titled sections, each holding a nested list of cars, with
 * an optional footer row at the end. getItemCount counts the non-empty lists, getItemViewType
 * marks the last slot as the footer when state is true, and onBindViewHolder picks which list a
 * section shows by its position. Each bind builds a fresh inner adapter over the chosen list and
 * sizes its ListView. Tapping a car row opens CarAuditActivity with that car's id and status.
 * setCarManageViewAdapter swaps in a new response and redraws.
 */
package com.fc.logistics.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fc.logistics.R;
import com.fc.logistics.activity.CarAuditActivity;
import com.fc.logistics.moder.M_CarList;
import com.fc.logistics.utils.Utils;

import java.util.List;

public class CarManageViewAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0; // 普通Item的View的Type值
    private static final int TYPE_FOOTER = 1; // 底部FootView的Type值

    private Context context; // 上下文
    /**
     * Replaced whole by setCarManageViewAdapter, which then redraws every section.
     */
    private M_CarList mCarList;
    /**
     * When true, a footer is shown after the sections.
     */
    private boolean state;

    public CarManageViewAdapter(Context context, M_CarList mCarList, boolean state) {
        this.context = context;
        this.mCarList = mCarList;
        this.state = state;
    }

    public void setCarManageViewAdapter(M_CarList mCarList) {
        this.mCarList = mCarList;
        notifyDataSetChanged();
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

    /**
     * One for each non-empty list (0 to 2), plus the footer when state is true. mCarList itself
     * must be non-null.
     */
    @Override
    public int getItemCount() {
        int sum = 0;
        if (mCarList.getRz_list() != null && mCarList.getRz_list().size() > 0) {
            sum++;
        }
        if (mCarList.getWrz_list() != null && mCarList.getWrz_list().size() > 0) {
            sum++;
        }
        // With both lists non-empty and state true the count is 3: sections at 0 and 1, footer at
        // 2.
        return state ? sum + 1 : sum;
    }

    /**
     * With state true the position after the last section is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        //如果开启正在加载脚布局，会显示脚布局
        return (position + 1 == getItemCount() && state) ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Stays null for any view type other than the two declared.
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_carmanage_base, parent, false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(context).inflate(R.layout.item_foot,
                    parent, false);
            holder = new FootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 int position) {
        if (holder instanceof ItemViewHolder) {
            // Position 0 shows the approved list when it has cars and otherwise falls back to the
            // other list, so a single non-empty list always lands at position 0. Position 1 is
            // only an item when both lists are non-empty, and then it shows getWrz_list.
            switch (position) {
                case 0:
                    if (mCarList.getRz_list() != null && mCarList.getRz_list().size() > 0) {
                        ((ItemViewHolder) holder).icb_tv_title.setText("已通过");
                        showMCarInfo(holder, true);
                    } else {
                        ((ItemViewHolder) holder).icb_tv_title.setText("未添加");
                        showMCarInfo(holder, false);
                    }
                    break;
                case 1:
                    ((ItemViewHolder) holder).icb_tv_title.setText("未添加");
                    showMCarInfo(holder, false);
                    break;
            }
        }
    }

    /**
     * The flag picks the list: true for getRz_list, false for getWrz_list. A new Item adapter is
     * built on every bind, and the height call runs after setAdapter so it works from the rows of
     * the new list.
     */
    private void showMCarInfo(RecyclerView.ViewHolder holder, boolean state) {
        List<M_CarList.ListBean> carList;
        if (state) {
            carList = mCarList.getRz_list();
        } else {
            carList = mCarList.getWrz_list();
        }
        Item item = new Item(context, carList);
        ((ItemViewHolder) holder).icb_lv_content.setAdapter(item);
        Utils.setListViewHeightBasedOnChildren(((ItemViewHolder) holder).icb_lv_content);
        item.notifyDataSetChanged();
    }

    static class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adapter for one section's cars. It assumes a non-null list, which holds because a section is
     * only bound for a list that the count logic found non-empty.
     */
    private class Item extends BaseAdapter {
        private List<M_CarList.ListBean> carList;
        private Context context;

        private Item(Context context, List<M_CarList.ListBean> carList) {
            this.context = context;
            this.carList = carList;
        }

        @Override
        public int getCount() {
            return carList.size();
        }

        @Override
        public Object getItem(int i) {
            return carList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return carList.size();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on each call, which also resets the text color set for
            // statuses 0 and 2.
            view = LayoutInflater.from(context).inflate(R.layout.item_mwa_lv, null);

            final M_CarList.ListBean mCarInfo = carList.get(i);

            TextView iml_tv_left = ButterKnife.findById(view, R.id.iml_tv_left);
            TextView iml_tv_right = ButterKnife.findById(view, R.id.iml_tv_right);

            iml_tv_left.setText(mCarInfo.getCar_no());
            // The status string chooses the right-hand text: 0 and 2 show fixed notices in the
            // primary dark color, 1 shows the car's money value, and 3 prefixes the failure
            // message. Any other value leaves the right text as inflated.
            switch (mCarInfo.getStatus()) {
                case "0":
                    iml_tv_right.setText("车辆审核中");
                    iml_tv_right.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                    break;
                case "1":
                    iml_tv_right.setText(mCarInfo.getMoney());
                    break;
                case "2":
                    iml_tv_right.setText("车辆信息待完善");
                    iml_tv_right.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                    break;
                case "3":
                    iml_tv_right.setText("失败：" + mCarInfo.getCz_msg());
                    break;
            }
            // The click captures this row's car, so the audit screen receives its id under car_id
            // and its status under status.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent().setClass(context, CarAuditActivity.class).putExtra("car_id", mCarInfo.getId()).putExtra("status", mCarInfo.getStatus()));
                }
            });
            return view;
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView icb_tv_title;
        ListView icb_lv_content;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.icb_tv_title = ButterKnife.findById(itemView, R.id.icb_tv_title);
            this.icb_lv_content = ButterKnife.findById(itemView, R.id.icb_lv_content);
        }
    }
}
