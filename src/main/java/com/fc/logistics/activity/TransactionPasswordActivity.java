/*
 * Runs a multi-step flow for setting, changing or recovering a six-digit transaction password,
 * with one instance per step and the step chosen by the "sType" extra. Steps 1 and 3 verify the
 * phone with an SMS code. Step 2 takes the old password. Each of these passes its proof on to step
 * 4, which takes the new password. Step 4 then passes everything to step 5, which confirms the
 * password and submits it through PublicHttp with request code 12. The result comes back as an
 * HttpEvent through EventBus to onEvent.
 */
package com.fc.logistics.activity;

import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import com.fc.logistics.utils.NumKeyboardUtil;
import com.fc.logistics.utils.Utils;
import com.fc.logistics.view.PasswordInputView;
import com.orhanobut.logger.Logger;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener handed to the SMS button and the header text while requests
 * are running.
 */
public class TransactionPasswordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.astp_ll_v)
    LinearLayout astp_ll_v;
    @BindView(R.id.astp_ll_phone_verify)
    LinearLayout astp_ll_phone_verify;
    @BindView(R.id.astp_ll_pwd_input)
    LinearLayout astp_ll_pwd_input;
    @BindView(R.id.astp_ll_key)
    LinearLayout astp_ll_key;
    @BindView(R.id.astp_tv_hint)
    TextView astp_tv_hint;
    @BindView(R.id.astp_tv_pwd_hint)
    TextView astp_tv_pwd_hint;
    @BindView(R.id.astp_tv_keep)
    TextView astp_tv_keep;
    @BindView(R.id.astp_tv_phone)
    TextView astp_tv_phone;
    @BindView(R.id.astp_tv_key)
    TextView astp_tv_key;
    @BindView(R.id.astp_et_key)
    EditText astp_et_key;
    @BindView(R.id.astp_piv_pwd)
    PasswordInputView astp_piv_pwd;
    @BindView(R.id.astp_kbv_keyboard)
    KeyboardView astp_kbv_keyboard;

    /**
     * Drives the custom numeric KeyboardView that types into the password view.
     */
    private NumKeyboardUtil keyboardUtil;

    /**
     * Step of the flow: 1 set via phone, 2 old password, 3 forgot via phone, 4 new password, 5
     * confirm.
     */
    private int sType = 0;
    /**
     * New password from step 4, compared against the entry on step 5.
     */
    private String sPwd = "";
    /**
     * Old password, carried from step 2 through steps 4 and 5 to the submit request.
     */
    private String yPwd = "";
    /**
     * SMS code, carried from the phone-verification step through steps 4 and 5 to the submit
     * request.
     */
    private String id = "", phone = "", code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_transaction_pwd);
        initBK(this);
        // Must be registered before any request completes so that onEvent receives the result;
        // onDestroy unregisters it.
        EventBus.getDefault().register(oThis);
        id = getIntent().getStringExtra("id");
        phone = getIntent().getStringExtra("phone");
        // With the default 0, no case in initUI matches, so no title is set and no input section
        // is shown.
        sType = getIntent().getIntExtra("sType", 0);
        sPwd = getIntent().getStringExtra("sPwd");
        yPwd = getIntent().getStringExtra("yPwd");
        code = getIntent().getStringExtra("code");
        System.out.println("SOUDOSDGHVS: " + id);
        // The dialog set up here is the one hint() shows and onClick dismisses.
        initDialogCenter(R.layout.dialog_general);
        initUI();
        initData();
    }

    private void initUI() {
        setLeftBack();
        switch (sType) {
            case 1:
                setTitleText(R.string.set_transaction_pwd);
                astp_ll_phone_verify.setVisibility(View.VISIBLE);
                astp_tv_hint.setText("为了保障您的账户安全，请完成身份验证");
                break;
            case 2:
                setTitleText(R.string.modify_transaction_pwd);
                astp_ll_pwd_input.setVisibility(View.VISIBLE);
                astp_tv_pwd_hint.setText("请输入原交易密码，以验证身份");
                break;
            case 3:
                setTitleText(R.string.forget_transaction_pwd);
                astp_ll_phone_verify.setVisibility(View.VISIBLE);
                astp_tv_hint.setText("交易密码可通过手机号验证找回");
                // Builds a masked number from single-character pieces at fixed indices. A null
                // phone, or one too short for index 10, throws here.
                String[] phoneChars = phone.split("");
                astp_tv_phone.setText(phoneChars[0] + phoneChars[1] + phoneChars[2] + "****"
                        + phoneChars[7] + phoneChars[8] + phoneChars[9] + phoneChars[10]);
                break;
            case 4:
                setTitleText(R.string.set_transaction_pwd);
                astp_ll_pwd_input.setVisibility(View.VISIBLE);
                astp_tv_pwd_hint.setText("请输入新交易密码，用于交易验证");
                break;
            case 5:
                setTitleText(R.string.affirm_transaction_pwd);
                astp_ll_pwd_input.setVisibility(View.VISIBLE);
                astp_tv_pwd_hint.setText("请再次填写以确认");
                break;
        }
        keyboardUtil = new NumKeyboardUtil(this, astp_piv_pwd, astp_kbv_keyboard);
        keyboardUtil.showKeyboard();
        // TYPE_NULL stops the system keyboard, so digits come only from the custom keyboard.
        astp_piv_pwd.setInputType(InputType.TYPE_NULL);
        astp_piv_pwd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                astp_ll_key.setVisibility(View.VISIBLE);
                return false;
            }
        });
        astp_piv_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Bundle bundle = new Bundle();
                // Fires once the entry reaches six characters. On steps 2 and 4 it moves straight
                // to the next step; on step 5 it hides the keyboard and shows the confirm button.
                if (charSequence.length() > 5) {
                    switch (sType) {
                        case 4:
                            bundle.putInt("sType", 5);
                            bundle.putString("id", id);
                            bundle.putString("sPwd", astp_piv_pwd.getText().toString());
                            bundle.putString("yPwd", yPwd);
                            bundle.putString("code", code);
                            gotoActivity(TransactionPasswordActivity.class, true, bundle);
                            break;
                        case 5:
                            astp_ll_key.setVisibility(View.GONE);
                            astp_tv_keep.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            // 原交易密码随新密码一起交服务器校验
                            bundle.putInt("sType", 4);
                            bundle.putString("id", id);
                            bundle.putString("yPwd", astp_piv_pwd.getText().toString());
                            gotoActivity(TransactionPasswordActivity.class, true, bundle);
                            break;
                    }
                } else {
                    // Deleting below six characters hides the confirm button again, so a short
                    // password cannot be submitted.
                    astp_tv_keep.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initData() {

    }

    /**
     * EventBus
     * 消息处理
     */
    public void onEvent(HttpEvent event) {
        // Checks the result string first. Each failure kind shows a warning and restores the
        // header text's click listener.
        if (event.getEResult().equals("Error")) {
            Snackbar.Warning(astp_ll_v, event.getEMsg());
            right_head_text.setOnClickListener(this);
        } else if (event.getEResult().equals("Failure")) {
            Snackbar.Warning(astp_ll_v, "失败! 请检查网络是否正常");
            right_head_text.setOnClickListener(this);
        } else if (event.getEResult().equals("Exceptions")) {
            Snackbar.Warning(astp_ll_v, "出现异常");
            right_head_text.setOnClickListener(this);
        } else {
            switch (event.getERequest()) {
                case 12: // set trading password request
                    Snackbar.Success(astp_ll_v, event.getEMsg());
                    // Finishing after 1200 ms leaves the success message visible before the screen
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.astp_tv_key:  //验证码
                // The SMS request is sent only when the number passes Utils.isMobileNO.
                if (Utils.isMobileNO(phone)) {
                    sendSms();
                } else {
                    Snackbar.Warning(astp_ll_v, "车辆信息手机号错误，请修改");
                }
                break;
            case R.id.dg_tv_general_true:
                initDialog.cancel();
                oThis.finish();
                break;
            case R.id.dg_tv_general_false:
                initDialog.cancel();
                break;
            case R.id.astp_tv_keep:
                // Compares the two entries. For example, 123456 on step 4 and 123465 here clears
                // the field and reopens the keyboard instead of submitting.
                if (!sPwd.equals(astp_piv_pwd.getText().toString())) {
                    Snackbar.Warning(astp_ll_v, "两次密码输入不一致");
                    astp_piv_pwd.setText("");
                    astp_ll_key.setVisibility(View.VISIBLE);
                } else {
                    setTransactionPwd();
                }
                break;
            case R.id.astp_tv_phone_next:
                // An empty code is rejected here, but the code itself is only checked by the
                // server when the password is submitted.
                if (getEditText(astp_et_key).equals("")) {
                    Snackbar.Warning(astp_ll_v, "请填动态验证码!");
                } else {
                    // 验证码随新密码一起交服务器校验
                    Bundle bundle = new Bundle();
                    bundle.putInt("sType", 4);
                    bundle.putString("id", id);
                    bundle.putString("code", getEditText(astp_et_key));
                    gotoActivity(TransactionPasswordActivity.class, true, bundle);
                }
                break;
            case R.id.astp_ll_close:
                astp_ll_key.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Clicks on the SMS button are disabled while the request runs. Every failure path re-enables
     * them; on success the countdown keeps them off until it ends.
     */
    private void sendSms() {
        astp_tv_key.setOnClickListener(null);
        Snackbar.Loading(astp_ll_v, "请稍候...");
        params = new RequestParams();
        params.put("mobile", phone);
        WLRestClient.post(HttpUtil.SendSms, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // Sending counts as successful only when the response's "code" field equals
                    // MyAppApiConfig.ReceiveSucceed. Any other value re-enables the button.
                    if (jsonObject.getString("code").equals(MyAppApiConfig.ReceiveSucceed)) {
                        timer.start();
                        Snackbar.Success(astp_ll_v, "验证码发送成功!");
                    } else {
                        astp_tv_key.setOnClickListener(TransactionPasswordActivity.this);
                        Snackbar.Warning(astp_ll_v, "验证码发送失败!");
                    }
                } catch (JSONException e) {
                    Logger.d(e.getMessage());
                    astp_tv_key.setOnClickListener(TransactionPasswordActivity.this);
                    Snackbar.Error(astp_ll_v, "出现异常");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                astp_tv_key.setOnClickListener(TransactionPasswordActivity.this);
                Snackbar.Error(astp_ll_v, "失败! 请检查网络是否正常");
            }
        });
    }

    /**
     * A 60-second countdown ticking each second. Each tick clears the SMS button's listener and
     * shows the seconds left, for example 59 after the first tick; onFinish restores the listener
     * and the resend label.
     */
    public CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            astp_tv_key.setOnClickListener(null);
            astp_tv_key.setText("　  " + (millisUntilFinished / 1000) + " 秒　 ");
        }

        @Override
        public void onFinish() {
            astp_tv_key.setOnClickListener(TransactionPasswordActivity.this);
            astp_tv_key.setText("　重新发送　");
        }
    };

    /**
     * Sends the step-5 entry with the old password and the SMS code. Only one of these two was
     * collected on the way here; the other stays as read from the intent. Request code 12 ties the
     * result to the branch in onEvent.
     */
    private void setTransactionPwd() {
        Snackbar.Loading(astp_ll_v, "请稍等...");
        params = new RequestParams();
        params.put("id", id);
        params.put("pwd", astp_piv_pwd.getText().toString());
        params.put("old_pwd", yPwd);
        params.put("code", code);
        PublicHttp.httpSubmit(params, HttpUtil.SetTradingPsw, 12);
    }

    @Override
    public void back(View v) {
        hint();
    }

    private void hint() {
        // The old-password and forgot-password steps close at once. Every other step asks for
        // confirmation in the dialog, whose confirm button finishes the activity.
        switch (sType) {
            case 3:
            case 2:
                oThis.finish();
                break;
            default:
                ButterKnife.findById(initDialogView, R.id.dg_ll_general_hint).setVisibility(View.VISIBLE);
                initDialog.show();
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                hint();
                // Returning true consumes the back key, so the default finish does not bypass
                // hint().
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching the SMS button after the activity is
        // destroyed.
        timer.cancel();
        EventBus.getDefault().unregister(this);
    }
}
