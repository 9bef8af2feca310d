/*
 * Shows one logistics order by its id. initData posts the id to the ViewOrder endpoint and fills
 * the shipper, vehicle, route and logistics views from the JSON reply. It also starts a two-step
 * live weather lookup, first for the origin city and then for the destination, and ends by calling
 * initUI, which picks the title, panels and button labels from the intent type, the order status,
 * the refund state and the type of the first logistics entry. onClick maps the same combinations
 * to actions: a submission through PublicHttp.httpSubmit, a proof or appraisal screen, or a
 * one-shot location fix whose callback posts a logistics update. Submission results come back as
 * HttpEvent objects to onEvent, where the request code decides between closing the screen and
 * reloading.
 */
package com.fc.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.fc.logistics.R;
import com.fc.logistics.apk.MyAppApiConfig;
import com.fc.logistics.adapter.LogisticsAdapter;
import com.fc.logistics.event.HttpEvent;
import com.fc.logistics.service.PublicHttp;
import com.fc.logistics.service.WLRestClient;
import com.fc.logistics.snackbar.Snackbar;
import com.fc.logistics.utils.HttpUtil;
import com.fc.logistics.utils.Utils;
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

/**
 * 订单详情：根据订单状态、退款状态和物流状态显示信息与操作按钮
 */

public class OrderInfoActivity extends BaseActivity implements View.OnClickListener, WeatherSearch.OnWeatherSearchListener {

    /**
     * The aoi_ll_* containers are shown or hidden by initUI according to type, status, refund and
     * logistics_type, while initData writes the aoi_tv_* text views from the order reply.
     */
    @BindView(R.id.aoi_ll_background)
    LinearLayout aoi_ll_background;
    @BindView(R.id.aoi_ll_logisticss)
    LinearLayout aoi_ll_logisticss;
    @BindView(R.id.aoi_ll_logisticss_head)
    LinearLayout aoi_ll_logisticss_head;
    @BindView(R.id.aoi_ll_operation)
    LinearLayout aoi_ll_operation;
    @BindView(R.id.aoi_ll_service)
    LinearLayout aoi_ll_service;
    @BindView(R.id.aoi_ll_freight)
    LinearLayout aoi_ll_freight;

    /**
     * Read from the intent extra "type" with default 0. initUI branches on the values 3 and 4, and
     * the status branches also test for 1 and 3.
     */
    private int type;
    /**
     * Order id from the intent extra "id". It is sent as order_id in every request this screen
     * makes.
     */
    private String id;

    /**
     * Set from the mobile field of each successful load and dialled when aoi_ll_phone is clicked.
     * It stays null until the first load succeeds.
     */
    private String phone;

    @BindView(R.id.aoi_ll_phone)
    LinearLayout aoi_ll_phone;
    @BindView(R.id.aoi_tv_shipper_phone)
    TextView aoi_tv_shipper_phone;
    @BindView(R.id.aoi_tv_shipper_name)
    TextView aoi_tv_shipper_name;
    @BindView(R.id.aoi_tv_shipper_goods)
    TextView aoi_tv_shipper_goods;
    @BindView(R.id.aoi_tv_shipper_demand)
    TextView aoi_tv_shipper_demand;
    @BindView(R.id.aoi_tv_car_info)
    TextView aoi_tv_car_info;
    @BindView(R.id.aoi_tv_shipper_date)
    TextView aoi_tv_shipper_date;
    @BindView(R.id.aoi_tv_shipper_price)
    TextView aoi_tv_shipper_price; //运费
    @BindView(R.id.aoi_tv_shipper_memo)
    TextView aoi_tv_shipper_memo; //货源备注

    @BindView(R.id.aoi_tv_car_plate_number)
    TextView aoi_tv_car_plate_number;
    @BindView(R.id.aoi_tv_car_location)
    TextView aoi_tv_car_location;
    @BindView(R.id.aoi_tv_car_addtime)
    TextView aoi_tv_car_addtime;
    @BindView(R.id.aoi_tv_car_wait_day)
    TextView aoi_tv_car_wait_day;
    @BindView(R.id.aoi_tv_car_memo)
    TextView aoi_tv_car_memo;
    @BindView(R.id.aoi_ll_shipper)
    LinearLayout aoi_ll_shipper;

