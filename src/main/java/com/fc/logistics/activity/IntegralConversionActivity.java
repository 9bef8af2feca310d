/*
 * Shows the user's point-exchange offers in a grid and runs a three-step exchange: pick an offer,
 * pick a car, then enter a six-digit trading password. The offer list is reloaded from the server
 * on every resume. Tapping an offer stores its id and loads the car list into a bottom dialog.
 * Tapping a car stores its id and opens the password dialog, whose sixth digit sends the exchange
 * request through PublicHttp. The outcome comes back as an HttpEvent on EventBus and is shown in
 * snackbars, so integralId and optionCarId must both be set before the password is typed.
 */
package com.fc.logistics.activity;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fc.logistics.R;
import com.fc.logistics.apk.MyAppApiConfig;
import com.fc.logistics.adapter.IntegralConversionAdapter;
import com.fc.logistics.event.HttpEvent;
import com.fc.logistics.service.PublicHttp;
import com.fc.logistics.service.WLRestClient;
import com.fc.logistics.snackbar.Snackbar;
import com.fc.logistics.utils.HttpUtil;
import com.fc.logistics.utils.NumKeyboardUtil;
import com.fc.logistics.utils.Utils;
import com.fc.logistics.view.PasswordInputView;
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

public class IntegralConversionActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.aic_ll_v)
    LinearLayout aic_ll_v;
    @BindView(R.id.aic_gv_integral)
    GridView aic_gv_integral;

    /**
     * One map per offer, with keys id, img, integral, money and describe. The adapter and the tap
     * handler share this list, so a tapped position indexes straight into it.
     */
    private List<Map<String, Object>> data = new ArrayList<>();
    /**
     * One map per car from rz_list, in server order. It backs the dialog's list, and getView reads
     * rows from it by position.
     */
    private List<Map<String, Object>> cars = new ArrayList<>();
    private IntegralConversionAdapter adapter;
    /**
     * integralId is set by an offer tap and optionCarId by a car tap. integralConversion sends
     * both, so the exchange needs both taps first.
     */
    private String integralId,optionCarId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_conversion);
        initBK(this);
        // Registering oThis lets onEvent receive the exchange result; onDestroy unregisters it.
        EventBus.getDefault().register(this.oThis);
        initUI();
    }

    private void initUI() {
        setTitleText(R.string.integral_change_money);
        setLeftBack();
        // The offer-tap handler repeats these two calls, since showZFDialog later calls
        // initDialogBottom with dialog_general.
        initDialogBottom(R.layout.dialog_cars_choose);
        initDialogButtonView();
    }

    public void initData() {
        getIntegralList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The offers are fetched again on every resume, not just once in onCreate.
        initData();
    }

    private void getIntegralList() {
        // The list is emptied before the request so a later resume replaces the offers instead of
        // appending copies.
        data.clear();
        params = new RequestParams();
        params.put("token", mUser.getToken());
        params.put("user", "user");
        WLRestClient.post(HttpUtil.IntegralExchange, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.d(new String(bytes));
                try {
                    JSONObject object = new JSONObject(new String(bytes));
                    // Any code other than ReceiveSucceed only shows a warning and leaves the grid
                    // as it was. A missing key in any item throws JSONException, and the catch
                    // below leaves the grid without a new adapter.
                    if (object.getString("code").equals(MyAppApiConfig.ReceiveSucceed)) {
                        JSONArray ary = object.getJSONArray("data");
                        for (int j = 0; j < ary.length(); j++) {
                            JSONObject item = ary.getJSONObject(j);
                            Map<String, Object> map = new HashMap<>();
                            map.put("id", item.getString("id"));
                            map.put("img", item.getString("img"));
                            map.put("integral", item.getString("integral"));
                            map.put("money", item.getString("money"));
                            map.put("describe", item.getString("describe"));
                            data.add(map);
                        }
                        // A new adapter is built over the same data list on each successful fetch.
                        adapter = new IntegralConversionAdapter(oThis, data);
                        adapter.setOnItemClickListener(new IntegralConversionAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                initDialogBottom(R.layout.dialog_cars_choose);
                                initDialogButtonView();
                                // This request is asynchronous: the list gets its adapter only
                                // when the response arrives, after the dialog below is already
                                // showing.
                                getRZCars();
                                dcc_lv_cars.setVisibility(View.VISIBLE);
                                dcc_lv_loop.setVisibility(View.GONE);
                                dcc_tv_ok.setVisibility(View.INVISIBLE);
                                cdd_tv_title.setText("请选择运货车辆");
                                initDialog.show();
                                // The offer id is read from the tapped position and kept for
                                // integralConversion.
                                integralId = data.get(position).get("id").toString();
                            }
                        });
                        aic_gv_integral.setAdapter(adapter);
                    } else
                        Snackbar.Warning(aic_ll_v, "获取失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.Error(aic_ll_v, "出现异常");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Snackbar.Error(aic_ll_v, "失败! 请检查网络是否正常");
            }
        });
    }

    private void getRZCars() {
        // Cleared so that reopening the dialog does not repeat cars from the previous fetch.
        cars.clear();
        params = new RequestParams();
        params.put("token", mUser.getToken());
        WLRestClient.post(HttpUtil.CarListRz, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.d(new String(bytes));
                try {
                    JSONObject object = new JSONObject(new String(bytes));
                    if (object.getString("code").equals(MyAppApiConfig.ReceiveSucceed)) {
                        JSONObject dataObject = object.getJSONObject("data");
                        JSONArray ary = dataObject.getJSONArray("rz_list");
                        // An empty rz_list shows a warning, then after 1200 ms opens
                        // CarManageActivity and finishes this activity.
                        if (ary.length() > 0) {
                            for (int j = 0; j < ary.length(); j++) {
                                JSONObject item = ary.getJSONObject(j);
                                Map<String, Object> map = new HashMap<>();
                                map.put("id", item.getString("id"));
                                map.put("car_name", item.getString("car_name"));
                                map.put("car_no", item.getString("car_no"));
                                map.put("car_xing", item.getString("car_xing"));
                                map.put("car_jingzhong", item.getString("car_jingzhong"));
                                map.put("car_length", item.getString("car_length"));
                                map.put("trading_pwd", item.getString("trading_pwd"));
                                map.put("memo", item.getString("memo"));
                                cars.add(map);
                            }
                            dcc_lv_cars.setAdapter(new BaseAdapter() {
                                @Override
                                public int getCount() {
                                    return cars.size();
                                }

                                @Override
                                public Object getItem(int position) {
                                    return cars.get(position);
                                }

                                @Override
                                public long getItemId(int position) {
                                    // Parses the server id as a long, so an id that is not numeric
                                    // throws NumberFormatException here.
                                    return Long.valueOf(cars.get(position).get("id").toString());
                                }

                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    // A fresh row is inflated on every call, so convertView is
                                    // never reused.
                                    convertView = LayoutInflater.from(oThis).inflate(R.layout.item_mwa_lv, null);
                                    TextView tv_left = ButterKnife.findById(convertView, R.id.iml_tv_left);
                                    TextView tv_right = ButterKnife.findById(convertView, R.id.iml_tv_right);
                                    tv_left.setTextColor(getResources().getColor(R.color.cornflowerblue));
                                    tv_left.setText(cars.get(position).get("car_no").toString());
                                    // For car_xing "A", car_jingzhong "10" and car_length "9.6",
                                    // the right text reads "(A|10吨|9.6)".
                                    tv_right.setText("(" + cars.get(position).get("car_xing").toString() + "|" + cars.get(position).get("car_jingzhong").toString() + "吨|" + cars.get(position).get("car_length").toString() + ")");
                                    convertView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The car dialog is closed before showZFDialog
                                            // rebuilds initDialog with the password layout.
                                            dismissDialog();
                                            // The car id is captured from the tapped row's
                                            // position for integralConversion.
                                            optionCarId=cars.get(position).get("id").toString();
                                            showZFDialog();
                                        }
                                    });
                                    return convertView;
                                }
                            });
                        } else {
                            Snackbar.Warning(aic_ll_v, "还没有已认证车辆 请先添加车辆");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    oThis.startActivity(new Intent().setClass(oThis, CarManageActivity.class));
                                    oThis.finish();
                                }
                            }, 1200);

                        }
                    } else
                        Snackbar.Error(aic_ll_v, "获取失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.Error(aic_ll_v, "出现异常 请联系客服!");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Snackbar.Error(aic_ll_v, "获取失败");
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    private void showZFDialog() {
        // If Utils.Permission returns false for PHOTO_PERMISSION, no password dialog is shown and
        // no exchange is sent.
        if (Utils.Permission(oThis, MyAppApiConfig.PHOTO_PERMISSION)) {
            initDialogBottom(R.layout.dialog_general);
            LinearLayout dg_ll_zf = ButterKnife.findById(initDialogView, R.id.dg_ll_zf);
            LinearLayout dg_ll_zf_close = ButterKnife.findById(initDialogView, R.id.dg_ll_zf_close);
            PasswordInputView dg_piv_zf = ButterKnife.findById(initDialogView, R.id.dg_piv_zf);
            KeyboardView dg_kbv_keyboard = ButterKnife.findById(initDialogView, R.id.dg_kbv_keyboard);
            dg_ll_zf.setVisibility(View.VISIBLE);
            // Ties the on-screen number keyboard to the password field, so digits go into
            // dg_piv_zf.
            NumKeyboardUtil keyboardUtil = new NumKeyboardUtil(this, dg_piv_zf, dg_kbv_keyboard);
            keyboardUtil.showKeyboard();
            dg_ll_zf_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initDialog.cancel();
                }
            });
            dg_piv_zf.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The exchange is sent when the sixth character is entered. The delete that
                    // follows fires this callback again with length 0, which does not pass the
                    // check, so the request is sent only once per six digits.
                    if (s.length() > 5) {
                        // 交易密码随兑换请求交服务器校验; 不一致时服务器拒绝, 输入已清空可重输
                        integralConversion(dg_piv_zf.getText().toString());
                        dg_piv_zf.getText().delete(0, 6);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            initDialog.show();
        }
    }

    /**
     * Sends the exchange for the chosen offer and car with the entered password. The loading
     * snackbar shown first is dismissed in onEvent on success.
     */
    private void integralConversion(String tradingPwd) {
        Snackbar.Loading(aic_ll_v, "正在兑换...");
        params = new RequestParams();
        params.put("token", mUser.getToken());
        params.put("user", "user");
        params.put("quan_id", integralId);
        params.put("car_id", optionCarId);
        params.put("pwd", tradingPwd);
        // The 0 is the request code that onEvent's switch matches to handle this exchange's reply.
        PublicHttp.httpSubmit(params, HttpUtil.PostalCashByIntegral, 0);
    }

    public void onEvent(HttpEvent event) {
        System.out.println(event.getERequest());
        System.out.println(event.getEResult());
        System.out.println(event.getEMsg());

        // The results "Error", "Failure" and "Exceptions" each show a warning and leave the dialog
        // open. Any other result counts as success and is routed by request code.
        if (event.getEResult().equals("Error")) {
            Snackbar.Warning(aic_ll_v, event.getEMsg());
        } else if (event.getEResult().equals("Failure")) {
            Snackbar.Warning(aic_ll_v, "失败! 请检查网络是否正常");
        } else if (event.getEResult().equals("Exceptions")) {
            Snackbar.Warning(aic_ll_v, "出现异常");
        } else {
            switch (event.getERequest()) {
                // Request code 0 is the exchange: it shows the server message, dismisses the
                // loading snackbar and closes the password dialog. Other codes are ignored.
                case 0:
                    Snackbar.Success(aic_ll_v, event.getEMsg());
                    Snackbar.dismissSB();
                    initDialog.cancel();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
