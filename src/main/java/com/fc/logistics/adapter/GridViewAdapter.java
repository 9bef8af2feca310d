/*
 * Backs a single-choice grid of strings, drawing the chosen entry with an orange background and
 * white text and the rest with a bordered white background and gray text. changeState records the
 * chosen position and redraws all rows. selectorPosition starts at 0, so the first entry is chosen
 * until changeState is called.
 */
package com.fc.logistics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fc.logistics.R;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;
    private int selectorPosition;

    public GridViewAdapter(Context context, List<String> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return mList != null ? mList.get(pos) : null;
    }

    @Override
    public long getItemId(int pos) {
        return mList != null ? pos : 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        // Each call inflates a new row and ignores the recycled view, so the styling below is
        // applied to a fresh layout.
        view = View.inflate(mContext, R.layout.item_radio, null);
        RelativeLayout ir_rl_radio = ButterKnife.findById(view, R.id.ir_rl_radio);
        TextView ir_tv_radio = ButterKnife.findById(view, R.id.ir_tv_radio);
        // Unlike getCount, this reads mList without a null check. It is only reached for positions
        // below getCount, which is above zero only when the list is non-null.
        ir_tv_radio.setText(mList.get(pos));

        if (selectorPosition == pos) {
            ir_rl_radio.setBackgroundResource(R.drawable.view_selector_radius_orange_darkred);
            ir_tv_radio.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            ir_rl_radio.setBackgroundResource(R.drawable.view_selector_border_white_lightgray);
            ir_tv_radio.setTextColor(mContext.getResources().getColor(R.color.gray));
        }
        return view;
    }


    public void changeState(int pos) {
        selectorPosition = pos;
        notifyDataSetChanged();
    }
}