    @BindView(R.id.aoi_tv_origin)
    TextView aoi_tv_origin;
    @BindView(R.id.aoi_tv_origin_weather)
    TextView aoi_tv_origin_weather;
    @BindView(R.id.aoi_tv_destination)
    TextView aoi_tv_destination;
    @BindView(R.id.aoi_tv_destination_weather)
    TextView aoi_tv_destination_weather;
    @BindView(R.id.aoi_tv_distance)
    TextView aoi_tv_distance;

    @BindView(R.id.aoi_iv_car_img1)
    ImageView aoi_iv_car_img1;
    @BindView(R.id.aoi_iv_car_img2)
    ImageView aoi_iv_car_img2;

    /**
     * Overwritten with the type of the first logistics entry on each load that has entries. Both
     * initUI and onClick switch on it to choose the operation buttons.
     */
    private String logistics_type = "9"; //9代表和数据无关
    @BindView(R.id.aoi_lv_logistics)
    ListView aoi_lv_logistics;

    /**
     * This is the same list instance that LogisticsAdapter receives in onCreate, so it has to be
     * cleared and refilled in place rather than replaced.
     */
    private List<Map<String, Object>> data = new ArrayList<>();
    private LogisticsAdapter logisticsAdapter;

    @BindView(R.id.aoi_tv_left)
    TextView aoi_tv_left;
    @BindView(R.id.aoi_tv_right)
    TextView aoi_tv_right;
    @BindView(R.id.aoi_tv_countdown)
    TextView aoi_tv_countdown;
    @BindView(R.id.aoi_et_freight)
    EditText aoi_et_freight;
    @BindView(R.id.aoi_tv_freight)
    TextView aoi_tv_freight;
    @BindView(R.id.aoi_tv_freight_cause)
    TextView aoi_tv_freight_cause;

    @BindView(R.id.aoi_ll_freight_anew)
    LinearLayout aoi_ll_freight_anew;
    @BindView(R.id.aoi_ll_freight_cause)
    LinearLayout aoi_ll_freight_cause;
    @BindView(R.id.aoi_tv_freight_submit)
    TextView aoi_tv_freight_submit;

    @BindView(R.id.aoi_ll_shipper_head)
    LinearLayout aoi_ll_shipper_head;
    @BindView(R.id.aoi_ll_destination_head)
    LinearLayout aoi_ll_destination_head;
    @BindView(R.id.aoi_ll_origin_head)
    LinearLayout aoi_ll_origin_head;
    @BindView(R.id.aoi_ll_origin)
    LinearLayout aoi_ll_origin;
    @BindView(R.id.aoi_ll_destination)
    LinearLayout aoi_ll_destination;

    @BindView(R.id.aoi_ll_state)
    LinearLayout aoi_ll_state;
    @BindView(R.id.aoi_tv_refund_time)
    TextView aoi_tv_refund_time;
    @BindView(R.id.aoi_tv_refund_reason)
    TextView aoi_tv_refund_reason;
    @BindView(R.id.aoi_tv_refund_state)
    TextView aoi_tv_refund_state;

    @BindView(R.id.aoi_ll_car_time)
    LinearLayout aoi_ll_car_time;
    @BindView(R.id.aoi_ll_refund)
    LinearLayout aoi_ll_refund;
    @BindView(R.id.aoi_ll_car_info)
    LinearLayout aoi_ll_car_info;
    @BindView(R.id.aoi_ll_refund_time)
    LinearLayout aoi_ll_refund_time;
    @BindView(R.id.aoi_ll_v)
    LinearLayout aoi_ll_v;

    /**
     * Both values are server strings assigned in initData before initUI runs. initUI and onClick
     * switch on them, and refund is only consulted when status is "3" and type is 3.
     */
    private String status;
    private String refund;

    private WeatherSearch mweathersearch;//定义一个weathersearch
    private WeatherSearchQuery mquery;//检索参数为城市和天气类型，实时天气为1、天气预报为2
    private LocalWeatherLive weatherlive;
    /**
     * Holds the destination city between the two chained weather lookups.
     */
    private String city_to;

    /**
     * false means the next live weather result belongs to the origin row, and true means it
     * belongs to the destination row.
     */
    private boolean WeatherState = false;//天气初始获取

