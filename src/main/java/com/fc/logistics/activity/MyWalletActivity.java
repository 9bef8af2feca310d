/*
 * Loads the wallet screen on every resume by posting the user's token to the MoneyList endpoint.
 * On a success code, the first element of data.money fills five summary text views, and
 * data.rz_list feeds an anonymous list adapter. That adapter builds one row per element and, on
 * tap, opens WithdrawDepositActivity with that element's car and bank fields. Failures and
 * unreadable answers show an error snackbar, and the header's right button opens the trading
 * record screen.
 */
package com.fc.logistics.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fc.logistics.R;
import com.fc.logistics.apk.MyAppApiConfig;
import com.fc.logistics.service.WLRestClient;
import com.fc.logistics.snackbar.Snackbar;
import com.fc.logistics.utils.HttpUtil;
import com.fc.logistics.utils.Uhelpers;
import com.orhanobut.logger.Logger;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//我的钱包
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.amw_ll_v)
    LinearLayout amw_ll_v;
    @BindView(R.id.amw_lv_car)
    ListView amw_lv_car;
    @BindView(R.id.amw_tv_yesterday)
    TextView amw_tv_yesterday;
    @BindView(R.id.amw_tv_earnings)
    TextView amw_tv_earnings;
    @BindView(R.id.amw_tv_wf)
    TextView amw_tv_wf;
    @BindView(R.id.amw_tv_nh)
    TextView amw_tv_nh;
    @BindView(R.id.amw_tv_money)
    TextView amw_tv_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initBK(this);
        // mUser is set here, before onResume's initData reads its token.
        mUser = Uhelpers.getUserInfo(oThis);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume, so the figures refresh when the user returns from another
        // screen.
        initData();
    }

    private void initUI() {
        setTitleText(R.string.home_my_wallet);
        setLeftBack();
        setRightTextOperation(R.string.trading_record);
    }

    private void initData() {
        // A fresh params object per request, so no keys carry over from an earlier call.
        params = new RequestParams();
        params.put("token", mUser.getToken());
        WLRestClient.post(HttpUtil.MoneyList, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.d(new String(bytes));
                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    if (jsonObject.getString("code").equals(MyAppApiConfig.ReceiveSucceed)) {
                        JSONArray jsonArray2 = jsonObject.getJSONObject("data").getJSONArray("money");
                        // Only element 0 of money is used. An empty array makes getJSONObject
                        // throw, which the outer catch turns into the error snackbar.
                        JSONObject jsonObject1 = jsonArray2.getJSONObject(0);
                        String sy_zr = jsonObject1.getString("sy_zr");
                        // The comparison is on the exact text "0.00", so a zero written any other
                        // way, such as "0", is shown as a number.
                        if (sy_zr.equals("0.00")) {
                            amw_tv_yesterday.setText("暂无收益");
                        } else {
                            amw_tv_yesterday.setText(jsonObject.getJSONObject("data").getJSONArray("money").getJSONObject(0).getString("sy_zr"));
                        }

                        amw_tv_earnings.setText(jsonObject.getJSONObject("data").getJSONArray("money")
                                .getJSONObject(0).getString("sy_z"));
                        amw_tv_wf.setText(jsonObject.getJSONObject("data").getJSONArray("money")
                                .getJSONObject(0).getString("wf"));
                        amw_tv_nh.setText(jsonObject.getJSONObject("data").getJSONArray("money")
                                .getJSONObject(0).getString("nh"));
                        amw_tv_money.setText(jsonObject.getJSONObject("data").getJSONArray("money")
                                .getJSONObject(0).getString("money"));

                        // final so the anonymous adapter below can read this array directly for
                        // counts and rows.
                        final JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("rz_list");
                        if (jsonArray.length() != 0 || jsonArray != null) {
                            // Each successful load installs a new adapter, which rebuilds the list
                            // from the latest rz_list.
                            amw_lv_car.setAdapter(new BaseAdapter() {
                                @Override
                                public int getCount() {
                                    // The row count equals the array length, so an empty rz_list
                                    // gives an empty list.
                                    return jsonArray.length();
                                }

                                @Override
                                public Object getItem(int i) {
                                    return null;
                                }

                                @Override
                                public long getItemId(int i) {
                                    return i;
                                }

                                @Override
                                public View getView(int i, View view, ViewGroup viewGroup) {
                                    // A new row is inflated on every call, with no parent, instead
                                    // of reusing the passed view.
                                    view = LayoutInflater.from(oThis).inflate(R.layout.item_car_money, null);
                                    TextView icm_tv_number = ButterKnife.findById(view, R.id.icm_tv_number);
                                    TextView icm_tv_money = ButterKnife.findById(view, R.id.icm_tv_money);
                                    TextView icm_tv_accrual = ButterKnife.findById(view, R.id.icm_tv_accrual);
                                    try {
                                        // final so the click listener below reads this row's own
                                        // element.
                                        final JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        icm_tv_number.setText(jsonObject.getString("car_no"));
                                        icm_tv_money.setText(jsonObject.getString("money"));
                                        if (jsonObject.getString("sy_zr").equals("0.00")) {
                                            icm_tv_accrual.setText("暂无收益");
                                        } else {
                                            icm_tv_accrual.setText(jsonObject.getString("sy_zr"));
                                        }
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Bundle bundle = new Bundle();
                                                try {
                                                    // The fields are read when the row is tapped. If any
                                                    // is missing, getString throws and gotoActivity is
                                                    // not reached, so nothing opens.
                                                    bundle.putString("id", jsonObject.getString("id"));
                                                    bundle.putString("bank_name", jsonObject.getString("bank_name"));
                                                    bundle.putString("bank_card", jsonObject.getString("bank_card"));
                                                    bundle.putString("bank_account", jsonObject.getString("bank_account"));
                                                    bundle.putString("bank_mobile", jsonObject.getString("bank_mobile"));
                                                    bundle.putString("car_no", jsonObject.getString("car_no"));
                                                    bundle.putString("money", jsonObject.getString("money"));
                                                    gotoActivity(WithdrawDepositActivity.class, false, bundle);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The row is returned even when parsing failed, with only the
                                    // texts set before the exception.
                                    return view;
                                }
                            });
                        }

                    } else {
                        Snackbar.Error(amw_ll_v, "获取失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.Error(amw_ll_v, "出现异常 请联系客服!");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Transport failures leave the previous figures and list on screen and only show
                // the snackbar.
                Snackbar.Error(amw_ll_v, "获取失败");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_head_but_text:
                gotoActivity(TradingRecordActivity.class, false);
                break;
        }
    }
}
