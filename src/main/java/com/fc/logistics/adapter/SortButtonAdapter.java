/*
 * Feeds an AdapterView with one cell per ButtonModel: each position shows that entry's icon
 * resource and name. The item id is the position itself, so a clicked position maps straight back
 * to the same index in mList.
 */
package com.fc.logistics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fc.logistics.R;
import com.fc.logistics.moder.ButtonModel;

import java.util.List;

/**
 * 首页快捷按钮：每格一个图标和名称，顺序即点击位置。
 */
public class SortButtonAdapter extends BaseAdapter {
    private Context mContext;
    private List<ButtonModel> mList;

    public SortButtonAdapter(Context context, List<ButtonModel> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int pos) {
        return mList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        // A recycled view is reused and only a null one is inflated. Both child views are looked
        // up on every call, and both setters always run, so a reused cell never keeps the previous
        // entry.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_sort_button, null);
        }
        ImageView isb_iv_icon = ButterKnife.findById(view, R.id.isb_iv_icon);
        TextView isb_tv_name = ButterKnife.findById(view, R.id.isb_tv_name);
        isb_iv_icon.setImageResource(mList.get(pos).getDrawableIcon());
        isb_tv_name.setText(mList.get(pos).getName());
        return view;
    }
}