    /**
     * Builds the adapter and the weather search, but loads no order data. The first load happens
     * in onResume. The EventBus registration is what lets onEvent receive submission results.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        initBK(this);
        EventBus.getDefault().register(oThis);

        id = oThis.getIntent().getStringExtra("id");
        type = oThis.getIntent().getIntExtra("type", 0);
        logisticsAdapter = new LogisticsAdapter(oThis, data);

        // One WeatherSearch is reused for both cities. Each result arrives in
        // onWeatherLiveSearched, which uses WeatherState to tell which city it is for.
        mweathersearch = new WeatherSearch(oThis);
        mweathersearch.setOnWeatherSearchListener(this);
        initOptions();
    }

    /**
     * The order is fetched again every time the activity comes back to the foreground, so changes
     * made on other screens are shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Applies the layout for the loaded order. It does not reset views first, so each branch's
     * visibility calls stack on those left by earlier reloads; this is why branches that need a
     * button set it VISIBLE explicitly.
     */
    private void initUI() {
        setTitleText(R.string.view_order);
        setLeftBack();
        setRightTextOperation(R.string.cancel_order);
        aoi_ll_phone.setOnClickListener(this);

        // type 3 shows the logistics panel, hides the vehicle time row and replaces the cancel
        // label. type 4 hides both operation buttons. Any other type keeps the layout defaults
        // here.
        switch (type) {
            case 3:
                aoi_ll_logisticss.setVisibility(View.VISIBLE);
                aoi_ll_car_time.setVisibility(View.GONE);
                setRightTextOperation(0);
                break;
            case 4:
                aoi_tv_left.setVisibility(View.GONE);
                aoi_tv_right.setVisibility(View.GONE);
                setRightTextOperation(0);
                break;
        }
        // This switch runs after the type switch, so its settings win for the same view. status
        // must already be set, which holds because initUI is only called at the end of a
        // successful initData.
        switch (status) {
            case "6":
                // With type 1 the screen offers two buttons, which onClick sends as deal6Order(0)
                // for the left and deal6Order(1) for the right. Any other type gets only the
                // waiting title and no buttons.
                if (type == 1) {
                    setTitleText(R.string.wait_confirm);
                    aoi_ll_operation.setVisibility(View.VISIBLE);
                    setRightTextOperation(0);
                    aoi_tv_left.setText("拒绝接单");
                    aoi_tv_right.setText("同意接单");
                } else {
                    setTitleText(R.string.wait_shipper_confirm);
                    aoi_ll_operation.setVisibility(View.GONE);
                }
                break;
            // Status "0" sets its own title and then falls through into "1". The check below keeps
            // that title, so only "1" gets the reject title and hidden buttons. Both statuses
            // share the grey styling and the removed header operation.
            case "0":
                setTitleText(R.string.order_cancel);
            case "1":
                if (!status.equals("0")) {
                    setTitleText(R.string.shipper_reject);
                    aoi_ll_operation.setVisibility(View.GONE);
                }
                setRightTextOperation(0);
                // Greys the page background and swaps the origin and destination boxes and their
                // headers to grey border drawables.
                aoi_ll_background.setBackgroundColor(getResources().getColor(R.color.lightgray));
                aoi_ll_origin.setBackground(getResources().getDrawable(R.drawable.view_border_gray_white));
                aoi_ll_destination.setBackground(getResources().getDrawable(R.drawable.view_border_gray_white));
                aoi_ll_origin_head.setBackground(getResources().getDrawable(R.drawable.view_border_top_lightgray));
                aoi_ll_destination_head.setBackground(getResources().getDrawable(R.drawable.view_border_top_lightgray));
                break;
            // Shows the freight row, whose price text initData filled for this status. The
            // re-quote row and the buttons are hidden.
            case "2":
                aoi_ll_freight.setVisibility(View.VISIBLE);
                aoi_ll_freight_anew.setVisibility(View.GONE);
                aoi_ll_operation.setVisibility(View.GONE);
                setTitleText(R.string.wait_shipper_prepay);
                break;
            case "3":
                // Status "3" changes the screen only when type is 3. For any other type the layout
                // stays as the type switch left it.
                if (type == 3) {
                    switch (refund) {
                        // Refund "3" shows the refund panel and state row without the time row. It
                        // then falls into "0", so the transit title and logistics buttons are
                        // added on top.
                        case "3":
                            aoi_ll_refund.setVisibility(View.VISIBLE);
                            aoi_ll_state.setVisibility(View.VISIBLE);
                            aoi_ll_refund_time.setVisibility(View.GONE);
                            //继续显示运输中的信息
                        case "0":
                            setTitleText(R.string.order_transit);
                            aoi_ll_shipper_head.setVisibility(View.VISIBLE);
                            aoi_ll_operation.setVisibility(View.VISIBLE);
                            setRightTextOperation(0);
                            //物流信息列表和操作按钮共同配合的结果
                            System.out.println("物流信息状态值: " + logistics_type);
                            // The button pair follows the first logistics entry. For example, "2"
                            // shows both buttons, and onClick turns the left into
                            // updateLogistics(99) and the right into updateLogistics(100). "0" and
                            // "3" open proof screens, and "4" opens appraisal.
                            switch (logistics_type) {
                                // "9" is still present when no entry has ever been loaded, so the
                                // operation row is hidden and no action is offered.
                                case "9":
                                    aoi_ll_operation.setVisibility(View.GONE);
                                    break;
                                case "0":
                                    aoi_tv_left.setVisibility(View.GONE);
                                    aoi_tv_right.setText("装货证明");
                                    aoi_tv_right.setOnClickListener(this);
                                    break;
                                case "1":
                                    aoi_tv_left.setVisibility(View.GONE);
                                    aoi_tv_right.setText("更新物流");
                                    aoi_tv_right.setOnClickListener(this);
                                    break;
                                case "2":
                                    aoi_tv_left.setVisibility(View.VISIBLE);
                                    aoi_tv_left.setText("更新物流");
                                    aoi_tv_left.setOnClickListener(this);
                                    aoi_tv_right.setText("确认送达");
                                    aoi_tv_right.setOnClickListener(this);
                                    break;
                                case "3":
                                    aoi_tv_left.setVisibility(View.GONE);
                                    aoi_tv_right.setText("卸货证明");
                                    aoi_tv_right.setOnClickListener(this);
                                    break;
                                case "4":
                                    aoi_tv_left.setVisibility(View.GONE);
                                    aoi_tv_right.setText(" 评　价 ");
                                    aoi_tv_right.setOnClickListener(this);
                                    break;
                            }
                            break;
                        // Refund "1" shows the refund and service panels with two buttons. onClick
                        // sends DoRefund(3) for the left and DoRefund(2) for the right.
                        case "1":
                            setTitleText(R.string.order_refund);
                            setRightTextOperation(0);
                            aoi_ll_logisticss_head.setVisibility(View.VISIBLE);
                            aoi_ll_refund.setVisibility(View.VISIBLE);
                            aoi_ll_operation.setVisibility(View.VISIBLE);
                            aoi_ll_service.setVisibility(View.VISIBLE);
                            //确认和拒绝
                            aoi_tv_left.setVisibility(View.VISIBLE);
                            aoi_tv_left.setText("拒绝退款");
                            aoi_tv_right.setText("同意退款");
                            break;
                        // Refund "2" only displays the confirmed state with the time row hidden.
                        // No buttons are made visible.
                        case "2":
                            setTitleText(R.string.order_termination);
                            aoi_ll_refund.setVisibility(View.VISIBLE);
                            aoi_ll_state.setVisibility(View.VISIBLE);
                            aoi_ll_refund_time.setVisibility(View.GONE);
                            aoi_tv_refund_state.setText("已确认退款");
                            break;
                    }
                }
                break;
            // Shows only the right button. onClick opens AppraiseActivity with request code 1 for
            // it.
            case "4":
                setTitleText(R.string.order_finish);
                aoi_ll_operation.setVisibility(View.VISIBLE);
                aoi_tv_left.setVisibility(View.GONE);
                aoi_tv_right.setText(" 评　价 ");
                break;
            // Shows the new-freight entry row without the cause line, and hides the current
            // freight row and the buttons.
            case "7":
                setTitleText(R.string.wait_import_freight);
                aoi_ll_freight_anew.setVisibility(View.VISIBLE);
                aoi_ll_freight_cause.setVisibility(View.GONE);
                aoi_ll_operation.setVisibility(View.GONE);
                aoi_ll_freight.setVisibility(View.GONE);
                break;
            // Shows the same entry row plus the cause line, whose text initData built from msg and
            // memo1.
            case "8":
                aoi_ll_freight_anew.setVisibility(View.VISIBLE);
                aoi_ll_freight_cause.setVisibility(View.VISIBLE);
                aoi_ll_freight.setVisibility(View.GONE);
                break;
            case "5":
                break;
        }
    }


