/*
 * Builds the order screen header and a pager with three tabs. onCreateView inflates the layout,
 * stores the host activity, binds the views and then runs initView, which needs both the bindings
 * and the activity. The pager's adapter creates one TabLayoutFragment per tab, numbered from 1.
 * setupWithViewPager makes the tab strip take its labels from the adapter.
 */
package com.fc.logistics.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fc.logistics.R;
import com.fc.logistics.utils.Utils;

/**
 * 订单：TabLayout 下的三页 TabLayoutFragment，1 待处理、2 我的申请、3 在途。
 */
public class OrderFragment extends Fragment {
    @BindView(R.id.fo_tl_title)
    TabLayout fo_tl_title;
    @BindView(R.id.fo_vp_page)
    ViewPager fo_vp_page;
    @BindView(R.id.head_title_show)
    TextView head_title_show;
    @BindView(R.id.right_head_text)
    LinearLayout right_head_text;
    @BindView(R.id.right_head_but_text)
    TextView right_head_but_text;
    @BindView(R.id.title_height)
    LinearLayout title_height;

    private Activity oThis;

    /**
     * Tab titles; page i shows TabLayoutFragment.newInstance(i + 1).
     */
    private int[] titles = {R.string.fo_tab_dcl, R.string.fo_tab_shenqing, R.string.fo_tab_ing};

    public OrderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, null);
        // Stored before initView because the header height is computed from the activity.
        oThis = getActivity();
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        head_title_show.setText(getResources().getString(R.string.fo_title));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getTieleHeight(oThis));
        title_height.setLayoutParams(params);

        // 子 Fragment 由本 Fragment 的 FragmentManager 管理
        fo_vp_page.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The pager calls this only when it holds no fragment for that position yet;
                // position 0 becomes number 1 and position 2 becomes number 3.
                return TabLayoutFragment.newInstance(position + 1);
            }

            @Override
            public int getCount() {
                // The tab count follows the titles array, so adding a title adds a tab whose
                // fragment gets the next number.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getResources().getString(titles[position]);
            }
        });
        // Called after setAdapter, so the tabs are created from the adapter's page titles and
        // follow page swipes.
        fo_tl_title.setupWithViewPager(fo_vp_page);
    }
}
