/*
 * Holds three ListViews whose adapters share the very list objects in the fields, so each click
 * handler refills those lists in place and then calls changeState, which both moves the highlight
 * and triggers the redraw. Each level's click empties the levels below it, so districts of an
 * earlier city never stay on screen after a new province is picked. The city and district lists
 * start empty and are filled only by DBhelper lookups keyed by the parent's code.
 */
package com.fc.logistics.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fc.logistics.R;
import com.fc.logistics.db.DBhelper;
import com.fc.logistics.interfaces.CascadingMenuViewOnSelectListener;
import com.fc.logistics.moder.Area;

import java.util.ArrayList;

/**
 * 省、市、区三级菜单。The provinces are given; tapping one lists its cities from DBhelper, tapping a
 * city lists its districts, and tapping a district (or a city without districts) reports it
 * through the listener. Tapping the shadow reports null. position only tells which header opened
 * the menu; both show the same lists.
 */
public class CascadingMenuView extends LinearLayout {
    private ListView vcm_lv_province, vcm_lv_city, vcm_lv_district;
    private LinearLayout vcm_ll_shadow;
    private DBhelper dBhelper;

    /**
     * The caller's list is kept by reference and serves directly as the province column's data.
     */
    private ArrayList<Area> provinceList;
    /**
     * Created once and never replaced, because cityAdapter holds this same instance; assigning a
     * new list would detach it from the adapter.
     */
    private ArrayList<Area> cityList = new ArrayList<>();
    private ArrayList<Area> districtList = new ArrayList<>();
    private MenuAdapter provinceAdapter, cityAdapter, districtAdapter;

    private CascadingMenuViewOnSelectListener mOnSelectListener;

    public CascadingMenuView(Context context, ArrayList<Area> menuItems, int position) {
        super(context);
        this.provinceList = menuItems;
        dBhelper = new DBhelper(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_cascading_menu, this, true);
        vcm_lv_province = findViewById(R.id.vcm_lv_province);
        vcm_lv_city = findViewById(R.id.vcm_lv_city);
        vcm_lv_district = findViewById(R.id.vcm_lv_district);
        vcm_ll_shadow = findViewById(R.id.vcm_ll_shadow);

        provinceAdapter = new MenuAdapter(provinceList);
        cityAdapter = new MenuAdapter(cityList);
        districtAdapter = new MenuAdapter(districtList);
        vcm_lv_province.setAdapter(provinceAdapter);
        vcm_lv_city.setAdapter(cityAdapter);
        vcm_lv_district.setAdapter(districtAdapter);

        vcm_lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceAdapter.changeState(position);
                cityList.clear();
                cityList.addAll(dBhelper.getCity(provinceList.get(position).getCode()));
                // changeState(-1) clears any old city highlight and tells the adapter the list was
                // refilled.
                cityAdapter.changeState(-1);
                // The district list belonged to the previous city, so it is emptied until a new
                // city is tapped.
                districtList.clear();
                districtAdapter.changeState(-1);
            }
        });

        vcm_lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityAdapter.changeState(position);
                districtList.clear();
                districtList.addAll(dBhelper.getDistrict(cityList.get(position).getCode()));
                districtAdapter.changeState(-1);
                // A city with no districts is itself the final choice and is reported straight
                // away; otherwise the user goes on to pick a district.
                if (districtList.isEmpty()) {
                    select(cityList.get(position));
                }
            }
        });

        vcm_lv_district.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                districtAdapter.changeState(position);
                select(districtList.get(position));
            }
        });

        vcm_ll_shadow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // null 表示关闭且不选择
                select(null);
            }
        });
    }

    /**
     * Does nothing until a listener is set, so taps before setCascadingMenuViewOnSelectListener
     * are dropped.
     */
    private void select(Area area) {
        if (mOnSelectListener != null) {
            mOnSelectListener.getValue(area);
        }
    }

    public void setCascadingMenuViewOnSelectListener(CascadingMenuViewOnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    /**
     * One column of names; the row at selectorPosition is drawn in the primary colour on white.
     */
    class MenuAdapter extends BaseAdapter {
        private ArrayList<Area> list;
        /**
         * -1 means no row is highlighted; changeState(-1) is how the click handlers reset a column
         * after refilling it.
         */
        private int selectorPosition = -1;

        MenuAdapter(ArrayList<Area> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int pos) {
            return list.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            // Rows are recycled, so both branches below set text colour and background every time;
            // otherwise a reused row could keep an old highlight.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            TextView textView = view.findViewById(android.R.id.text1);
            textView.setText(list.get(pos).getName());
            textView.setTextSize(15);
            if (pos == selectorPosition) {
                textView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                view.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                textView.setTextColor(getResources().getColor(R.color.black));
                view.setBackgroundColor(getResources().getColor(R.color.transparency));
            }
            return view;
        }

        void changeState(int pos) {
            selectorPosition = pos;
            // notifyDataSetChanged makes the ListView re-read count and rows, picking up both the
            // new highlight and any refilled list.
            notifyDataSetChanged();
        }
    }
}
