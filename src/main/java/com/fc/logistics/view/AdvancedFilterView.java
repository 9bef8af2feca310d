/*
 * Shows a filter panel with two grids, one listing MyAppApiConfig.car_type and one listing
 * car_length, and reports the user's choice to one select listener. A tap on either grid moves
 * that adapter's highlight and stores the tapped index. The search view packs both stored entries
 * into a new Area and passes it on. A tap on the shadow area passes null instead. The listener is
 * read only at click time, so it can be set after construction.
 */
package com.fc.logistics.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fc.logistics.R;
import com.fc.logistics.adapter.AdvancedFilterAdapter;
import com.fc.logistics.apk.MyAppApiConfig;
import com.fc.logistics.interfaces.CascadingMenuViewOnSelectListener;
import com.fc.logistics.moder.Area;

public class AdvancedFilterView extends LinearLayout {

    private static final String TAG = CascadingMenuView.class.getSimpleName();
    private LinearLayout vaf_ll_shadow;
    private GridView vaf_gv_cars_type, vaf_gv_cars_length;
    private TextView vaf_tv_search;
    private Context context;

    private int optionImg = 0;

    private AdvancedFilterAdapter carTypeAdapter;
    private AdvancedFilterAdapter carLengthAdapter;

    /**
     * Both indices start at 0, matching the first entry highlighted in each adapter, and the
     * search handler uses them directly as indices into the config arrays.
     */
    private int selectorPositionLength = 0;
    private int selectorPositionType = 0;

    public AdvancedFilterView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this LinearLayout, which
        // is why findViewById on this view finds them next.
        inflater.inflate(R.layout.view_advanced_filter, this, true);
        vaf_gv_cars_type = findViewById(R.id.vaf_gv_cars_type);
        vaf_gv_cars_length = findViewById(R.id.vaf_gv_cars_length);
        vaf_ll_shadow = findViewById(R.id.vaf_ll_shadow);
        vaf_tv_search = findViewById(R.id.vaf_tv_search);

        carTypeAdapter = new AdvancedFilterAdapter(context, MyAppApiConfig.car_type);
        carLengthAdapter = new AdvancedFilterAdapter(context, MyAppApiConfig.car_length);

        carTypeAdapter.changeState(selectorPositionType);
        carLengthAdapter.changeState(selectorPositionLength);

        vaf_gv_cars_type.setAdapter(carTypeAdapter);
        vaf_gv_cars_length.setAdapter(carLengthAdapter);

        vaf_gv_cars_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                carTypeAdapter.changeState(position);
                selectorPositionType = position;
            }
        });

        vaf_gv_cars_length.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                carLengthAdapter.changeState(position);
                selectorPositionLength = position;
            }
        });

        vaf_tv_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Area carries the filter, not a place: name gets the chosen car type and
                // pcode gets the chosen car length, so with no taps it holds car_type[0] and
                // car_length[0].
                Area menuItem = new Area();
                menuItem.setCode("100357997");
                menuItem.setName(MyAppApiConfig.car_type[selectorPositionType]);
                menuItem.setPcode(MyAppApiConfig.car_length[selectorPositionLength]);
                if (mOnSelectListener != null) {
                    mOnSelectListener.getValue(menuItem);
                }
            }
        });

        vaf_ll_shadow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectListener != null) {
                    // Null means closed without a choice; the popup's relay treats null as dismiss
                    // only.
                    mOnSelectListener.getValue(null);
                }
            }
        });

        setDefaultSelect();
    }

    /**
     * Moves only the length grid's selection to its first item; the adapters' highlights and the
     * stored indices stay as they were.
     */
    public void setDefaultSelect() {
        vaf_gv_cars_length.setSelection(0);
    }

    private CascadingMenuViewOnSelectListener mOnSelectListener;

    public void setCascadingMenuViewOnSelectListener(CascadingMenuViewOnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }
}
