package com.fc.logistics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fc.logistics.activity.AutonymAuthenticationActivity;
import com.fc.logistics.activity.CarManageActivity;
import com.fc.logistics.activity.GoodsSourceInfoActivity;
import com.fc.logistics.activity.IntegralActivity;
import com.fc.logistics.activity.IssueCarSourceActivity;
import com.fc.logistics.activity.MainActivity;
import com.fc.logistics.activity.MyIssueActivity;
import com.fc.logistics.activity.OptionLocationActivity;
import com.fc.logistics.activity.OrderHistoryActivity;
import com.fc.logistics.activity.WebViewActivity;
import com.fc.logistics.apk.MyAppApiConfig;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the home tab: browsing the goods sources, filtering them, the origin and
 * destination headers, a goods source's details, applying to carry it and picking the car's place
 * on the map. The shipper publishes through the stand-in's /admin/publish_source.
 */
@Config(qualifiers = "w360dp-h800dp")
public class GoodsJobsTest extends AppTestBase {

    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /** The shipper publishes a goods source: 10 t of steel from Beijing to Shanghai, changed by kv. */
    @SuppressWarnings("unchecked")
    static Map<String, String> publish(String... kv) {
        String[] all = {"company_name", "顺达物流", "mobile", "13912345678", "goods_name", "钢材",
                "come_from", "北京市东城区", "from_location", "116.3975,39.9087", "come_to", "上海市黄浦区",
                "to_location", "121.4908,31.2403", "distance", "1213", "goods_weight", "10", "price", "5000", "car_need", "1",
                "memo", "轻放", "start_time", "2026-12-20", "province_from", "北京市", "city_from", "北京市", "area_from", "东城区",
                "province_to", "上海市", "city_to", "上海市", "area_to", "黄浦区", "car_jiegou", "厢式", "car_lengh", "9.6米"};
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < all.length + kv.length; i += 2) {
            String[] a = i < all.length ? all : kv;
            int j = i < all.length ? i : i - all.length;
            m.put(a[j], a[j + 1]);
        }
        String[] a = new String[m.size() * 2];
        int i = 0;
        for (Map.Entry<String, String> e : m.entrySet()) {
            a[i++] = e.getKey();
            a[i++] = e.getValue();
        }
        return (Map<String, String>) (Map<?, ?>) store.call("/admin/publish_source", a).get("data");
    }

    /** A car of mobile that the operator approved and whose bank data the driver completed (status "1"). */
    static String certifiedCar(String mobile, String carNo, String memo) {
        String t = store.user(mobile).get("token");
        store.call("/index.php/Home/User/add_car", "token", t, "car_no", carNo, "car_xing", "厢式", "car_jingzhong", "10", "car_length", "9.6米");
        store.call("/admin/car_review", "car_no", carNo, "pass", "1");
        String id = find(store.cars, "car_no", carNo).get("id");
        store.call("/index.php/Home/User/car_renzheng", "token", t, "car_id", id, "bank_card", "6222020200112233445", "memo", memo);
        return id;
    }

    static Map<String, String> find(java.util.List<Map<String, String>> rows, String k, String v) {
        for (Map<String, String> r : rows) if (v.equals(r.get(k))) return r;
        return null;
    }

    /** Number of open goods sources the server lists (with length and type when not empty). */
    static int openSources(String length, String type) {
        int n = 0;
        for (Map<String, String> s : store.sources)
            if ("0".equals(s.get("status")) && "0".equals(s.get("if_delete")) && (length.isEmpty() || length.equals(s.get("car_lengh")))
                    && (type.isEmpty() || type.equals(s.get("car_jiegou")))) n++;
        return n;
    }

    String row(RecyclerView rv, int i) {
        return texts(rv.getLayoutManager().findViewByPosition(i));
    }

    /** Position of the list row whose texts hold part, or -1. */
    int rowOf(RecyclerView rv, String part) {
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texts(rv.getChildAt(i)).contains(part)) return rv.getChildAdapterPosition(rv.getChildAt(i));
        return -1;
    }

    static void tap(AdapterView<?> a, int position) {
        a.performItemClick(a.getChildAt(position - a.getFirstVisiblePosition()), position, a.getItemIdAtPosition(position));
    }

    /** From the home list to the detail of the row holding part. */
    GoodsSourceInfoActivity openSource(Activity main, String part) {
        RecyclerView rv = main.findViewById(R.id.fr_rv_item);
        waitFor("row " + part, () -> rowOf(rv, part) >= 0);
        rv.findViewHolderForAdapterPosition(rowOf(rv, part)).itemView.performClick();
        GoodsSourceInfoActivity info = next(main, GoodsSourceInfoActivity.class);
        waitFor("details", () -> ((TextView) info.findViewById(R.id.acsi_tv_name)).length() > 0);
        return info;
    }

    /** From the detail to the apply screen (申请运货). */
    GoodsSourceInfoActivity applyScreen(GoodsSourceInfoActivity info) {
        info.findViewById(R.id.acsi_tv_submit).performClick();
        assertTrue(info.isFinishing());
        return next(info, GoodsSourceInfoActivity.class);
    }

    /**
     * Starts the app's launcher screen. A device draws its first frame (which turns the list's
     * spinner on) long before the server answers; the in-process server is held until then.
     */
    ActivityController<MainActivity> home() {
        synchronized (store) {
            ActivityController<MainActivity> c = launch(MainActivity.class, new Intent(app(), MainActivity.class));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return c;
        }
    }

    /** The home tab lists the open goods sources page by page, pull to refresh, banner, shortcuts. */
    @Test
    public void browseGoodsSources() throws Exception {
        certifiedUser();
        store.call("/admin/banner", "img", PNG);
        store.call("/admin/banner", "img", PNG);
        publish("area_to", "静安区", "price", "0");
        for (int i = 0; i < 22; i++) publish("area_to", "翻页区" + i, "goods_weight", String.valueOf(i + 1));
        MainActivity main = home().get();
        RecyclerView rv = main.findViewById(R.id.fr_rv_item);
        // page 1 (20 rows); the next page loads by itself 1 s after the list has laid out its end
        waitFor("all pages", () -> rv.getAdapter().getItemCount() == openSources("", "") + 1);
        String newest = store.sources.get(store.sources.size() - 1).get("add_time");
        assertEquals("北京市东城区 -- 上海市翻页区21|厢式|22吨|9.6米|装货：|2026-12-20|" + newest + "|运费 |5000|", row(rv, 0));
        assertTrue(row(rv, 22).startsWith("北京市东城区 -- 上海市静安区|") && row(rv, 22).endsWith("|运费 |面议|"));
        assertNull(((ImageView) rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.ioi_iv_type)).getBackground());

        // pull to refresh: the spinner starts; Robolectric plays no view animation, so its end
        // (which calls the app's refresh listener) is played by hand
        publish("area_to", "徐汇区");
        SwipeRefreshLayout srl = main.findViewById(R.id.fr_srl);
        long t = SystemClock.uptimeMillis();
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int i = 1; i <= 10; i++) srl.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 20 + i * 60, 0));
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 620, 0));
        assertTrue(srl.isRefreshing());
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        waitFor("refreshed list", () -> row(rv, 0).startsWith("北京市东城区 -- 上海市徐汇区|") && !srl.isRefreshing());

        // the banner: one slide per banner the server holds, loaded from the server; a tap opens the invitation page
        Banner banner = main.findViewById(R.id.fr_ban_banner);
        assertEquals(store.banners.size() + 1, banner.getChildCount());
        waitFor("banner image", () -> ((ImageView) banner.getChildAt(0)).getDrawable() != null);
        banner.performClick();
        WebViewActivity web = next(main, WebViewActivity.class);
        assertEquals("邀请好友", web.getIntent().getStringExtra("title"));
        assertTrue(web.getIntent().getStringExtra("url").endsWith("index?token=" + token(store.users.get(store.users.size() - 1).get("mobile")) + "&user=user"));

        // the five shortcuts, each opening its screen (发布车源 for this certified user)
        GridView grid = main.findViewById(R.id.gridView);
        assertEquals("发布车源|我的发布|车辆管理|历史订单|积分兑现|", texts(grid));
        Class<?>[] screens = {IssueCarSourceActivity.class, MyIssueActivity.class, CarManageActivity.class, OrderHistoryActivity.class, IntegralActivity.class};
        for (int i = 0; i < 5; i++) {
            tap(grid, i);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The screening dialog filters the list by vehicle length and type; 不限 lifts the filter. */
    @Test
    public void filterByLengthAndType() {
        certifiedUser();
        publish("area_to", "筛选甲", "car_jiegou", "高栏", "car_lengh", "13米");
        publish("area_to", "筛选乙", "car_jiegou", "平板", "car_lengh", "13米");
        publish("area_to", "筛选丙", "car_jiegou", "高栏", "car_lengh", "6.8米");
        MainActivity main = home().get();
        RecyclerView rv = main.findViewById(R.id.fr_rv_item);
        TextView label = main.findViewById(R.id.fr_tv_screen), labelTop = main.findViewById(R.id.fr_tv_screen_top);
        waitFor("list", () -> rv.getAdapter().getItemCount() == openSources("", "") + 1);

        // a pick closed without 搜索 changes nothing but stays picked
        main.findViewById(R.id.fr_ll_screen).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        run(100);
        GridView lengths = d.findViewById(R.id.ds_gv_car_length), types = d.findViewById(R.id.ds_gv_car_type);
        assertEquals(Arrays.asList(MyAppApiConfig.car_type).toString().replace(", ", "|").replace("[", "").replace("]", "|"), texts(types));
        tap(types, 4);
        d.cancel();
        assertEquals("筛选", label.getText().toString());
        main.findViewById(R.id.fr_ll_screen_top).performClick();
        d = ShadowDialog.getLatestDialog();
        run(100);
        types = d.findViewById(R.id.ds_gv_car_type);
        lengths = d.findViewById(R.id.ds_gv_car_length);
        assertEquals(0xFFFFFFFF, ((TextView) types.getChildAt(4)).getCurrentTextColor());

        tap(types, 2);   // 高栏
        tap(lengths, 16);   // 13米
        d.findViewById(R.id.ds_tv_search).performClick();
        assertFalse(d.isShowing());
        assertEquals("高栏 , 13米", label.getText().toString());
        assertEquals("高栏 , 13米", labelTop.getText().toString());
        waitFor("filtered list", () -> rv.getAdapter().getItemCount() == openSources("13米", "高栏") + 1 && rowOf(rv, "筛选甲") >= 0);
        for (int i = 0; i < rv.getAdapter().getItemCount() - 1; i++) assertTrue(row(rv, i), row(rv, i).contains("|高栏|") && row(rv, i).contains("|13米|"));
        assertEquals(-1, rowOf(rv, "筛选乙"));

        main.findViewById(R.id.fr_ll_screen).performClick();
        d = ShadowDialog.getLatestDialog();
        tap((GridView) d.findViewById(R.id.ds_gv_car_type), 0);
        tap((GridView) d.findViewById(R.id.ds_gv_car_length), 0);
        d.findViewById(R.id.ds_tv_search).performClick();
        assertEquals("不限 , 不限", label.getText().toString());
        waitFor("whole list", () -> rv.getAdapter().getItemCount() == openSources("", "") + 1 && rowOf(rv, "筛选乙") >= 0);
    }

    /** Filtering while the next page loads: the rows of that page, answered after the filter changed, are not added. */
    @Test
    public void filterWhileNextPageLoads() {
        certifiedUser();
        publish("area_to", "筛选冷藏", "car_jiegou", "冷藏", "car_lengh", "4.2米");
        for (int i = 0; i < 20; i++) publish("area_to", "筛选页" + i);
        MainActivity main = home().get();
        RecyclerView rv = main.findViewById(R.id.fr_rv_item);
        waitFor("page 1", () -> rv.getAdapter().getItemCount() == 21);
        synchronized (store) {
            run(1100);   // page 2 is asked and waits for the server
            main.findViewById(R.id.fr_ll_screen).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            run(100);
            tap((GridView) d.findViewById(R.id.ds_gv_car_type), 6);   // 冷藏
            tap((GridView) d.findViewById(R.id.ds_gv_car_length), 2);   // 4.2米
            d.findViewById(R.id.ds_tv_search).performClick();
        }
        SwipeRefreshLayout srl = main.findViewById(R.id.fr_srl);
        waitFor("filtered list", () -> rowOf(rv, "筛选冷藏") >= 0 && !srl.isRefreshing());
        run(500);
        assertEquals(openSources("4.2米", "冷藏") + 1, rv.getAdapter().getItemCount());
    }

    /** 出发地 only shows a toast; 目的地 opens the province, city, district menu from the region data. */
    @Test
    public void originAndDestinationHeaders() {
        certifiedUser();
        MainActivity main = home().get();
        run(500);
        main.findViewById(R.id.fr_ll_origin).performClick();
        assertEquals("1111", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.fr_ll_origin_top).performClick();
        assertEquals("2222", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.fr_ll_destination).performClick();
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        View v = menu.getContentView();
        // a tap on the shade closes the menu without a choice
        v.findViewById(R.id.vcm_ll_shadow).performClick();
        assertFalse(menu.isShowing());
        main.findViewById(R.id.fr_ll_destination_top).performClick();
        menu = shadowOf(app()).getLatestPopupWindow();
        v = menu.getContentView();
        ListView provinces = v.findViewById(R.id.vcm_lv_province), cities = v.findViewById(R.id.vcm_lv_city),
                districts = v.findViewById(R.id.vcm_lv_district);
        run(100);
        assertTrue(texts(provinces), texts(provinces).startsWith("北京市|"));
        tap(provinces, 0);
        run(100);
        assertEquals("北京市|", texts(cities));
        tap(cities, 0);
        run(100);
        assertTrue(texts(districts), texts(districts).startsWith("东城区|朝阳区|海淀区|"));
        String before = ShadowToast.getTextOfLatestToast();
        tap(districts, 2);
        assertEquals("海淀区", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isShowing());
        assertEquals("目的地", ((TextView) main.findViewById(R.id.fr_tv_destination)).getText().toString());
        // a second tap on the header closes an open menu
        main.findViewById(R.id.fr_ll_destination).performClick();
        main.findViewById(R.id.fr_ll_destination).performClick();
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
    }

    /** A goods source's details, the shipper's phone, and the weather the weather service answers, handed on to the apply screen. */
    @Test
    public void viewGoodsSource() {
        certifiedUser();
        Map<String, String> s = publish("area_to", "详情区", "company_name", "详情货运", "mobile", "13700009999", "goods_name", "水泥",
                "memo", "需篷布", "price", "0.00", "goods_weight", "32", "car_lengh", "17.5米", "distance", "1180");
        MainActivity main = home().get();
        GoodsSourceInfoActivity info = openSource(main, "详情区");
        assertEquals(s.get("id"), info.getIntent().getStringExtra("id"));
        String shown = texts(info);
        for (String part : new String[]{"北京市东城区", "上海市详情区", "1180", "详情货运", "13700009999", "水泥", "厢式 | 32吨 | 17.5米", "2026-12-20", "面议", "需篷布", "申请运货"})
            assertTrue(part + " in " + shown, shown.contains("|" + part + "|"));
        // the live weather of 北京市, then of 上海市, from the weather data
        TextView to = info.findViewById(R.id.acsi_tv_destination_weather);
        waitFor("weather", () -> to.length() > 0);
        assertEquals("晴 2℃|多云 9℃", ((TextView) info.findViewById(R.id.acsi_tv_origin_weather)).getText() + "|" + to.getText());

        info.findViewById(R.id.acsi_ll_phone).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700009999", dial.getDataString());
        // the apply screen shows the weathers handed on
        GoodsSourceInfoActivity apply = applyScreen(info);
        assertEquals("晴 2℃|多云 9℃", ((TextView) apply.findViewById(R.id.acsi_tv_origin_weather)).getText() + "|"
                + ((TextView) apply.findViewById(R.id.acsi_tv_destination_weather)).getText());
    }

    /** Apply to carry a goods source with a certified car, its place, the waiting time and a memo. */
    @Test
    public void applyToTransport() {
        String mobile = certifiedUser();
        String suffix = mobile.substring(7);
        certifiedCar(mobile, "京A" + suffix, "车况良好");
        String car = certifiedCar(mobile, "京B" + suffix, "可以拼车");
        Map<String, String> s = publish("area_to", "申请区");
        deviceAt(39.908722, 116.397499);
        ActivityController<MainActivity> home = home();
        GoodsSourceInfoActivity apply = applyScreen(openSource(home.get(), "申请区"));
        assertEquals("申请", ((TextView) apply.findViewById(R.id.acsi_tv_submit)).getText().toString());
        // the car's place starts at the device position
        waitFor("device place", () -> texts(apply).contains("|北京市北京市东城区东长安街|"));
        apply.findViewById(R.id.acsi_tv_submit).performClick();
        assertEquals("请选择 运输车辆", waitSnack(apply, "请选择"));

        apply.findViewById(R.id.acsi_ll_car).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView cars = picker.findViewById(R.id.dcc_lv_cars);
        run(100);
        assertEquals("请选择运输车辆", ((TextView) picker.findViewById(R.id.cdd_tv_title)).getText().toString());
        assertEquals("京A" + suffix + "|( 厢式 | 10吨 | 9.6米 )|京B" + suffix + "|( 厢式 | 10吨 | 9.6米 )|", texts(cars));
        ((EditText) apply.findViewById(R.id.acsi_et_memo)).setText("随时可装");
        cars.getChildAt(1).performClick();
        assertFalse(picker.isShowing());
        assertEquals("京B" + suffix + " ( 厢式 | 10吨 | 9.6米 )", ((TextView) apply.findViewById(R.id.acsi_tv_car)).getText().toString());
        assertEquals("可以拼车", ((TextView) apply.findViewById(R.id.acsi_et_memo)).getText().toString());

        // the car's place picked on the map: the nearest place to the device
        apply.findViewById(R.id.acsi_ll_location).performClick();
        OptionLocationActivity map = next(apply, OptionLocationActivity.class);
        ListView nearby = map.findViewById(R.id.aol_lv_nearby);
        waitFor("nearby places", () -> nearby.getChildCount() > 0);
        map.findViewById(R.id.aol_tv_confirm).performClick();
        shadowOf(apply).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertTrue(texts(apply).contains("|北京市东城区|"));
        apply.findViewById(R.id.acsi_tv_submit).performClick();
        assertEquals("请选择 等货时限", waitSnack(apply, "等货时限"));

        // the waiting time: the wheel dragged two days on, then 确定
        apply.findViewById(R.id.acsi_ll_time).performClick();
        View wheel = picker.findViewById(R.id.dcc_lv_loop);
        float h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, wheel.getResources().getDisplayMetrics()) * 2.4f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300 - 2 * h, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 50, 300 - 2 * h, 0));
        picker.findViewById(R.id.dcc_tv_ok).performClick();
        LocalDate day = LocalDate.now().plusDays(2);
        assertEquals(day.format(DateTimeFormatter.ofPattern("MM月dd日")) + " 星期" + "日一二三四五六".charAt(day.getDayOfWeek().getValue() % 7),
                ((TextView) apply.findViewById(R.id.acsi_tv_time)).getText().toString());
        ((EditText) apply.findViewById(R.id.acsi_et_memo)).setText("可以拼车，明早到");
        apply.findViewById(R.id.acsi_tv_submit).performClick();
        assertEquals("申请成功，如需查看请到 订单-我的申请", waitSnack(apply, "申请成功"));
        run(1300);
        assertTrue(apply.isFinishing());

        Map<String, String> order = store.orders.get(store.orders.size() - 1);
        assertEquals(s.get("id"), order.get("source_id"));
        assertEquals(store.user(mobile).get("id"), order.get("user_id"));
        assertEquals(car, order.get("car_id"));
        assertEquals("2|6|" + day + "|116.397499|39.908722|北京市|北京市|东城区|可以拼车，明早到",
                String.join("|", order.get("initiator"), order.get("status"), order.get("wait_time"), order.get("jingdu"),
                        order.get("weidu"), order.get("province"), order.get("city"), order.get("area"), order.get("memo")));

        // back home: the list marks the source as applied; the order stands in 订单 - 我的申请
        home.pause().resume();
        RecyclerView rv = home.get().findViewById(R.id.fr_rv_item);
        waitFor("applied badge", () -> ((ImageView) rv.findViewHolderForAdapterPosition(rowOf(rv, "申请区")).itemView
                .findViewById(R.id.ioi_iv_type)).getBackground() != null);
        ImageView badge = rv.findViewHolderForAdapterPosition(rowOf(rv, "申请区")).itemView.findViewById(R.id.ioi_iv_type);
        assertEquals(R.drawable.list_status_04, shadowOf(badge.getBackground()).getCreatedFromResId());
        home.get().findViewById(R.id.am_ll_btn2).performClick();
        TabLayout tabs = home.get().findViewById(R.id.fo_tl_title);
        tabs.getTabAt(1).select();
        assertEquals("我的申请", tabs.getTabAt(1).getText().toString());
        waitFor("my application", () -> texts(home.get().findViewById(R.id.fo_vp_page)).contains("|京B" + suffix + "|"));
        assertTrue(texts(home.get().findViewById(R.id.fo_vp_page)).contains("北京市东城区 -- 上海市申请区|京B" + suffix + "|厢式|10吨|9.6米|"));
    }

    /** The map picker centres on the device, lists nearby places, searches a keyword and returns the place. */
    @Test
    public void pickLocationOnMap() {
        String mobile = certifiedUser();
        certifiedCar(mobile, "沪C" + mobile.substring(7), "");
        publish("area_to", "选点区");
        deviceAt(39.908722, 116.397499);
        MainActivity main = home().get();
        GoodsSourceInfoActivity apply = applyScreen(openSource(main, "选点区"));
        apply.findViewById(R.id.acsi_ll_location).performClick();
        OptionLocationActivity map = next(apply, OptionLocationActivity.class);
        ListView nearby = map.findViewById(R.id.aol_lv_nearby);
        TextView place = map.findViewById(R.id.aol_tv_location);
        waitFor("nearby places", () -> nearby.getChildCount() > 1);
        assertTrue(texts(nearby), texts(nearby).startsWith("天安门|东长安街|0 m|中国国家博物馆|东长安街|"));
        assertEquals("北京市东城区天安门", place.getText().toString());

        // a blank keyword starts no search
        EditText key = map.findViewById(R.id.aol_et_search);
        map.findViewById(R.id.aol_tv_search).performClick();
        run(500);
        assertEquals("北京市东城区天安门", place.getText().toString());
        key.requestFocus();
        shadowOf(map).setCurrentFocus(key);
        key.setText("外滩");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("places by the Bund", () -> texts(nearby).startsWith("外滩|"));
        assertEquals("上海市黄浦区外滩", place.getText().toString());
        assertTrue(texts(nearby), texts(nearby).startsWith("外滩|中山东一路|0 m|东方明珠|世纪大道|"));
        nearby.getChildAt(1).performClick();
        waitFor("map on 东方明珠", () -> texts(nearby).startsWith("东方明珠|"));
        assertEquals("上海市浦东新区东方明珠", place.getText().toString());

        map.findViewById(R.id.aol_tv_confirm).performClick();
        assertTrue(map.isFinishing());
        Intent picked = shadowOf(map).getResultIntent();
        assertEquals(1, shadowOf(map).getResultCode());
        assertEquals("31.2397|121.4998|东方明珠|上海市|上海市|浦东新区", String.join("|", picked.getStringExtra("latitude"),
                picked.getStringExtra("longitude"), picked.getStringExtra("locationKey"), picked.getStringExtra("province"),
                picked.getStringExtra("city"), picked.getStringExtra("area")));
        shadowOf(apply).receiveResult(map.getIntent(), 1, picked);
        assertEquals("上海市浦东新区", ((TextView) apply.findViewById(R.id.acsi_tv_location)).getText().toString());
    }

    /** The certification gate on a list row and on 发布车源: status 0 asks to certify, 2 waits, 3 shows the reason. */
    @Test
    public void certificationGate() {
        String mobile = newMobile();
        login(mobile);
        publish("area_to", "门禁区");
        MainActivity main = home().get();
        RecyclerView rv = main.findViewById(R.id.fr_rv_item);
        GridView grid = main.findViewById(R.id.gridView);
        waitFor("list", () -> rowOf(rv, "门禁区") >= 0);
        for (int i = 0; i < 2; i++) {
            if (i == 0) rv.findViewHolderForAdapterPosition(rowOf(rv, "门禁区")).itemView.performClick();
            else tap(grid, 0);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            assertTrue(texts(d.getWindow().getDecorView()).contains("您的帐号还未认证!"));
            d.findViewById(R.id.dg_hint_right).performClick();
            assertEquals("去认证", ((TextView) d.findViewById(R.id.dg_hint_right)).getText().toString());
            assertFalse(d.isShowing());
            next(main, AutonymAuthenticationActivity.class);
        }

        store.call("/index.php/Home/User/user_renzheng", "token", token(mobile), "real_name", "王师傅", "user_card", "110101198001011234",
                "card_img1", "img/a.jpg", "card_img2", "img/b.jpg");
        login(mobile);
        rv.findViewHolderForAdapterPosition(rowOf(rv, "门禁区")).itemView.performClick();
        assertEquals("审核中，预计一个工作日内.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        tap(grid, 0);
        assertEquals("审核中，预计一个工作日内.", ShadowToast.getTextOfLatestToast());
        for (Intent it; (it = shadowOf(main).getNextStartedActivity()) != null; ) assertNull(it.getComponent());

        store.call("/admin/user_review", "mobile", mobile, "pass", "0", "cz_msg", "身份证照片不清晰");
        login(mobile);
        MainActivity again = home().get();
        RecyclerView rv2 = again.findViewById(R.id.fr_rv_item);
        waitFor("list", () -> rowOf(rv2, "门禁区") >= 0);
        rv2.findViewHolderForAdapterPosition(rowOf(rv2, "门禁区")).itemView.performClick();
        assertEquals("审核失败!请重新认证,失败原因：身份证照片不清晰", ShadowToast.getTextOfLatestToast());
        next(again, AutonymAuthenticationActivity.class);
        ShadowToast.reset();
        tap((GridView) again.findViewById(R.id.gridView), 0);
        assertEquals("审核失败!请重新认证,失败原因：身份证照片不清晰", ShadowToast.getTextOfLatestToast());
        next(again, AutonymAuthenticationActivity.class);
    }

    /** Errors of the list and the detail: a session replaced by a login on another phone, a detail without id. */
    @Test
    public void listAndDetailErrors() {
        String mobile = certifiedUser();
        GoodsSourceInfoActivity none = start(GoodsSourceInfoActivity.class);
        assertEquals("出现异常 即将返回", waitSnack(none, "出现异常"));
        run(900);
        assertTrue(none.isFinishing());
        publish("area_to", "换机区");
        MainActivity main = home().get();
        RecyclerView rv = main.findViewById(R.id.fr_rv_item);
        waitFor("list", () -> rowOf(rv, "换机区") >= 0);
        store.call("/index.php/Home/User/send_sms", "mobile", mobile);
        store.call("/index.php/Home/User/login_register", "mobile", mobile, "code", store.lastSms(mobile));
        rv.findViewHolderForAdapterPosition(rowOf(rv, "换机区")).itemView.performClick();
        GoodsSourceInfoActivity info = next(main, GoodsSourceInfoActivity.class);
        assertEquals("登录失败 请联系客服!", waitSnack(info, "登录失败"));
        run(1500);
        assertFalse(info.isFinishing());
        main.findViewById(R.id.fr_ll_screen).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ds_tv_search).performClick();
        assertEquals("获取失败", waitSnack(main, "获取失败"));
    }

    /** Applying where the device finds no position: the place is asked for, not sent as 0,0. */
    @Test
    public void applyWithoutDevicePosition() {
        String mobile = certifiedUser();
        certifiedCar(mobile, "京C" + mobile.substring(7), "");
        String id = publish("area_to", "无位置区").get("id");
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        GoodsSourceInfoActivity apply = start(GoodsSourceInfoActivity.class,
                new Intent(app(), GoodsSourceInfoActivity.class).putExtra("state", true).putExtra("id", id));
        apply.findViewById(R.id.acsi_ll_car).performClick();
        ListView cars = ShadowDialog.getLatestDialog().findViewById(R.id.dcc_lv_cars);
        waitFor("cars", () -> cars.getChildCount() > 0);
        cars.getChildAt(0).performClick();
        apply.findViewById(R.id.acsi_tv_submit).performClick();
        assertEquals("请选择 车辆所在地", waitSnack(apply, "请选择"));
    }

    /** Applying without a certified car sends the driver to 车辆管理. */
    @Test
    public void applyRefusals() {
        String mobile = certifiedUser();
        store.call("/index.php/Home/User/add_car", "token", token(mobile), "car_no", "粤D" + mobile.substring(7), "car_xing", "高栏");
        publish("area_to", "无车区");
        ActivityController<MainActivity> home = home();
        GoodsSourceInfoActivity apply = applyScreen(openSource(home.get(), "无车区"));
        assertEquals("还没有已认证的车辆 请先认证车辆", waitSnack(apply, "还没有"));
        run(1300);
        assertTrue(apply.isFinishing());
        next(apply, CarManageActivity.class);
    }
}
