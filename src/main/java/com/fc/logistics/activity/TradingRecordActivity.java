/*
 * onCreate binds the views, sets up the refresh spinner, list and scroll listener, then loads the
 * first page. Rows live in one list of maps that both the adapter and the network callback touch:
 * initData empties it and resets the page counter, and getData advances the counter and appends
 * each returned record. Pull to refresh goes through initData and reaching the bottom goes through
 * getData after a delay, so both paths end in the same request and the same response handling,
 * which also turns the spinner off.
 */
package com.fc.logistics.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.fc.logistics.R;
import com.fc.logistics.apk.MyAppApiConfig;
import com.fc.logistics.adapter.TradingRecordAdapter;
import com.fc.logistics.service.WLRestClient;
import com.fc.logistics.snackbar.Snackbar;
import com.fc.logistics.utils.HttpUtil;
import com.orhanobut.logger.Logger;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录: paged money log, pull to refresh reloads from page 1, and scrolling to the last row
 * loads the next page after 1 s.
 */
public class TradingRecordActivity extends BaseActivity {

    @BindView(R.id.atr_ll_v)
    LinearLayout atr_ll_v;
    @BindView(R.id.atr_srl_record)
    SwipeRefreshLayout atr_srl_record;
    @BindView(R.id.atr_rv_record)
    RecyclerView atr_rv_record;

    /**
     * Handed to the adapter by reference, so appending here and calling notifyDataSetChanged is
     * how rows reach the screen.
     */
    private List<Map<String, Object>> data = new ArrayList<>();
    private TradingRecordAdapter adapter = new TradingRecordAdapter(this, data, false);
    /**
     * Number of the last page requested; 0 means nothing has been requested yet.
     */
    private int pages;
    /**
     * Created on the main thread with the activity, so the delayed load runs on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * True only while a delayed load is scheduled and has not yet run, so repeated scroll events
     * at the bottom schedule at most one load.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_record);
        initBK(this);
        initUI();
        initData();
    }

    private void initUI() {
        setTitleText(R.string.trading_record);
        setLeftBack();

        atr_srl_record.setColorSchemeResources(R.color.colorPrimaryDark);
        // Posted so it runs once the view is attached, and the spinner shows while the first page
        // loads.
        atr_srl_record.post(new Runnable() {
            @Override
            public void run() {
                atr_srl_record.setRefreshing(true);
            }
        });

        atr_srl_record.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        atr_rv_record.setLayoutManager(layoutManager);
        atr_rv_record.setAdapter(adapter);
        atr_rv_record.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Fires when the last row is visible: with 20 rows, last visible index 19 plus 1
                // equals the item count 20.
                if (lastVisibleItemPosition + 1 == adapter.getItemCount()) {
                    boolean isRefreshing = atr_srl_record.isRefreshing();
                    // While the spinner is on a request is already in flight, so no load-more is
                    // scheduled.
                    if (isRefreshing) {
                        return;
                    }
                    if (!isLoading) {
                        isLoading = true;

                        // getData runs 1000 ms later on the main thread, and isLoading is then
                        // cleared so the next bottom scroll can schedule again.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getData();
                                isLoading = false;
                            }
                        }, 1000);

                    }
                }
            }
        });

        // TradingRecordAdapter fills a row only when a listener is set; a record opens nothing.
        adapter.setOnItemClickListener(new TradingRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    /**
     * Resets to before the first page: the rows are cleared and pages goes back to 0, so getData
     * asks for page 1.
     */
    private void initData() {
        data.clear();
        pages = 0;
        getData();
    }

    /**
     * Requests the next page: pages is raised first, so from 0 the request carries page 1, then 2
     * and so on. Every branch of the response handler turns the spinner off: success, error code,
     * bad JSON and network failure.
     */
    private void getData() {
        pages++;

        RequestParams params = new RequestParams();
        params.put("token", mUser.getToken());
        params.put("page", pages);

        WLRestClient.post(HttpUtil.MoneyLogUserList, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.d(new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // Only a code equal to ReceiveSucceed counts as success; any other code shows
                    // the failure message and keeps the rows already loaded.
                    if (jsonObject.getString("code").equals(MyAppApiConfig.ReceiveSucceed)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each record needs all five keys; getString throws JSONException on a
                        // missing one, which jumps to the catch after the earlier records of this
                        // page were already appended.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Map<String, Object> item = new HashMap<String, Object>();
                            item.put("add_time", jsonObject1.getString("add_time"));
                            item.put("money", jsonObject1.getString("money"));
                            item.put("car_no", jsonObject1.getString("car_no"));
                            item.put("log_info", jsonObject1.getString("log_info"));
                            item.put("in_or_out", jsonObject1.getString("in_or_out"));
                            data.add(item);
                        }

                        // Notified once after the whole page is appended, not once per row.
                        adapter.notifyDataSetChanged();
                        atr_srl_record.setRefreshing(false);
                        // An empty page undoes the increment, so the next load-more asks for the
                        // same page again.
                        if (jsonArray.length() == 0) {
                            pages--;
                        }
                    } else {
                        Snackbar.Error(atr_ll_v, "获取失败");
                        atr_srl_record.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.Error(atr_ll_v, "出现异常 请联系客服!");
                    atr_srl_record.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Unlike the empty-page case, pages is not reduced here, so the following
                // load-more requests the next number.
                Snackbar.Error(atr_ll_v, "获取失败");
                atr_srl_record.setRefreshing(false);
            }
        });
    }
}
