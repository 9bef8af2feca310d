/*
 * Shows the signed-in user's profile: name, vehicle and order counts, rating, avatar and
 * verification label. onCreateView inflates and binds the layout, then sets a default rounded
 * avatar and the header height. Each onResume reloads the stored user and either sends the app to
 * login or calls updateUser. updateUser posts the token, saves the returned user_info, re-reads
 * it, and fills the views from that record and the response data. A non-success code or malformed
 * JSON sends the user to login and exits the app, while a network failure only shows a message.
 */
package com.fc.logistics.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.fc.logistics.R;
import com.fc.logistics.activity.LoginActivity;
import com.fc.logistics.activity.MainActivity;
import com.fc.logistics.activity.MyApplication;
import com.fc.logistics.apk.MyAppApiConfig;
import com.fc.logistics.moder.M_User;
import com.fc.logistics.service.WLRestClient;
import com.fc.logistics.snackbar.Snackbar;
import com.fc.logistics.utils.HttpUtil;
import com.fc.logistics.utils.Uhelpers;
import com.fc.logistics.utils.Utils;
import com.orhanobut.logger.Logger;
import com.tandong.sa.avatars.AvatarDrawableFactory;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;
import com.tandong.sa.zUImageLoader.core.display.RoundedBitmapDisplayer;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends Fragment {
    @BindView(R.id.fm_ll_head)
    LinearLayout fm_ll_head;
    @BindView(R.id.fm_ll_issue)
    LinearLayout fm_ll_issue;
    @BindView(R.id.fm_ll_record)
    LinearLayout fm_ll_record;
    @BindView(R.id.fm_ll_wallet)
    LinearLayout fm_ll_wallet;
    @BindView(R.id.fm_ll_recommend)
    LinearLayout fm_ll_recommend;
    @BindView(R.id.fm_ll_help)
    LinearLayout fm_ll_help;
    @BindView(R.id.fm_ll_service)
    LinearLayout fm_ll_service;
    @BindView(R.id.fm_ll_other)
    LinearLayout fm_ll_other;
    @BindView(R.id.fm_iv_head)
    ImageView fm_iv_head;
    @BindView(R.id.fm_ll_v)
    LinearLayout fm_ll_v;
    @BindView(R.id.fm_tv_name)
    TextView fm_tv_name;
    @BindView(R.id.fm_tv_car_sum)
    TextView fm_tv_car_sum;
    @BindView(R.id.fm_tv_order_sum)
    TextView fm_tv_order_sum;
    @BindView(R.id.fm_tv_authentication_state)
    TextView fm_tv_authentication_state;
    @BindView(R.id.fm_rb_evaluate)
    RatingBar fm_rb_evaluate;

    private View view;
    private Activity oThis;
    /**
     * Library singleton shared across the app; only the display options are specific to this
     * screen.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Null until the first onResume. updateUser dereferences it, so updateUser must only be called
     * after onResume has loaded a user.
     */
    private M_User mUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my, null);
        oThis = getActivity();
        // 绑定
        ButterKnife.bind(this, view);

        // Rounds the corners of remotely loaded avatars by 20 pixels; used only when updateUser
        // displays the user's logo.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(20))
                .build();


        initUI();
        return view;
    }

    private  void initUI(){
        AvatarDrawableFactory avatarDrawableFactory = new AvatarDrawableFactory(getResources(), oThis);
        // This local options shadows the field of the same name; the field keeps the image loader
        // settings used in updateUser.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = false;// 不改变当前的
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher, options);

        Drawable drawable = avatarDrawableFactory.getRoundedAvatarDrawable(bmp);
        fm_iv_head.setImageDrawable(drawable);


        // The header spans the full width, and its height comes from Utils.getTieleHeight,
        // replacing whatever the layout file set.
        LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getTieleHeight(oThis));
        fm_ll_head.setLayoutParams(LP);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so changes saved elsewhere show up when this screen becomes
        // visible again.
        mUser = Uhelpers.getUserInfo(oThis);
        // No stored user means not signed in, so this opens login and finishes the host activity
        // instead of querying the server.
        if(null == mUser){
            oThis.startActivity(new Intent().setClass(oThis, LoginActivity.class));
            oThis.finish();
        }else{
            updateUser();
        }
    }

    public void updateUser() {
        RequestParams params = new RequestParams();
        params.put("token", mUser.getToken());
        WLRestClient.post(HttpUtil.GetUserInfo, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                //解析数据
                Logger.d(new String(responseBody));

                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // A missing "code" key throws JSONException and takes the same re-login path
                    // as a non-success code.
                    if (jsonObject.getString("code").equals(MyAppApiConfig.ReceiveSucceed)) {
                        // user_info is stored as a raw JSON string and re-read through Uhelpers,
                        // so mUser reflects the fresh server copy from here on.
                        Uhelpers.setUserInfo(oThis, jsonObject.getJSONObject("data").getString("user_info"));
                        mUser = Uhelpers.getUserInfo(oThis);
                        // The alias is the user's mobile number.
                        JPushInterface.setAlias(oThis, MyAppApiConfig.MSG_SET_ALIAS, mUser.getMobile());
                        // Shows the first character of the real name plus 师傅; for example, 李明
                        // becomes 李师傅. An empty name keeps the layout's text.
                        if(!mUser.getReal_name().equals("")){
                            fm_tv_name.setText(mUser.getReal_name().charAt(0) + "师傅");
                        }
                        // Counts and score come from data, not from user_info; a car_count of 3
                        // shows as 3辆.
                        fm_tv_car_sum.setText(jsonObject.getJSONObject("data").getString("car_count") + "辆");
                        fm_tv_order_sum.setText(jsonObject.getJSONObject("data").getString("order_count") + "笔");
                        // The score string is passed to the rating bar as a float; for example,
                        // "4.5" becomes 4.5f.
                        fm_rb_evaluate.setRating(Float.parseFloat(jsonObject.getJSONObject("data").getString("score")));
                        // An empty logo keeps the default launcher avatar set in initUI.
                        if(!mUser.getLogo().equals("")) {
                            imageLoader.displayImage(HttpUtil.getImgUrl(mUser.getLogo()), fm_iv_head
                                    , options);
                        }
                        // Status 0 keeps the verification label visible and any other value hides
                        // it. Nothing in this class makes the label visible again.
                        if(!mUser.getStatus().equals("0")){
                            fm_tv_authentication_state.setVisibility(View.GONE);
                        }
                        //如果有未发放记录提示
                        if(!mUser.getDistribu().equals("0")){
                            new MainActivity();
                            MainActivity.showUndistributedMoneyDialog(mUser.getDistribu());
                        }
                        Logger.d("用户数据更新成功");
                    } else {
                        // Any non-success code, including token expiry, is treated as a lapsed
                        // session: show a message, open login, then exit the app through
                        // MyApplication.
                        Snackbar.Success(fm_ll_v, "帐号过期,请重新登录.");
                        oThis.startActivity(new Intent().setClass(oThis, LoginActivity.class));
                        MyApplication.exit();
                    }
                } catch (JSONException e) {
                    // Malformed responses follow the same lapsed-session path as a non-success
                    // code.
                    e.printStackTrace();
                    Snackbar.Success(fm_ll_v, "帐号过期,请重新登录.");
                    oThis.startActivity(new Intent().setClass(oThis, LoginActivity.class));
                    MyApplication.exit();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure keeps the user signed in and leaves the views showing their
                // previous values.
                Snackbar.Error(fm_ll_v, "失败! 请检查网络是否正常");
            }
        });
    }


}
