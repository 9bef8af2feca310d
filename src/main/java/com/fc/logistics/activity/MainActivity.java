/*
 * Runs the app's main screen: three tab fragments share one container with one visible at a time,
 * and this activity also takes clicks routed from the layout and fragments. onCreate binds views,
 * registers for EventBus HttpEvents and a local broadcast receiver, and then initData attaches the
 * fragments. onTabClicked swaps the visible fragment unless the stored user status blocks the
 * switch. An avatar change runs from a bottom dialog through camera or gallery and a crop step in
 * onActivityResult, then an upload whose result comes back to onEvent as request 1. The static
 * money dialog relies on static fields set by the most recently created instance and posts request
 * 3, and a successful request 3 closes the shared static dialog.
 */
package com.fc.logistics.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.fc.logistics.R;
import com.fc.logistics.apk.MyAppApiConfig;
import com.fc.logistics.event.HttpEvent;
import com.fc.logistics.fragment.MyFragment;
import com.fc.logistics.fragment.OrderFragment;
import com.fc.logistics.fragment.ResourceFragment;
import com.fc.logistics.moder.M_User;
import com.fc.logistics.service.PublicHttp;
import com.fc.logistics.service.WLRestClient;
import com.fc.logistics.snackbar.Snackbar;
import com.fc.logistics.utils.BitmapUtils;
import com.fc.logistics.utils.ExampleUtil;
import com.fc.logistics.utils.HttpUtil;
import com.fc.logistics.utils.SystemBarTintManager;
import com.fc.logistics.utils.Uhelpers;
import com.fc.logistics.utils.Utils;
import com.fc.logistics.utils.ViewUtils;
import com.orhanobut.logger.Logger;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;
import com.tandong.sa.zUImageLoader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {

    /**
     * Static, so it reflects whichever MainActivity instance last resumed or paused, not one
     * particular instance.
     */
    public static boolean isForeground = false;

    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Only intents with this action reach MessageReceiver, and it is registered with
     * LocalBroadcastManager, so only broadcasts sent inside this process arrive.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    /**
     * Anchor view for every Snackbar here, including those from the static dialog method; initView
     * sets it, so it points into the layout of the most recently created instance.
     */
    private static LinearLayout am_ll_v;
    private MessageReceiver mMessageReceiver;

    /**
     * Index of the tab now shown. It and index both range 0..2 and index the arrays fragments,
     * mTabsIV and mTabsTV, which are kept in the same tab order.
     */
    private int currentTabIndex = 0;

    /**
     * Order matches the fragment tags "0", "1" and "2" used in initData and the tab index used in
     * onTabClicked.
     */
    private Fragment[] fragments;
    private ImageView[] mTabsIV;
    private TextView[] mTabsTV;
    private int index;

    private MyFragment myFragment;
    private OrderFragment orderFragment;
    private ResourceFragment resourceFragment;

    private FragmentActivity oThis;
    /**
     * Static copy of the activity used by showUndistributedMoneyDialog for inflating views,
     * reading resources and starting activities.
     */
    private static FragmentActivity oThiss;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private Bitmap bitmap1;
    private M_User mUser;
    /**
     * Set by Utils.takePhoto and read back when the TAKE_PHOTO result arrives, because that branch
     * uses this URI rather than the result intent's data.
     */
    private Uri cameraUri;
    /**
     * Shared by the static money dialog method and onEvent, so a new call can dismiss the previous
     * dialog and a successful request 3 can close the current one.
     */
    private static Dialog dialog = null;

    /**
     * Time of the last back press that showed the exit warning; starting at 0 makes the first
     * press always warn.
     */
    private long firstTime = 0;
    private String imgUrl1;
    private Button pcd_but_photograph; //拍摄按钮
    private Button pcd_but_changeimg; //相册按钮
    private Button pcd_but_off;//关闭按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        oThis = this;
        oThiss = this;

        ExampleUtil.getAppKey(getApplicationContext());
        MyApplication.addActivity(oThis);
        // Registration comes before any upload or submit, so each HttpEvent posted for this screen
        // finds the activity registered.
        EventBus.getDefault().register(this);
        Utils.Permission(oThis, MyAppApiConfig.ALLPermission);

        // Image display options whose displayer rounds corners with radius 20.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(20)).build();

        // initView must run first because initData indexes mTabsIV and mTabsTV, which stay null
        // until initView fills them.
        initView();
        initData();

        registerMessageReceiver();
        setTranslucentStatus();
    }

    /**
     * Selects tab 0 and attaches the fragments. With currentTabIndex and index both 0 here, the
     * deselect-then-select pair leaves tab 0 selected and its label in colorPrimaryDark.
     */
    private void initData() {
        index = 0;
        mTabsIV[currentTabIndex].setSelected(false);
        mTabsIV[index].setSelected(true);
        mTabsTV[currentTabIndex].setTextColor(oThis.getResources().getColor(R.color.gray));
        mTabsTV[index].setTextColor(oThis.getResources().getColor(R.color.colorPrimaryDark));
        currentTabIndex = index;

        // A screen recreated from saved state gets its three fragments back (tagged by tab index):
        // those are kept, and no second set is added.
        FragmentManager fm = getSupportFragmentManager();
        // The restore test checks only tag "0", so it assumes that when tag "0" is found, tags "1"
        // and "2" come back with it.
        boolean restored = fm.findFragmentByTag("0") != null;
        resourceFragment = restored ? (ResourceFragment) fm.findFragmentByTag("0") : new ResourceFragment();
        orderFragment = restored ? (OrderFragment) fm.findFragmentByTag("1") : new OrderFragment();
        myFragment = restored ? (MyFragment) fm.findFragmentByTag("2") : new MyFragment();
        fragments = new Fragment[]{resourceFragment, orderFragment, myFragment};

        // A fresh screen adds all three fragments in one transaction; either way only the resource
        // fragment is left visible.
        FragmentTransaction trx = fm.beginTransaction();
        if (!restored) {
            trx.add(R.id.am_rl_container, resourceFragment, "0")
                    .add(R.id.am_rl_container, orderFragment, "1")
                    .add(R.id.am_rl_container, myFragment, "2");
        }
        // Show and hide run in both branches, so a restored screen that last showed another tab is
        // reset to tab 0, which matches currentTabIndex.
        trx.show(resourceFragment).hide(orderFragment).hide(myFragment).commit();
    }

    /**
     * The ids btn1, btn2 and btn4 fill slots 0, 1 and 2 of each array, so btn4 is the third tab.
     */
    private void initView() {
        am_ll_v = ButterKnife.findById(oThis, R.id.am_ll_v);
        mTabsIV = new ImageView[3];
        mTabsIV[0] = ButterKnife.findById(oThis, R.id.am_iv_btn1);
        mTabsIV[1] = ButterKnife.findById(oThis, R.id.am_iv_btn2);
        mTabsIV[2] = ButterKnife.findById(oThis, R.id.am_iv_btn4);
        mTabsTV = new TextView[3];
        mTabsTV[0] = ButterKnife.findById(oThis, R.id.am_tv_btn1);
        mTabsTV[1] = ButterKnife.findById(oThis, R.id.am_tv_btn2);
        mTabsTV[2] = ButterKnife.findById(oThis, R.id.am_tv_btn4);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == FragmentActivity.RESULT_OK) {
            if (requestCode == MyAppApiConfig.PHOTO_ZOOM) {
                Utils.photoZoom(data.getData(), oThis);
            }
            if (requestCode == MyAppApiConfig.TAKE_PHOTO) {
                Utils.photoZoom(cameraUri, oThis);
            }
            if (requestCode == MyAppApiConfig.PHOTO_RESULT) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // Kept in a field until sumber encodes it for the request.
                    bitmap1 = extras.getParcelable("data");
                    sumber();
                }
            }
        }
    }

    /**
     * Posts the user's token and the encoded bitmap to uploadUserLogo as request 1. The reply
     * arrives later in onEvent, which refreshes myFragment on success.
     */
    private void sumber() {
        RequestParams params = new RequestParams();
        params.put("token", Uhelpers.getUserInfo(oThis).getToken());
        params.put("img", BitmapUtils.Bitmap2StrByBase64(bitmap1));
        PublicHttp.httpSubmit(params, HttpUtil.uploadUserLogo, 1);
    }

    //底部uiwindow
    private void showPhotoDialog() {
        // The dialog is built only when Utils.Permission returns true for PHOTO_PERMISSION;
        // otherwise nothing appears. Each call inflates a new view and overwrites the three button
        // fields.
        if (Utils.Permission(oThis, MyAppApiConfig.PHOTO_PERMISSION)) {
            View view = LayoutInflater.from(oThis).inflate(R.layout.dialog_photo_choose, null);
            pcd_but_changeimg = ButterKnife.findById(view, R.id.pcd_but_changeimg);
            pcd_but_photograph = ButterKnife.findById(view, R.id.pcd_but_photograph);
            pcd_but_off = ButterKnife.findById(view, R.id.pcd_but_off);

            // This local dialog shadows the static field, so these buttons close only this dialog
            // and leave the money dialog alone.
            final Dialog dialog = new Dialog(oThis, R.style.transparentFrameWindowStyle);
            dialog.setContentView(view,
                    new ViewGroup.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            // Offsets the window vertically by the full display height, with width set to match
            // parent. onWindowAttributesChanged then applies the edited attributes.
            wl.y = oThis.getWindowManager().getDefaultDisplay().getHeight();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(wl);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            //拍照
            pcd_but_photograph.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // takePhoto receives the current cameraUri and returns the URI to keep;
                    // onActivityResult reads that URI for the TAKE_PHOTO result.
                    cameraUri = Utils.takePhoto(oThis, cameraUri);
                    dialog.cancel();
                }
            });
            //相册
            pcd_but_changeimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Uses the PHOTO_ZOOM request code, so the picked image goes through the crop
                    // step in onActivityResult.
                    startActivityForResult(pickIntent, MyAppApiConfig.PHOTO_ZOOM);
                    dialog.cancel();
                }
            });
            //关闭按钮
            pcd_but_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
        }
    }

    /**
     * Static, so code without an instance can open it, but it needs a MainActivity already created
     * because oThiss and am_ll_v come from onCreate. Nothing is shown until the CarListRz reply
     * arrives. A dialog opens only when the reply code equals ReceiveSucceed and the JSON parses;
     * every other outcome shows only a Snackbar.
     */
    public static void showUndistributedMoneyDialog(final String money) {
        // Closes a dialog left from an earlier call so that repeated calls do not stack dialogs.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Final so the response callback can fill it and the adapter can read it later.
        final List<Map<String, Object>> cars = new ArrayList<Map<String, Object>>();
        final View view = LayoutInflater.from(oThiss).inflate(R.layout.dialog_undistributed_money, null);
        TextView dum_tv_money = ButterKnife.findById(view, R.id.dum_tv_money);
        final TextView dum_tv_cancel = ButterKnife.findById(view, R.id.dum_tv_cancel);
        final TextView dum_tv_add = ButterKnife.findById(view, R.id.dum_tv_add);
        final View dum_v_umoney = ButterKnife.findById(view, R.id.dum_v_umoney);
        final ListView dum_lv_umoney = ButterKnife.findById(view, R.id.dum_lv_umoney);

        // The amount is shown exactly as passed in, followed by the currency suffix.
        dum_tv_money.setText(money + "元");

        RequestParams params = new RequestParams();
        params.put("token", Uhelpers.getUserInfo(oThiss).getToken());
        WLRestClient.post(HttpUtil.CarListRz, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.d(new String(responseBody));
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    String code = jsonObject.getString("code");
                    if (code.equals(MyAppApiConfig.ReceiveSucceed)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray rz_list = data.getJSONArray("rz_list");
                        // An empty list shows the add-car views, hides the list and warns, but the
                        // dialog below still opens so the user can tap add.
                        if (rz_list.length() > 0) {
                            for (int j = 0; j < rz_list.length(); j++) {
                                JSONObject jsonObject1 = rz_list.getJSONObject(j);
                                Map<String, Object> map = new HashMap<String, Object>();
                                // Each field is read with getString, so a missing key throws
                                // JSONException. The catch below handles it, shows an error
                                // Snackbar, and no dialog opens.
                                map.put("id", jsonObject1.getString("id"));
                                map.put("car_name", jsonObject1.getString("car_name"));
                                map.put("car_no", jsonObject1.getString("car_no"));
                                map.put("car_xing", jsonObject1.getString("car_xing"));
                                map.put("car_jingzhong", jsonObject1.getString("car_jingzhong"));
                                map.put("car_length", jsonObject1.getString("car_length"));
                                map.put("memo", jsonObject1.getString("memo"));
                                cars.add(map);
                            }
                            dum_lv_umoney.setAdapter(new BaseAdapter() {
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
                                    // Parses the id string into the row id, so an id of "12" gives
                                    // 12.
                                    return Long.valueOf(cars.get(position).get("id").toString());
                                }

                                @Override
                                public View getView(final int position, View convertView, ViewGroup parent) {
                                    // Each call inflates a new row and does not reuse convertView.
                                    // The left text shows the car number and the right text shows
                                    // a fixed action label.
                                    View view = LayoutInflater.from(oThiss).inflate(R.layout.item_mwa_lv, null);
                                    TextView iml_tv_left = ButterKnife.findById(view, R.id.iml_tv_left);
                                    TextView iml_tv_right = ButterKnife.findById(view, R.id.iml_tv_right);
                                    iml_tv_left.setTextColor(oThiss.getResources().getColor(R.color.cornflowerblue));
                                    iml_tv_left.setText(cars.get(position).get("car_no").toString());
                                    iml_tv_right.setText("转入");

                                    // Tapping a row posts the amount and that car's id to
                                    // UserJfMoney as request 3. onEvent closes the dialog and
                                    // shows the server message when the request succeeds.
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            RequestParams params = new RequestParams();
                                            params.put("token", Uhelpers.getUserInfo(oThiss).getToken());
                                            params.put("money", money);
                                            params.put("car_id", cars.get(position).get("id").toString());
                                            PublicHttp.httpSubmit(params, HttpUtil.UserJfMoney, 3);
                                        }
                                    });

                                    return view;
                                }
                            });
                        } else {
                            dum_v_umoney.setVisibility(View.VISIBLE);
                            dum_tv_add.setVisibility(View.VISIBLE);
                            dum_lv_umoney.setVisibility(View.GONE);
                            Snackbar.Warning(am_ll_v, "还没有已认证车辆 请先添加车辆");
                        }
                        // Assigned to the static field only after the list or empty state is set
                        // up, so the cancel button and request 3 both close this dialog.
                        dialog = new Dialog(oThiss, R.style.transparentFrameWindowStyle);
                        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();

                        dum_tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        dum_tv_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens CarAuditActivity and leaves the dialog open behind it.
                                oThiss.startActivity(new Intent().setClass(oThiss, CarAuditActivity.class));
                            }
                        });

                    } else {
                        Snackbar.Error(am_ll_v, "获取失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.Error(am_ll_v, "出现异常 请联系客服!");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Snackbar.Error(am_ll_v, "获取失败");
            }
        });
    }

    /**
     * EventBus delivers each posted HttpEvent here while the activity is registered, from onCreate
     * to onDestroy. The results "Error", "Failure" and "Exceptions" each map to a warning; "Error"
     * shows the server's message. Any other result dispatches by request number: 1 refreshes the
     * user in myFragment and 3 closes the money dialog. Other request numbers do nothing.
     */
    public void onEvent(HttpEvent httpEvent) {
        System.out.println(httpEvent.getERequest());
        System.out.println(httpEvent.getEResult());
        System.out.println(httpEvent.getEMsg());

        if (httpEvent.getEResult().equals("Error")) {
            Snackbar.Warning(am_ll_v, httpEvent.getEMsg());
        } else if (httpEvent.getEResult().equals("Failure")) {
            Snackbar.Warning(am_ll_v, "失败! 请检查网络是否正常");
        } else if (httpEvent.getEResult().equals("Exceptions")) {
            Snackbar.Warning(am_ll_v, "出现异常");
        } else {
            switch (httpEvent.getERequest()) {
                case 1:
                    myFragment.updateUser();
                    break;
                case 3://待分配
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Snackbar.Success(am_ll_v, httpEvent.getEMsg());
                    break;
            }
        }
    }

    public void onTabClicked(View view) {
        // Status is read from stored user info on every click. "0" opens dialog type 1, "2" shows
        // a pending toast, and "3" shows mUser's failure reason and opens
        // AutonymAuthenticationActivity. Any other status switches tabs.
        switch (Uhelpers.getUserInfo(oThis).getStatus()) {
            case "0":
                ViewUtils.showDialogQ(oThis, 1);
                break;
            case "2":
                Toast.makeText(oThis, "审核中，预计一个工作日内.", Toast.LENGTH_SHORT).show();
                break;
            case "3":
                // mUser is reloaded in onResume, so the reason shown is the one stored when the
                // screen last resumed.
                Toast.makeText(oThis, "审核失败!请重新认证,失败原因：" + mUser.getCz_msg(), Toast.LENGTH_LONG).show();
                oThis.startActivity(new Intent().setClass(oThis, AutonymAuthenticationActivity.class));
                break;
            default:
                // An id that matches none of the cases leaves index at its previous value.
                switch (view.getId()) {
                    case R.id.am_ll_btn1:
                    case R.id.am_iv_btn1:
                    case R.id.am_tv_btn1:
                        index = 0;
                        break;
                    case R.id.am_ll_btn2:
                    case R.id.am_iv_btn2:
                    case R.id.am_tv_btn2:
                        index = 1;
                        break;
                    case R.id.am_ll_btn4:
                    case R.id.am_iv_btn4:
                    case R.id.am_tv_btn4:
                        index = 2;
                        break;
                }
                // Clicking the current tab skips the transaction but still resets the highlight.
                // For example, from tab 0, tapping am_iv_btn4 sets index to 2, hides fragments[0]
                // and shows fragments[2].
                if (currentTabIndex != index) {
                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    trx.hide(fragments[currentTabIndex]);
                    // initData adds all three fragments, so this add runs only if a fragment is no
                    // longer attached.
                    if (!fragments[index].isAdded()) {
                        trx.add(R.id.am_rl_container, fragments[index]);
                    }
                    trx.show(fragments[index]).commit();
                }
                mTabsIV[currentTabIndex].setSelected(false);
                mTabsIV[index].setSelected(true);
                mTabsTV[currentTabIndex].setTextColor(oThis.getResources().getColor(R.color.gray));
                mTabsTV[index].setTextColor(oThis.getResources().getColor(R.color.colorPrimaryDark));
                currentTabIndex = index;
                break;
        }
    }

    /**
     * Handles clicks on views with fm_ ids. The head image opens the photo chooser; the other ids
     * open an activity or show dialog type 0.
     */
    public void ItemClick(View view) {
        switch (view.getId()) {
            case R.id.fm_iv_head:
                showPhotoDialog();
                break;
            case R.id.fm_ll_history:
                oThis.startActivity(new Intent().setClass(oThis, OrderHistoryActivity.class));
                break;
            case R.id.fm_ll_car:
                oThis.startActivity(new Intent().setClass(oThis, CarManageActivity.class));
                break;
            case R.id.fm_ll_empty:
                ViewUtils.showDialogQ(oThis, 0);
                break;
            case R.id.fm_ll_record:
                oThis.startActivity(new Intent().setClass(oThis, DialRecordActivity.class));
                break;
            case R.id.fm_ll_wallet:
                oThis.startActivity(new Intent().setClass(oThis, MyWalletActivity.class));
                break;
            case R.id.fm_ll_issue:
                oThis.startActivity(new Intent().setClass(oThis, MyIssueActivity.class));
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    Snackbar.Warning(am_ll_v, "再按一次退出程序");
                    firstTime = secondTime;
                    result = true;
                } else {
                    System.exit(0);
                    result = true;
                }
                break;
            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }
        return result;
    }

    private void init() {
        JPushInterface.init(getApplicationContext());
    }

    @Override
    protected void onResume() {
        // A static flag; it is true only between onResume and onPause.
        isForeground = true;
        // Paired with JPushInterface.onPause in onPause to report this screen's lifecycle to the
        // push SDK.
        JPushInterface.onResume(this);

        // Refreshed on every resume so the status-3 message in onTabClicked uses current stored
        // data.
        mUser = Uhelpers.getUserInfo(MainActivity.this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes the two registrations made in onCreate, the local broadcast receiver and the
        // EventBus subscriber.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Builds a text line from the message and extras of a matching broadcast; the extras line is
     * added only when extras is not empty. For example, message "hi" with empty extras gives
     * "message : hi\n". Any exception thrown inside is caught and dropped.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    private void setCostomMsg(String msg) {
    }

    private void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so the flag is added only on those
        // versions; the tint manager is then enabled on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = oThis.getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setAttributes(winParams);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(oThis);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);
    }
}
