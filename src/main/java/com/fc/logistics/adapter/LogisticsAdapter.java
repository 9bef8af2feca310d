/*
 * Draws a shipment's tracking history as stages, each stage row holding a nested list of location
 * entries joined by a timeline. The outer adapter reads a stage map's type code for the heading
 * and its list value as JSON text. It hands the parsed array to LogisticsChildren along with the
 * stage index and the stage count. The inner adapter uses those two numbers to hide the line above
 * the very first entry and below the very last one, so the line runs from the top of the first
 * stage to the bottom of the last.
 */
package com.fc.logistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fc.logistics.R;
import com.fc.logistics.utils.Utils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> data;

    public LogisticsAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Map<String, Object> map = data.get(i);
        view = LayoutInflater.from(context).inflate(R.layout.item_logistics, null);
        TextView il_tv_type = ButterKnife.findById(view, R.id.il_tv_type);
        ListView il_logistics = ButterKnife.findById(view, R.id.il_logistics);
        // Type codes 0 to 4 map to the five stage names. Any other code leaves the heading as
        // inflated.
        switch (map.get("type").toString()) {
            case "0":
                il_tv_type.setText("待出发");
                break;
            case "1":
                il_tv_type.setText("已装货");
                break;
            case "2":
                il_tv_type.setText("运输中");
                break;
            case "3":
                il_tv_type.setText("已到达");
                break;
            case "4":
                il_tv_type.setText("已确认");
                break;
        }
        // Only the first stage gets the highlight color. Since each row is freshly inflated, the
        // other rows keep the layout's default color.
        if (i == 0) {
            il_tv_type.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }
        LogisticsChildren logisticsChildren = null;
        try {
            // The list entry is converted with toString and parsed as a JSON array whose entries
            // each hold address and add_time.
            logisticsChildren = new LogisticsChildren(context, new JSONArray(map.get("list").toString()), i, data.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        il_logistics.setAdapter(logisticsChildren);
        // Sizing runs after the adapter is set, so it works from this stage's entries.
        Utils.setListViewHeightBasedOnChildren(il_logistics);
        logisticsChildren.notifyDataSetChanged();
        return view;
    }

    private class LogisticsChildren extends BaseAdapter {
        private JSONArray data;
        private Context context;
        /**
         * Index of the owning stage in the outer list, while sum is the outer list's size.
         * Together they locate the first and last entry of the whole timeline.
         */
        private int parent;
        private int sum;

        public LogisticsChildren(Context context, JSONArray data, int parent, int sum) {
            this.context = context;
            this.data = data;
            this.parent = parent;
            this.sum = sum;
        }

        @Override
        public int getCount() {
            return data.length();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(context).inflate(R.layout.item_logistics_list_item, null);
            LinearLayout illi_ll_value = ButterKnife.findById(view, R.id.illi_ll_value);
            View illi_v_top = ButterKnife.findById(view, R.id.illi_v_top);
            View illi_v_bottom = ButterKnife.findById(view, R.id.illi_v_bottom);
            // Both branches below edit this same params object, so a row that is both first and
            // last keeps both zeroed margins.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) illi_ll_value.getLayoutParams();
            TextView illi_tv_name = ButterKnife.findById(view, R.id.illi_tv_name);
            TextView illi_tv_time = ButterKnife.findById(view, R.id.illi_tv_time);
            try {
                JSONObject jsonObject1 = data.getJSONObject(i);
                illi_tv_name.setText(jsonObject1.getString("address"));
                illi_tv_time.setText(jsonObject1.getString("add_time"));
                // With three stages, only entry 0 of stage 0 loses its top margin and upper line,
                // and only the last entry of stage 2 loses its bottom margin and lower line. A
                // single stage holding one entry gets both changes.
                if (parent == 0 && i == 0) {
                    layoutParams.topMargin = 0;
                    illi_ll_value.setLayoutParams(layoutParams);
                    illi_v_top.setVisibility(View.INVISIBLE);
                }
                if (i == data.length() - 1 && parent == sum - 1) {
                    layoutParams.bottomMargin = 0;
                    illi_ll_value.setLayoutParams(layoutParams);
                    illi_v_bottom.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }
}
