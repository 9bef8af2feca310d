/*
 * Shows a dial-record list in a RecyclerView; each run of getData appends six empty maps to the
 * shared data list. The first batch arrives 1.5 s after onCreate, a pull-to-refresh clears the
 * list and refills it after 2 s, and scrolling to the last row appends six more after 1 s. All
 * delayed work goes through one main-thread Handler, and isLoading stops repeated scroll callbacks
 * from queuing several loads at once.
 */
package com.fc.logistics.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.fc.logistics.R;
import com.fc.logistics.adapter.DialRecordAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialRecordActivity extends BaseActivity {

    @BindView(R.id.adr_srl_dial)
    SwipeRefreshLayout adr_srl_dial;
    @BindView(R.id.adr_rv_dial)
    RecyclerView adr_rv_dial;

    /**
     * The adapter holds this same list instance, so adding or clearing here and then notifying the
     * adapter is enough to update the screen.
     */
    private List<Map<String,Object>> data = new ArrayList<>();
    private DialRecordAdapter adapter = new DialRecordAdapter(this,data,false);
    private Handler handler = new Handler();

    /**
     * Set when a load-more is queued and cleared after it has run, so scroll events in that 1 s
     * window do not queue another.
     */
    boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dial_record);
        initBK(this);

        initUI();
        initData();
    }


    private void initUI(){
        setTitleText(R.string.home_my_record);
        setLeftBack();

        adr_srl_dial.setColorSchemeResources(R.color.colorPrimaryDark);
        // The spinner is shown through post so that it starts once the view runs its queue;
        // getData stops it after the first batch.
        adr_srl_dial.post(new Runnable() {
            @Override
            public void run() {
                adr_srl_dial.setRefreshing(true);
            }
        });
        adr_srl_dial.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing before getData makes a refresh replace the list with exactly
                        // six rows instead of appending to it.
                        data.clear();
                        getData();
                    }
                },2000);
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adr_rv_dial.setLayoutManager(layoutManager);
        adr_rv_dial.setAdapter(adapter);
        adr_rv_dial.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.d("view_region","StateChanged = " + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d("view_region","onScrolled");
                // With 12 rows the last index is 11, so 11 + 1 == 12 triggers a load when row 11
                // becomes visible.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // Reached the end of the list: load more unless a refresh is in progress
                if (lastVisibleItemPosition + 1 == adapter.getItemCount()) {
                    Log.d("view_region", "loading executed");

                    boolean isRefreshing = adr_srl_dial.isRefreshing();
                    // While a refresh is pending no load-more is queued, since the refresh will
                    // rebuild the list anyway.
                    if (isRefreshing) {
                        adapter.notifyItemRemoved(adapter.getItemCount());
                        return;
                    }
                    if (!isLoading) {
                        isLoading = true;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getData();
                                Log.d("view_region", "load more completed");
                                // The flag is reset only after getData has appended the rows,
                                // which ends the guard window.
                                isLoading = false;
                            }
                        }, 1000);
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new DialRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("view_region","item position = "+position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void initData(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        },1500);
    }

    private void getData(){
        // Each call adds six rows, so the first load followed by two load-mores gives 18.
        for (int i = 0;i<6;i++){
            Map<String,Object> map = new HashMap<>();
            data.add(map);
        }
        adapter.notifyDataSetChanged();
        // This stops the spinner whether the call came from the first load, a refresh or a
        // load-more.
        adr_srl_dial.setRefreshing(false);
        adapter.notifyItemRemoved(adapter.getItemCount());
    }
}
