/*
 * Shows a paged list of freight sources from the server, with a banner carousel, a grid of
 * shortcut buttons and a filter header that stays pinned while the page scrolls. onResume reads
 * the stored user and calls initData, which empties the list, bumps the reload counter and
 * requests page 1 and the banner. Scrolling to the last row schedules getData for the next page
 * after one second. The filter dialog and the area menu change the filter fields and call initData
 * again. These paths share the row list, the page counter, the reload counter and isLoading, and
 * the response handlers use them to drop stale answers and to step the page back.
 */
package com.fc.logistics.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fc.logistics.R;
import com.fc.logistics.activity.AutonymAuthenticationActivity;
import com.fc.logistics.activity.CarManageActivity;
import com.fc.logistics.activity.GoodsSourceInfoActivity;
import com.fc.logistics.activity.IntegralActivity;
import com.fc.logistics.activity.IssueCarSourceActivity;
import com.fc.logistics.activity.LoginActivity;
import com.fc.logistics.activity.MyIssueActivity;
import com.fc.logistics.activity.OrderHistoryActivity;
import com.fc.logistics.activity.WebViewActivity;
import com.fc.logistics.adapter.AdvancedFilterAdapter;
import com.fc.logistics.adapter.OrderInfoAdapter;
import com.fc.logistics.adapter.SortButtonAdapter;
import com.fc.logistics.apk.MyAppApiConfig;
import com.fc.logistics.db.DBhelper;
import com.fc.logistics.interfaces.CascadingMenuViewOnSelectListener;
import com.fc.logistics.moder.Area;
import com.fc.logistics.moder.ButtonModel;
import com.fc.logistics.moder.M_User;
import com.fc.logistics.service.WLRestClient;
import com.fc.logistics.snackbar.Snackbar;
import com.fc.logistics.utils.HttpUtil;
import com.fc.logistics.utils.Uhelpers;
import com.fc.logistics.utils.Utils;
import com.fc.logistics.utils.ViewUtils;
import com.fc.logistics.view.CascadingMenuPopWindow;
import com.fc.logistics.view.MyScrollView;
import com.orhanobut.logger.Logger;
import com.tandong.sa.loopj.AsyncHttpResponseHandler;
import com.tandong.sa.loopj.RequestParams;
import com.youth.banner.Banner;

