/*
 * Shows one tab of the user's order list, chosen by the integer argument 1, 2 or 3, which picks
 * the request URL, the extra fields read from each row, the adapter and the click action. Rows
 * live in one list shared with the adapter. onResume and swipe-to-refresh call initData to restart
 * from page 1, and scrolling to the last row calls getData after a one-second delay to append the
 * next page. Only type 3 joins the event bus: events with codes 98 to 100 start a one-shot
 * location fix whose listener posts it to the server.
 */
package com.fc.logistics.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.fc.logistics.R;
import com.fc.logistics.apk.MyAppApiConfig;
import com.fc.logistics.activity.OrderInfoActivity;
import com.fc.logistics.adapter.OrderInfoAdapter;
import com.fc.logistics.adapter.UnderwayOrderAdapter;
import com.fc.logistics.event.HttpEvent;
import com.fc.logistics.moder.M_User;
import com.fc.logistics.service.PublicHttp;
import com.fc.logistics.service.WLRestClient;
import com.fc.logistics.snackbar.Snackbar;
import com.fc.logistics.utils.HttpUtil;
import com.fc.logistics.utils.Uhelpers;
import com.orhanobut.logger.Logger;
import com.tandong.sa.eventbus.EventBus;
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

public class TabLayoutFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView; ft_ll_v is the anchor for every snackbar.
     */
    @BindView(R.id.ft_srl) SwipeRefreshLayout ft_srl;
    @BindView(R.id.ft_rv_item) RecyclerView ft_rv_item;
    @BindView(R.id.ft_ll_v) LinearLayout ft_ll_v;

    /**
     * Logged-in user, re-read on each onResume; its token goes with every request.
     */
    private M_User mUser;

    private Activity oThis;
    /**
     * Tab kind from the fragment argument: 1 and 2 use OrderInfoAdapter, 3 uses
     * UnderwayOrderAdapter; it is 0 if no argument was set.
     */
    private int type;
    /**
     * Order id taken from the last location event, sent with the location update.
     */
    private String id;
    private OrderInfoAdapter orderInfoAdapter;
    private UnderwayOrderAdapter underwayOrderAdapter;
    /**
     * The same list instance is handed to the adapter, so rows added here appear after a notify
     * call.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    /**
     * Runs delayed load-more requests; initData removes any still pending.
     */
    private Handler handler = new Handler();
    /**
     * Set while a delayed load-more or any page request is pending, so further scroll events do
     * not queue more requests.
     */
    boolean isLoading;// 防止多次加载数据  协助下面
    /**
     * Number of the latest page request; a response to an earlier one (sent before a reload) is
     * dropped.
     */
    private int requests;

    /**
     * Last page requested; it is 0 before any request, so the pre-increment in getData asks for
     * page 1.
     */
    private int pages = 0;

    /**
     * The framework recreates fragments through this no-argument constructor; the tab type
     * survives in the arguments bundle set by newInstance.
     */
    public TabLayoutFragment(){}

    /**
     * Stores n in the arguments under "tab_fragment", where onCreateView reads it back as type.
     */
    public static TabLayoutFragment newInstance(int n) {
        TabLayoutFragment f = new TabLayoutFragment();
        Bundle b = new Bundle();
        b.putSerializable("tab_fragment", n);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tablayout, container, false);

        // The Serializable is an Integer, unboxed by the cast; without arguments type stays 0.
        if (getArguments()!=null) type = (int) getArguments().getSerializable("tab_fragment");

        oThis = getActivity ();
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind (this, view);

        initView(view);
        return view;
    }

    /**
     * A full reload discards the rows already shown and restarts from page 1; a load-more still
     * waiting for its delay is dropped.
     */
    private void initData() {
        data.clear();
        getAdapter().notifyDataSetChanged();
        handler.removeCallbacksAndMessages(null);
        // Reset to 0 so that getData's increment requests page 1.
        pages = 0;
        getData();
    }

    /**
     * Requests the next page and appends its rows. It increments pages and requests before
     * sending, so each call has its own number. For example, after page 2 a reload sets pages to
     * 0, this call sends page 1 as request n, and a late reply to the older request n-1 is
     * ignored.
     */
    private void getData() {
        System.out.println("pages:"+pages);
        pages++;
        isLoading = true;
        final int request = ++requests;
        RequestParams params = new RequestParams ();
        params.put("token", mUser.getToken ());
        params.put("page", pages);
        String url = "";
        // Types 1 to 3 each have their own endpoint.
        switch (type) {
            case 1:
                url = HttpUtil.MyOrderDcl;
                break;
            case 2:
                url = HttpUtil.MyOrderShenqing;
                break;
            case 3:
                url = HttpUtil.MyOrderIng;
                break;
        }
        System.out.println("JKJK:"+type+", "+url);
        WLRestClient.post (url, params, new AsyncHttpResponseHandler () {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.d(new String (bytes));
                // Checked before isLoading is cleared, so a stale reply cannot release the guard
                // held by the newer request.
                if (request != requests) return;
                isLoading = false;
                try {
                    JSONObject jsonObject = new JSONObject (new String (bytes));
                    // Only a code equal to ReceiveSucceed adds rows; any other code just shows the
                    // error snackbar and stops the spinner.
                    if (jsonObject.getString ("code").equals (MyAppApiConfig.ReceiveSucceed)) {
                        JSONArray jsonArray = jsonObject.getJSONArray ("data");
                        for (int j=0;j<jsonArray.length ();j++) {
                            // getString throws on a missing key, so one incomplete row ends
                            // parsing through the catch below; rows added before it stay in data.
                            JSONObject jsonObject1 = jsonArray.getJSONObject (j);
                            Map<String, Object> c = new HashMap<String, Object> ();
                            c.put ("id", jsonObject1.getString ("id"));
                            c.put ("province_from", jsonObject1.getString ("province_from"));
                            c.put ("city_from", jsonObject1.getString ("city_from"));
                            c.put ("area_from", jsonObject1.getString ("area_from"));
                            c.put ("province_to", jsonObject1.getString ("province_to"));
                            c.put ("city_to", jsonObject1.getString ("city_to"));
                            c.put ("area_to", jsonObject1.getString ("area_to"));
                            c.put ("price", jsonObject1.getString ("price"));
                            c.put ("status", jsonObject1.getString ("status"));
                            c.put ("car_no", jsonObject1.getString ("car_no"));
                            // Besides the common fields, types 1 and 2 read a timing and vehicle
                            // set (type 1 with update_time, type 2 with add_time), and type 3
                            // reads company, contact, route and goods fields.
                            switch (type) {
                                case 1:
                                    c.put ("update_time", jsonObject1.getString ("update_time"));
                                    c.put ("start_time", jsonObject1.getString ("start_time"));
                                    c.put ("goods_weight", jsonObject1.getString ("goods_weight"));
                                    c.put ("car_jiegou", jsonObject1.getString ("car_jiegou"));
                                    c.put ("car_lengh", jsonObject1.getString ("car_lengh"));
                                    break;
                                case 2:
                                    c.put ("add_time", jsonObject1.getString ("add_time"));
                                    c.put ("start_time", jsonObject1.getString ("start_time"));
                                    c.put ("goods_weight", jsonObject1.getString ("goods_weight"));
                                    c.put ("car_jiegou", jsonObject1.getString ("car_jiegou"));
                                    c.put ("car_lengh", jsonObject1.getString ("car_lengh"));
                                    break;
                                case 3:
                                    c.put ("company_name", jsonObject1.getString ("company_name"));
                                    c.put ("mobile", jsonObject1.getString ("mobile"));
                                    c.put ("address", jsonObject1.getString ("address"));
                                    c.put ("come_from", jsonObject1.getString ("come_from"));
                                    c.put ("come_to", jsonObject1.getString ("come_to"));
                                    c.put ("goods_name", jsonObject1.getString ("goods_name"));
                                    c.put ("goods_weight", jsonObject1.getString ("goods_weight"));
                                    c.put ("status", jsonObject1.getString ("status"));
                                    c.put ("add_time", jsonObject1.getString ("add_time"));
                                    c.put ("logistics", jsonObject1.getString ("logistics"));
                                    c.put ("refund", jsonObject1.getString ("refund"));
                                    break;
                            }
                            data.add (c);
                        }
                        getAdapter().notifyDataSetChanged ();
                        ft_srl.setRefreshing(false);
                        getAdapter().notifyItemRemoved(getAdapter().getItemCount());
                        // An empty page means the end was reached. Stepping pages back makes the
                        // next load-more ask for the same page again: if page 4 comes back empty,
                        // pages drops to 3, so the next call sends 4.
                        if (jsonArray.length()==0) pages = pages-1;
                    }else{
                        Snackbar.Error(ft_ll_v, "获取失败");
                        ft_srl.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace ();
                    Snackbar.Error(ft_ll_v, "出现异常 请联系客服!");
                    ft_srl.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failure of a stale request is ignored too, leaving the newer request's spinner
                // and guard alone.
                if (request != requests) return;
                isLoading = false;
                Snackbar.Error(ft_ll_v, "获取失败");
                ft_srl.setRefreshing(false);
            }
        });
    }

    /**
     * Called once per view from onCreateView, after binding; it builds the adapter for the type
     * before anything calls getAdapter.
     */
    protected void initView(View view) {
        switch (type) {
            case 1:
            case 2:
                orderInfoAdapter = new OrderInfoAdapter(oThis, data, false, type);
                break;
            case 3:
                underwayOrderAdapter = new UnderwayOrderAdapter (oThis, data);
                // Unregistering first keeps a single registration when the view is created again
                // for the same fragment.
                EventBus.getDefault ().unregister (this);
                EventBus.getDefault ().register (this);
                break;
        }

        ft_srl.setColorSchemeResources(R.color.colorPrimaryDark);
        // Posted so the spinner is set after the current layout pass; the reload from onResume
        // stops it when its reply arrives.
        ft_srl.post(new Runnable() {
            @Override
            public void run() {
                ft_srl.setRefreshing(true);
            }
        });
        // Pulling down reloads from page 1.
        ft_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(oThis);
        ft_rv_item.setLayoutManager(layoutManager);
        ft_rv_item.setAdapter (getAdapter ());
        ft_rv_item.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With a linear layout, the last visible index plus one equals the item count only
                // when the final row is on screen, e.g. index 19 of 20 rows.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // 判断是否滚动到底部
                if (lastVisibleItemPosition + 1 == getAdapter().getItemCount() ) {
                    // A full reload is in progress, so no page is appended.
                    boolean isRefreshing = ft_srl.isRefreshing();
                    if (isRefreshing) {
                        // 正在刷新时不处理滚动事件
                        return;
                    }
                    if (!isLoading) {
                        isLoading = true;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The flag is cleared when the response arrives.
                                getData();
                            }
                        }, 1000);
                    }
                }
            }
        });

        switch (type) {
            case 1:
            case 2:
                orderInfoAdapter.setOnItemClickListener (new OrderInfoAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick (View v, final int position) {
                        // The detail screen gets the tab type plus the row's status and id
                        // strings, read from the shared list at the clicked position.
                        Intent intent = new Intent().setClass (oThis, OrderInfoActivity.class).putExtra("type", type).putExtra("status", data.get (position).get ("status").toString()).putExtra("id", data.get (position).get ("id").toString());
                        oThis.startActivity(intent);
                    }
                });
                break;
            case 3:
                underwayOrderAdapter.setOnItemClickListener(new UnderwayOrderAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {

                    }
                });
                break;
        }
    }

    /**
     * Types 1 and 2 share OrderInfoAdapter and type 3 uses UnderwayOrderAdapter; every list notify
     * goes through this method.
     */
    private RecyclerView.Adapter getAdapter(){
        RecyclerView.Adapter adapter = null;
        switch (type) {
            case 1:
            case 2:
                adapter = orderInfoAdapter;
                break;
            case 3:
                adapter = underwayOrderAdapter;
                break;
        }
        return adapter;
    }

    /**
     * Bus callback, active only for type 3. The three failure results show a warning; any other
     * result is treated as an order id.
     */
    public void onEvent (HttpEvent httpEvent){
        System.out.println(httpEvent.getERequest());
        System.out.println(httpEvent.getEResult());
        System.out.println(httpEvent.getEMsg());
        if (httpEvent.getEResult ().equals ("Error")) {
            Snackbar.Warning(ft_ll_v, httpEvent.getEMsg ());
        } else if (httpEvent.getEResult ().equals ("Failure")) {
            Snackbar.Warning(ft_ll_v, "失败! 请检查网络是否正常");
        } else if (httpEvent.getEResult ().equals ("Exceptions")) {
            Snackbar.Warning(ft_ll_v, "出现异常");
        } else {
            // Code 0 reloads the list and dismisses the loading snackbar shown by the location
            // listener. Codes 98 and 99 fall through to 100, so all three store the id and code
            // and start a fix.
            switch (httpEvent.getERequest ()) {
                case 0:
                    this.initData();
                    Snackbar.dismissSB ();
                    break;
                case 98:

                case 99:

                case 100:
                    id = httpEvent.getEResult();
                    optionType = httpEvent.getERequest();
                    initLocation();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Request code of the event that started the fix; the listener maps 98 and 99 to update type 2
     * and 100 to type 3.
     */
    private int optionType = 0;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Sends the fix to UpdateLogistics with request code 0. An event with request 0 reloads the
     * list in onEvent. A failed fix sends nothing.
     */
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A non-zero error code means there is no usable fix.
            if (amapLocation.getErrorCode() != 0) {
                Snackbar.Warning(ft_ll_v, "定位失败");
                return;
            }
            Snackbar.Loading(ft_ll_v, "正在更新...");
            RequestParams params = new RequestParams();
            params.put("token", mUser.getToken());
            params.put("order_id", id);
            switch (optionType) {
                case 98:

                case 99:
                    params.put("type",2);
                    break;
                case 100:
                    params.put("type",3);
                    break;
            }
            // Longitude, latitude and the address parts of the fix are sent; the district goes as
            // area and the street as address.
            params.put("jingdu",amapLocation.getLongitude());
            params.put("weidu",amapLocation.getLatitude());
            params.put("province", amapLocation.getProvince());
            params.put("city", amapLocation.getCity());
            params.put("area", amapLocation.getDistrict());
            params.put("address", amapLocation.getStreet());
            PublicHttp.httpSubmit(params, HttpUtil.UpdateLogistics, 0);
        }
    };
    /**
     * Starts one fix when both location permissions are granted. Otherwise it asks for both, with
     * the tab type as request code, and starts nothing this time.
     */
    private void initLocation() {
        if (ContextCompat.checkSelfPermission(oThis, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(oThis, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //初始化定位
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // The client takes one fix and then stops; each event starts a new client.
            mLocationOption.setOnceLocation(true);
            // The application context keeps the client from holding the activity. The previous
            // client is destroyed first.
            if (mLocationClient != null) {
                mLocationClient.onDestroy();
            }
            mLocationClient = new AMapLocationClient(oThis.getApplicationContext());
            mLocationClient.setLocationOption(mLocationOption);
            //设置定位监听
            mLocationClient.setLocationListener(mAMapLocationListener);
            mLocationClient.startLocation();
        }else{
            this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, type);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is re-read so a login change shows; with no user, nothing is loaded.
        mUser = Uhelpers.getUserInfo(oThis);
        if (mUser != null) {
            this.initData();
        }
    }

    /**
     * Type 3 leaves the event bus it joined in initView, and its location client is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregister runs for every type, including types 1 and 2, which never registered.
        EventBus.getDefault().unregister(this);
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }
}
