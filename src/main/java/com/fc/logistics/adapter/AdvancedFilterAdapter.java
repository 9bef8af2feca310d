/*
 * Feeds a fixed array of strings into a list or grid as one highlighted choice among plain ones.
 * The caller moves the highlight with changeState, which stores the chosen position and asks the
 * widget to redraw every row, so getView can compare each row against it.
 */
package com.fc.logistics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fc.logistics.R;

public class AdvancedFilterAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mStrings;
    /**
     * Index of the highlighted row. It starts at 0, so the first string shows as chosen until
     * changeState is called.
     */
    private int selectorPosition;

    public AdvancedFilterAdapter(Context mContext, String[] mStrings) {
        this.mContext = mContext;
        this.mStrings = mStrings;
    }

    @Override
    public int getCount() {
        return mStrings != null ? mStrings.length : 0;
    }

    @Override
    public Object getItem(int pos) {
        return mStrings != null ? mStrings[pos] : null;
    }

    @Override
    public long getItemId(int pos) {
        return mStrings != null ? pos : 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view is ignored, so no earlier
        // highlight styling can carry over to another position.
        view = View.inflate(mContext, R.layout.item_grid_filtrate, null);
        TextView igf_tv_value = ButterKnife.findById(view, R.id.igf_tv_value);
        igf_tv_value.setText(mStrings[pos]);
        if (selectorPosition == pos) {
            igf_tv_value.setBackgroundResource(R.drawable.view_radius_orange);
            igf_tv_value.setTextColor(view.getResources().getColor(R.color.white));
        } else {
            igf_tv_value.setBackgroundResource(R.drawable.view_selector_radius_background_orange);
            igf_tv_value.setTextColor(view.getResources().getColor(R.color.black));
        }
        return view;
    }

    public void changeState(int pos) {
        this.selectorPosition = pos;
        notifyDataSetChanged();
    }
}
