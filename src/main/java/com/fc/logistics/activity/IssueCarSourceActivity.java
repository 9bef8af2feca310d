/*
 * Publishes one of the user's certified vehicles as available capacity. On start it registers with
 * EventBus and fetches the certified-car list. That list fills a bottom dialog shared between a
 * car list and a wheel picker for the wait period, while a separate activity supplies the
 * location. Choices build up in the option fields and waitDate, and the header's right text button
 * checks them and posts them through PublicHttp. The outcome comes back as an HttpEvent: a failure
 * shows a warning, and success closes the screen after a short delay.
 */
package com.fc.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fc.logistics.R;
import com.fc.logistics.apk.MyAppApiConfig;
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

public class IssueCarSourceActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.aics_et_memo) EditText aics_et_memo;
    @BindView(R.id.aics_ll_select_car) LinearLayout aics_ll_select_car;
    @BindView(R.id.aics_ll_v) LinearLayout aics_ll_v;
    @BindView(R.id.aics_ll_wait_day) LinearLayout aics_ll_wait_day;
    @BindView(R.id.aics_ll_wait_location) LinearLayout aics_ll_wait_location;
    @BindView(R.id.aics_tv_car_location) TextView aics_tv_car_location;
    @BindView(R.id.aics_tv_plate_number) TextView aics_tv_plate_number;
    @BindView(R.id.aics_tv_wait_day) TextView aics_tv_wait_day;
    /**
     * Rows parsed from the certified-car response, one map of string values per car. The adapter
     * and row click handlers read it by position, and here it is only appended to, never cleared.
     */
    private List<Map<String, Object>> cars = new ArrayList<>();
    /**
     * Values chosen on this screen and sent by submit(). They stay null until a car row tap, the
     * location result or the picker's OK button sets them.
     */
    private String optionCarId;
    private String optionCarLocation;
    private String optionLArea;
    private String optionLCity;
    private String optionLLat;
    private String optionLLong;
    private String optionLProvince;
    private String waitDate;

    @Override
    protected void onCreate(Bundle bundle) {
        // Registering with EventBus is what routes HttpEvent posts to onEvent below. It happens
        // before initData, so the screen is subscribed before any request goes out.
        super.onCreate(bundle);
        setContentView(R.layout.activity_issue_car_source);
        initBK(this);
        EventBus.getDefault().register(oThis);
        initUI();
        initData();
    }

    private void initUI() {
        setTitleText(R.string.issue_car_source);
        setLeftBack();
        setRightTextOperation(R.string.issue);
        initDialogBottom(R.layout.dialog_cars_choose);
        // The car ListView lives inside the dialog layout, so it is looked up in initDialogView
        // rather than in the activity's own view hierarchy.
        dcc_lv_cars = ButterKnife.findById(initDialogView, R.id.dcc_lv_cars);
        aics_ll_select_car.setOnClickListener(this);
        aics_ll_wait_day.setOnClickListener(this);
        aics_ll_wait_location.setOnClickListener(this);
        initDialogBottom(R.layout.dialog_cars_choose);
        initDialogButtonView();
        setLoop();
    }

    @Override
    public void onClick(View view) {
        // One listener serves the row taps, the header's right text and the dialog's OK button. OK
        // stores the picker choice, and the header text runs the checks and calls submit() only
        // when none of them warns. The rows either reconfigure the shared dialog or open the
        // location picker.
        int id = view.getId();
        if (id != R.id.dcc_tv_ok) {
            if (id != R.id.right_head_but_text) {
                switch (id) {
                    case R.id.aics_ll_select_car:
                        // Car mode shows the list and hides the wheel and OK, because tapping a
                        // car row dismisses the dialog by itself.
                        dcc_lv_cars.setVisibility(View.VISIBLE);
                        dcc_lv_loop.setVisibility(View.GONE);
                        dcc_tv_ok.setVisibility(View.INVISIBLE);
                        cdd_tv_title.setText("请选择运货车辆");
                        initDialog.show();
                        return;
                    case R.id.aics_ll_wait_day:
                        dcc_lv_cars.setVisibility(View.GONE);
                        dcc_lv_loop.setVisibility(View.VISIBLE);
                        dcc_tv_ok.setVisibility(View.VISIBLE);
                        cdd_tv_title.setText("请选择等货时限");
                        // The wheel is reset to the first entry each time it opens, so an earlier
                        // choice is not preselected.
                        dcc_lv_loop.setInitPosition(0);
                        initDialog.show();
                        return;
                    case R.id.aics_ll_wait_location:
                        // Request code 1 is the case handled in onActivityResult.
                        oThis.startActivityForResult(new Intent().setClass(oThis, OptionLocationActivity.class), 1);
                        return;
                    default:
                        return;
                }
            } else if (!Utils.isStringNull(optionCarId)) {
                Snackbar.Warning(aics_ll_v, "请选择发布车辆");
            } else if (!Utils.isStringNull(optionCarLocation)) {
                Snackbar.Warning(aics_ll_v, "请选择车辆所在地");
            } else if (!Utils.isStringNull(waitDate)) {
                Snackbar.Warning(aics_ll_v, "请选择等货时限");
            } else {
                submit();
            }
        } else {
            // The display label and the submitted value are read from listk and listv at the same
            // selected index, so the two lists must stay aligned.
            aics_tv_wait_day.setText(listk.get(dcc_lv_loop.getSelectedItem()));
            waitDate = listv.get(dcc_lv_loop.getSelectedItem());
            dismissDialog();
        }
    }

    /**
     * Sends the collected choices and the memo text. Request code 0 is what onEvent looks for to
     * treat a reply as the result of this publish.
     */
    private void submit() {
        Snackbar.Loading(aics_ll_v, "正在发布...");
        params = new RequestParams();
        params.put("token", mUser.getToken());
        params.put("car_id", optionCarId);
        params.put("wait_time", waitDate);
        // optionLLong goes under the key jingdu and optionLLat under weidu. Both come from the
        // location picker's result.
        params.put("jingdu", optionLLong);
        params.put("weidu", optionLLat);
        params.put("address", optionCarLocation);
        params.put("province", optionLProvince);
        params.put("city", optionLCity);
        params.put("area", optionLArea);
        params.put("memo", getEditText(aics_et_memo));
        PublicHttp.httpSubmit(params, HttpUtil.AddPublish, 0);
    }

    /**
     * Receives HttpEvent posts from EventBus. Each of the three failure results shows a warning
     * and hands the header's right text this activity as its click listener again. Any other
     * result counts as success only for request code 0: it shows the server message and finishes
     * after 1200 ms.
     */
    public void onEvent(HttpEvent httpEvent) {
        System.out.println(httpEvent.getERequest());
        System.out.println(httpEvent.getEResult());
        System.out.println(httpEvent.getEMsg());
        if (httpEvent.getEResult().equals("Error")) {
            Snackbar.Warning(aics_ll_v, httpEvent.getEMsg());
            right_head_text.setOnClickListener(this);
        } else if (httpEvent.getEResult().equals("Failure")) {
            Snackbar.Warning(aics_ll_v, "失败! 请检查网络是否正常");
            right_head_text.setOnClickListener(this);
        } else if (httpEvent.getEResult().equals("Exceptions")) {
            Snackbar.Warning(aics_ll_v, "出现异常");
            right_head_text.setOnClickListener(this);
        } else if (httpEvent.getERequest() == 0) {
            Snackbar.Success(aics_ll_v, httpEvent.getEMsg());
            // The delay lets the success snackbar be seen before the screen closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    oThis.finish();
                }
            }, 1200);
        }
    }

    private void initData() {
        getRZCars();
    }

    /**
     * Loads the user's certified cars directly through WLRestClient rather than the event bus, so
     * the reply is handled in the callback here.
     */
    private void getRZCars() {
        params = new RequestParams();
        params.put("token", mUser.getToken());
        WLRestClient.post(HttpUtil.CarListRz, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.d(new String(bytes));
                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    // Any code other than MyAppApiConfig.ReceiveSucceed counts as failure. A
                    // missing key or a wrong type anywhere in the parsing raises JSONException and
                    // ends in the catch below.
                    if (jsonObject.getString("code").equals(MyAppApiConfig.ReceiveSucceed)) {
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("rz_list");
                        if (jsonArray.length() > 0) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject carObject = jsonArray.getJSONObject(j);
                                Map<String, Object> map = new HashMap<>();
                                // Every field is read with getString, so a car missing any of
                                // these seven keys stops the parse before the adapter is set.
                                map.put("id", carObject.getString("id"));
                                map.put("car_name", carObject.getString("car_name"));
                                map.put("car_no", carObject.getString("car_no"));
                                map.put("car_xing", carObject.getString("car_xing"));
                                map.put("car_jingzhong", carObject.getString("car_jingzhong"));
                                map.put("car_length", carObject.getString("car_length"));
                                map.put("memo", carObject.getString("memo"));
                                cars.add(map);
                            }
                            // The adapter reads cars directly, so its count and rows follow
                            // whatever the list holds.
                            dcc_lv_cars.setAdapter(new BaseAdapter() {
                                @Override
                                public long getItemId(int i) {
                                    // Parses the id string as a long; for example, "42" gives 42.
                                    return Long.valueOf(cars.get(i).get("id").toString());
                                }

                                @Override
                                public int getCount() {
                                    return cars.size();
                                }

                                @Override
                                public Object getItem(int i) {
                                    return cars.get(i);
                                }

                                @Override
                                public View getView(final int i, View view, ViewGroup viewGroup) {
                                    view = LayoutInflater.from(oThis).inflate(R.layout.item_mwa_lv, null);
                                    TextView leftText = ButterKnife.findById(view, R.id.iml_tv_left);
                                    TextView rightText = ButterKnife.findById(view, R.id.iml_tv_right);
                                    leftText.setTextColor(getResources().getColor(R.color.cornflowerblue));
                                    leftText.setText(cars.get(i).get("car_no").toString());
                                    // For example, car_xing "van", car_jingzhong "5" and
                                    // car_length "6.8" give the right column "(van|5吨|6.8)".
                                    rightText.setText("(" + cars.get(i).get("car_xing").toString() + "|"
                                            + cars.get(i).get("car_jingzhong").toString() + "吨|"
                                            + cars.get(i).get("car_length").toString() + ")");
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Choosing a car replaces any memo already typed with
                                            // the car's stored memo and records the car's id for
                                            // submit().
                                            dismissDialog();
                                            aics_tv_plate_number.setText(cars.get(i).get("car_no").toString());
                                            aics_et_memo.setText(cars.get(i).get("memo").toString());
                                            optionCarId = cars.get(i).get("id").toString();
                                        }
                                    });
                                    return view;
                                }
                            });
                        } else {
                            // With no certified cars nothing can be published. After 1200 ms the
                            // screen opens CarManageActivity and closes itself.
                            Snackbar.Warning(aics_ll_v, "还没有已认证车辆 请先添加车辆");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    oThis.startActivity(new Intent().setClass(oThis, CarManageActivity.class));
                                    oThis.finish();
                                }
                            }, 1200);
                        }
                    } else {
                        Snackbar.Error(aics_ll_v, "获取失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.Error(aics_ll_v, "出现异常 请联系客服!");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network or HTTP failure leaves the car list empty and the adapter unset.
                Snackbar.Error(aics_ll_v, "获取失败");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent leaves the previous location untouched, and resultCode is never checked.
        if (data != null) {
            switch (requestCode) {
                // Location picked in OptionLocationActivity
                case 1:
                    optionCarLocation = data.getStringExtra("locationKey");
                    optionLLat = data.getStringExtra("latitude");
                    optionLLong = data.getStringExtra("longitude");
                    optionLProvince = data.getStringExtra("province");
                    optionLCity = data.getStringExtra("city");
                    optionLArea = data.getStringExtra("area");
                    // The label joins city and area with no separator; for example, "Hangzhou" and
                    // "Xihu" give "HangzhouXihu".
                    aics_tv_car_location.setText(optionLCity + optionLArea);
                    break;
                default:
                    break;
            }
        }
    }
}
