/*
 * Lists the user's cars in a RecyclerView with pull-to-refresh, and a header plus button opens
 * CarAuditActivity. Every onResume and every swipe calls initData, which posts to the
 * SwipeRefreshLayout so that the spinner is turned on from the view's queue. getCarList then posts
 * the user's token and parses the JSON "data" object with Gson into an M_CarList that it hands to
 * the shared adapter. The success and failure callbacks both stop the spinner, so it is turned off
 * on every response path.
 */
package com.fc.logistics.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.fc.logistics.R;
import com.fc.logistics.apk.MyAppApiConfig;
import com.fc.logistics.adapter.CarManageViewAdapter;
import com.fc.logistics.moder.M_CarList;
import com.fc.logistics.service.WLRestClient;
import com.fc.logistics.snackbar.Snackbar;
import com.fc.logistics.utils.HttpUtil;
import com.orhanobut.logger.Logger;
import com.tandong.sa.json.Gson;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CarManageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.acm_ll_v)
    LinearLayout acm_ll_v;
    @BindView(R.id.right_head_img)
    LinearLayout right_head_img;
    @BindView(R.id.crb_iv_right_icon)
    ImageView crb_iv_right_icon;
    @BindView(R.id.right_head_but_img)
    LinearLayout right_head_but_img;
    @BindView(R.id.SwipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Starts empty and is replaced by each parsed response, so the adapter is explicitly handed
     * every new list instead of relying on this reference.
     */
    private M_CarList mCarList = new M_CarList();
    private CarManageViewAdapter adapter = new CarManageViewAdapter(this,mCarList,false);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_manage);
        initBK(this);

        initUI();
    }

    private void initUI(){
        setTitleText(R.string.car_manage);
        setLeftBack();
        setRightImgOperation(R.drawable.icon_plus);
        right_head_but_img.setOnClickListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        // A pull gesture reloads through the same path as onResume.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void initData(){
        // Posting defers setRefreshing(true) and the request until the view processes its queue,
        // so the spinner is set on a laid-out view.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getCarList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the list when the user comes back from
        // CarAuditActivity.
        initData();
    }

    private void getCarList(){
        params = new RequestParams();
        params.put("token", mUser.getToken());

        WLRestClient.post(HttpUtil.CarList, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.d(new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // A non-success code shows a warning and keeps the previous list in the
                    // adapter.
                    if(jsonObject.getString("code").equals(MyAppApiConfig.ReceiveSucceed)){
                        // Gson maps the "data" object straight onto M_CarList, so its field names
                        // must match the response keys.
                        mCarList = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), M_CarList.class);
                        adapter.setCarManageViewAdapter(mCarList);
                        adapter.notifyItemRemoved(adapter.getItemCount());
                    }else{
                        Snackbar.Warning(acm_ll_v,"获取失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.Error(acm_ll_v,"出现异常");
                }
                // This runs after either branch, including the JSONException path, so the spinner
                // always stops on a received response.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Snackbar.Error(acm_ll_v,"失败! 请检查网络是否正常");
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.right_head_but_img:
                // Opens CarAuditActivity; the list reloads in onResume when the user returns.
                gotoActivity(CarAuditActivity.class,false);
                break;
        }
    }
}
