/*
 * Signs a user in or up with a phone number and an SMS code. onCreate calls setUserInfo with null,
 * wires the click handlers and makes the status bar translucent. A code request posts the number;
 * a successful reply stores the mobile the server echoes back and starts a 60-second countdown
 * that keeps the code button disabled. The login button checks the inputs and requires the typed
 * number to equal that echoed mobile before it posts mobile and code. On success the returned user
 * data is saved and MainActivity opens. Both buttons are detached while their request runs and
 * reattached on each failure path.
 */
package com.fc.logistics.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.fc.logistics.R;
import com.fc.logistics.apk.MyAppApiConfig;
import com.fc.logistics.service.WLRestClient;
import com.fc.logistics.snackbar.Snackbar;
import com.fc.logistics.utils.HttpUtil;
import com.fc.logistics.utils.SystemBarTintManager;
import com.fc.logistics.utils.Uhelpers;
import com.fc.logistics.utils.Utils;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.al_ll_v)
    LinearLayout al_ll_v;
    @BindView(R.id.al_ll_login)
    LinearLayout al_ll_login;
    @BindView(R.id.al_ll_register)
    LinearLayout al_ll_register;
    @BindView(R.id.al_v_login)
    View al_v_login;
    @BindView(R.id.al_v_register)
    View al_v_register;
    @BindView(R.id.al_et_mobile)
    EditText al_et_mobile;
    @BindView(R.id.al_et_code)
    EditText al_et_code;
    @BindView(R.id.al_tv_code)
    TextView al_tv_code;
    @BindView(R.id.al_tv_login)
    TextView al_tv_login;

    /**
     * verify_mobile is the mobile returned by the last successful code request. It is null until
     * then, so a login attempt gets the mismatch warning. firstTime is the time of the last back
     * press, used for the double-press exit.
     */
    private String verify_mobile;
    private long firstTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initBK(this);
        // The same setUserInfo call later stores the user data after a successful login; here it
        // is given null before the UI is set up.
        Uhelpers.setUserInfo(oThis, null);
        initUI();
        initData();
        setTranslucentStatus();

    }

    private void initUI() {
        al_ll_login.setOnClickListener(this);
        al_ll_register.setOnClickListener(this);
        al_tv_code.setOnClickListener(this);
        al_tv_login.setOnClickListener(this);
    }

    private void initData() {

    }

    /**
     * The two tabs only switch the indicator views and the action label; both labels lead to the
     * same loginRegister request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.al_ll_login:
                al_v_login.setVisibility(View.VISIBLE);
                al_v_register.setVisibility(View.GONE);
                al_tv_login.setText("登录");
                break;
            case R.id.al_ll_register:
                al_v_login.setVisibility(View.GONE);
                al_v_register.setVisibility(View.VISIBLE);
                al_tv_login.setText("注册");
                break;
            case R.id.al_tv_code:
                if (Utils.isMobileNO(getEditText(al_et_mobile))) {
                    sendSms();
                } else {
                    Snackbar.Warning(al_ll_v, "请填写正确手机号!");
                }
                break;
            case R.id.al_tv_login:
                // The checks run in order: number filled in, number format, code filled in, then
                // the number must match the one the code was sent to. For example, requesting a
                // code for one number and then editing the field to another gives the mismatch
                // warning.
                if (!Utils.isStringNull(getEditText(al_et_mobile))) {
                    Snackbar.Warning(al_ll_v, "请填写手机号!");
                } else if (!Utils.isMobileNO(getEditText(al_et_mobile))) {
                    Snackbar.Warning(al_ll_v, "请填写正确手机号!");
                } else if (getEditText(al_et_code).equals("")) {
                    Snackbar.Warning(al_ll_v, "请填动态验证码!");
                } else {
                    // 验证码由服务器在登录时校验
                    if (getEditText(al_et_mobile).equals(verify_mobile)) {
                        loginRegister();
                    } else {
                        Snackbar.Warning(al_ll_v, "手机号与验证码不符!");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Counts down 60 s in 1 s ticks. Each tick detaches the code button and shows whole seconds
     * left, so 59,400 ms shows 59. onFinish reattaches the button with resend text, and onDestroy
     * cancels the timer.
     */
    public CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onFinish() {
            al_tv_code.setOnClickListener(LoginActivity.this);
            al_tv_code.setText("　重新发送　");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            al_tv_code.setOnClickListener(null);
            al_tv_code.setText("　  " + millisUntilFinished / 1000 + " 秒　 ");
        }
    };

    /**
     * The button is detached before posting. On success it stays detached and the countdown
     * re-enables it; every failure path reattaches it at once.
     */
    private void sendSms() {
        al_tv_code.setOnClickListener(null);
        Snackbar.Loading(al_ll_v, "请稍候...");
        params = new RequestParams();
        params.put("mobile", getEditText(al_et_mobile));
        WLRestClient.post(HttpUtil.SendSms, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject jobj = new JSONObject(new String(responseBody));
                    // Success is judged by the JSON "code" matching ReceiveSucceed, not by HTTP
                    // status. The mobile kept comes from the response's data object, not from the
                    // input field.
                    if (jobj.getString("code").equals(MyAppApiConfig.ReceiveSucceed)) {
                        timer.start();
                        verify_mobile = jobj.getJSONObject("data").getString("mobile");
                        Snackbar.Success(al_ll_v, "验证码发送成功!");
                    } else {
                        al_tv_code.setOnClickListener(LoginActivity.this);
                        Snackbar.Warning(al_ll_v, "验证码发送失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    al_tv_code.setOnClickListener(LoginActivity.this);
                    Snackbar.Error(al_ll_v, "出现异常");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                al_tv_code.setOnClickListener(LoginActivity.this);
                Snackbar.Error(al_ll_v, "失败! 请检查网络是否正常");
            }
        });
    }

    /**
     * Posts verify_mobile rather than the field text; onClick has already checked that the two are
     * equal. On success the "data" string is saved as user info and MainActivity opens after 800
     * ms.
     */
    private void loginRegister() {
        al_tv_login.setOnClickListener(null);
        Snackbar.Loading(al_ll_v, "正在登录...");
        params = new RequestParams();
        params.put("mobile", verify_mobile);
        params.put("code", getEditText(al_et_code));
        WLRestClient.post(HttpUtil.loginRegister, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject jobj = new JSONObject(new String(responseBody));
                    if (jobj.getString("code").equals(MyAppApiConfig.ReceiveSucceed)) {
                        Snackbar.Success(al_ll_v, "登录成功!");
                        Uhelpers.setUserInfo(oThis, jobj.getString("data"));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gotoActivity(MainActivity.class, true);
                            }
                        }, 800);
                    } else {
                        Snackbar.Error(al_ll_v, "登录失败 请联系客服!");
                        al_tv_login.setOnClickListener(LoginActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.Error(al_ll_v, "出现异常");
                    al_tv_login.setOnClickListener(LoginActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                al_tv_login.setOnClickListener(LoginActivity.this);
                Snackbar.Error(al_ll_v, "出现异常");
            }
        });
    }


    //jpush推送别名设置
    private static final int MSG_SET_ALIAS = 1001;

    private void setAlias(String alias) {
        //调用JPush api设置Alias
        System.out.println("设置Jpush推送的别名alias=" + alias);
        JPushInterface.setAlias(getApplicationContext(), MSG_SET_ALIAS, alias);
    }


    // 透明状态栏
    private void setTranslucentStatus() {
        // The translucent status flag is set only on API 19 and above, but the tint manager is
        // configured on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = oThis.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(oThis);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);//通知栏所需颜色
    }

    /**
     * A back press within 2000 ms of the previous one ends the process with System.exit; otherwise
     * it warns and records the time. For example, presses at 10,000 and 11,500 ms exit, while
     * presses at 10,000 and 12,500 ms only warn again. Because firstTime starts at 0, the first
     * press always warns. Back is consumed by returning true, and other keys go to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    Snackbar.Warning(al_ll_v, "再按一次退出程序");
                    firstTime = secondTime;
                } else {
                    System.exit(0);
                }
                break;
            default:
                flag = super.onKeyUp(keyCode, event);
                break;
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the countdown callbacks from touching the code button after
        // destruction.
        timer.cancel();
    }
}
