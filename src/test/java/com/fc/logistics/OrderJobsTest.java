/*
 * Robolectric tests of the orders screens. Each test first builds a driver with one certified car
 * through store calls, plays the shipper's side through /admin calls, then opens MainActivity's
 * orders tab, an order's details, a proof, rating or history screen, taps views and checks both
 * what the screens show and the orders, logistics and credits the store then holds. The set-up
 * helpers chain offer, accept, quote, prepay and logistics updates to bring an order to a wanted
 * status, so driverWithCar must run before any of them. The screen helpers scroll RecyclerViews
 * row by row and wait with run and waitFor.
 */
package com.fc.logistics;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fc.logistics.activity.AppraiseActivity;
import com.fc.logistics.activity.LoadAndUnloadProve;
import com.fc.logistics.activity.MainActivity;
import com.fc.logistics.activity.OrderHistoryActivity;
import com.fc.logistics.activity.OrderInfoActivity;
import com.fc.logistics.fragment.OrderFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the 订单 tab: the three lists, order details, the steps of an order from offer to
 * rating, refunds, calls and the history. The shipper's side is played through the stand-in's /admin calls.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderJobsTest extends AppTestBase {

    /**
     * Prefix of the order-step endpoints; a step name such as deal_6_order is appended to it.
     */
    private static final String U = "/index.php/Home/Userorder/";
    /**
     * Set by driverWithCar and read by call, offer and the list assertions; call sends
     * token(driver), so driver must be set before any call.
     */
    private String driver, car, plate;
    /**
     * The file the last photo() wrote; rateShipper checks that the crop request points at it.
     */
    private File photo;


    // ---- the shipper's side and set-up

    /** A certified driver, logged in, with one fully certified car (status "1"). */
    private void driverWithCar() {
        // certifiedUser's value doubles as the mobile number that send_sms and login_register take
        // later in the tests.
        driver = certifiedUser();
        // The plate is 豫A followed by the driver's value from index 6 on, so each driver gets its
        // own plate; for "13800138000" it would be 豫A38000, and the list rows are expected to show
        // it.
        String no = plate = "豫A" + driver.substring(6);
        call("/index.php/Home/User/add_car", "car_no", no, "car_xing", "厢式货车", "car_jingzhong", "10", "car_length", "9.6米");
        // The shipper's side passes the car's review before the driver can certify it below.
        store.call("/admin/car_review", "car_no", no, "pass", "1");
        // The car id is found by number in store.cars; if several cars matched, the last one would
        // win, and if none matched, car would keep its earlier value.
        for (Map<String, String> c : store.cars) if (no.equals(c.get("car_no"))) car = c.get("id");
        // Goes through call, so a refused certification fails the set-up at once instead of
        // failing later in a screen check.
        call("/index.php/Home/User/car_renzheng", "car_id", car, "bank_card", "6222000011112222", "bank_name", "1002");
    }

    /** A call the driver's app (or the driver on another device) makes, with the driver's token. */
    private Map<String, Object> call(String path, String... kv) {
        // Puts the token pair ahead of the caller's pairs: for kv ("order_id", "5") the arguments
        // become ["token", token, "order_id", "5"].
        String[] a = new String[kv.length + 2];
        a[0] = "token";
        a[1] = token(driver);
        System.arraycopy(kv, 0, a, 2, kv.length);
        Map<String, Object> env = store.call(path, a);
        // Every driver call must answer code "000000"; on any other code the message shows the
        // whole reply, so a refused step is visible.
        assertEquals(env.toString(), "000000", env.get("code"));
        return env;
    }

    /** The shipper publishes a goods source to cityTo; returns its id. */
    @SuppressWarnings("unchecked")
    private String source(String cityTo) {
        // Weight 12, price 3000, route 郑州市金水区 to cityTo 江岸区 and start date 2024-06-01 are the
        // values the row and details assertions later expect, such as "12吨" and "运费 3000.00".
        return ((Map<String, String>) store.call("/admin/publish_source", "company_name", "顺达物流", "mobile", "13900001111",
                "goods_name", "钢材", "province_from", "河南省", "city_from", "郑州市", "area_from", "金水区", "province_to", "湖北省",
                "city_to", cityTo, "area_to", "江岸区", "goods_weight", "12", "price", "3000", "car_jiegou", "厢式", "car_lengh", "9.6米",
                "start_time", "2024-06-01", "memo", "轻装轻卸").get("data")).get("id");
    }

    /** The shipper offers the driver's car an order (待处理, status "6"); returns the order id. */
    @SuppressWarnings("unchecked")
    private String offer(String cityTo) {
        // Each offer publishes a new source first, so repeated offers to one city still make
        // distinct orders.
        return ((Map<String, String>) store.call("/admin/invite", "source_id", source(cityTo), "car_id", car).get("data")).get("id");
    }

    /** The driver applied for a source (我的申请, status "6"); returns the order id. */
    private String apply(String cityTo) {
        // The reply of addOrder_byUser is not read for an id.
        call("/index.php/Home/Order/addOrder_byUser", "source_id", source(cityTo), "car_id", car);
        // Takes the last order in store.orders as the one just made, which holds only if the new
        // order is appended at the end.
        return store.orders.get(store.orders.size() - 1).get("id");
    }

    /** An offer accepted (status "7"), quoted at price when price is given (status "2"). */
    private String accepted(String cityTo, String price) {
        String id = offer(cityTo);
        // Type "1" accepts the offer; orderHistory passes "0" to reject one instead.
        call(U + "deal_6_order", "order_id", id, "type", "1");
        // With a null price the order stays accepted and waits for a freight quote.
        if (price != null) call(U + "deal_7_order", "order_id", id, "price", price);
        return id;
    }

    /** An order the shipper prepaid (在途, status "3"), moved on to the given logistics stage. */
    private String transit(String cityTo, int stage) {
        // Every order in transit is quoted at 3000, which the list, details and money assertions
        // build on.
        String id = accepted(cityTo, "3000");
        store.call("/admin/prepay", "order_id", id);
        // Sends logistics types 1 to stage in order, so stage 0 leaves the order prepaid with no
        // update, and stage 2 leaves its logistics field at "2"; each update uses the fixed
        // address 河南省郑州市二七区二马路 that the timeline checks look for.
        for (int t = 1; t <= stage; t++)
            call(U + "update_logistics", "order_id", id, "type", "" + t, "province", "河南省", "city", "郑州市", "area", "二七区", "address", "二马路");
        return id;
    }

    private Map<String, String> order(String id) {
        // Returns the live map held in store.orders, so a put on it, as rateShipper and history
        // do, changes the store's order directly.
        for (Map<String, String> o : store.orders) if (id.equals(o.get("id"))) return o;
        // An unknown id fails the test with the id named, rather than with a later null
        // dereference.
        throw new AssertionError("no order " + id);
    }

    private Map<String, String> lastLogistics(String id) {
        Map<String, String> r = null;
        // Keeps overwriting r, so the result is the last logistics entry for the order in list
        // order, or null when it has none.
        for (Map<String, String> l : store.logistics) if (id.equals(l.get("order_id"))) r = l;
        return r;
    }

    // ---- the device


    /** Taps the photo tile, chooses 拍照 (camera allowed) and answers the camera with a JPEG written where the app asked. */
    private void photo(Activity a, int tile) throws Exception {
        // Granted ahead of the tap, so choosing 拍照 goes straight to the camera without a
        // permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(tile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pcd_but_photograph).performClick();
        // The camera is started for a result; its intent carries where the app wants the picture,
        // which photoFile reads.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        photo = photoFile(camera);
        // The JPEG must exist before the result arrives, because the answer below carries no
        // picture and the app has only the path it chose.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An empty Intent with RESULT_OK: only the file written above can supply the picture.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    private static Bitmap picture() {
        // A 60 by 40 bitmap of one colour, small enough to compress fast; it serves as the
        // camera's picture and as the crop's "data" extra.
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(200, 120, 30));
        return b;
    }

    /** The next intent a started that has the given action (the dialer, a permission request...). */
    private static Intent started(Activity a, String action) {
        // Drains the started activities in order and drops those with other actions, so an intent
        // skipped here cannot be read again.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) if (action.equals(i.getAction())) return i;
        throw new AssertionError("nothing started with " + action);
    }

    // ---- the screens

    private MainActivity ordersTab() {
        MainActivity main = start(MainActivity.class);
        // am_ll_btn2 is the bottom-bar button of the orders tab; run(300) lets its fragment attach
        // and start loading.
        main.findViewById(R.id.am_ll_btn2).performClick();
        run(300);
        return main;
    }

    /** Taps tab i (0 待处理, 1 我的申请, 2 在途) of the orders tab. */
    private void tab(MainActivity main, int i) {
        // The TabLayout's first child is the strip of tab views, so child i of that strip is tab
        // i.
        TabLayout tl = main.findViewById(R.id.fo_tl_title);
        ((ViewGroup) tl.getChildAt(0)).getChildAt(i).performClick();
        run(300);
    }

    private Fragment page(MainActivity main, int n) {
        // Pages are told apart by their "tab_fragment" argument: tab 0 holds page 1, tab 1 page 2
        // and tab 2 page 3, which is why the tests call tab(main, 1) and then use page 2.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof OrderFragment)
                for (Fragment p : f.getChildFragmentManager().getFragments())
                    if (p.getArguments() != null && Integer.valueOf(n).equals(p.getArguments().getSerializable("tab_fragment"))) return p;
        throw new AssertionError("no page " + n);
    }

    private RecyclerView list(MainActivity main, int n) {
        // Only works once the page has a view, that is after it was shown at least once.
        return page(main, n).getView().findViewById(R.id.ft_rv_item);
    }

    /** Scrolls rv to the row holding text and returns it. */
    private View row(RecyclerView rv, String text) {
        // Each position is scrolled into view and laid out before its holder is read, since
        // findViewHolderForAdapterPosition only finds rows that are laid out.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            run(50);
            View v = rv.findViewHolderForAdapterPosition(i).itemView;
            if (texts(v).contains(text)) return v;
        }
        throw new AssertionError("no row with " + text);
    }

    /** The texts of every row of rv, the footer included. */
    private String rows(RecyclerView rv) {
        // Joins each row's texts with a newline; the last line is the footer, such as 暂无更多资源,
        // which lets callers check with endsWith.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            run(50);
            sb.append(texts(rv.findViewHolderForAdapterPosition(i).itemView)).append('\n');
        }
        return sb.toString();
    }

    /** Waits for list n to show that many rows (any, for 0) and returns it. */
    private RecyclerView waitRows(MainActivity main, int n, int rows) {
        // The item count includes the footer, so n rows means rows + 1 items: waitRows(main, 1,
        // 20) waits for 21; rows 0 accepts any count above 0, which the footer alone already
        // meets.
        waitFor(rows + " rows in page " + n, () -> rows == 0 ? list(main, n).getAdapter().getItemCount() > 0
                : list(main, n).getAdapter().getItemCount() == rows + 1);
        return list(main, n);
    }

    /** Opens the order of list n whose row holds text, as a tap on the row (or, in transit, on its head) does. */
    private OrderInfoActivity open(MainActivity main, int n, String text) {
        // On page 3 the tap goes to iuo_ll_head instead of the whole row; a non-empty shipper name
        // is taken as the sign that the details have loaded.
        View r = row(waitRows(main, n, 0), text);
        (n == 3 ? r.findViewById(R.id.iuo_ll_head) : r).performClick();
        OrderInfoActivity info = next(main, OrderInfoActivity.class);
        waitFor("order loaded", () -> text(info, R.id.aoi_tv_shipper_name).length() > 0);
        return info;
    }

    private static String text(Activity a, int id) {
        // Casts without a check, so id must name a TextView on a.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String title(Activity a) {
        return text(a, R.id.head_title_show);
    }

    private static boolean shown(Activity a, int id) {
        return shown(a.findViewById(id));
    }

    private static boolean shown(View v) {
        // Walks from the view up through its parents; the view counts as shown only if it and
        // every View ancestor is VISIBLE, so a hidden container hides it even when its own
        // visibility is VISIBLE.
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null)
            if (v.getVisibility() != View.VISIBLE) return false;
        return true;
    }

    /** The user pulls the list down: the spinner starts and, when its animation ends, the refresh listener runs. */
    private void pull(View srl) throws Exception {
        long t = SystemClock.uptimeMillis();
        // A synthetic drag: down at y 100, then moves from y 120 to 900 in 40-pixel steps, 20
        // moves in all, each stamped y milliseconds after the down.
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 900; y += 40) srl.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        // The release at y 900 comes 1000 ms after the down, past the last move.
        srl.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        // After a long enough drag the layout must already report refreshing; if the drag were too
        // short this fails here.
        assertTrue("spinner shown", ((SwipeRefreshLayout) srl).isRefreshing());
        // The private animation listener is reached by reflection; calling its onAnimationEnd
        // directly stands for the spinner's animation finishing.
        Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        end.setAccessible(true);
        ((Animation.AnimationListener) end.get(srl)).onAnimationEnd(null);
    }

    /** With a slow server (nothing answered meanwhile): rv scrolled to the end asks for the next page; then a pull to refresh, and a scroll of the rows still shown. */
    private void refreshWhileNextPageOnItsWay(RecyclerView rv, SwipeRefreshLayout srl) throws Exception {
        // The order matters: scroll to the end, wait 1100 ms so the next-page request goes out,
        // return to the top, pull, then scroll 300 pixels, all before any answer can arrive.
        synchronized (store) {
            rv.scrollBy(0, 100000);
            run(1100);
            rv.scrollBy(0, -100000);
            pull(srl);
            rv.scrollBy(0, 300);
        }
        // Once the lock is released the answers come in; the extra 500 ms lets a late page land
        // before the caller counts items.
        waitFor("refreshed", () -> !srl.isRefreshing());
        run(500);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    // ---- the jobs

    /** The three lists, a second page when scrolled to the end, and pull to refresh. */
    @Test
    public void ordersTab_threeLists_pagingAndRefresh() throws Exception {
        driverWithCar();
        // 21 offers are one more than a page of 20, so the list must fetch a second page for the
        // last one.
        for (int i = 0; i < 21; i++) offer("武汉市");
        apply("许昌市");
        apply("洛阳市");
        transit("信阳市", 0);
        transit("南阳市", 1);
        MainActivity main = ordersTab();
        // Texts are joined with "|", so this checks the header and the three tab titles in that
        // order.
        assertTrue(texts(main).contains("我的订单|待处理|我的申请|在途|"));

        // 20 rows plus the footer: the first page of 待处理.
        RecyclerView dcl = waitRows(main, 1, 20);
        // Shows the row layout: route, the driver's plate, car type, weight, length and loading
        // date.
        assertTrue(texts(dcl), texts(dcl).contains("郑州市金水区 -- 武汉市江岸区|" + plate + "|厢式|12吨|9.6米|装货：|2024-06-01|"));
        dcl.scrollBy(0, 100000);
        // Scrolling to the end loads the 21st offer.
        waitRows(main, 1, 21);
        // A 22nd offer made after paging; only a refresh can show it.
        offer("孝感市");
        dcl.scrollBy(0, -100000);
        pull(page(main, 1).getView().findViewById(R.id.ft_srl));
        // A refresh keeps page 1 alone: 20 rows plus footer make 21 items again, now with 孝感市
        // among them.
        waitFor("refreshed", () -> texts(list(main, 1)).contains("孝感市") && list(main, 1).getAdapter().getItemCount() == 21);

        tab(main, 1);
        String applied = rows(waitRows(main, 2, 2));
        // Both applications appear, and the footer closes the list since nothing more is left.
        assertTrue(applied, applied.contains("郑州市金水区 -- 洛阳市江岸区") && applied.contains("许昌市") && applied.endsWith("暂无更多资源|\n"));

        tab(main, 2);
        String ing = rows(waitRows(main, 3, 2));
        // In transit the route includes provinces, and the row shows the shipper, goods and
        // freight with two decimals.
        assertTrue(ing, ing.contains("河南省郑州市金水区 -- 湖北省南阳市江岸区") && ing.contains("货主：|顺达物流|13900001111|货物：|12 钢材|运费 3000.00|"));
        // The stage-0 order shows 待出发 with a 装货证明 button; the stage-1 order shows 已出发 with 更新物流.
        assertTrue(ing, ing.contains("待出发|已装货|运输中|已到达|已确认|装货证明|") && ing.contains("|已出发|已装货|运输中|已到达|已确认|更新物流|"));
        // Each transit row shows a weekday, a two-digit day and a year-month.
        assertTrue(ing, ing.matches("(?s).*星期.\\|\\d\\d日\\|\\d{4}年\\d\\d月\\|.*"));
        int offered = 0;
        for (Map<String, String> o : store.orders) if (car.equals(o.get("car_id")) && "6".equals(o.get("status"))) offered++;
        // 21 + 1 offers and 2 applications all still wait at status "6": 24 orders.
        assertEquals(24, offered);
    }

    /** The details of an order in each status, with the logistics timeline in transit. */
    @Test
    public void orderDetails_eachStatus_andTimeline() {
        driverWithCar();
        // One order per state of the 待处理 list: offered, accepted without quote, quoted, and quote
        // refused by the shipper.
        offer("信阳市");
        accepted("南阳市", null);
        accepted("洛阳市", "2800");
        String refused = accepted("开封市", "3600");
        // The shipper refuses the 3600 quote with a reason and a note; the details later show them
        // joined as 报价过高,请重新报价.
        store.call("/admin/answer_quote", "order_id", refused, "accept", "0", "msg", "报价过高", "memo1", "请重新报价");
        apply("许昌市");
        String t = transit("武汉市", 2);
        MainActivity main = ordersTab();

        // An offer shows both answers and no header action.
        OrderInfoActivity a = open(main, 1, "信阳市");
        assertEquals("等待确认", title(a));
        assertTrue(texts(a).contains("拒绝接单|同意接单|") && !shown(a, R.id.right_head_text));
        assertEquals("河南省郑州市金水区|顺达物流|13900001111|厢式 | 12吨 | 9.6米|3000", text(a, R.id.aoi_tv_origin) + "|"
                + text(a, R.id.aoi_tv_shipper_name) + "|" + text(a, R.id.aoi_tv_shipper_phone) + "|" + text(a, R.id.aoi_tv_shipper_demand)
                + "|" + text(a, R.id.aoi_tv_shipper_price));
        // 郑州市's weather from the weather data; 信阳市 is not in it
        assertEquals("对不起，没有搜索到相关数据！", waitSnack(a, "对不起"));
        // The origin has weather, the destination none, so the second part is empty.
        assertEquals("晴 3℃|", text(a, R.id.aoi_tv_origin_weather) + "|" + text(a, R.id.aoi_tv_destination_weather));
        a = open(main, 1, "南阳市");
        assertEquals("等待填写运费", title(a));
        // Accepted without quote: the freight field shows and the refusal reason does not.
        assertTrue(shown(a, R.id.aoi_et_freight) && !shown(a, R.id.aoi_ll_freight_cause));
        a = open(main, 1, "洛阳市");
        assertEquals("等待货主预付", title(a));
        // A quoted order shows its price with two decimals and a header action to cancel.
        assertTrue(texts(a).contains("2800.00") && shown(a, R.id.right_head_text) && texts(a).contains("取消订单"));
        a = open(main, 1, "开封市");
        assertTrue(texts(a).contains("报价过高,请重新报价") && shown(a, R.id.aoi_et_freight));

        tab(main, 1);
        a = open(main, 2, "许昌市");
        assertEquals("等待货主确认", title(a));
        // An application waiting for the shipper offers the driver no operation.
        assertFalse(shown(a, R.id.aoi_ll_operation));

        tab(main, 2);
        a = open(main, 3, "武汉市");
        assertEquals("运输中", title(a));
        OrderInfoActivity w = a;
        // The destination weather arrives after the order itself, so it is waited for separately.
        waitFor("weather", () -> text(w, R.id.aoi_tv_destination_weather).length() > 0);
        assertEquals("晴 3℃|多云 7℃", text(w, R.id.aoi_tv_origin_weather) + "|" + text(w, R.id.aoi_tv_destination_weather));
        String s = texts(a);
        assertTrue(s, s.contains("￥3000.00") && s.contains("更新物流|确认送达|"));
        // The timeline lists the newest stage first: 运输中, then 已装货, with 待出发 further down, each
        // with address and time.
        assertTrue(s, s.matches("(?s).*运输中\\|河南省郑州市二七区二马路\\|[-0-9: ]+\\|已装货\\|河南省郑州市二七区二马路\\|.*\\|待出发\\|.*"));
        assertEquals("2", order(t).get("logistics"));
        // The shipper's refused quote leaves the order at status "8".
        assertEquals("8", order(refused).get("status"));
    }

    /** Accept one offered order and reject another. */
    @Test
    public void acceptOrRejectOffer() {
        driverWithCar();
        String yes = offer("信阳市"), no = offer("南阳市");
        MainActivity main = ordersTab();
        OrderInfoActivity a = open(main, 1, "信阳市");
        // The right button of an offer accepts it, and the screen then asks for freight.
        a.findViewById(R.id.aoi_tv_right).performClick();
        waitFor("accepted", () -> title(a).equals("等待填写运费"));
        assertEquals("7", order(yes).get("status"));

        OrderInfoActivity b = open(main, 1, "南阳市");
        assertEquals("拒绝接单", text(b, R.id.aoi_tv_left));
        b.findViewById(R.id.aoi_tv_left).performClick();
        waitSnack(b, "已拒绝接单");
        // 1300 ms covers the wait before the screen finishes after the message.
        run(1300);
        assertTrue(b.isFinishing());
        // A rejected offer leaves the order at status "1".
        assertEquals("1", order(no).get("status"));
    }

    /** A quote below 1 (or none) is refused; a quote goes to the shipper; after the shipper rejects it, a new quote. */
    @Test
    public void freightQuote_minimum_andRequote() {
        driverWithCar();
        String id = accepted("南阳市", null);
        MainActivity main = ordersTab();
        OrderInfoActivity a = open(main, 1, "南阳市");
        // 0.5 is below the minimum of 1.
        type(a, R.id.aoi_et_freight, "0.5");
        a.findViewById(R.id.aoi_tv_freight_submit).performClick();
        waitSnack(a, "运费报价最低 1");
        assertEquals("7", order(id).get("status"));
        // An empty field gets the same message, and in both cases the order stays at "7".
        type(a, R.id.aoi_et_freight, "");
        a.findViewById(R.id.aoi_tv_freight_submit).performClick();
        waitSnack(a, "运费报价最低 1");
        assertEquals("7", order(id).get("status"));
        type(a, R.id.aoi_et_freight, "3500");
        a.findViewById(R.id.aoi_tv_freight_submit).performClick();
        waitFor("quoted", () -> title(a).equals("等待货主预付") && texts(a).contains("3500.00"));
        assertEquals("2", order(id).get("status"));
        // The price is stored with two decimals: 3500 becomes "3500.00".
        assertEquals("3500.00", order(id).get("price"));

        // Once the shipper refuses, the order accepts a new quote, which replaces the stored
        // price.
        store.call("/admin/answer_quote", "order_id", id, "accept", "0", "msg", "报价过高", "memo1", "请重新报价");
        OrderInfoActivity b = open(main, 1, "南阳市");
        assertTrue(texts(b).contains("报价过高,请重新报价"));
        type(b, R.id.aoi_et_freight, "3200");
        b.findViewById(R.id.aoi_tv_freight_submit).performClick();
        waitFor("quoted again", () -> title(b).equals("等待货主预付") && texts(b).contains("3200.00"));
        assertEquals("2", order(id).get("status"));
        assertEquals("3200.00", order(id).get("price"));
    }

    /** Cancel an order the driver applied for, from the header's 取消订单. */
    @Test
    public void cancelOrder() {
        driverWithCar();
        String id = apply("许昌市");
        MainActivity main = ordersTab();
        tab(main, 1);
        OrderInfoActivity a = open(main, 2, "许昌市");
        assertEquals("取消订单", text(a, R.id.right_head_but_text));
        a.findViewById(R.id.right_head_but_text).performClick();
        waitSnack(a, "订单已取消");
        run(1300);
        assertTrue(a.isFinishing());
        // A cancelled application ends at status "0".
        assertEquals("0", order(id).get("status"));
    }

    /** The loading proof from the in-transit list: no photo refused, then photo, comment and position. */
    @Test
    public void loadingProof() throws Exception {
        driverWithCar();
        String id = transit("武汉市", 0);
        // Gives the device a position; the proof must send these coordinates.
        deviceAt(34.745870, 113.658500);
        MainActivity main = ordersTab();
        tab(main, 2);
        // At stage 0 the row's right button opens the loading proof.
        row(waitRows(main, 3, 0), "武汉市").findViewById(R.id.iuo_tv_right).performClick();
        LoadAndUnloadProve p = next(main, LoadAndUnloadProve.class);
        run(200);
        assertEquals("上传装货证明", title(p));
        assertTrue(texts(p).contains("河南省郑州市二七区二马路"));
        p.findViewById(R.id.right_head_but_text).performClick();
        // Submitting without a picture is refused and names the missing proof.
        waitSnack(p, "请上传 装货证明");

        photo(p, R.id.alaup_ll_img);
        assertTrue(shown(p, R.id.alaup_iv_img));
        type(p, R.id.alaup_et_comment, "12吨钢材已装车");
        p.findViewById(R.id.right_head_but_text).performClick();
        waitSnack(p, "物流更新成功");
        run(1300);
        assertTrue(p.isFinishing());
        Map<String, String> l = lastLogistics(id);
        // The loading proof moves the order to logistics "1" and records an entry of type "1" with
        // comment, address and picture.
        assertEquals("1", order(id).get("logistics"));
        assertEquals("1", l.get("type"));
        assertEquals("12吨钢材已装车", l.get("msg"));
        assertEquals("河南省郑州市二七区二马路", l.get("address"));
        // Compared by prefix, so either a shorter or a longer decimal form of 113.6585 and
        // 34.74587 passes.
        assertTrue(l.get("jingdu").startsWith("113.6585") && l.get("weidu").startsWith("34.74587"));
        assertTrue(store.image(l.get("img")).length > 0);
    }

    /** Update the position from the list (location asked for first) and from the details. */
    @Test
    public void updatePosition_fromListAndDetails() {
        driverWithCar();
        String id = transit("武汉市", 1);
        MainActivity main = ordersTab();
        tab(main, 2);
        // No location permission is granted yet, so the first tap only asks for
        // ACCESS_COARSE_LOCATION and sends nothing.
        row(waitRows(main, 3, 0), "武汉市").findViewById(R.id.iuo_tv_left).performClick();
        run(300);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Still at "1": nothing was sent.
        assertEquals("1", order(id).get("logistics"));

        deviceAt(34.757700, 113.778800);
        row(list(main, 3), "武汉市").findViewById(R.id.iuo_tv_left).performClick();
        // With a position the update from the list goes out and moves logistics from 1 to 2.
        waitFor("position sent", () -> "2".equals(order(id).get("logistics")));
        // The recorded address is the one that belongs to the given coordinates.
        assertEquals("河南省郑州市金水区心怡路", lastLogistics(id).get("address"));
        waitFor("list reloaded", () -> texts(list(main, 3)).contains("更新物流|确认送达|"));

        deviceAt(30.618900, 114.255800);
        OrderInfoActivity a = open(main, 3, "武汉市");
        assertEquals("更新物流", text(a, R.id.aoi_tv_left));
        a.findViewById(R.id.aoi_tv_left).performClick();
        // A second update from the details sends the new place.
        waitFor("position sent from details", () -> lastLogistics(id).get("address").equals("湖北省武汉市江汉区发展大道"));
        waitFor("details reloaded", () -> texts(a).contains("运输中|湖北省武汉市江汉区发展大道|"));
        assertEquals("2", lastLogistics(id).get("type"));
        // A repeated position update records type "2" again and leaves logistics at "2"; it does
        // not advance the stage.
        assertEquals("2", order(id).get("logistics"));
    }

    /** Confirm delivery from the details. */
    @Test
    public void confirmDelivery() {
        driverWithCar();
        String id = transit("武汉市", 2);
        deviceAt(30.544700, 114.302500);
        MainActivity main = ordersTab();
        tab(main, 2);
        OrderInfoActivity a = open(main, 3, "武汉市");
        assertEquals("确认送达", text(a, R.id.aoi_tv_right));
        // At stage 2 the right button confirms delivery, recording type "3".
        a.findViewById(R.id.aoi_tv_right).performClick();
        waitFor("delivered", () -> "3".equals(order(id).get("logistics")));
        waitFor("details reloaded", () -> texts(a).contains("已到达|湖北省武汉市武昌区武珞路|") && texts(a).contains("卸货证明"));
        assertEquals("3", lastLogistics(id).get("type"));
    }

    /** The unloading proof from the details: no photo refused (nor a camera answer without one), then photo and comment. */
    @Test
    public void unloadingProof() throws Exception {
        driverWithCar();
        String id = transit("武汉市", 3);
        deviceAt(30.544700, 114.302500);
        MainActivity main = ordersTab();
        tab(main, 2);
        OrderInfoActivity a = open(main, 3, "武汉市");
        // At stage 3 the right button opens the unloading proof.
        a.findViewById(R.id.aoi_tv_right).performClick();
        LoadAndUnloadProve p = next(a, LoadAndUnloadProve.class);
        run(200);
        assertEquals("上传卸货证明", title(p));
        p.findViewById(R.id.right_head_but_text).performClick();
        waitSnack(p, "请上传 卸货证明");
        // the camera answers a screen made anew meanwhile (no picture path kept, no data)
        shadowOf(p).callOnActivityResult(111, Activity.RESULT_OK, null);
        // A result with request code 111 and no data shows no picture.
        assertFalse(shown(p, R.id.alaup_iv_img));
        // this camera answers with a content address: the picture is read from its provider
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        p.findViewById(R.id.alaup_ll_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pcd_but_photograph).performClick();
        Intent camera = shadowOf(p).getNextStartedActivityForResult().intent;
        // The camera answers with this address in the result's data, and registerInputStream makes
        // the resolver return the JPEG bytes for it.
        Uri shot = Uri.parse("content://media/external/images/media/20");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(p.getContentResolver()).registerInputStream(shot, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(p).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(shot));
        type(p, R.id.alaup_et_comment, "已卸货,货物完好");
        p.findViewById(R.id.right_head_but_text).performClick();
        // its 物流更新成功 is dismissed at once by the details screen beneath, which takes the same request id
        waitFor("proof screen closed", p::isFinishing);
        Map<String, String> l = lastLogistics(id);
        // The unloading proof brings logistics to "4".
        assertEquals("4", order(id).get("logistics"));
        assertEquals("4", l.get("type"));
        assertEquals("已卸货,货物完好", l.get("msg"));
        assertEquals("湖北省武汉市武昌区武珞路", l.get("address"));
        assertTrue(store.image(l.get("img")).length > 0);
    }

    /** Rate the shipper: with scores, comment, a cropped photo and anonymous from the list; without photo from the details; a finished, unrated order from its details. */
    @Test
    public void rateShipper() throws Exception {
        driverWithCar();
        String one = transit("武汉市", 4), two = transit("南阳市", 4);
        MainActivity main = ordersTab();
        tab(main, 2);
        // At stage 4 the row's right button opens the rating screen.
        row(waitRows(main, 3, 0), "武汉市").findViewById(R.id.iuo_tv_right).performClick();
        AppraiseActivity r = next(main, AppraiseActivity.class);
        assertEquals("评价", title(r));
        ((RatingBar) r.findViewById(R.id.aa_rb_sum)).setRating(4);
        ((RatingBar) r.findViewById(R.id.aa_rb_grade1)).setRating(5);
        ((RatingBar) r.findViewById(R.id.aa_rb_grade2)).setRating(4);
        ((RatingBar) r.findViewById(R.id.aa_rb_grade3)).setRating(3);
        type(r, R.id.aa_et_comment, "货主爽快,结款及时");
        r.findViewById(R.id.aa_cb_anonymity).performClick();
        // After the camera answer the app asks for a crop of the written file.
        photo(r, R.id.aa_ll_img);
        Intent crop = shadowOf(r).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(photo), crop.getData());
        // The crop returns the bitmap in the "data" extra; that bitmap is what gets shown and
        // uploaded.
        shadowOf(r).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture()));
        assertTrue(shown(r, R.id.aa_iv_img));
        r.findViewById(R.id.right_head_but_text).performClick();
        waitSnack(r, "评价成功");
        Map<String, String> c = store.credits.get(store.credits.size() - 1);
        assertEquals(one, c.get("order_id"));
        // Ratings are stored as floats ("4.0"), and the anonymity checkbox sends if_niming "1".
        assertEquals("4.0|5.0|4.0|3.0|货主爽快,结款及时|1", c.get("score") + "|" + c.get("score2") + "|" + c.get("score3") + "|"
                + c.get("score4") + "|" + c.get("content") + "|" + c.get("if_niming"));
        assertTrue(store.image(c.get("img")).length > 0);
        // Rating moves the order to status "4".
        assertEquals("4", order(one).get("status"));

        OrderInfoActivity a = open(main, 3, "南阳市");
        assertEquals(" 评　价 ", text(a, R.id.aoi_tv_right));
        a.findViewById(R.id.aoi_tv_right).performClick();
        AppraiseActivity r2 = next(a, AppraiseActivity.class);
        ((RatingBar) r2.findViewById(R.id.aa_rb_sum)).setRating(3);
        r2.findViewById(R.id.right_head_but_text).performClick();
        waitFor("rating screen closed", r2::isFinishing);
        c = store.credits.get(store.credits.size() - 1);
        // Only the overall score was given: score 3.0, no picture (empty img) and if_niming "0".
        assertEquals(two + "|3.0||0", c.get("order_id") + "|" + c.get("score") + "|" + c.get("img") + "|" + c.get("if_niming"));
        assertEquals("4", order(two).get("status"));
        // Two orders quoted at 3000 each, so the car's money reads 6000.00.
        assertEquals("6000.00", store.cars.get(store.cars.size() - 1).get("money"));

        String three = transit("信阳市", 4);
        order(three).put("status", "4");   // finished on the shipper's side, not yet rated
        // Opened directly with type 3, as the in-transit page opens details, so the finished
        // status comes only from the order itself.
        OrderInfoActivity f = start(OrderInfoActivity.class, new Intent(app(), OrderInfoActivity.class).putExtra("id", three).putExtra("type", 3));
        waitFor("finished order", () -> title(f).equals("订单已完成"));
        f.findViewById(R.id.aoi_tv_right).performClick();
        // The rating screen must open from a finished, unrated order.
        next(f, AppraiseActivity.class);
    }

    /** The shipper asks for refunds of two orders; the driver agrees to one and refuses the other, whose transport goes on. */
    @Test
    public void refund_agreeOrRefuse() {
        driverWithCar();
        String one = transit("武汉市", 1), two = transit("南阳市", 1);
        store.call("/admin/refund", "order_id", one, "msg", "货物取消发运");
        store.call("/admin/refund", "order_id", two, "msg", "改走铁路");
        MainActivity main = ordersTab();
        tab(main, 2);
        OrderInfoActivity a = open(main, 3, "武汉市");
        assertEquals("退款申请", title(a));
        // The refund screen shows the shipper's reason and the time the refund was asked for.
        assertTrue(texts(a), texts(a).contains("货物取消发运") && texts(a).contains(order(one).get("refund_time")));
        assertEquals("同意退款", text(a, R.id.aoi_tv_right));
        a.findViewById(R.id.aoi_tv_right).performClick();
        waitSnack(a, "已同意退款");
        run(1300);
        assertTrue(a.isFinishing());
        // Agreeing sets refund "2" and status "5".
        assertEquals("2|5", order(one).get("refund") + "|" + order(one).get("status"));

        OrderInfoActivity b = open(main, 3, "南阳市");
        assertTrue(texts(b).contains("改走铁路"));
        b.findViewById(R.id.aoi_tv_left).performClick();
        waitSnack(b, "已拒绝退款");
        // Refusing sets refund "3" and leaves the order at status "3", still in transit.
        assertEquals("3|3", order(two).get("refund") + "|" + order(two).get("status"));

        deviceAt(34.757700, 113.778800);
        OrderInfoActivity c = open(main, 3, "南阳市");   // refund refused: the transport goes on
        // With the refund refused, the right button is 更新物流 again and works as usual.
        assertEquals("更新物流", text(c, R.id.aoi_tv_right));
        c.findViewById(R.id.aoi_tv_right).performClick();
        waitFor("position sent", () -> "2".equals(order(two).get("logistics")));
    }

    /** Call the shipper from the in-transit row and from the details. */
    @Test
    public void callShipper() {
        driverWithCar();
        transit("武汉市", 1);
        MainActivity main = ordersTab();
        tab(main, 2);
        row(waitRows(main, 3, 0), "武汉市").findViewById(R.id.iuo_ll_phone).performClick();
        // Each tap starts the dialer with the shipper's number from the order.
        assertEquals("tel:13900001111", started(main, Intent.ACTION_DIAL).getDataString());
        OrderInfoActivity a = open(main, 3, "武汉市");
        a.findViewById(R.id.aoi_ll_phone).performClick();
        assertEquals("tel:13900001111", started(a, Intent.ACTION_DIAL).getDataString());
    }

    /** The history (cancelled, rejected, finished, refunded) from 我的, and its read-only details. */
    @Test
    public void orderHistory_andReadOnlyDetails() {
        driverWithCar();
        // One order per history state: a cancelled application, a rejected offer, a finished and
        // rated order, and an agreed refund.
        call(U + "cancel_order", "order_id", apply("许昌市"));
        call(U + "deal_6_order", "order_id", offer("信阳市"), "type", "0");
        String done = transit("武汉市", 4);
        call(U + "add_credit", "order_id", done, "score", "5", "content", "好");
        String back = transit("南阳市", 1);
        store.call("/admin/refund", "order_id", back, "msg", "货物取消发运");
        call(U + "do_refund", "order_id", back, "refund", "2");

        MainActivity main = start(MainActivity.class);
        // am_ll_btn4 opens 我的, where fm_ll_history leads to the history screen.
        main.findViewById(R.id.am_ll_btn4).performClick();
        main.findViewById(R.id.fm_ll_history).performClick();
        OrderHistoryActivity h = next(main, OrderHistoryActivity.class);
        assertEquals("历史订单", title(h));
        RecyclerView rv = h.findViewById(R.id.aoh_rv_history);
        // Four orders plus the footer: five items.
        waitFor("history", () -> rv.getAdapter().getItemCount() == 5);
        String all = rows(rv);
        for (String s : new String[]{"许昌市江岸区|已取消|", "郑州市金水区--信阳市江岸区|已拒绝|", "武汉市江岸区|已完成|",
                "南阳市江岸区|已退款|", "13900001111顺达物流|", "￥3000.00|", "暂无更多订单|"})
            assertTrue(all, all.contains(s));
        // The first row starts with a date header, then the route.
        assertTrue(all, all.matches("(?s)\\d{4}-\\d\\d-\\d\\d\\|郑州市金水区--.*"));

        for (String[] s : new String[][]{{"已完成", "订单已完成"}, {"已取消", "订单已取消"}}) {
            row(rv, s[0]).findViewById(R.id.ioh_ll_click).performClick();
            OrderInfoActivity a = next(h, OrderInfoActivity.class);
            waitFor("details", () -> title(a).equals(s[1]));
            // Closed orders are read-only: no left, right or header action shows.
            assertFalse(shown(a, R.id.aoi_tv_left) || shown(a, R.id.aoi_tv_right) || shown(a, R.id.right_head_text));
        }
        assertEquals("4", order(done).get("status"));
    }

    // ---- rules and error paths

    /** A failed location fix (no signal) sends no position, from the list or the details; after 更新物流 moves the order on, the left 更新物流 shows. */
    @Test
    public void position_failedFixSendsNothing_leftButtonAfterReload() {
        driverWithCar();
        String id = transit("武汉市", 1);
        // Permissions are granted but no device position is set, so the fix fails and nothing is
        // sent.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = ordersTab();
        tab(main, 2);
        row(waitRows(main, 3, 0), "武汉市").findViewById(R.id.iuo_tv_left).performClick();
        waitSnack(main, "定位失败");
        OrderInfoActivity a = open(main, 3, "武汉市");
        // At stage 1 the details show no left button; 更新物流 sits on the right.
        assertFalse(shown(a, R.id.aoi_tv_left));
        a.findViewById(R.id.aoi_tv_right).performClick();
        waitSnack(a, "定位失败");
        // Both failed fixes left logistics at "1".
        assertEquals("1", order(id).get("logistics"));

        deviceAt(34.757700, 113.778800);
        a.findViewById(R.id.aoi_tv_right).performClick();
        waitFor("position sent", () -> "2".equals(order(id).get("logistics")));
        // After reaching stage 2 the details reload and show 更新物流 on the left and 确认送达 on the
        // right.
        waitFor("details reloaded", () -> texts(a).contains("更新物流|确认送达|"));
        run(1000);                                           // the lists beneath reload too
    }

    /** 待处理: a refresh while the next page is on its way shows page 1 alone; a second scroll to the end asks for no other page meanwhile. */
    @Test
    public void ordersTab_pagingWhileAPageIsOnItsWay() throws Exception {
        driverWithCar();
        for (int i = 0; i < 21; i++) offer("武汉市");
        MainActivity main = ordersTab();
        RecyclerView dcl = waitRows(main, 1, 20);
        refreshWhileNextPageOnItsWay(dcl, page(main, 1).getView().findViewById(R.id.ft_srl));
        // The refresh dropped the page that was on its way: 20 rows plus footer.
        assertEquals(21, dcl.getAdapter().getItemCount());

        synchronized (store) {
            dcl.scrollBy(0, 100000);
            run(1100);
            // The second scroll to the end comes while the first next-page request is still
            // unanswered and must not send another.
            dcl.scrollBy(0, -300);
            dcl.scrollBy(0, 100000);
            run(1100);
        }
        waitRows(main, 1, 21);
        run(500);
        // Exactly one page more arrived: 21 rows plus footer make 22 items.
        assertEquals(22, dcl.getAdapter().getItemCount());
    }

    /** The 在途 page leaves the event bus with its screen. */
    @Test
    public void ordersTab_inTransitPage_leavesEventBus() {
        driver = certifiedUser();
        // A controller is used so the test can drive pause, stop and destroy itself.
        ActivityController<MainActivity> c = launch(MainActivity.class, new Intent(app(), MainActivity.class));
        c.get().findViewById(R.id.am_ll_btn2).performClick();
        run(300);
        tab(c.get(), 2);
        Fragment ing = page(c.get(), 3);
        // The 在途 page registers on the default EventBus once shown, and destroy must unregister
        // it.
        assertTrue(de.greenrobot.event.EventBus.getDefault().isRegistered(ing));
        c.pause().stop().destroy();
        assertFalse(de.greenrobot.event.EventBus.getDefault().isRegistered(ing));
    }

    /** The history: a refresh during the load-more delay or while the next page is on its way shows page 1 alone; day headers stay right when scrolled back up. */
    @Test
    public void history_refreshWhilePaging_andDayHeaders() throws Exception {
        driverWithCar();
        for (int i = 0; i < 21; i++) {
            String id = offer("武汉市");
            call(U + "deal_6_order", "order_id", id, "type", "0");
            // Order i gets day 28 - i/2 and second 59 - i: orders 0 and 1 fall on the 28th, 2 and
            // 3 on the 27th, down to order 20 alone on the 18th.
            order(id).put("add_time", String.format("2024-06-%02d 10:00:%02d", 28 - i / 2, 59 - i));   // two orders a day
        }
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.am_ll_btn4).performClick();
        main.findViewById(R.id.fm_ll_history).performClick();
        final OrderHistoryActivity h;
        synchronized (store) {   // page 1 comes after the screen shows
            h = next(main, OrderHistoryActivity.class);
        }
        RecyclerView rv = h.findViewById(R.id.aoh_rv_history);
        SwipeRefreshLayout srl = h.findViewById(R.id.aoh_srl_history);
        // Page 1 holds 20 rows plus footer, and its spinner must have stopped.
        waitFor("page 1", () -> rv.getAdapter().getItemCount() == 21 && !srl.isRefreshing());
        rv.scrollBy(0, 100000);
        rv.scrollBy(0, -100000);
        // The pull comes right after the scroll to the end, inside the load-more delay.
        pull(srl);
        waitFor("refreshed", () -> !srl.isRefreshing());
        // Long enough for a delayed next-page load to fire if the refresh had not cancelled it.
        run(1500);
        assertEquals(21, rv.getAdapter().getItemCount());

        refreshWhileNextPageOnItsWay(rv, srl);
        assertEquals(21, rv.getAdapter().getItemCount());

        rv.scrollBy(0, 100000);
        // Without a refresh, the end of the list loads the 21st order.
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 22);
        rv.scrollBy(0, -100000);
        run(100);
        // Each day has two orders, so only even positions start a new day and show the date
        // header; position 20 starts the 18th.
        for (int i = 0; i <= ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition(); i++)
            assertEquals("row " + i, i % 2 == 0, shown(rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ioh_ll_head_date)));
    }

    /** A login taken over on another device: the lists say 获取失败, the details 查询失败; a step the server refuses shows why. */
    @Test
    public void errors_expiredLogin_andRefusedQuote() {
        driverWithCar();
        String id = accepted("南阳市", null);
        MainActivity main = ordersTab();
        OrderInfoActivity a = open(main, 1, "南阳市");
        // Another device quotes 2500 first, so the screen's 2600 meets an order whose status has
        // changed.
        call(U + "deal_7_order", "order_id", id, "price", "2500");
        type(a, R.id.aoi_et_freight, "2600");
        a.findViewById(R.id.aoi_tv_freight_submit).performClick();
        waitSnack(a, "订单状态已改变");
        // The refused quote leaves the other device's price in place.
        assertEquals("2500.00", order(id).get("price"));

        store.call("/index.php/Home/User/send_sms", "mobile", driver);
        // A new login for the same mobile, after which the app's token is refused: the details
        // report 查询失败 and the 在途 list 获取失败.
        store.call("/index.php/Home/User/login_register", "mobile", driver, "code", store.lastSms(driver));
        row(list(main, 1), "南阳市").performClick();
        OrderInfoActivity b = next(main, OrderInfoActivity.class);
        waitSnack(b, "查询失败");
        tab(main, 1);   // 在途 is loaded now
        waitSnack(main, "获取失败");
    }
}