import fj.mtsortbutton.lib.Interface.ViewControl;
import fj.mtsortbutton.lib.SoreButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceFragment extends Fragment implements View.OnClickListener, MyScrollView.OnScrollListener, ViewControl {
    /**
     * Rows shown by the list. The adapter holds this same list, so the screen updates when code
     * adds to or clears it and then calls a notify method.
     */
    private List<Map<String, Object>> data = new ArrayList<>();
    private OrderInfoAdapter adapter;
    /**
     * Runs the delayed next-page requests. initData clears it, so a queued request never fires
     * after a reload.
     */
    private Handler handler = new Handler();
    // Set from a next-page load's start until an answer of the current reload arrives
    boolean isLoading;
    // Counts the reloads from page 1; answers to requests of an earlier reload are dropped
    private int reloads = 0;
    /**
     * The host activity, captured in onCreateView and used as the context for dialogs, toasts and
     * new screens.
     */
    private Activity oThis;
    /**
     * Banner image URLs, rebuilt on each successful banner response.
     */
    private String[] images;
    /**
     * Last page number requested. getData increments it before sending and decrements it when a
     * page comes back empty or fails, so it settles on the highest page that returned rows.
     */
    private int pages = 0;
    private AdvancedFilterAdapter carLengthAdapter;
    private AdvancedFilterAdapter carTypeAdapter;
    /**
     * Filters sent with each list request. They stay empty until the filter dialog or the area
     * menu sets them.
     */
    private String filtrateLength = "";
    private String filtrateType = "";
    /**
     * Grid positions chosen in the filter dialog. They are kept between openings so the dialog
     * reopens with them highlighted.
     */
    private int selectorPositionLength = 0;
    private int selectorPositionType = 0;
    /**
     * Logged-in user, read again on each resume. Its token goes into list requests and into the
     * banner link.
     */
    private M_User mUser;
    private List<Integer> list;
    private DBhelper dBhelper;
    /**
     * Province list read from the local database and handed to each new area menu.
     */
    ArrayList<Area> provinceList;
    /**
     * Area drop-down. It is kept so that a second tap on a header can dismiss it.
     */
    private CascadingMenuPopWindow cascadingMenuPopWindow = null;
    @BindView(R.id.right_head_but_text)
    TextView right_head_but_text;
    @BindView(R.id.right_head_text)
    LinearLayout right_head_text;
    @BindView(R.id.head_title_show)
    TextView head_title_show;
    @BindView(R.id.title_height)
    LinearLayout title_height;
    @BindView(R.id.fr_tv_origin)
    TextView fr_tv_origin;
    @BindView(R.id.fr_tv_destination)
    TextView fr_tv_destination;
    @BindView(R.id.fr_tv_screen)
    TextView fr_tv_screen;
    @BindView(R.id.fr_tv_origin_top)
    TextView fr_tv_origin_top;
    @BindView(R.id.fr_tv_destination_top)
    TextView fr_tv_destination_top;
    @BindView(R.id.fr_tv_screen_top)
    TextView fr_tv_screen_top;
    @BindView(R.id.fr_ll_destination)
    LinearLayout fr_ll_destination;
    @BindView(R.id.fr_ll_destination_top)
    LinearLayout fr_ll_destination_top;
    @BindView(R.id.fr_ll_screen)
    LinearLayout fr_ll_screen;
    @BindView(R.id.fr_ll_screen_top)
    LinearLayout fr_ll_screen_top;
    @BindView(R.id.fr_ll_origin)
    LinearLayout fr_ll_origin;
    @BindView(R.id.fr_ll_origin_top)
    LinearLayout fr_ll_origin_top;

    @BindView(R.id.fr_rv_item)
    RecyclerView fr_rv_item;
    @BindView(R.id.fr_ban_banner)
    Banner fr_ban_banner;
    @BindView(R.id.fr_ll_v)
    LinearLayout fr_ll_v;
    @BindView(R.id.fr_srl)
    SwipeRefreshLayout fr_srl;
    @BindView(R.id.scrollView)
    MyScrollView scrollView;
    @BindView(R.id.fr_ll_resource_head_top)
    LinearLayout fr_ll_resource_head_top;
    @BindView(R.id.fr_ll_resource_head)
    LinearLayout fr_ll_resource_head;
    @BindView(R.id.soreButton)
    SoreButton soreButton;

    public ResourceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resource, null);
        oThis = getActivity();
        // Must run before the adapter setup and initView, which use the bound view fields.
        ButterKnife.bind(this, view);
        adapter = new OrderInfoAdapter(oThis, data, true);
        dBhelper = new DBhelper(oThis);
        // Read once per view creation. Later area menus reuse this list.
        provinceList = dBhelper.getProvince();
        initView(view);
        return view;
    }

    private void initData() {
        // Emptying and notifying first clears the screen before page 1 arrives.
        data.clear();
        adapter.notifyDataSetChanged();
        // Resetting to 0 makes the next getData request page 1, because getData increments before
        // sending. A next-page load still waiting to be sent is dropped.
        pages = 0;
        reloads++;
        handler.removeCallbacksAndMessages(null);
        getData();
        // The banner is fetched again on every reload, not only the first one.
        banner();
    }

    private void getData() {
        System.out.println("pages:" + pages);
        // Example: after initData pages is 0, so this sends page 1. With pages 3 already loaded,
        // the next scroll load sends page 4.
        pages++;
        RequestParams params = new RequestParams();
        params.put("token", mUser.getToken());
        params.put("page", pages);
        // The '不限' choice is sent as an empty string, the same as when no filter has been set. Any
        // other label is sent as it stands.
        if (!filtrateLength.equals("不限")) {
            params.put("car_lengh", filtrateLength);
        } else {
            params.put("car_lengh", "");
        }
        if (!filtrateType.equals("不限")) {
            params.put("car_jiegou", filtrateType);
        } else {
            params.put("car_jiegou", "");
        }
        // Snapshot of the reload count for the handlers below. If initData runs before the answer
        // comes, the counts differ and the answer is ignored, so old rows never join the new list.
        final int reload = reloads;
        WLRestClient.post(HttpUtil.CompanySourceList, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.d(new String(bytes));
                if (reload != reloads) {
                    return;
                }
                isLoading = false;
                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    if (jsonObject.getString("code").equals(MyAppApiConfig.ReceiveSucceed)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each row becomes a map keyed by the server field names, which the
                        // adapter and the item tap read. A missing field throws and lands in the
                        // catch below, but rows parsed before it stay in the list.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            Map<String, Object> map = new HashMap<>();
                            map.put("id", jsonObject1.getString("id"));
                            map.put("company_id", jsonObject1.getString("company_id"));
                            map.put("goods_id", jsonObject1.getString("goods_id"));
                            map.put("come_from", jsonObject1.getString("come_from"));
                            map.put("from_location", jsonObject1.getString("from_location"));
                            map.put("come_to", jsonObject1.getString("come_to"));
                            map.put("to_location", jsonObject1.getString("to_location"));
                            map.put("distance", jsonObject1.getString("distance"));
                            map.put("if_delete", jsonObject1.getString("if_delete"));
                            map.put("goods_weight", jsonObject1.getString("goods_weight"));
                            map.put("price", jsonObject1.getString("price"));
                            map.put("car_need", jsonObject1.getString("car_need"));
                            map.put("memo", jsonObject1.getString("memo"));
                            map.put("start_time", jsonObject1.getString("start_time"));
                            map.put("add_time", jsonObject1.getString("add_time"));
                            map.put("status", jsonObject1.getString("status"));
                            map.put("province_from", jsonObject1.getString("province_from"));
                            map.put("city_from", jsonObject1.getString("city_from"));
                            map.put("area_from", jsonObject1.getString("area_from"));
                            map.put("province_to", jsonObject1.getString("province_to"));
                            map.put("city_to", jsonObject1.getString("city_to"));
                            map.put("area_to", jsonObject1.getString("area_to"));
                            map.put("car_jiegou", jsonObject1.getString("car_jiegou"));
                            map.put("car_lengh", jsonObject1.getString("car_lengh"));
                            map.put("if_shenqing", jsonObject1.getString("if_shenqing"));
                            // Rows are appended, so page N follows page N-1. initData is the only
                            // place the list is emptied.
                            data.add(map);
                        }
                        adapter.notifyDataSetChanged();
                        // Stops the spinner started by pull-to-refresh or by the start-up post in
                        // initView.
                        fr_srl.setRefreshing(false);
                        adapter.notifyItemRemoved(adapter.getItemCount());
                        // An empty page means no more rows, so the counter steps back and the next
                        // scroll asks for the same page again. Example: page 3 comes back empty,
                        // pages returns to 2, and the next request is page 3 once more.
                        if (jsonArray.length() == 0) {
                            pages = pages - 1;
                        }
                    } else {
                        // A non-success code also undoes the increment, so that page is requested
                        // again on the next scroll.
                        pages = pages - 1;
                        Snackbar.Error(fr_ll_v, "获取失败");
                        fr_srl.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.Error(fr_ll_v, "出现异常 请联系客服!");
                    fr_srl.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (reload != reloads) {
                    return;
                }
                isLoading = false;
                // A network failure undoes the increment too, keeping pages at the last page that
                // loaded.
                pages = pages - 1;
                Snackbar.Error(fr_ll_v, "获取失败");
                fr_srl.setRefreshing(false);
            }
        });
    }

    protected void initView(View view) {
        head_title_show.setText(getResources().getString(R.string.freight_source));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getTieleHeight(oThis));
        title_height.setLayoutParams(params);
        scrollView.setOnScrollListener(this);
        // The in-flow header and its pinned copy both use this fragment as click handler. onClick
        // gives each pair the same action for destination and for filter.
        fr_ll_origin_top.setOnClickListener(this);
        fr_ll_destination_top.setOnClickListener(this);
        fr_ll_screen_top.setOnClickListener(this);
        fr_ll_origin.setOnClickListener(this);
        fr_ll_destination.setOnClickListener(this);
        fr_ll_screen.setOnClickListener(this);
        // setView receives the views of this button strip. The list registered below holds one
        // page layout.
        soreButton.setViewControl(this);
        list = new ArrayList<>();
        list.add(R.layout.viewpager_page);
        soreButton.setView(list).init();
        fr_srl.setColorSchemeResources(R.color.colorPrimaryDark);
        // Posted rather than called directly, so the spinner is set after the view is attached. It
        // shows during the first load, and getData's answer turns it off.
        fr_srl.post(new Runnable() {
            @Override
            public void run() {
                fr_srl.setRefreshing(true);
            }
        });
        fr_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 with the current filters.
                initData();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(oThis);
        fr_rv_item.setLayoutManager(layoutManager);
        // The list sits inside MyScrollView, so nested scrolling is turned off and the outer view
        // does the scrolling.
        fr_rv_item.setNestedScrollingEnabled(false);
        fr_rv_item.setAdapter(adapter);
        fr_rv_item.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // True when the last row is on screen. Example: with 20 rows, the last visible
                // position is 19, and 19 + 1 == 20.
                if (lastVisibleItemPosition + 1 == adapter.getItemCount()) {
                    boolean refreshing = fr_srl.isRefreshing();
                    // No next-page load starts during a refresh or while one is pending. isLoading
                    // is set at once, so further scroll events in the next second queue nothing
                    // more.
                    if (!refreshing && !isLoading) {
                        isLoading = true;
                        // If a reload comes first, initData's removeCallbacksAndMessages drops
                        // this delayed call.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getData();
                            }
                        }, 1000);
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new OrderInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Status is read fresh from the stored user info on each tap. '0' shows a dialog,
                // '2' a toast, and '3' a toast with mUser's message followed by the authentication
                // screen. Any other status opens the detail screen with the row's id.
                switch (Uhelpers.getUserInfo(oThis).getStatus()) {
                    case "0":
                        ViewUtils.showDialogQ(oThis, 1);
                        break;
                    case "2":
                        Toast.makeText(oThis, "审核中，预计一个工作日内.", Toast.LENGTH_SHORT).show();
                        break;
                    case "3":
                        Toast.makeText(oThis, "审核失败!请重新认证,失败原因：" + mUser.getCz_msg(), Toast.LENGTH_LONG).show();
                        oThis.startActivity(new Intent().setClass(oThis, AutonymAuthenticationActivity.class));
                        break;
                    default:
                        oThis.startActivity(new Intent().setClass(oThis, GoodsSourceInfoActivity.class)
                                .putExtra("id", data.get(position).get("id").toString()));
                        break;
                }
            }
        });
        // Carousel settings are applied before banner() delivers the images.
        fr_ban_banner.setBannerStyle(2);
        fr_ban_banner.isAutoPlay(true);
        fr_ban_banner.setDelayTime(5000);
        // A layout pass places the pinned header by its layout params again, so onScroll is rerun
        // after each pass to put it back at the right height.
        view.findViewById(R.id.fr_ll_v).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScroll(scrollView.getScrollY());
                System.out.println(scrollView.getScrollY());
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Origin taps on either header only show a toast. Destination opens the area menu with
        // index 1, and the filter pair opens the filter dialog.
        switch (view.getId()) {
            case R.id.fr_ll_origin:
                Toast.makeText(oThis, "1111",Toast.LENGTH_LONG).show();
                break;
            case R.id.fr_ll_destination_top:
                showPopMenu(1);
                break;
            case R.id.fr_ll_destination:
                showPopMenu(1);
                break;
            case R.id.fr_ll_screen:
                showDialogScreening();
                break;
            case R.id.fr_ll_screen_top:
                showDialogScreening();
                break;
            case R.id.fr_ll_origin_top:
                Toast.makeText(oThis, "2222",Toast.LENGTH_LONG).show();
                break;
        }
    }

    private void startScroll(int y) {
        scrollView.autoScrollTo(y);
    }

    private void showDialogScreening() {
        // The adapters are rebuilt on each opening and preselected from the saved positions.
        carLengthAdapter = new AdvancedFilterAdapter(oThis, MyAppApiConfig.car_length);
        carTypeAdapter = new AdvancedFilterAdapter(oThis, MyAppApiConfig.car_type);
        carLengthAdapter.changeState(selectorPositionLength);
        carTypeAdapter.changeState(selectorPositionType);
        View v = LayoutInflater.from(oThis).inflate(R.layout.dialog_screening, null);// 得到加载view
        Dialog screeningDialog = new Dialog(oThis, R.style.transparentFrameWindowStyle);// 创建自定义样式dialog
        screeningDialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        screeningDialog.setCanceledOnTouchOutside(true);
        screeningDialog.show();

        GridView ds_gv_car_length = ButterKnife.findById(v, R.id.ds_gv_car_length);
        GridView ds_gv_car_type = ButterKnife.findById(v, R.id.ds_gv_car_type);
        TextView ds_tv_search = ButterKnife.findById(v, R.id.ds_tv_search);

        ds_gv_car_length.setAdapter(carLengthAdapter);
        ds_gv_car_type.setAdapter(carTypeAdapter);

        // Taps only move the highlight and the saved position; the filters change only on the
        // search button. Closing by touching outside keeps the new positions but leaves the
        // filters as they were.
        ds_gv_car_length.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                carLengthAdapter.changeState(position);
                selectorPositionLength = position;
            }
        });
        ds_gv_car_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                carTypeAdapter.changeState(position);
                selectorPositionType = position;
            }
        });

        ds_tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both header labels show the chosen 'type , length'. The same strings become the
                // filters that getData sends, where '不限' turns into an empty value.
                fr_tv_screen.setText(MyAppApiConfig.car_type[selectorPositionType] + " , " + MyAppApiConfig.car_length[selectorPositionLength]);
                fr_tv_screen_top.setText(MyAppApiConfig.car_type[selectorPositionType] + " , " + MyAppApiConfig.car_length[selectorPositionLength]);
                filtrateLength = MyAppApiConfig.car_length[selectorPositionLength];
                filtrateType = MyAppApiConfig.car_type[selectorPositionType];
                // Reloads from page 1 with the new filters, then closes the dialog.
                initData();
                screeningDialog.cancel();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from any screen reloads the list from page 1. With no
        // stored user, the login screen opens instead and nothing loads.
        mUser = Uhelpers.getUserInfo(oThis);
        if (mUser != null) {
            initData();
        } else {
            Intent intent = new Intent().setClass(oThis, LoginActivity.class);
            oThis.startActivity(intent);
        }
    }

    private void showPopMenu(int siteInfoIndex) {
        // Works as a toggle: a tap while the menu is showing closes it. Otherwise a fresh menu is
        // built from provinceList and shown below the in-flow header.
        if (cascadingMenuPopWindow != null && cascadingMenuPopWindow.isShowing()) {
            cascadingMenuPopWindow.dismiss();
        } else {
            cascadingMenuPopWindow = new CascadingMenuPopWindow(oThis, provinceList, siteInfoIndex);

            cascadingMenuPopWindow.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
            cascadingMenuPopWindow.showAsDropDown(fr_ll_resource_head);
            cascadingMenuPopWindow.update();
        }
    }

    @Override
    public void onScroll(int scrollY) {
        // The copy's top is the larger of the scroll offset and the in-flow header's top, so it
        // covers the header until scrolling passes it, then follows the offset. Example: with the
        // header top at 400, scrollY 100 gives 400 and scrollY 650 gives 650.
        int headTop = Math.max(scrollY, fr_ll_resource_head.getTop());
        fr_ll_resource_head_top.layout(0, headTop, fr_ll_resource_head_top.getWidth(), headTop + fr_ll_resource_head_top.getHeight());
    }

    private void banner() {
        // Sends no parameters and fills the carousel on success.
        WLRestClient.post(HttpUtil.Banner, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Logger.d(new String(bytes));
                try {
                    JSONObject jsonObject = new JSONObject(new String(bytes));
                    if (jsonObject.getString("code").equals(MyAppApiConfig.ReceiveSucceed)) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each picture path goes through HttpUtil.getImgUrl. The array is sized to
                        // the response, so an empty data array gives a zero-length images array.
                        images = new String[jsonArray.length()];
                        for (int j = 0; j < jsonArray.length(); j++) {
                            images[j] = HttpUtil.getImgUrl(jsonArray.getJSONObject(j).getString("pic"));
                        }
                        //设置图片加载器
                        fr_ban_banner.setImages(images, new Banner.OnLoadImageListener() {
                            @Override
                            public void OnLoadImage(ImageView view, Object url) {
                                Glide.with(oThis).load(url).into(view);
                            }
                        });
                        //设置banner点击监听器
                        fr_ban_banner.setOnBannerClickListener(new Banner.OnBannerClickListener() {
                            @Override
                            public void OnBannerClick(View view, int position) {
                                // Every slide opens the same web page with the user's token in its
                                // query. The tapped position is not used.
                                Intent intent = new Intent()
                                        .setClass(oThis, WebViewActivity.class)
                                        .putExtra("title","邀请好友")
                                        .putExtra("url", HttpUtil.Jifen+"index?token=" + mUser.getToken() + "&user=user");
                                oThis.startActivity(intent);
                            }
                        });
                    } else {
                        // The server's code is appended to the warning.
                        Snackbar.Warning(fr_ll_v, "轮播图获取失败:" + jsonObject.getString("code"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Snackbar.Warning(fr_ll_v, "轮播图获取失败");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Snackbar.Error(fr_ll_v, "失败! 请检查网络是否正常");
            }
        });
    }

    @Override
    public void setView(View view, final int type) {
        switch (type) {
            case 0:
                GridView gridView = view.findViewById(R.id.gridView);
                SortButtonAdapter sortButtonAdapter = new SortButtonAdapter(oThis, setData());
                gridView.setAdapter(sortButtonAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // type is fixed for each view, so this inner switch matches only 0 here.
                        // The positions follow the order of setData.
                        switch (type) {
                            case 0:
                                switch (position) {
                                    case 0:
                                        // Uses the same status checks as a list item tap, except
                                        // that the default case opens the car source issue screen.
                                        switch (Uhelpers.getUserInfo(oThis).getStatus()) {
                                            case "0":
                                                ViewUtils.showDialogQ(oThis, 1);
                                                break;
                                            case "2":
                                                Toast.makeText(oThis, "审核中，预计一个工作日内.", Toast.LENGTH_SHORT).show();
                                                break;
                                            case "3":
                                                Toast.makeText(oThis, "审核失败!请重新认证,失败原因：" + mUser.getCz_msg(), Toast.LENGTH_LONG).show();
                                                oThis.startActivity(new Intent().setClass(oThis, AutonymAuthenticationActivity.class));
                                                break;
                                            default:
                                                Intent intent = new Intent().setClass(oThis, IssueCarSourceActivity.class);
                                                oThis.startActivity(intent);
                                                break;
                                        }
                                        break;
                                    case 1:
                                        oThis.startActivity(new Intent().setClass(oThis, MyIssueActivity.class));
                                        break;
                                    case 2:
                                        oThis.startActivity(new Intent().setClass(oThis, CarManageActivity.class));
                                        break;
                                    case 3:
                                        oThis.startActivity(new Intent().setClass(oThis, OrderHistoryActivity.class));
                                        break;
                                    case 4:
                                        oThis.startActivity(new Intent().setClass(oThis, IntegralActivity.class));
                                        break;
                                }
                                break;
                        }


                    }
                });
                break;
            case 1:
                GridView gridView2 = view.findViewById(R.id.gridView);
                SortButtonAdapter sortButtonAdapter2 = new SortButtonAdapter(oThis, setData());
                gridView2.setAdapter(sortButtonAdapter2);
                gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Toast.makeText(oThis, "第" + type + "页" + position, Toast.LENGTH_LONG).show();
                    }
                });
                break;
        }

    }

    /**
     * Builds the five shortcut buttons. Their order fixes the positions 0 to 4 that setView
     * handles.
     */
    private List<ButtonModel> setData() {
        List<ButtonModel> data = new ArrayList<>();
        ButtonModel buttonModel = new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.btn_index_icon01);
        buttonModel.setName("发布车源");
        data.add(buttonModel);

        buttonModel = new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.btn_index_icon02);
        buttonModel.setName("我的发布");
        data.add(buttonModel);

        buttonModel = new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.btn_index_icon04);
        buttonModel.setName("车辆管理");
        data.add(buttonModel);

        buttonModel = new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.btn_index_icon05);
        buttonModel.setName("历史订单");
        data.add(buttonModel);

        buttonModel = new ButtonModel();
        buttonModel.setDrawableIcon(R.drawable.btn_index_icon06);
        buttonModel.setName("积分兑现");
        data.add(buttonModel);
        return data;
    }

    /**
     * Receives the area chosen in the cascading menu.
     */
    class NMCascadingMenuViewOnSelectListener implements CascadingMenuViewOnSelectListener {
        @Override
        public void getValue(Area area) {
            if (area != null) {
                // Only an area with this code changes the filters: its name goes into filtrateType
                // and its pcode into filtrateLength, and the list reloads. Any other area only
                // shows its name.
                switch (area.getCode()) {
                    case "100357997":
                        fr_tv_screen.setText(area.getName() + " , " + area.getPcode());
                        fr_tv_screen_top.setText(area.getName() + " , " + area.getPcode());
                        filtrateLength = area.getPcode();
                        filtrateType = area.getName();
                        initData();
                        break;
                    default:
                        Toast.makeText(oThis, area.getName() + "", Toast.LENGTH_LONG).show();
                        break;
                }

            }
        }
    }
}
