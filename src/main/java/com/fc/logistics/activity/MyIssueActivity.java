/*
 * Shows the user's published entries as a paged list with pull-to-refresh. Every resume or swipe
 * runs initData, which empties the list, resets the page counter, bumps the reload counter,
 * cancels pending delayed loads and then requests page 1 through getData. Scrolling to the last
 * row schedules getData for the next page one second later, and isLoading keeps a second load from
 * starting. Each request is tagged with the reload count at send time, and answers that arrive
 * after a newer reload are dropped. Rows are added to the list shared with the adapter, and
 * tapping a row opens its detail screen with the row id.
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
import com.fc.logistics.adapter.MyIssueAdapter;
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

public class MyIssueActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.ami_srl_issue)
    SwipeRefreshLayout ami_srl_issue;
    @BindView(R.id.ami_rv_issue)
    RecyclerView ami_rv_issue;
    @BindView(R.id.ami_ll_v)
    LinearLayout ami_ll_v;

    /**
     * Rows shared by reference with the adapter, so they are always changed in place and followed
     * by a notify call. Each map holds the ten string fields copied in getData.
     */
    private List<Map<String,Object>> data = new ArrayList<>();
    private MyIssueAdapter adapter = new MyIssueAdapter(this,data);
    private Handler handler = new Handler();
    /**
     * Last page number requested, with 0 meaning none yet. getData adds one before sending and
     * takes it back when a page fails or comes back empty. For example, pages 2 becomes 3, page 3
     * is empty, and pages returns to 2, so the next scroll asks for page 3 again.
     */
    private int pages = 0;
    // Set from a next-page load's start until an answer of the current reload arrives
    boolean isLoading;
    // Counts the reloads from page 1; answers to requests of an earlier reload are dropped
    private int reloads = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_issue);
        // initUI uses the @BindView fields, so it runs after the layout is set and initBK is
        // called.
        initBK( this);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initUI() {
        setTitleText(R.string.home_my_issue);
        setLeftBack();
        setRightTextOperation(R.string.issue);

        ami_srl_issue.setColorSchemeResources(R.color.colorPrimaryDark);
        // Posted so the spinner is turned on after the layout pass; onResume then starts the
        // actual load.
        ami_srl_issue.post(new Runnable() {
            @Override
            public void run() {
                ami_srl_issue.setRefreshing(true);

            }
        });
        ami_srl_issue.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        ami_rv_issue.setLayoutManager(layoutManager);
        ami_rv_issue.setAdapter(adapter);

        ami_rv_issue.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the last item becomes visible
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Fires when the last row is on screen. For example, with 20 rows and last visible
                // position 19, 19 + 1 == 20.
                if (lastVisibleItemPosition + 1 == adapter.getItemCount()) {
                    boolean isRefreshing = ami_srl_issue.isRefreshing();
                    // A reload from page 1 is already in flight, so no next page is scheduled.
                    if (isRefreshing) {
                        adapter.notifyItemRemoved(adapter.getItemCount());
                        return;
                    }
                    if (!isLoading) {
                        isLoading = true;
                        // The 1000 ms delay runs on the handler, so removeCallbacksAndMessages in
                        // initData cancels it if a reload starts first.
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

        adapter.setOnItemClickListener(new MyIssueAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle mBundle = new Bundle();
                // position indexes data directly, so data and the adapter's rows must stay in the
                // same order; "id" was stored as a string in getData.
                mBundle.putString("id",data.get(position).get("id").toString());
                gotoActivity(CarIssueInfoActivity.class,false,mBundle);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.right_head_but_text:
                gotoActivity(IssueCarSourceActivity.class,false,null);
                break;
        }
    }

    private void initData() {
        // Clearing the list, resetting pages and bumping reloads must all happen before the new
        // request, or a stale answer or the old page number would leak into the fresh list.
        data.clear();
        adapter.notifyDataSetChanged();
        pages = 0;
        // Makes in-flight answers stale. For example, reloads goes from 3 to 4, and an answer
        // tagged 3 then returns without touching data or pages.
        reloads++;
        handler.removeCallbacksAndMessages(null);
        ami_srl_issue.post(new Runnable() {
            @Override
            public void run() {
                ami_srl_issue.setRefreshing(true);
                // pages is 0 here, so this request asks for page 1.
                getData();
            }
        });
    }


    private void getData(){
        System.out.println( "UIUIUI:"+pages);
        // Incremented before sending, so the page in params is the one being fetched.
        pages=pages+1;
        params=new RequestParams();
        params.put("token",mUser.getToken());
        params.put("page",pages);
        // Captured per request so the callbacks can compare it with the current reloads.
        final int reload = reloads;
        WLRestClient.post(HttpUtil.PublishList, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.d(new String(bytes));
                if (reload != reloads) {
                    return;
                }
                isLoading = false;
                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    if (jsonObject.getString("code").equals(MyAppApiConfig.ReceiveSucceed)){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Rows are appended after the existing ones in server order. A missing
                        // field makes getString throw, which skips the remaining rows but keeps
                        // those already added.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            Map<String,Object> map = new HashMap<String,Object>();
                            map.put("id",jsonObject1.getString("id"));
                            map.put("address",jsonObject1.getString("address"));
                            map.put("wait_time",jsonObject1.getString("wait_time"));
                            map.put("car_no",jsonObject1.getString("car_no"));
                            map.put("car_xing",jsonObject1.getString("car_xing"));
                            map.put("car_length",jsonObject1.getString("car_length"));
                            map.put("car_jingzhong",jsonObject1.getString("car_jingzhong"));
                            map.put("add_time",jsonObject1.getString("add_time"));
                            map.put("city",jsonObject1.getString("city"));
                            map.put("area",jsonObject1.getString("area"));
                            data.add(map);
                        }
                        adapter.notifyDataSetChanged();
                        ami_srl_issue.setRefreshing(false);
                        adapter.notifyItemRemoved(adapter.getItemCount());
                        // An empty page does not count, so the same page is requested again next time
                        if (jsonArray.length()==0){
                            pages=pages-1;
                        }
                    }else {
                        // A non-success code undoes this request's page increment so the same page
                        // is asked for again.
                        pages=pages-1;
                        Snackbar.Error(ami_ll_v,"获取失败");
                        ami_srl_issue.setRefreshing(false);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.Error(ami_ll_v,"出现异常 请联系客服!");
                    ami_srl_issue.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A stale failure is ignored so it neither rolls back the newer reload's page
                // counter nor hides its spinner.
                if (reload != reloads) {
                    return;
                }
                isLoading = false;
                pages=pages-1;
                Snackbar.Error(ami_ll_v,"获取失败");
                ami_srl_issue.setRefreshing(false);
            }
        });
    }
}
