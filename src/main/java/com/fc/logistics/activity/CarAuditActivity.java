/*
 * Lets a user add a vehicle or view an existing one. With no car_id extra it collects plate, type,
 * weight, length and five photos, uploads the photos one at a time and then submits the vehicle.
 * With a car_id it loads the vehicle from the server and, depending on the server's status, either
 * shows it read-only with a delete action or lets bank details be edited and saved behind a
 * six-character trading password. PublicHttp results come back as HttpEvent posts to onEvent,
 * whose request number picks the next step. The photo slot being filled is kept in optionImg
 * between opening the picker and onActivityResult.
 */
package com.fc.logistics.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.fc.logistics.utils.BitmapUtils;
import com.fc.logistics.utils.HttpUtil;
import com.fc.logistics.utils.NumKeyboardUtil;
import com.fc.logistics.utils.Utils;
import com.fc.logistics.view.PasswordInputView;
import com.orhanobut.logger.Logger;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CarAuditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Root layout used as the anchor for every Snackbar message on this screen.
     */
    @BindView(R.id.aca_ll_v)
    LinearLayout aca_ll_v;

    @BindView(R.id.aca_ll_headstock)
    LinearLayout aca_ll_headstock;

    @BindView(R.id.aca_ll_tailstock)
    LinearLayout aca_ll_tailstock;

    @BindView(R.id.aca_ll_vehicle_license)
    LinearLayout aca_ll_vehicle_license;

    @BindView(R.id.aca_ll_road_permit)
    LinearLayout aca_ll_road_permit;

    @BindView(R.id.aca_ll_years_audit)
    LinearLayout aca_ll_years_audit;

    @BindView(R.id.aca_tv_submit)
    TextView aca_tv_submit;

    @BindView(R.id.aca_ll_car_type)
    LinearLayout aca_ll_car_type;

    @BindView(R.id.aca_ll_car_length)
    LinearLayout aca_ll_car_length;

    @BindView(R.id.aca_tv_car_type)
    TextView aca_tv_car_type;

    @BindView(R.id.aca_et_weight)
    EditText aca_et_weight;

    @BindView(R.id.aca_tv_car_length)
    TextView aca_tv_car_length;

    @BindView(R.id.aca_et_licence_plate)
    EditText aca_et_licence_plate;

    /**
     * Each photo slot pairs an ImageView with a matching _show layout; setETFalse and saveMyBitmap
     * hide the layout and show the ImageView once there is an image to display.
     */
    @BindView(R.id.aca_iv_headstock)
    ImageView aca_iv_headstock;

    @BindView(R.id.aca_ll_headstock_show)
    LinearLayout aca_ll_headstock_show;

    @BindView(R.id.aca_iv_tailstock)
    ImageView aca_iv_tailstock;

    @BindView(R.id.aca_ll_tailstock_show)
    LinearLayout aca_ll_tailstock_show;

    @BindView(R.id.aca_iv_vehicle_license)
    ImageView aca_iv_vehicle_license;

    @BindView(R.id.aca_ll_vehicle_license_show)
    LinearLayout aca_ll_vehicle_license_show;

    @BindView(R.id.aca_iv_road_permit)
    ImageView aca_iv_road_permit;

    @BindView(R.id.aca_ll_road_permit_show)
    LinearLayout aca_ll_road_permit_show;

    @BindView(R.id.aca_iv_years_audit)
    ImageView aca_iv_years_audit;

    @BindView(R.id.aca_ll_years_audit_show)
    LinearLayout aca_ll_years_audit_show;

    /**
     * Credential section, shown for status 0 or 3 or when no status is given; aca_ll_info below
     * holds the bank section shown for status 1 or 2.
     */
    @BindView(R.id.aca_ll_credentials)
    LinearLayout aca_ll_credentials;

    @BindView(R.id.aca_ll_info)
    LinearLayout aca_ll_info;


    @BindView(R.id.aca_et_bank_card)
    EditText aca_et_bank_card;

    @BindView(R.id.aca_et_bank_account)
    EditText aca_et_bank_account;

    @BindView(R.id.aca_et_bank_mobile)
    EditText aca_et_bank_mobile;

    @BindView(R.id.aca_et_memo)
    EditText aca_et_memo;

    @BindView(R.id.aca_tv_bank_name)
    TextView aca_tv_bank_name;

    @BindView(R.id.aca_tv_modification)
    TextView aca_tv_modification;

    /**
     * Id of an existing car, taken from the car_id extra; null means the screen adds a new car,
     * and onResume loads data only when it is set.
     */
    private String carId;
    /**
     * Status string from the intent, read by initUI to pick the visible section and by
     * showOtherDialog; the server's own status read in initData is a separate value.
     */
    private String status;
    /**
     * Results of the five photo uploads, filled in order by onEvent and sent by addCarSubmit.
     */
    private String imgUrl1, imgUrl2, imgUrl3, imgUrl4, imgUrl5;
    /**
     * Photos decoded by saveMyBitmap; each must be non-null before submit, and upload
     * base64-encodes them.
     */
    private Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5;
    /**
     * optionImg is the slot 1 to 5 that a picked photo goes to, and 0 makes saveMyBitmap do
     * nothing; the two positions remember the last chosen grid cell for each picker and start at
     * the first cell.
     */
    private int optionImg = 0, selectorPositionLength = 0, selectorPositionType = 0;

    /**
     * Items for the grid in the current picker dialog, rebuilt each time showDialogGeneral runs.
     */
    private List<String> mList = new ArrayList<>();
    private GridViewAdapter mAdapter;

    /**
     * bank_key is the bank code sent to the server, kept apart from the display name in
     * aca_tv_bank_name; pwd and phone come from the loaded car, and phone is passed on to the
     * forgotten-password flow.
     */
    private String bank_key, pwd, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_audit);
        initBK(this);
        // This registration lets PublicHttp results reach onEvent; onDestroy undoes it.
        EventBus.getDefault().register(oThis);

        initOptions();

        initUI();
    }

    private void initUI() {
        // Title for adding a car; initData replaces it when an existing car is shown.
        setTitleText(R.string.car_add_audit);
        setLeftBack();
        // Both extras may be absent; a missing status falls to the else branch and shows the
        // credential section.
        carId = oThis.getIntent().getStringExtra("car_id");
        status = oThis.getIntent().getStringExtra("status");

        if (status != null) {
            // Any status other than 0 to 3 leaves both sections as the layout set them.
            switch (status) {
                case "0":
                case "3":
                    aca_ll_credentials.setVisibility(View.VISIBLE);
                    break;
                case "1":
                case "2":
                    aca_ll_info.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            aca_ll_credentials.setVisibility(View.VISIBLE);
        }
        // Only digits can be typed into the bank mobile and card fields; presence and phone format
        // are checked later in onClick.
        aca_et_bank_mobile.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        aca_et_bank_card.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        // Only the type and length pickers are wired here; setETTrue wires the photo rows, and
        // initData and setETFalse detach them again.
        aca_ll_car_type.setOnClickListener(this);
        aca_ll_car_length.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning from TransactionPasswordActivity reloads the car and
        // its trading password state.
        if (carId != null) {
            initData();
        }
    }

    private void initData() {
        // Viewing an existing car hides submit and locks the credential inputs before the request
        // returns.
        aca_tv_submit.setVisibility(View.GONE);
        setTitleText(R.string.car_info);

        setETFalse();

        // params is reassigned for each request, so one request's fields never leak into the next.
        params = new RequestParams();
        params.put("token", mUser.getToken());
        params.put("car_id", carId);
        // The response is JSON with a code field; on success data.car holds the car object as a
        // nested JSON string, which is parsed a second time below.
        WLRestClient.post(HttpUtil.FindCar, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.d(new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if (jsonObject.getString("code").equals(MyAppApiConfig.ReceiveSucceed)) {
                        final JSONObject jsonObject1 = new JSONObject(jsonObject.getJSONObject("data").getString("car"));
                        // Branches on the server's status: 0 or 3 fills the read-only credential
                        // view, 1 or 2 fills the bank form, and any other value leaves the fields
                        // empty.
                        switch (jsonObject1.getString("status")) {
                            case "0":
                            case "3":


                                // Each stored image name goes through HttpUtil.getImgUrl before
                                // loading; a missing key throws JSONException, which is caught
                                // below and shown as an error Snackbar.
                                imageLoader.displayImage(HttpUtil.getImgUrl(jsonObject1.getString("car_img1")), aca_iv_headstock, options);
                                imageLoader.displayImage(HttpUtil.getImgUrl(jsonObject1.getString("car_img2")), aca_iv_tailstock, options);
                                imageLoader.displayImage(HttpUtil.getImgUrl(jsonObject1.getString("car_img3")), aca_iv_vehicle_license, options);
                                imageLoader.displayImage(HttpUtil.getImgUrl(jsonObject1.getString("car_img4")), aca_iv_road_permit, options);
                                imageLoader.displayImage(HttpUtil.getImgUrl(jsonObject1.getString("car_img5")), aca_iv_years_audit, options);

                                // Cleared again because initUI attached these pickers, and a
                                // loaded car's type and length are shown read-only.
                                aca_ll_car_type.setOnClickListener(null);
                                aca_ll_car_length.setOnClickListener(null);

                                aca_et_licence_plate.setText(jsonObject1.getString("car_no"));

                                aca_tv_car_type.setText(jsonObject1.getString("car_xing"));

                                aca_et_weight.setText(jsonObject1.getString("car_jingzhong"));

                                aca_tv_car_length.setText(jsonObject1.getString("car_length"));

                                setRightImgOperation(R.drawable.nav_icon_delete);

                                // In this state the header button calls delCar directly, with no
                                // confirmation step.
                                right_head_but_img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        delCar();
                                    }
                                });
                                break;

                            case "1":
                            case "2":
                                aca_et_bank_card.setText(jsonObject1.getString("bank_card"));
                                aca_tv_bank_name.setText(Utils.getBankName(jsonObject1.getString("bank_name")));
                                // The raw bank_name value is kept as the key used when saving,
                                // while the field shows the name Utils.getBankName maps it to.
                                bank_key = jsonObject1.getString("bank_name");
                                aca_et_bank_account.setText(jsonObject1.getString("bank_account"));
                                aca_et_bank_mobile.setText(jsonObject1.getString("bank_mobile"));
                                aca_et_memo.setText(jsonObject1.getString("memo"));

                                setRightImgOperation(R.drawable.nav_icon_more);
                                pwd = jsonObject1.getString("trading_pwd");
                                phone = jsonObject1.getString("bank_mobile");

                                // An empty trading password opens TransactionPasswordActivity with
                                // sType 4 and the car id after 500 ms; the JSONException catch is
                                // needed because the Runnable cannot throw it.
                                if (pwd.equals("")) {
                                    //第一次进入强制先设置密码
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            Bundle bundle = new Bundle();
                                            try {
                                                bundle.putString("id", jsonObject1.getString("id"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            bundle.putInt("sType", 4);
                                            gotoActivity(TransactionPasswordActivity.class, true, bundle);
                                        }
                                    }, 500);
                                }
                                break;
                        }
                    } else {
                        // A non-success code and a transport failure show the same message.
                        Snackbar.Error(aca_ll_v, "获取失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.Error(aca_ll_v, "出现异常 请联系客服!");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Snackbar.Error(aca_ll_v, "获取失败");
            }
        });
    }

    /**
     * Locks the credential inputs and photo rows and shows the ImageViews in place of the upload
     * placeholders; it is used both when viewing a car and while an upload chain runs.
     */
    private void setETFalse() {
        aca_et_licence_plate.setFocusable(false);
        aca_tv_car_type.setFocusable(false);
        aca_et_weight.setFocusable(false);
        aca_tv_car_length.setFocusable(false);

        aca_et_licence_plate.setFocusableInTouchMode(false);
        aca_tv_car_type.setFocusableInTouchMode(false);
        aca_et_weight.setFocusableInTouchMode(false);
        aca_tv_car_length.setFocusableInTouchMode(false);
        aca_ll_headstock.setOnClickListener(null);
        aca_ll_tailstock.setOnClickListener(null);
        aca_ll_vehicle_license.setOnClickListener(null);
        aca_ll_road_permit.setOnClickListener(null);
        aca_ll_car_type.setOnClickListener(null);
        aca_ll_years_audit.setOnClickListener(null);

        aca_ll_headstock_show.setVisibility(View.GONE);
        aca_ll_tailstock_show.setVisibility(View.GONE);
        aca_ll_vehicle_license_show.setVisibility(View.GONE);
        aca_ll_road_permit_show.setVisibility(View.GONE);
        aca_ll_years_audit_show.setVisibility(View.GONE);

        aca_iv_headstock.setVisibility(View.VISIBLE);
        aca_iv_tailstock.setVisibility(View.VISIBLE);
        aca_iv_vehicle_license.setVisibility(View.VISIBLE);
        aca_iv_road_permit.setVisibility(View.VISIBLE);
        aca_iv_years_audit.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses the focus and click changes made by setETFalse after a failed step so the user can
     * retry; placeholder visibility is left unchanged.
     */
    private void setETTrue() {
        aca_et_licence_plate.setFocusable(true);
        aca_tv_car_type.setFocusable(true);
        aca_et_weight.setFocusable(true);
        aca_tv_car_length.setFocusable(true);

        aca_et_licence_plate.setFocusableInTouchMode(true);
        aca_tv_car_type.setFocusableInTouchMode(true);
        aca_et_weight.setFocusableInTouchMode(true);
        aca_tv_car_length.setFocusableInTouchMode(true);

        aca_ll_headstock.setOnClickListener(this);
        aca_ll_tailstock.setOnClickListener(this);
        aca_ll_vehicle_license.setOnClickListener(this);
        aca_ll_road_permit.setOnClickListener(this);
        aca_ll_years_audit.setOnClickListener(this);
        aca_ll_car_type.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the header button, photo rows, pickers, bank controls and both
        // submit buttons, told apart by view id.
        switch (v.getId()) {
            case R.id.right_head_but_img://右键设置
                showOtherDialog();
                break;
            case R.id.aca_ll_headstock:
                // Each photo row records its slot in optionImg before opening the picker, so
                // onActivityResult knows where the result belongs; without the permission nothing
                // happens.
                if (Utils.Permission(oThis, MyAppApiConfig.PHOTO_PERMISSION)) {
                    optionImg = 1;
                    showPhotoDialogNoPhotoZoom();
                }
                break;
            case R.id.aca_ll_tailstock:
                if (Utils.Permission(oThis, MyAppApiConfig.PHOTO_PERMISSION)) {
                    optionImg = 2;
                    showPhotoDialogNoPhotoZoom();
                }
                break;
            case R.id.aca_ll_vehicle_license:
                if (Utils.Permission(oThis, MyAppApiConfig.PHOTO_PERMISSION)) {
                    optionImg = 3;
                    showPhotoDialogNoPhotoZoom();
                }
                break;
            case R.id.aca_ll_road_permit:
                if (Utils.Permission(oThis, MyAppApiConfig.PHOTO_PERMISSION)) {
                    optionImg = 4;
                    showPhotoDialogNoPhotoZoom();
                }
                break;
            case R.id.aca_ll_years_audit:
                if (Utils.Permission(oThis, MyAppApiConfig.PHOTO_PERMISSION)) {
                    optionImg = 5;
                    showPhotoDialogNoPhotoZoom();
                }
                break;
            // Checks run in form order and stop at the first gap, so only one warning shows; a
            // false result from Utils.isStringNull is treated as empty.
            case R.id.aca_tv_submit:
                if (!Utils.isStringNull(getEditText(aca_et_licence_plate))) {
                    Snackbar.Warning(aca_ll_v, "请填写 车牌号");
                    break;
                }
                if (!Utils.isStringNull(getEditText(aca_tv_car_type))) {
                    Snackbar.Warning(aca_ll_v, "请选择 车型");
                    break;
                }
                if (!Utils.isStringNull(getEditText(aca_et_weight))) {
                    Snackbar.Warning(aca_ll_v, "请填写 净重");
                    break;
                }
                if (!Utils.isStringNull(getEditText(aca_tv_car_length))) {
                    Snackbar.Warning(aca_ll_v, "请选择 车长");
                    break;
                }

                // All five photos are required and are checked in slot order.
                if (bitmap1 == null) {
                    Snackbar.Warning(aca_ll_v, "请上传 车头 照片");
                    break;
                }
                if (bitmap2 == null) {
                    Snackbar.Warning(aca_ll_v, "请上传 车尾 照片");
                    break;
                }
                if (bitmap3 == null) {
                    Snackbar.Warning(aca_ll_v, "请上传 行车证 照片");
                    break;
                }
                if (bitmap4 == null) {
                    Snackbar.Warning(aca_ll_v, "请上传 道路许可证 照片");
                    break;
                }
                if (bitmap5 == null) {
                    Snackbar.Warning(aca_ll_v, "请上传 年审证 照片");
                    break;
                }


                // Starts the upload chain at the first photo; onEvent continues it and sends the
                // form after the fifth.
                upload(0);
                break;
            case R.id.aca_ll_car_type:
                showDialogGeneral(1);
                break;
            case R.id.aca_ll_car_length:
                showDialogGeneral(2);
                break;
            case R.id.aca_ll_bank:
                // Reuses the car-choice dialog layout, showing its bank list and hiding the car
                // list.
                initDialogBottom(R.layout.dialog_cars_choose);
                initDialogButtonView();
                dcc_sv_banks.setVisibility(View.VISIBLE);
                dcc_ll_banks.setVisibility(View.VISIBLE);
                cdd_tv_title.setText("请选择开户银行");
                dcc_lv_cars.setVisibility(View.GONE);
                // Adds one row per entry in banks, and banks and bank_keys are read at the same
                // index, so the two arrays must stay parallel. For example, the row for i = 2
                // shows banks[2] and, when tapped, sets bank_key to bank_keys[2].
                for (int i = 0; i < MyAppApiConfig.banks.length; i++) {
                    // Copied to a final local so the click listener can capture this row's index.
                    final int bank = i;
                    final View bankView = LayoutInflater.from(oThis).inflate(R.layout.item_mwa_lv, null);
                    final TextView iml_tv_left = ButterKnife.findById(bankView, R.id.iml_tv_left);
                    final TextView iml_tv_right = ButterKnife.findById(bankView, R.id.iml_tv_right);
                    iml_tv_right.setVisibility(View.GONE);
                    iml_tv_left.setText(MyAppApiConfig.banks[i]);
                    bankView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //更换银行
                            dismissDialog();
                            aca_tv_bank_name.setText(MyAppApiConfig.banks[bank]);
                            bank_key = MyAppApiConfig.bank_keys[bank];
                        }
                    });
                    dcc_ll_banks.addView(bankView);
                }
                initDialog.show();
                break;
            case R.id.aca_tv_modification:
                // Validation stops at the first problem, and the mobile number is checked for
                // presence before its format.
                if (!Utils.isStringNull(getEditText(aca_et_bank_card))) {
                    Snackbar.Warning(aca_ll_v, "请填写银行卡号");
                    break;
                }
                if (!Utils.isStringNull(getEditText(aca_tv_bank_name))) {
                    Snackbar.Warning(aca_ll_v, "请填写开户行");
                    break;
                }
                if (!Utils.isStringNull(getEditText(aca_et_bank_account))) {
                    Snackbar.Warning(aca_ll_v, "请填写开户姓名");
                    break;
                }
                if (!Utils.isStringNull(getEditText(aca_et_bank_mobile))) {
                    Snackbar.Warning(aca_ll_v, "请填写预留手机号");
                    break;
                }
                if (!Utils.isMobileNO(getEditText(aca_et_bank_mobile))) {
                    Snackbar.Warning(aca_ll_v, "请填写正确手机号!");
                    break;
                }
                // Saving needs the trading password, so valid input only opens the password pad;
                // the request is sent from there.
                showZFDialog();
                break;
        }
    }

    /**
     * Builds a bottom dialog with a password field driven by NumKeyboardUtil's on-screen keyboard,
     * shown only when the permission check passes.
     */
    private void showZFDialog() {
        if (Utils.Permission(oThis, MyAppApiConfig.PHOTO_PERMISSION)) {
            initDialogBottom(R.layout.dialog_general);
            LinearLayout dg_ll_zf = ButterKnife.findById(initDialogView, R.id.dg_ll_zf);
            LinearLayout dg_ll_zf_close = ButterKnife.findById(initDialogView, R.id.dg_ll_zf_close);
            PasswordInputView dg_piv_zf = ButterKnife.findById(initDialogView, R.id.dg_piv_zf);
            KeyboardView dg_kbv_keyboard = ButterKnife.findById(initDialogView, R.id.dg_kbv_keyboard);

            dg_ll_zf.setVisibility(View.VISIBLE);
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
                    // Fires when the sixth character arrives. Deleting the text re-enters this
                    // callback with length 0, which fails the check, so one entry sends one
                    // request.
                    if (s.length() > 5) {
                        // 交易密码随保存请求交服务器校验; 不一致时服务器拒绝, 输入已清空可重输
                        modificationInfo(dg_piv_zf.getText().toString());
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
     * Header menu for a car in the bank state: change password (sType 2), forgotten password
     * (sType 3, with phone) or delete; each action starts its work and then cancels the dialog.
     */
    private void showOtherDialog() {
        if (Utils.Permission(oThis, MyAppApiConfig.PHOTO_PERMISSION)) {
            initDialogBottom(R.layout.dialog_general);
            LinearLayout dg_ll_car_select = ButterKnife.findById(initDialogView, R.id.dg_ll_car_select);
            LinearLayout dg_ll_car_select_h = ButterKnife.findById(initDialogView, R.id.dg_ll_car_select_h);
            TextView dg_tv_modify = ButterKnife.findById(initDialogView, R.id.dg_tv_modify);
            TextView dg_tv_forget = ButterKnife.findById(initDialogView, R.id.dg_tv_forget);
            TextView dg_tv_delect_car = ButterKnife.findById(initDialogView, R.id.dg_tv_delect_car);
            // Status 2 hides the dg_ll_car_select_h group and other values keep it; the switch
            // reads the status field from the intent.
            switch (status) {
                case "2":
                    dg_ll_car_select_h.setVisibility(View.GONE);
                    break;
            }
            dg_ll_car_select.setVisibility(View.VISIBLE);
            dg_tv_modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("sType", 2);
                    bundle.putString("id", carId);
                    gotoActivity(TransactionPasswordActivity.class, false, bundle);
                    initDialog.cancel();
                }
            });
            dg_tv_forget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("sType", 3);
                    bundle.putString("id", carId);
                    bundle.putString("phone", phone);
                    gotoActivity(TransactionPasswordActivity.class, false, bundle);
                    initDialog.cancel();
                }
            });
            dg_tv_delect_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delCar();
                    initDialog.cancel();
                }
            });

            initDialog.show();
        }
    }

    /**
     * Request number 11 tags the result, so onEvent shows its message and closes the screen.
     */
    private void delCar() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", mUser.getToken());
        requestParams.put("car_id", carId);
        PublicHttp.httpSubmit(requestParams, HttpUtil.DelCar, 11);
    }

    /**
     * Sends the text fields and the five upload results under request number 10; it is called only
     * from onEvent after the fifth upload succeeds.
     */
    private void addCarSubmit() {
        Snackbar.Loading(aca_ll_v, "正在提交...");
        params = new RequestParams();
        params.put("token", mUser.getToken());
        params.put("car_no", getEditText(aca_et_licence_plate));
        params.put("car_xing", getEditText(aca_tv_car_type));
        params.put("car_jingzhong", getEditText(aca_et_weight));
        params.put("car_length", getEditText(aca_tv_car_length));
        params.put("car_img1", imgUrl1);
        params.put("car_img2", imgUrl2);
        params.put("car_img3", imgUrl3);
        params.put("car_img4", imgUrl4);
        params.put("car_img5", imgUrl5);
        PublicHttp.httpSubmit(params, HttpUtil.AddCar, 10);
    }

    /**
     * Sends the bank fields with bank_key rather than the shown bank name, plus the entered
     * trading password; it shares request number 10 with adding a car, so success finishes the
     * screen the same way.
     */
    private void modificationInfo(String tradingPwd) {
        Snackbar.Loading(aca_ll_v, "正在保存...");
        params = new RequestParams();
        params.put("token", mUser.getToken());
        params.put("car_id", carId);
        params.put("bank_card", getEditText(aca_et_bank_card));
        params.put("bank_name", bank_key);
        params.put("bank_account", getEditText(aca_et_bank_account));
        params.put("bank_mobile", getEditText(aca_et_bank_mobile));
        params.put("memo", getEditText(aca_et_memo));
        params.put("pwd", tradingPwd);
        PublicHttp.httpSubmit(params, HttpUtil.CarRenzheng, 10);
    }

    /**
     * Uploads one photo per call. type 0 to 4 selects bitmap1 to bitmap5 and also serves as the
     * request number; for example, upload(2) sends bitmap3, and its result returns to onEvent as
     * request 2.
     */
    private void upload(int type) {
        // The form and submit stay locked for the whole chain and are unlocked only by onEvent
        // after a failure.
        setETFalse();
        aca_tv_submit.setOnClickListener(null);
        RequestParams requestParams = new RequestParams();
        requestParams.put("token", mUser.getToken());
        switch (type) {
            case 0:
                Snackbar.Loading(aca_ll_v, "正在上传 车头照片");
                requestParams.put("img", BitmapUtils.Bitmap2StrByBase64(bitmap1));
                break;
            case 1:
                Snackbar.Loading(aca_ll_v, "正在上传 车尾照片");
                requestParams.put("img", BitmapUtils.Bitmap2StrByBase64(bitmap2));
                break;
            case 2:
                Snackbar.Loading(aca_ll_v, "正在上传 行车证");
                requestParams.put("img", BitmapUtils.Bitmap2StrByBase64(bitmap3));
                break;
            case 3:
                Snackbar.Loading(aca_ll_v, "正在上传 道路许可证");
                requestParams.put("img", BitmapUtils.Bitmap2StrByBase64(bitmap4));
                break;
            case 4:
                Snackbar.Loading(aca_ll_v, "正在上传 年审证");
                requestParams.put("img", BitmapUtils.Bitmap2StrByBase64(bitmap5));
                break;
        }
        PublicHttp.httpUploadpic(requestParams, type);
    }

    /**
     * EResult holds either a status word (Error, Failure, Exceptions) or, on success, the payload,
     * such as an uploaded image's result. Each failure re-attaches submit and unlocks the inputs,
     * so a retry restarts the chain at the first photo.
     */
    public void onEvent(HttpEvent event) {
        System.out.println(event.getERequest());
        System.out.println(event.getEResult());
        System.out.println(event.getEMsg());

        if (event.getEResult().equals("Error")) {
            Snackbar.Warning(aca_ll_v, event.getEMsg());
            aca_tv_submit.setOnClickListener(this);
            setETTrue();
        } else if (event.getEResult().equals("Failure")) {
            Snackbar.Warning(aca_ll_v, "失败! 请检查网络是否正常");
            aca_tv_submit.setOnClickListener(this);
            setETTrue();
        } else if (event.getEResult().equals("Exceptions")) {
            Snackbar.Warning(aca_ll_v, "出现异常");
            aca_tv_submit.setOnClickListener(this);
            setETTrue();
        } else {
            // Each upload result is stored in its imgUrl field and triggers the next upload;
            // request 4 stores the last result and submits the form.
            switch (event.getERequest()) {
                case 0:
                    imgUrl1 = event.getEResult();
                    upload(1);
                    break;
                case 1:
                    imgUrl2 = event.getEResult();
                    upload(2);
                    break;
                case 2:
                    imgUrl3 = event.getEResult();
                    upload(3);
                    break;
                case 3:
                    imgUrl4 = event.getEResult();
                    upload(4);
                    break;
                case 4:
                    imgUrl5 = event.getEResult();
                    addCarSubmit();
                    break;
                // Adding, saving bank details and deleting all end here: the success message shows
                // and the activity finishes 1200 ms later.
                case 10://成功
                case 11://成功
                    Snackbar.Success(aca_ll_v, event.getEMsg());
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            oThis.finish();
                        }
                    }, 1200);
                    break;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // PHOTO_ZOOM results are read by a version-specific helper, one for KitKat and later
            // and one for earlier versions, copied to a cache file, then assigned to the slot in
            // optionImg.
            if (requestCode == MyAppApiConfig.PHOTO_ZOOM) {
                Bitmap bitmap;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    bitmap = BitmapUtils.handleImageOnKitKat(this, data);
                } else {
                    bitmap = BitmapUtils.handleImageBeforeKitKat(this, data);
                }
                saveMyBitmap(BitmapUtils.saveCacheBitmap(oThis, bitmap));
            }
            // Camera results use the intent's Uri first and fall back to cameraUri when the intent
            // carries none.
            if (requestCode == MyAppApiConfig.TAKE_PHOTO) {
                Uri uri = null;
                if (data != null && data.getData() != null) {
                    uri = data.getData();
                }
                if (uri == null && cameraUri != null) {
                    uri = cameraUri;
                }
                if (uri == null) {
                    return;     // 无照片地址 (如界面重建后)
                }
                // A URISyntaxException from new URI is only logged, so the slot keeps its earlier
                // photo.
                try {
                    // a content address is read from its provider
                    saveMyBitmap("file".equals(uri.getScheme()) ? new File(new URI(uri.toString()))
                            : BitmapUtils.saveCacheBitmap(oThis, BitmapUtils.handleImageBeforeKitKat(this, data)));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Decodes the file at full size into the bitmap for slot optionImg and previews it through the
     * image loader from the same file; that decoded bitmap is what upload later encodes. A later
     * pick for the same slot replaces the earlier one.
     */
    private void saveMyBitmap(File file) {
        switch (optionImg) {
            case 1:
                bitmap1 = BitmapFactory.decodeFile(file.getPath());
                imageLoader.displayImage(Uri.fromFile(file).toString(), aca_iv_headstock, options);
                aca_ll_headstock_show.setVisibility(View.GONE);
                aca_iv_headstock.setVisibility(View.VISIBLE);
                break;
            case 2:
                bitmap2 = BitmapFactory.decodeFile(file.getPath());
                imageLoader.displayImage(Uri.fromFile(file).toString(), aca_iv_tailstock, options);
                aca_ll_tailstock_show.setVisibility(View.GONE);
                aca_iv_tailstock.setVisibility(View.VISIBLE);
                break;
            case 3:
                bitmap3 = BitmapFactory.decodeFile(file.getPath());
                imageLoader.displayImage(Uri.fromFile(file).toString(), aca_iv_vehicle_license, options);
                aca_ll_vehicle_license_show.setVisibility(View.GONE);
                aca_iv_vehicle_license.setVisibility(View.VISIBLE);
                break;
            case 4:
                bitmap4 = BitmapFactory.decodeFile(file.getPath());
                imageLoader.displayImage(Uri.fromFile(file).toString(), aca_iv_road_permit, options);
                aca_ll_road_permit_show.setVisibility(View.GONE);
                aca_iv_road_permit.setVisibility(View.VISIBLE);
                break;
            case 5:
                bitmap5 = BitmapFactory.decodeFile(file.getPath());
                imageLoader.displayImage(Uri.fromFile(file).toString(), aca_iv_years_audit, options);
                aca_ll_years_audit_show.setVisibility(View.GONE);
                aca_iv_years_audit.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * 弹出车型/车长选择对话框
     */
    private void showDialogGeneral(int showtype) {
        // Centre dialog with a grid: showtype 1 lists car_types and 2 lists car_lengths, while any
        // other value shows the frame with no items and no title set.
        if (Utils.Permission(oThis, MyAppApiConfig.PHOTO_PERMISSION)) {
            initDialogCenter(R.layout.dialog_general);
            LinearLayout dg_ll_car_info = ButterKnife.findById(initDialogView, R.id.dg_ll_car_info);
            TextView dg_tv_car_info = ButterKnife.findById(initDialogView, R.id.dg_tv_car_info);
            GridView dg_gv_car_info = ButterKnife.findById(initDialogView, R.id.dg_gv_car_info);
            dg_ll_car_info.setVisibility(View.VISIBLE);
            switch (showtype) {
                case 1:
                    dg_tv_car_info.setText("请选择车型");
                    // The list and adapter are rebuilt for each dialog and the stored position is
                    // highlighted; it starts at 0, so the first item is marked before any choice
                    // is made.
                    mList = new ArrayList<>();
                    for (int i = 0; i < MyAppApiConfig.car_types.length; i++) {
                        mList.add(MyAppApiConfig.car_types[i]);
                    }
                    mAdapter = new GridViewAdapter(this, mList);
                    mAdapter.changeState(selectorPositionType);
                    dg_gv_car_info.setAdapter(mAdapter);
                    dg_gv_car_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A selection stores its position for the next opening and writes the
                            // matching array entry into the form before the dialog closes.
                            mAdapter.changeState(position);
                            selectorPositionType = position;

                            aca_tv_car_type.setText(MyAppApiConfig.car_types[position]);
                            initDialog.cancel();
                        }
                    });
                    break;
                case 2:
                    dg_tv_car_info.setText("请选择车长");
                    mList = new ArrayList<>();
                    for (int i = 0; i < MyAppApiConfig.car_lengths.length; i++) {
                        mList.add(MyAppApiConfig.car_lengths[i]);
                    }
                    mAdapter = new GridViewAdapter(this, mList);
                    mAdapter.changeState(selectorPositionLength);
                    dg_gv_car_info.setAdapter(mAdapter);
                    dg_gv_car_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mAdapter.changeState(position);
                            selectorPositionLength = position;

                            aca_tv_car_length.setText(MyAppApiConfig.car_lengths[position]);
                            initDialog.cancel();
                        }
                    });
                    break;
            }
            initDialog.show();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so that events stop reaching a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
