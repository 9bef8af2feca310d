/*
 * Lets the user create, update or delete a watched freight route. Origin and destination come from
 * a province/city/district wheel picker, and car type and length come from a grid dialog. onCreate
 * reads the route_id extra; when Utils.isStringNull(route_id) holds, initUI adds a delete button
 * and initData fetches the route to prefill the labels and the of_/to_ fields. Save and delete
 * both post through PublicHttp.httpSubmit with request code 0. Their result returns through the
 * EventBus onEvent callback, so registration has to happen before any request is sent.
 */
package com.fc.logistics.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fc.logistics.R;
import com.fc.logistics.adapter.GridViewAdapter;
import com.fc.logistics.apk.MyAppApiConfig;
import com.fc.logistics.event.HttpEvent;
import com.fc.logistics.service.PublicHttp;
import com.fc.logistics.service.WLRestClient;
import com.fc.logistics.snackbar.Snackbar;
import com.fc.logistics.utils.HttpUtil;
import com.fc.logistics.utils.Utils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.orhanobut.logger.Logger;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnClickListener lets onClick dispatch the picker rows, both dialogs and the save
 * button, and lets onEvent hand the save listener back after a failed request.
 */
public class AddAttentionActivity extends BaseActivity implements
        View.OnClickListener {
    @BindView(R.id.aaa_tv_add)
    TextView aaa_tv_add;
    @BindView(R.id.aaas_ll_v)
    LinearLayout aaas_ll_v;
    @BindView(R.id.aaa_ll_origin)
    LinearLayout aaa_ll_origin;
    @BindView(R.id.aaa_ll_destination)
    LinearLayout aaa_ll_destination;
    @BindView(R.id.aaa_tv_origin)
    TextView aaa_tv_origin;
    @BindView(R.id.aaa_tv_destination)
    TextView aaa_tv_destination;
    @BindView(R.id.aaa_tv_car_type)
    TextView aaa_tv_car_type;
    @BindView(R.id.aaa_tv_car_length)
    TextView aaa_tv_car_length;

    /**
     * Adapter of the grid dialog opened last; each showDialogGeneral call replaces it, and the
     * item click handler reads this field, so it updates the adapter built for that dialog.
     */
    private GridViewAdapter mAdapter;

    /**
     * Endpoint parts stay empty until the city picker or, in edit mode, the loaded route fills
     * them, and addAttention sends whatever is held. A side never picked or loaded goes out as
     * empty strings.
     */
    private String of_province = "";
    private String of_city = "";
    private String of_area = "";
    private String to_province = "";
    private String to_city = "";
    private String to_area = "";
    private String route_id = "";

    /**
     * A single picker instance is reused; wheel reapplies the config and replaces the listener on
     * each open, so the type captured by the newest listener decides which side gets filled.
     */
    CityPickerView mCityPickerView = new CityPickerView();

    /**
     * A province-city-district wheel that starts on 北京市 / 全区, with seven visible rows, no cyclic
     * scrolling and rows drawn from R.layout.item_city.
     */
    CityConfig cityConfig = new CityConfig.Builder().title("选择城市").titleTextSize(18)
            .titleTextColor("#585858").titleBackgroundColor("#E9E9E9")
            .confirTextColor("fe6445").confirmText("确定").confirmTextSize(16)
            .cancelTextColor("#585858").cancelText("取消").cancelTextSize(16)
            .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS).showBackground(true)
            .visibleItemsCount(7).province("北京市").city("北京市").district("全区")
            .provinceCyclic(false).cityCyclic(false).districtCyclic(false)
            .setCustomItemLayout(R.layout.item_city).setCustomItemTextViewId(R.id.item_city_name_tv)
            .drawShadows(true).setLineColor("#03a9f4").setLineHeigh(4).setShowGAT(false).build();

    /**
     * Labels for the grid dialog, rebuilt from MyAppApiConfig.car_type or car_length each time it
     * opens.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * Last picked index per dialog, kept across openings so the adapter re-highlights the previous
     * choice; both start at 0, so the first entry is highlighted before any pick.
     */
    private int selectorPositionLength = 0;
    private int selectorPositionType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_attention);
        initBK(this);
        // Registering before initData or any save can post ensures onEvent receives the result.
        EventBus.getDefault().register(oThis);
        // Null when the extra is absent; initUI and the prefill guard both test it with
        // Utils.isStringNull.
        route_id=getIntent().getStringExtra("route_id");
        initUI();
        // Prefill runs under the same test that shows the delete button in initUI.
        if (Utils.isStringNull(route_id)) {
            initData();
        }
    }

    private void initUI() {
        setTitleText(R.string.add_attention_path);
        setLeftBack();
        // Under this test the right header image becomes a delete action and the add button is
        // relabelled 保存.
        if(Utils.isStringNull(route_id)){
            setRightImgOperation(R.drawable.nav_icon_delete);
            aaa_tv_add.setText("保存");

            // Delete is wired here rather than through onClick, so its listener is never removed
            // while a request runs.
            right_head_but_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delAttention();
                }
            });
        }
    }

    private void initData() {
        // params is a shared inherited field replaced per request, so the id is the only parameter
        // sent here.
        params = new RequestParams();
        params.put("id", route_id);

        // Loads the route into the labels and the of_/to_ fields, so saving without re-picking
        // keeps its endpoints.
        WLRestClient.post(HttpUtil.RouteShow, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                Logger.d(new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(
                            responseBody));
                    // Any code other than ReceiveSucceed shows a warning and leaves the endpoint
                    // fields as they were.
                    if (jsonObject.getString("code").equals(MyAppApiConfig.ReceiveSucceed)) {
                        JSONObject dataObject=jsonObject.getJSONObject("data");
                        // getString throws JSONException on a missing key, so a partial response
                        // can set some endpoint parts and then jump to the catch block with the
                        // rest unchanged.
                        of_province=dataObject.getString("from_province"); of_city=dataObject.getString("from_city"); of_area=dataObject.getString("from_area");
                        to_province=dataObject.getString("to_province"); to_city=dataObject.getString("to_city"); to_area=dataObject.getString("to_area");

                        // Parts are joined with single spaces, the same format wheel writes, e.g.
                        // "广东省 广州市 天河区".
                        aaa_tv_origin.setText(dataObject.getString("from_province")+" "+dataObject.getString("from_city")+" "+dataObject.getString("from_area"));
                        aaa_tv_destination.setText(dataObject.getString("to_province")+" "+dataObject.getString("to_city")+" "+dataObject.getString("to_area"));
                        aaa_tv_car_type.setText(dataObject.getString("car_type"));
                        aaa_tv_car_length.setText(dataObject.getString("car_type"));
                    } else {
                        Snackbar.Warning(aaas_ll_v, "获取失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.Error(aaas_ll_v, "出现异常");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // On network or HTTP failure the fields keep their current values.
                Snackbar.Error(aaas_ll_v, "失败! 请检查网络是否正常");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The origin and destination rows open the picker for side 1 or 2, and the car rows open
        // dialog type 0 or 1.
        switch (v.getId()) {
            case R.id.aaa_ll_origin:
                wheel(1);
                break;
            case R.id.aaa_ll_destination:
                wheel(2);
                break;
            case R.id.aaa_ll_car_type:
                showDialogGeneral(0);
                break;
            case R.id.aaa_ll_car_length:
                showDialogGeneral(1);
                break;
            case R.id.aaa_tv_add:
                // Removing the listener before posting blocks a double save; onEvent reattaches it
                // on Error, Failure or Exceptions, while success finishes the activity instead.
                aaa_tv_add.setOnClickListener(null);
                addAttention();
                break;
        }
    }

    /**
     * showtype 0 lists car types and 1 lists car lengths; any other value shows the dialog with a
     * grid that has no adapter.
     */
    private void showDialogGeneral(int showtype) {
        View view = LayoutInflater.from(oThis).inflate(
                R.layout.dialog_general, null);
        final Dialog dialog = new Dialog(oThis, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // Tapping outside dismisses the dialog without changing the label or the remembered index.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        LinearLayout dg_ll_car_info = ButterKnife.findById(view, R.id.dg_ll_car_info);
        TextView dg_tv_car_info = ButterKnife.findById(view, R.id.dg_tv_car_info);

        GridView dg_gv_car_info = ButterKnife.findById(view, R.id.dg_gv_car_info);
        dg_ll_car_info.setVisibility(View.VISIBLE);

        switch (showtype) {
            case 0:
                mList = new ArrayList<String>();
                for (int i = 0; i < MyAppApiConfig.car_type.length; i++) {
                    mList.add(MyAppApiConfig.car_type[i]);
                }

                mAdapter = new GridViewAdapter(this, mList);
                // Re-highlights the previously chosen car type before the grid is shown.
                mAdapter.changeState(selectorPositionType);
                dg_gv_car_info.setAdapter(mAdapter);
                dg_gv_car_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // A pick stores the index, copies the config array entry at that index
                        // into the label and closes the dialog; e.g. position 2 puts car_type[2]
                        // on aaa_tv_car_type.
                        mAdapter.changeState(position);
                        selectorPositionType = position;
                        aaa_tv_car_type.setText(MyAppApiConfig.car_type[position]);
                        dialog.cancel();
                    }
                });
                break;
            case 1:
                mList = new ArrayList<String>();
                for (int i = 0; i < MyAppApiConfig.car_length.length; i++) {
                    mList.add(MyAppApiConfig.car_length[i]);
                }

                mAdapter = new GridViewAdapter(this, mList);
                mAdapter.changeState(selectorPositionLength);
                dg_gv_car_info.setAdapter(mAdapter);
                dg_gv_car_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        mAdapter.changeState(position);
                        selectorPositionLength = position;
                        aaa_tv_car_length.setText(MyAppApiConfig.car_length[position]);
                        dialog.cancel();
                    }
                });
                break;
        }

    }

    /**
     * Only forwards to the base implementation; the city picker reports through its listener
     * rather than an activity result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 添加关注路线
     */
    private void addAttention() {
        Snackbar.Loading(aaas_ll_v, "正在保存...");

        // A fresh RequestParams per request keeps parameters from initData or delAttention out of
        // this one.
        params = new RequestParams();
        // The token comes from the logged-in user, and the car type is read back from its label.
        // In edit mode the route's id makes the server update that route. Request code 0 routes
        // success to case 0 of onEvent.
        params.put("token", mUser.getToken());
        params.put("id", route_id);

        // Origin keys carry no prefix while destination keys are to_-prefixed; the car length
        // label is not included.
        params.put("province", of_province);
        params.put("city", of_city);
        params.put("area", of_area);
        params.put("to_province", to_province);
        params.put("to_city", to_city);
        params.put("to_area", to_area);
        params.put("car_type", getEditText(aaa_tv_car_type));

        PublicHttp.httpSubmit(params, HttpUtil.RouteAdd, 0);
    }

    /**
     * Sends only the route id, with no token, and reuses request code 0, so a successful delete
     * gets the same success message and delayed finish as a save.
     */
    private void delAttention() {
        Snackbar.Loading(aaas_ll_v, "正在删除...");

        params = new RequestParams();
        params.put("id", route_id);
        PublicHttp.httpSubmit(params, HttpUtil.RouteDel, 0);
    }

    /**
     * EventBus delivers every HttpEvent here. EResult values Error, Failure and Exceptions mark
     * failures; any other value counts as success and is dispatched on the request code.
     */
    public void onEvent(HttpEvent httpEvent) {
        if (httpEvent.getEResult().equals("Error")) {
            Snackbar.Warning(aaas_ll_v, httpEvent.getEMsg());
            // Restores the add listener removed in onClick so the user can retry.
            aaa_tv_add.setOnClickListener(AddAttentionActivity.this);
        } else if (httpEvent.getEResult().equals("Failure")) {
            Snackbar.Warning(aaas_ll_v, "失败! 请检查网络是否正常");
            aaa_tv_add.setOnClickListener(AddAttentionActivity.this);
        } else if (httpEvent.getEResult().equals("Exceptions")) {
            Snackbar.Warning(aaas_ll_v, "出现异常");
            aaa_tv_add.setOnClickListener(AddAttentionActivity.this);
        } else {
            switch (httpEvent.getERequest()) {
                case 0:
                    Snackbar.Success(aaas_ll_v, httpEvent.getEMsg());
                    // Finishing 1200 ms later keeps the success message visible before the screen
                    // closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            oThis.finish();
                        }
                    }, 1200);
                    break;
            }
        }
    }

    private void wheel(final int type) {
        // type 1 fills the origin and type 2 the destination; any other value leaves both
        // unchanged.
        mCityPickerView.setConfig(cityConfig);
        mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                if (type == 1) {
                    of_province = province.getName();
                    of_city = city.getName();
                    of_area = district.getName();
                    aaa_tv_origin.setText(of_province + " " + of_city + " " + of_area);
                } else if (type == 2) {
                    to_province = province.getName();
                    to_city = city.getName();
                    to_area = district.getName();
                    aaa_tv_destination.setText(to_province + " " + to_city + " " + to_area);
                }
            }

            // Cancelling keeps the previous endpoint values and label.
            @Override
            public void onCancel() {

            }
        });

        mCityPickerView.showCityPicker();
    }
}
