/*
 * Shows the user's order history as a paged list with pull-to-refresh and load-more on scroll.
 * initData empties the list and restarts at page 1; getData posts the token and the next page
 * number and appends the returned rows. Reaching the last row schedules the next page after 1 s,
 * but not during a refresh or while another load is pending. Tapping a row opens OrderInfoActivity
 * with that order's id, status and refund.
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
import com.fc.logistics.adapter.OrderHistoryAdapter;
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

public class OrderHistoryActivity extends BaseActivity {

    @BindView(R.id.aoh_ll_v)
    LinearLayout aoh_ll_v;
    @BindView(R.id.aoh_srl_history)
    SwipeRefreshLayout aoh_srl_history;
    @BindView(R.id.aoh_rv_history)
    RecyclerView aoh_rv_history;

    /**
     * One map per order, keyed by the server's field names; the adapter holds this same list, so
     * it is only cleared and appended to, never reassigned.
     */
    private List<Map<String, Object>> data = new ArrayList<>();
    private OrderHistoryAdapter adapter = new OrderHistoryAdapter(this, data);
    /**
     * Last page requested: getData increments it before sending, and an empty page decrements it
     * again.
     */
    private int pages;
    private Handler handler = new Handler();
    /**
     * Set while a delayed load-more or any page request is pending.
     */
    private boolean isLoading;
    /**
     * Number of the latest page request; a response to an earlier one (sent before a refresh) is
     * dropped.
     */
    private int requests;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        initBK(this);
        initUI();
        initData();
    }

    private void initUI() {
        setTitleText(R.string.head_operation_history_order);
        setLeftBack();

        aoh_srl_history.setColorSchemeResources(R.color.colorPrimaryDark);
        // Posted so the spinner turns on once the layout is attached, marking the first load
        // started in onCreate.
        aoh_srl_history.post(new Runnable() {
            @Override
            public void run() {
                aoh_srl_history.setRefreshing(true);
            }
        });

        aoh_srl_history.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        final LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        aoh_rv_history.setLayoutManager(layoutManager);
        aoh_rv_history.setAdapter(adapter);
        aoh_rv_history.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // True when the last item is visible, e.g. 15 items with position 14 showing; this
                // fires on every scroll step at the end, and isLoading filters out the repeats.
                if (lastVisibleItemPosition + 1 == adapter.getItemCount()) {
                    boolean isRefreshing = aoh_srl_history.isRefreshing();
                    // A refresh already restarts from page 1, so no load-more is queued on top of
                    // it.
                    if (isRefreshing) {
                        return;
                    }
                    if (!isLoading) {
                        // isLoading covers the 1 s delay and the request; it is cleared when the
                        // response arrives.
                        isLoading = true;

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getData();
                            }
                        }, 1000);

                    }
                }
            }
        });

        adapter.setOnItemClickListener(new OrderHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the clicked row's status, id and refund; each key is present because
                // getData puts all of them in every row it adds.
                Bundle bundle=new Bundle();
                bundle.putInt("type",4);
                bundle.putString("status",data.get(position).get("status").toString());
                bundle.putString("id",data.get(position).get("id").toString());
                bundle.putString("refund",data.get(position).get("refund").toString());
                gotoActivity(OrderInfoActivity.class, false, bundle);
            }
        });
    }

    private void initData() {
        // The old rows leave the screen at once, and a load-more still waiting for its delay is
        // dropped.
        data.clear();
        adapter.notifyDataSetChanged();
        handler.removeCallbacksAndMessages(null);
        // Reset to 0 so that the getData call below asks for page 1.
        pages = 0;
        getData();
    }

    private void getData() {
        System.out.println("pages:"+pages);
        pages++;
        isLoading = true;
        // For example, a load-more for page 3 goes out as request 4; a refresh then sends page 1
        // as request 5, so the page-3 reply no longer matches and is dropped.
        final int request = ++requests;

        RequestParams params = new RequestParams();
        params.put("token", mUser.getToken());
        params.put("page", pages);

        WLRestClient.post(HttpUtil.MyOrderHistory, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.d(new String(responseBody));
                // An outdated reply returns before touching isLoading, so the newest request keeps
                // the flag until its own reply arrives.
                if (request != requests) return;
                isLoading = false;
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // Rows are added only when code matches MyAppApiConfig.ReceiveSucceed;
                    // getString throws if any listed key is missing, which stops the loop and
                    // leads to the catch block.
                    if (jsonObject.getString("code").equals(MyAppApiConfig.ReceiveSucceed)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                Map<String, Object> item = new HashMap<String, Object>();
                                item.put("id",jsonObject1.getString("id"));
                                item.put("company_name",jsonObject1.getString("company_name"));
                                item.put("mobile",jsonObject1.getString("mobile"));
                                item.put("price",jsonObject1.getString("price"));
                                item.put("city_from",jsonObject1.getString("city_from"));
                                item.put("area_from",jsonObject1.getString("area_from"));
                                item.put("city_to",jsonObject1.getString("city_to"));
                                item.put("area_to",jsonObject1.getString("area_to"));
                                item.put("add_time",jsonObject1.getString("add_time"));
                                item.put("status",jsonObject1.getString("status"));
                                item.put("car_no",jsonObject1.getString("car_no"));
                                item.put("car_lengh",jsonObject1.getString("car_lengh"));
                                item.put("car_jiegou",jsonObject1.getString("car_jiegou"));
                                item.put("refund",jsonObject1.getString("refund"));
                                data.add(item);
                            }
                        }

                        adapter.notifyDataSetChanged();
                        // Stops the spinner for refreshes and load-mores alike.
                        aoh_srl_history.setRefreshing(false);
                        adapter.notifyItemRemoved(adapter.getItemCount());
                        // An empty page undoes the increment, so the next scroll to the end asks
                        // for the same page number again.
                        if (jsonArray.length() == 0) {
                            pages--;
                        }
                    } else {
                        Snackbar.Error(aoh_ll_v, "获取失败");
                        aoh_srl_history.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.Error(aoh_ll_v, "出现异常 请联系客服!");
                    aoh_srl_history.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failures are also ignored for outdated requests, so a late error from before a
                // refresh neither shows a message nor clears isLoading.
                if (request != requests) return;
                isLoading = false;
                Snackbar.Error(aoh_ll_v, "获取失败");
                aoh_srl_history.setRefreshing(false);
            }
        });
    }
}