    /**
     * Loads the order and rebuilds the screen. It runs from onResume, after a proof screen
     * returns, and after request codes 1 and 7 succeed. Views are written in the order of the
     * reply, and the status layout comes last through initUI.
     */
    private void initData() {
        // The request is sent only when Utils.isStringNull(id) returns true. Otherwise an error is
        // shown and the activity closes after an 800 ms delay.
        if (Utils.isStringNull(id)) {
            params = new RequestParams();
            params.put("token", mUser.getToken());
            params.put("order_id", id);

            // Both response callbacks update views directly. Any other outcome is reported only as
            // a Snackbar on aoi_ll_v.
            WLRestClient.post(HttpUtil.ViewOrder, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Logger.d(new String(responseBody));

                    try {
                        JSONObject jsonObject = new JSONObject(new String(responseBody));
                        // Only a code equal to MyAppApiConfig.ReceiveSucceed counts as success.
                        // Any other code shows a query-failed message and leaves the previous
                        // contents in place.
                        if (jsonObject.getString("code").equals(MyAppApiConfig.ReceiveSucceed)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            //货源信息
                            aoi_tv_shipper_name.setText(data.getString("company_name"));
                            phone = data.getString("mobile");
                            aoi_tv_shipper_phone.setText(data.getString("mobile"));
                            aoi_tv_shipper_goods.setText(data.getString("goods_name"));
                            // Joins three fields with " | " and puts the weight unit after the
                            // second. For example, A, 10 and B give "A | 10吨 | B". The vehicle
                            // line below follows the same pattern.
                            aoi_tv_shipper_demand.setText(data.getString("goods_car_jiegou") + " | " + data.getString("goods_weight") + "吨 | " + data.getString("goods_car_lengh"));

                            aoi_tv_car_info.setText(data.getString("car_xing") + " | " + data.getString("car_jingzhong") + "吨 | " + data.getString("car_length"));
                            aoi_tv_shipper_date.setText(data.getString("start_time"));
                            // Only the exact texts "0", "0.00" and the empty string show 面议. Any
                            // other text, such as "0.0", is displayed as given.
                            if (data.getString("goods_source_price").equals("0") || data.getString("goods_source_price").equals("0.00") || data.getString("goods_source_price").equals("")) {
                                aoi_tv_shipper_price.setText("面议");
                            } else {
                                aoi_tv_shipper_price.setText(data.getString("goods_source_price"));
                            }
                            aoi_tv_shipper_memo.setText(data.getString("goods_source_memo"));
                            //车辆信息
                            aoi_tv_car_plate_number.setText(data.getString("car_no"));
                            aoi_tv_car_location.setText(data.getString("car_city") + data.getString("car_area"));
                            aoi_tv_car_addtime.setText(data.getString("car_add_time"));
                            aoi_tv_car_wait_day.setText(data.getString("car_wait_time"));
                            aoi_tv_car_memo.setText(data.getString("publish_memo"));
                            //线路信息
                            aoi_tv_origin.setText(data.getString("province_from") + data.getString("city_from") + data.getString("area_from"));
                            aoi_tv_destination.setText(data.getString("province_to") + data.getString("city_to") + data.getString("area_to"));
                            //获取天气，先查出发地
                            city_to = data.getString("city_to");
                            WeatherState = false;
                            mquery = new WeatherSearchQuery(data.getString("city_from"), WeatherSearchQuery.WEATHER_TYPE_LIVE);//检索参数为城市和天气类型，实时天气为1、天气预报为2
                            mweathersearch.setQuery(mquery);
                            mweathersearch.searchWeatherAsyn(); //异步搜索

                            //显示图片
                            imageLoader.displayImage(HttpUtil.getImgUrl(data.getString("car_img1")), aoi_iv_car_img1, options);
                            imageLoader.displayImage(HttpUtil.getImgUrl(data.getString("car_img2")), aoi_iv_car_img2, options);

                            // Both values must be assigned before initUI is called below.
                            refund = data.getString("refund");
                            status = data.getString("status");
                            //根据状态修改独特的UI
                            switch (status) {
                                case "2":
                                    aoi_tv_freight.setText(data.getString("price"));
                                    break;
                                case "8":
                                    aoi_tv_freight_cause.setText(data.getString("msg") + "," + data.getString("memo1"));
                                    break;
                                case "3":
                                    // For type 3 the shipper price text set above is replaced by
                                    // the order price with a ￥ prefix. Refund time and reason are
                                    // filled only for refund "1" or "2".
                                    if (type == 3) {
                                        aoi_tv_shipper_price.setText("￥" + data.getString("price"));
                                        switch (refund) {
                                            case "1":
                                            case "2":
                                                aoi_tv_refund_time.setText(data.getString("refund_time"));
                                                aoi_tv_refund_reason.setText(data.getString("refund_msg_company"));
                                                break;
                                            case "0":
                                                break;
                                            case "3":
                                                break;
                                        }
                                    }
                                    break;
                            }

                            //物流结果获取
                            OrderInfoActivity.this.data.clear();
                            JSONArray logistics_arrays = data.getJSONArray("logistics_list");
                            if (logistics_arrays.length() > 0) {
                                for (int i = 0; i < logistics_arrays.length(); i++) {
                                    JSONObject logistics = logistics_arrays.getJSONObject(i);
                                    // Each entry becomes a map of its type string and its raw list
                                    // JSONArray, which LogisticsAdapter reads.
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("type", logistics.getString("type"));

                                    JSONArray logistics_array = logistics.getJSONArray("list");
                                    map.put("list", logistics_array);

                                    OrderInfoActivity.this.data.add(map);
                                    if (i == 0)
                                        logistics_type = logistics.getString("type"); //取第一条记录的物流状态
                                }
                                // The adapter is set again on each load, and the ListView height
                                // is recomputed from its children so the list fits inside the
                                // page.
                                aoi_lv_logistics.setAdapter(logisticsAdapter);
                                Utils.setListViewHeightBasedOnChildren(aoi_lv_logistics);

                                logisticsAdapter.notifyDataSetChanged();
                            } else {
                                // With no entries the panel is hidden, and logistics_type keeps
                                // its earlier value, which is "9" on the first load.
                                aoi_ll_logisticss.setVisibility(View.GONE);
                            }
                            // Reached only on the success path. A JSONException from a missing key
                            // above leaves the views written so far filled, skips initUI and shows
                            // the exception message.
                            initUI();
                        } else {
                            Snackbar.Error(aoi_ll_v, "查询失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Snackbar.Error(aoi_ll_v, "出现异常");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    Snackbar.Error(aoi_ll_v, "出现异常");
                }
            });
        } else {
            // The 800 ms delay lets the message show before the activity closes.
            Snackbar.Error(aoi_ll_v, "出现异常 即将返回");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    oThis.finish();
                }
            }, 800);
        }

    }

    /**
     * Both queries built here use WEATHER_TYPE_LIVE, so this callback has no work to do.
     */
    @Override //天气预报
    public void onWeatherForecastSearched(LocalWeatherForecastResult weatherForecastResult, int rCode) {

    }

    @Override //实时天气
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        // Only rCode 1000 is handled as a result. Any other code is shown as its bare number.
        if (rCode == 1000) {
            if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                weatherlive = weatherLiveResult.getLiveResult();
                // If the origin lookup fails, the destination is never queried and both weather
                // rows keep their old text.
                if (WeatherState) {
                    aoi_tv_destination_weather.setText(weatherlive.getWeather() + " " + weatherlive.getTemperature() + "℃");
                } else {
                    aoi_tv_origin_weather.setText(weatherlive.getWeather() + " " + weatherlive.getTemperature() + "℃");
                    // Flipping the flag before starting the next query makes the second result go
                    // to the destination row and ends the chain there.
                    WeatherState = true;
                    mquery = new WeatherSearchQuery(city_to, WeatherSearchQuery.WEATHER_TYPE_LIVE);//检索参数为城市和天气类型，实时天气为1、天气预报为2
                    mweathersearch.setQuery(mquery);
                    mweathersearch.searchWeatherAsyn(); //异步搜索
                }
            } else {
                Snackbar.Warning(aoi_ll_v, "对不起，没有搜索到相关数据！");
            }
        } else {
            Snackbar.Warning(aoi_ll_v, rCode + "");
        }
    }

    /**
     * Dispatches on the clicked view and then on the same status, refund and logistics_type values
     * initUI used for the labels. A change to one side has to be mirrored in the other.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header text cancels the order. onEvent attaches this listener again after a
            // failed submission.
            case R.id.right_head_but_text:
                cancelOrder();
                break;
            case R.id.aoi_tv_freight_submit:
                submitFreight();
                break;
            case R.id.aoi_ll_phone:
                Utils.call(oThis, phone);
                break;
            // Left button: status "6" rejects through deal6Order(0). Status "3" with type 3
            // updates logistics when logistics_type is "2" and the refund is "0" or "3", or
            // refuses the refund with DoRefund(3) when the refund is "1".
            case R.id.aoi_tv_left:
                switch (status) {
                    case "6":
                        deal6Order(0);
                        break;
                    case "3":
                        if (type == 3) {
                            switch (refund) {
                                case "3":
                                case "0":
                                    switch (logistics_type) {
                                        case "2": //更新物流
                                            updateLogistics(99);
                                            break;
                                    }
                                    break;
                                case "1":
                                    DoRefund(3);
                                    break;
                            }

                        }
                        break;
                }
                break;
            // Right button: this mirrors the left button's checks, accepting with deal6Order(1),
            // granting a refund with DoRefund(2), and running the logistics action chosen by
            // logistics_type.
            case R.id.aoi_tv_right:
                switch (status) {
                    case "6":
                        deal6Order(1);
                        break;
                    case "3":
                        if (type == 3) {
                            switch (refund) {
                                case "3":
                                case "0":
                                    switch (logistics_type) {
                                        case "0":
                                            // LoadAndUnloadProve gets type 1 when logistics_type
                                            // is "0" and type 4 when it is "3". Both use request
                                            // code 0, so onActivityResult reloads the order on
                                            // return.
                                            Intent intent = new Intent().setClass(oThis, LoadAndUnloadProve.class).putExtra("type", 1).putExtra("id", id);
                                            oThis.startActivityForResult(intent, 0);
                                            break;
                                        case "1":
                                            updateLogistics(98);
                                            break;
                                        case "2":
                                            updateLogistics(100); //确认送达
                                            break;
                                        case "3":
                                            Intent intent1 = new Intent().setClass(oThis, LoadAndUnloadProve.class).putExtra("type", 4).putExtra("id", id);
                                            oThis.startActivityForResult(intent1, 0);
                                            break;
                                        case "4":
                                            // Appraisal uses request code 1, and onActivityResult
                                            // closes this screen when it returns.
                                            Intent intent2 = new Intent().setClass(oThis, AppraiseActivity.class).putExtra("id", id);
                                            oThis.startActivityForResult(intent2, 1);
                                            break;
                                    }
                                    break;
                                case "1":
                                    DoRefund(2);
                                    break;
                            }

                        }
                        break;
                    case "4": //评价
                        Intent intent3 = new Intent().setClass(oThis, AppraiseActivity.class).putExtra("id", id);
                        oThis.startActivityForResult(intent3, 1);
                        break;
                }
                break;
        }
    }

    /**
     * Set by updateLogistics before the fix starts and read by the location callback to choose the
     * type parameter. onClick only ever passes 98, 99 or 100.
     */
    private int optionType;

    /**
     * The parameter type shadows the field of the same name, so the intent type is not changed. No
     * request is sent here; it goes out from mAMapLocationListener once the fix arrives.
     */
    private void updateLogistics(int type) {
        optionType = type;

        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Only one fix is requested. Each press of an update button replaces the client (the
        // previous one is destroyed) and sends one UpdateLogistics request from its callback.
        mLocationOption.setOnceLocation(true); //定位一次
        //初始化定位
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(oThis.getApplicationContext());
        //设置定位参数和回调监听
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(mAMapLocationListener);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Sends refund value i, which is 3 from the left button and 2 from the right. Request code 0
     * makes onEvent close the screen on success.
     */
    private void DoRefund(int i) {
        Snackbar.Loading(aoi_ll_v, "请稍等...");
        params = new RequestParams();
        params.put("token", mUser.getToken());
        params.put("order_id", id);
        params.put("refund", i);
        PublicHttp.httpSubmit(params, HttpUtil.DoRefund, 0);
    }

    /**
     * Uses request code 0, so onEvent closes the screen once the cancellation succeeds.
     */
    private void cancelOrder() {
        Snackbar.Loading(aoi_ll_v, "请稍等...");
        params = new RequestParams();
        params.put("token", mUser.getToken());
        params.put("order_id", id);
        PublicHttp.httpSubmit(params, HttpUtil.CancelOrder, 0);
    }

    /**
     * type is sent both as the type parameter and as the request code. Rejecting with 0 closes the
     * screen on success, while accepting with 1 reloads the order.
     */
    private void deal6Order(int type) {
        Snackbar.Loading(aoi_ll_v, "请稍等...");
        params = new RequestParams();
        params.put("token", mUser.getToken());
        params.put("type", type);
        params.put("order_id", id);
        PublicHttp.httpSubmit(params, HttpUtil.Deal6Order, type);
    }

    private void submitFreight() {
        // Quotes below 1, and an empty or non-numeric field, are refused before any request. The
        // text is sent as typed, not as the parsed number. Request code 7 reloads the order on success.
        double price;
        try {
            price = Double.parseDouble(getEditText(aoi_et_freight));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (price < 1) {
            Snackbar.Warning(aoi_ll_v, "运费报价最低 1");
        } else {
            Snackbar.Loading(aoi_ll_v, "请稍等...");
            params = new RequestParams();
            params.put("token", mUser.getToken());
            params.put("price", getEditText(aoi_et_freight));
            params.put("order_id", id);
            PublicHttp.httpSubmit(params, HttpUtil.Deal7Order, 7);
        }
    }

    /**
     * Receives the outcome of each PublicHttp.httpSubmit call made here. The results "Error",
     * "Failure" and "Exceptions" count as failures, and any other result counts as success.
     * getERequest carries the request code given at submission.
     */
    public void onEvent(HttpEvent event) {
        System.out.println(event.getERequest());
        System.out.println(event.getEResult());
        System.out.println(event.getEMsg());
        if (event.getEResult().equals("Error")) {
            Snackbar.Warning(aoi_ll_v, event.getEMsg());
            // Re-registers this activity as the click listener of right_head_but_text, so
            // cancelling can be tried again after a failed submission.
            right_head_but_text.setOnClickListener(this);
        } else if (event.getEResult().equals("Failure")) {
            Snackbar.Warning(aoi_ll_v, "失败! 请检查网络是否正常");
            right_head_but_text.setOnClickListener(this);
        } else if (event.getEResult().equals("Exceptions")) {
            Snackbar.Warning(aoi_ll_v, "出现异常");
            right_head_but_text.setOnClickListener(this);
        } else {
            // 0 comes from cancelOrder, DoRefund and deal6Order(0). 1 comes from deal6Order(1) and
            // logistics updates. 7 comes from the freight quote. Any other code leaves the screen
            // as it is.
            switch (event.getERequest()) {
                case 0: //取消订单、退款处理
                    Snackbar.Success(aoi_ll_v, event.getEMsg());
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            oThis.finish();
                        }
                    }, 1200);
                    break;
                case 1: //接单处理、更新物流
                case 7: //录入运费
                    Snackbar.dismissSB();
                    initData();
                    break;
            }
        }
    }

    /**
     * resultCode is not checked, so returning from a proof screen reloads the order whether or not
     * anything was submitted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0: //提交凭证 刷新
                Snackbar.dismissSB();
                initData();
                break;
            case 1: //提交评价 返回列表
                oThis.finish();
                break;
        }
    }

    /**
     * Unregisters from EventBus to match the registration in onCreate, and destroys any location
     * client left by updateLogistics.
     */
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    //声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;
    //声明定位回调监听器
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Sends the position, with the action type chosen in updateLogistics. An optionType
            // outside 98 to 100 sends no type parameter. A failed fix sends nothing.
            if (amapLocation.getErrorCode() != 0) {
                Snackbar.Warning(aoi_ll_v, "定位失败");
                return;
            }
            Snackbar.Loading(aoi_ll_v, "正在更新...");
            RequestParams params = new RequestParams();
            params.put("token", mUser.getToken());
            params.put("order_id", id);
            // 98 comes from the right button when logistics_type is "1", 99 from the left button
            // when it is "2", and 100 from the right button when it is "2".
            switch (optionType) {
                case 98:
                case 99:
                    params.put("type", 2);
                    break;
                case 100:
                    params.put("type", 3);
                    break;
            }
            // Longitude goes under jingdu and latitude under weidu, followed by the province,
            // city, district and street from the same fix.
            params.put("jingdu", amapLocation.getLongitude());
            params.put("weidu", amapLocation.getLatitude());
            params.put("province", amapLocation.getProvince());
            params.put("city", amapLocation.getCity());
            params.put("area", amapLocation.getDistrict());
            params.put("address", amapLocation.getStreet());
            // Request code 1 makes onEvent dismiss the loading Snackbar and reload the order on
            // success.
            PublicHttp.httpSubmit(params, HttpUtil.UpdateLogistics, 1);
        }
    };
    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
}
