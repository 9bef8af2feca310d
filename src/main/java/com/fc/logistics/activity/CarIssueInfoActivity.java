/*
 * Shows the details of one published car listing, identified by the "id" intent extra, and lets
 * the user delete it. onCreate reads the id and registers with the EventBus before initData posts
 * the view request, whose JSON "data" object fills the text views and two of the image views.
 * Tapping the header delete button sends a delete request through PublicHttp with request code 0.
 * Its result comes back as an HttpEvent to onEvent, which either re-enables the button or, on
 * success, closes the screen after a short delay. The button's click listener acts as the shared
 * guard, cleared while a delete is pending.
 */
package com.fc.logistics.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fc.logistics.R;
import com.fc.logistics.apk.MyAppApiConfig;
import com.fc.logistics.event.HttpEvent;
import com.fc.logistics.service.PublicHttp;
import com.fc.logistics.service.WLRestClient;
import com.fc.logistics.snackbar.Snackbar;
import com.fc.logistics.utils.HttpUtil;
import com.orhanobut.logger.Logger;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CarIssueInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.aci_ll_v)
    LinearLayout aci_ll_v;
    @BindView(R.id.aci_tv_plate_number)
    TextView aci_tv_plate_number;
    @BindView(R.id.aci_tv_location)
    TextView aci_tv_location;
    @BindView(R.id.aci_tv_type)
    TextView aci_tv_type;
    @BindView(R.id.aci_tv_t)
    TextView aci_tv_t;
    @BindView(R.id.aci_tv_length)
    TextView aci_tv_length;
    @BindView(R.id.aci_tv_name)
    TextView aci_tv_name;
    @BindView(R.id.aci_tv_phone)
    TextView aci_tv_phone;
    @BindView(R.id.aci_tv_add_time)
    TextView aci_tv_add_time;
    @BindView(R.id.aci_tv_wait_time)
    TextView aci_tv_wait_time;
    @BindView(R.id.aci_tv_memo)
    TextView aci_tv_memo;
    @BindView(R.id.aci_iv_car_img1)
    ImageView aci_iv_car_img1;
    @BindView(R.id.aci_iv_car_img2)
    ImageView aci_iv_car_img2;
    @BindView(R.id.aci_iv_car_img3)
    ImageView aci_iv_car_img3;
    @BindView(R.id.aci_iv_car_img4)
    ImageView aci_iv_car_img4;

    /**
     * Publish id taken from the launching intent and sent as "publish_id" by both the view and the
     * delete requests; it is null if the extra was absent.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_car_issue_info);
        initBK(this);
        id = oThis.getIntent().getStringExtra("id");
        // Registration happens here so that the HttpEvent produced by a later delete request
        // reaches onEvent.
        EventBus.getDefault().register(oThis);

        initOptions();
        initUI();
        initData();
    }

    private void initUI() {
        setTitleText(R.string.car_source);
        setLeftBack();
        setRightImgOperation(R.drawable.nav_icon_delete);
        // The header's right button is the delete button; its clicks go to onClick.
        right_head_but_img.setOnClickListener(this);
    }


    private void initData() {

        params = new RequestParams();
        params.put("publish_id", id);

        WLRestClient.post(HttpUtil.ViewPublish, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.d(new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // Only a code equal to MyAppApiConfig.ReceiveSucceed fills the views; any
                    // other code shows a failure snackbar and leaves the views unset.
                    if (jsonObject.getString("code").equals(MyAppApiConfig.ReceiveSucceed)) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                        aci_tv_plate_number.setText(jsonObject1.getString("car_no"));
                        // Province, city and area are joined with no separator, so "A", "B" and
                        // "C" display as "ABC".
                        aci_tv_location.setText(jsonObject1.getString("province") + jsonObject1.getString("city") + jsonObject1.getString("area"));
                        aci_tv_type.setText(jsonObject1.getString("car_xing"));
                        // The weight value gets a unit suffix appended before display.
                        aci_tv_t.setText(jsonObject1.getString("car_jingzhong") + "吨");
                        aci_tv_length.setText(jsonObject1.getString("car_length"));
                        aci_tv_name.setText(jsonObject1.getString("real_name"));
                        aci_tv_phone.setText(jsonObject1.getString("mobile"));
                        aci_tv_add_time.setText(jsonObject1.getString("add_time"));
                        aci_tv_wait_time.setText(jsonObject1.getString("wait_time"));
                        aci_tv_memo.setText(jsonObject1.getString("memo"));

                        // Each image field holds a path that HttpUtil.getImgUrl turns into a URL
                        // before the shared imageLoader loads it with the shared display options.
                        imageLoader.displayImage(HttpUtil.getImgUrl(jsonObject1.getString("car_img1")), aci_iv_car_img1, options);
                        imageLoader.displayImage(HttpUtil.getImgUrl(jsonObject1.getString("car_img2")), aci_iv_car_img2, options);
                    } else {
                        Snackbar.Error(aci_ll_v, "获取失败");
                    }

                } catch (JSONException e) {
                    // getString throws JSONException for any missing key, so one absent field
                    // stops the remaining setText calls and shows the exception snackbar, while
                    // the fields already set keep their values.
                    e.printStackTrace();
                    Snackbar.Error(aci_ll_v, "出现异常 请联系客服!");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Snackbar.Error(aci_ll_v, "获取失败");
            }
        });
    }

    // Receives the result of the delete request submitted through PublicHttp
    public void onEvent(HttpEvent event) {
        System.out.println(event.getERequest());
        System.out.println(event.getEResult());
        System.out.println(event.getEMsg());
        // Results are matched by string: "Error", "Failure" and "Exceptions" each show a warning
        // and restore the delete button's listener so the user can try again, and any other result
        // is treated as success.
        if (event.getEResult().equals("Error")) {
            Snackbar.Warning(aci_ll_v, event.getEMsg());
            right_head_but_img.setOnClickListener(this);
        } else if (event.getEResult().equals("Failure")) {
            Snackbar.Warning(aci_ll_v, "失败! 请检查网络是否正常");
            right_head_but_img.setOnClickListener(this);
        } else if (event.getEResult().equals("Exceptions")) {
            Snackbar.Warning(aci_ll_v, "出现异常");
            right_head_but_img.setOnClickListener(this);
        } else {
            // Request code 0 is the one onClick passes to PublicHttp.httpSubmit for the delete; a
            // success with any other code does nothing here.
            switch (event.getERequest()) {
                case 0:
                    Snackbar.Success(aci_ll_v, event.getEMsg());
                    Handler handler = new Handler();
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            Snackbar.dismissSB();
                            oThis.finish();
                        }
                    };
                    // After 1200 ms the snackbar is dismissed and the activity finishes, which
                    // leaves the success message visible until then.
                    handler.postDelayed(runnable, 1200);
                    break;
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_head_but_img:
                Snackbar.Loading(aci_ll_v, "正在删除..");
                // Clearing the listener blocks a second delete while this one is pending; onEvent
                // restores it on every non-success result.
                right_head_but_img.setOnClickListener(null);
                params = new RequestParams();
                // The delete request carries the logged-in user's token together with the publish
                // id.
                params.put("token", mUser.getToken());
                params.put("publish_id", id);

                PublicHttp.httpSubmit(params, HttpUtil.DelPublish, 0);

                break;
        }
    }
}
