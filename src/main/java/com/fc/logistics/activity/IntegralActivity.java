/*
 * Shows the user's points screen: avatar, total points, consecutive check-in count, and a sign-in
 * button. Every resume sends a points query tagged request code 2 through PublicHttp; replies come
 * back as HttpEvent objects on the EventBus, and onEvent routes each one by result string and then
 * by request code. Tapping sign-in detaches the button's listener and submits request code 1; a
 * successful reply leaves it disabled, labels it as signed in and queries the points again. Any
 * failure result reattaches the listener so the user can retry, and a code 0 reply shows its
 * message and closes the screen.
 */
package com.fc.logistics.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fc.logistics.R;
import com.fc.logistics.event.HttpEvent;
import com.fc.logistics.service.PublicHttp;
import com.fc.logistics.snackbar.Snackbar;
import com.fc.logistics.utils.HttpUtil;
import com.fc.logistics.utils.SystemBarTintManager;
import com.fc.logistics.utils.Utils;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.loopj.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ai_iv_head)
    ImageView ai_iv_head;

    @BindView(R.id.top_title)
    RelativeLayout top_title;

    @BindView(R.id.ai_rl_v)
    RelativeLayout ai_rl_v;
    @BindView(R.id.title_height)
    LinearLayout title_height;
    @BindView(R.id.ai_ll_issue)
    LinearLayout ai_ll_issue;
    @BindView(R.id.ai_tv_sign_in)
    TextView ai_tv_sign_in;
    @BindView(R.id.ai_tv_integral)
    TextView ai_tv_integral;
    @BindView(R.id.ai_tv_continuous)
    TextView ai_tv_continuous;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        initBK(this);
        // Registering here, before onResume runs, ensures the first points reply reaches onEvent.
        EventBus.getDefault().register(oThis);
        initOptions();
        initUI();
        setTranslucentStatus();//设置沉浸式状态栏
    }

    private void initUI() {
        setLeftBack();
        setTitleText(R.string.get_integral);

        // The title bar is made transparent so the header content behind it shows through.
        top_title.setBackgroundColor(getResources().getColor(R.color.transparency));
        // The spacer gets full width and the height returned by Utils.getTieleHeight.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getTieleHeight(oThis));
        title_height.setLayoutParams(params);

        imageLoader.displayImage(HttpUtil.getImgUrl(mUser.getLogo()), ai_iv_head, options);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume refreshes the totals after returning from the conversion, issue
        // or web screens.
        initData();

    }

    /**
     * 初始化Data
     */
    private void initData() {
        // The params field is shared with onClick and replaced on each request rather than reused.
        params = new RequestParams();
        params.put("token", mUser.getToken());
        params.put("user", "user");
        // Code 2 is what sends the reply into the JSON-parsing branch of onEvent.
        PublicHttp.httpGet(params, HttpUtil.SelectMyIntegral, 2);
    }

    public void onEvent(HttpEvent httpEvent) {
        System.out.println(httpEvent.getERequest());
        System.out.println(httpEvent.getEResult());
        System.out.println(httpEvent.getEMsg());

        // All three failure results reattach the sign-in listener, even when the failed request
        // was only the points query.
        if (httpEvent.getEResult().equals("Error")) {
            Snackbar.Warning(ai_rl_v, httpEvent.getEMsg());
            ai_tv_sign_in.setOnClickListener(this);
        } else if (httpEvent.getEResult().equals("Failure")) {
            Snackbar.Warning(ai_rl_v, "失败! 请检查网络是否正常");
            ai_tv_sign_in.setOnClickListener(this);
        } else if (httpEvent.getEResult().equals("Exceptions")) {
            Snackbar.Warning(ai_rl_v, "出现异常");
            ai_tv_sign_in.setOnClickListener(this);
        } else {
            JSONObject jsonObject = null;
            // Any non-failure reply dismisses the current Snackbar, such as the sign-in loading
            // message.
            Snackbar.dismissSB();

            switch (httpEvent.getERequest()) {
                case 0:
                    Snackbar.Success(ai_rl_v, httpEvent.getEMsg());

                    // The 1200 ms delay keeps the success message visible before the activity
                    // finishes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1200);

                    break;

                case 1:
                    // After a successful sign-in the button stays inert and a fresh query (code 2)
                    // updates the total and the streak.
                    ai_tv_sign_in.setOnClickListener(null);
                    ai_tv_sign_in.setText("已签到");
                    initData();//签到然后刷新数据
                    break;
                case 2:
                    try {
                        // The reply message is expected to be a JSON object with string fields
                        // zongjifen (total) and check_in.
                        jsonObject = new JSONObject(httpEvent.getEMsg());
                        ai_tv_integral.setText(jsonObject.getString("zongjifen"));
                        ai_tv_continuous.setText("已连续签到" + jsonObject.getString("check_in") + "天");
                        // Only "0" enables the button and "1" disables it; any other value, for
                        // example "3", changes just the streak text and leaves the button in its
                        // current state.
                        switch (jsonObject.getString("check_in")) {
                            case "0":
                                ai_tv_sign_in.setOnClickListener(this);
                                ai_tv_sign_in.setText("签到 +5积分");
                                break;
                            case "1":
                                ai_tv_sign_in.setOnClickListener(null);
                                ai_tv_sign_in.setText("已签到");
                                break;
                            default:
                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ai_tv_sign_in:
                // Detaching the listener before submitting stops repeated taps from sending
                // duplicate sign-ins; the failure branches of onEvent restore it.
                Snackbar.Loading(ai_rl_v, "正在签到..");
                ai_tv_sign_in.setOnClickListener(null);

                params = new RequestParams();
                params.put("token", mUser.getToken());
                params.put("user", "user");
                // Code 1 routes the reply to the signed-in branch of onEvent.
                PublicHttp.httpSubmit(params, HttpUtil.GetIntegralFromSign, 1);
                break;
            case R.id.ai_ll_invite_conversion:
                //积分转换
                gotoActivity(IntegralConversionActivity.class, false);
                break;
            case R.id.ai_ll_issue:
                gotoActivity(IssueCarSourceActivity.class, false);
                break;
            case R.id.ai_ll_invite_friends:
                //邀请好友
                Bundle bundle = new Bundle();
                bundle.putString("title", "邀请好友");//标题
                // The page URL is HttpUtil.Jifen followed by index?token=<user token>&user=user,
                // so the web page receives the same token as the API calls.
                bundle.putString("url", HttpUtil.Jifen + "index?token=" + mUser.getToken() + "&user=user");//url
                gotoActivity(WebViewActivity.class, false, bundle);
                break;

            default:
                break;
        }
    }

    /**
     * 设置沉浸式状态栏
     */
    private void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older devices skip straight to
        // the tint setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = oThis.getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(oThis);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);//通知栏所需颜色
    }
}
