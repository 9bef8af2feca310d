/*
 * Robolectric tests that drive the wallet, withdrawal, trading-record, points, exchange and invite
 * screens against the shared `store`. Each test seeds the store through `store.call` on user and
 * `/admin` endpoints. It reaches a screen from `MainActivity` through `fromMyTab`, `integral` or
 * `invite`, then checks the rendered text and the store tables (`cars`, `moneyLogs`,
 * `withdrawals`, `signins`). `store.timeShift` dates records into the past and is reset after
 * every test. Reflection reaches the keyboard and refresh listeners and the WeChat `api` field,
 * which have no public hook.
 */
package com.fc.logistics;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fc.logistics.activity.CarManageActivity;
import com.fc.logistics.activity.IntegralActivity;
import com.fc.logistics.activity.IntegralConversionActivity;
import com.fc.logistics.activity.MainActivity;
import com.fc.logistics.activity.MyWalletActivity;
import com.fc.logistics.activity.TradingRecordActivity;
import com.fc.logistics.activity.WebViewActivity;
import com.fc.logistics.activity.WithdrawDepositActivity;
import com.fc.logistics.utils.HttpUtil;
import com.fc.logistics.utils.Utils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.utils.ILog;
import com.tencent.mm.opensdk.utils.Log;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs F and G: wallet, withdrawal, trading records, points and sign-in, exchange, invitations. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoneyJobsTest extends AppTestBase {

    /**
     * Base64 image data sent as each offer's `img` to `/admin/offer`; no test reads it back.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    /**
     * Milliseconds in one day; setting `timeShift` to `-DAY` dates the next records one day
     * earlier, which is how 昨日收益 and the yesterday header get data.
     */
    static final long DAY = 86400000L;

    @After
    public void clock() {
        // Tests set `timeShift` to `-DAY` and reset it by hand, so a failure between the two would
        // leak a shifted clock into later tests without this reset.
        store.timeShift = 0;
    }

    /** A certified car of mobile with a bank card (建设银行) and trading password 123456; returns its id. */
    static String car(String mobile, String no, String card) {
        // The order is needed: the car must exist before review, be reviewed before certification,
        // and have an id before the trading password is set by id.
        store.call("/index.php/Home/User/add_car", "token", store.user(mobile).get("token"), "car_no", no,
                "car_xing", "厢式", "car_jingzhong", "10", "car_length", "9.6米");
        store.call("/admin/car_review", "car_no", no, "pass", "1");
        // `row` returns null when no car has this number, so a failed `add_car` shows up here as a
        // `NullPointerException`.
        String id = row(store.cars, "car_no", no).get("id");
        store.call("/index.php/Home/User/car_renzheng", "token", store.user(mobile).get("token"), "car_id", id,
                "bank_card", card, "bank_name", "1003", "bank_account", "张三", "bank_mobile", mobile);
        // The password is keyed by car id, not by token; `exchange` and `exchangeRefusals` type
        // this 123456 on the pay keyboard.
        store.call("/index.php/Home/User/set_trading_psw", "id", id, "pwd", "123456");
        return id;
    }

    private static void earn(String car, String money) {
        // Credits `money` to one car through the admin endpoint; each call adds one money-log row,
        // as `wallet` counts.
        store.call("/admin/yield", "car_id", car, "money", money);
    }

    static Map<String, String> row(List<Map<String, String>> t, String k, String v) {
        // First matching row in table order, or null when none matches.
        return rows(t, k, v).stream().findFirst().orElse(null);
    }

    static List<Map<String, String>> rows(List<Map<String, String>> t, String k, String v) {
        // Matches by `v.equals`, so rows lacking key `k` are skipped and a null `v` throws. List
        // order is kept, which lets callers index, e.g. `get(1)` as a car's second log.
        return t.stream().filter(r -> v.equals(r.get(k))).collect(Collectors.toList());
    }

    /** 我的 tab, then the row with the given id. */
    private <T extends Activity> T fromMyTab(int item, Class<T> screen) {
        MainActivity main = start(MainActivity.class);
        // Lets the main screen finish its start-up work before the tab is tapped; the second `run`
        // does the same before tapping the row inside the tab.
        run(300);
        main.findViewById(R.id.am_ll_btn4).performClick();
        run(300);
        main.findViewById(item).performClick();
        return next(main, screen);
    }

    /** The home shortcut 积分兑现 (fifth button of the grid). */
    private IntegralActivity integral() {
        MainActivity main = start(MainActivity.class);
        run(300);
        GridView grid = main.findViewById(R.id.gridView);
        // Position 4 is zero-based, so the fifth item. `getChildAt(4)` needs at least five
        // laid-out children, which the `run(300)` above allows.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        IntegralActivity a = next(main, IntegralActivity.class);
        // "已连续签到" appears only once the sign-in data has loaded, so callers get a screen with its
        // points already shown.
        waitFor("points", () -> texts(a).contains("已连续签到"));
        return a;
    }

    private MyWalletActivity wallet(int cars) {
        MyWalletActivity w = fromMyTab(R.id.fm_ll_wallet, MyWalletActivity.class);
        // Waits until the list shows exactly `cars` rows, then lets them lay out so `getChildAt`
        // works on them.
        waitFor("cars", () -> ((ListView) w.findViewById(R.id.amw_lv_car)).getCount() == cars);
        run(200);
        return w;
    }

    /** Types as the keyboard does: one character at a time through the field's filters. */
    static void type(EditText e, String s) {
        for (char c : s.toCharArray()) {
            // Each append goes through the field's input filters as one keystroke. In
            // `withdrawRules` this turns "." into "0." and drops the third decimal of "50.019".
            e.getText().append(c);
        }
    }

    /** Presses the keys of the number keyboard (its listener, as a key tap does). */
    private void keys(KeyboardView kv, String digits) throws Exception {
        // Pressing keys on a hidden keyboard would pass silently, so visibility is checked first.
        assertEquals(View.VISIBLE, kv.getVisibility());
        // The listener has no public getter, so it is fetched reflectively and called directly.
        // Each char's code is sent as the key code, e.g. '1' as 49.
        Method m = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        m.setAccessible(true);
        for (char c : digits.toCharArray()) {
            ((KeyboardView.OnKeyboardActionListener) m.invoke(kv)).onKey(c, new int[]{c});
        }
    }

    private static String get(String url) throws Exception {
        // Reads the whole response as UTF-8 through plain `java.net`; try-with-resources closes
        // the stream even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** 积分兑现 -> 邀请好友: the invite page in the WebView. */
    private WebViewActivity invite() {
        IntegralActivity a = integral();
        a.findViewById(R.id.ai_ll_invite_friends).performClick();
        return next(a, WebViewActivity.class);
    }

    /** Two certified cars with earnings (one of them yesterday's); an uncertified car is not listed. */
    @Test
    public void wallet() {
        String mobile = certifiedUser();
        String a = car(mobile, "豫A10001", "6222020200001234");
        String b = car(mobile, "豫A10002", "6222020200005678");
        store.call("/index.php/Home/User/add_car", "token", token(mobile), "car_no", "豫A10003");
        // Dates a's 30 yuan one day back; it becomes 昨日收益 on the wallet.
        store.timeShift = -DAY;
        earn(a, "30");
        store.timeShift = 0;
        // a gets another 90.5, so a holds 30 + 90.5 = 120.50 and the total with b's 10 is 130.50.
        // The `wf` and `nh` values show as 1.23 and 4.50.
        store.call("/admin/yield", "car_id", a, "money", "90.5", "wf", "1.23", "nh", "4.50");
        earn(b, "10");

        String seen = texts(wallet(2));
        assertTrue(seen, seen.contains("我的钱包|‹ 返回|交易记录|昨日收益(元)|30.00|130.50|累计收益(元)|1.23|万份收益(元)|4.50|七日年化(%)|总余额(元)|130.50|"));
        // b earned nothing yesterday, so its row shows 暂无收益 instead of an amount.
        assertTrue(seen, seen.contains("|豫A10001|余额：|120.50|昨日收益：|30.00|豫A10002|余额：|10.00|昨日收益：|暂无收益|"));
        // 豫A10003 was added but never reviewed or certified.
        assertFalse(seen.contains("豫A10003"));
        assertEquals("120.50", row(store.cars, "id", a).get("money"));
        // One money log per yield: two for a and one for b.
        assertEquals(3, rows(store.moneyLogs, "user_id", store.user(mobile).get("id")).size());
    }

    /** A car row opens the withdrawal; an empty amount is refused, then 20.25 is withdrawn. */
    @Test
    public void withdraw() {
        String mobile = certifiedUser();
        String a = car(mobile, "豫A20001", "6222020200001234");
        // A second car gives the list two rows; row 0 is a's.
        car(mobile, "豫A20002", "6222020200005678");
        earn(a, "120.5");
        MyWalletActivity w = wallet(2);
        ((ListView) w.findViewById(R.id.amw_lv_car)).getChildAt(0).performClick();
        WithdrawDepositActivity d = next(w, WithdrawDepositActivity.class);
        String seen = texts(d);
        // Bank code 1003 shows as 建设银行 with the card's last four digits, 1234.
        assertTrue(seen, seen.contains("|建设银行(1234)|开户姓名|张三|预留手机|" + mobile + "|")
                && seen.contains("|豫A20001　可用余额￥ 120.50|"));

        d.findViewById(R.id.awd_tv_submit).performClick();
        assertEquals("请输入提现金额", snack(d));
        type(d.findViewById(R.id.awd_et_money), "20.25");
        d.findViewById(R.id.awd_tv_submit).performClick();
        waitSnack(d, "提现申请成功 预计1-3天内到账");
        // Gives the delayed finish time to run after the success message.
        run(1300);
        assertTrue(d.isFinishing());
        // 120.50 − 20.25 = 100.25.
        assertEquals("100.25", row(store.cars, "id", a).get("money"));
        Map<String, String> t = row(store.withdrawals, "car_id", a);
        assertEquals("20.25|6222020200001234|0", t.get("money") + "|" + t.get("bank_card") + "|" + t.get("status"));
        // Index 1 is a's second log: the yield comes first, then the withdrawal with `in_or_out`
        // 0, meaning money out.
        Map<String, String> log = rows(store.moneyLogs, "car_id", a).get(1);
        assertEquals("提现|0|20.25", log.get("log_info") + "|" + log.get("in_or_out") + "|" + log.get("money"));
    }

    /** Withdrawal rules: the amount filter, too much, zero, and 全部提现 taking the whole balance. */
    @Test
    public void withdrawRules() {
        String mobile = certifiedUser();
        String a = car(mobile, "豫A21001", "6222020200004321");
        earn(a, "50");
        MyWalletActivity w = wallet(1);
        ((ListView) w.findViewById(R.id.amw_lv_car)).getChildAt(0).performClick();
        WithdrawDepositActivity d = next(w, WithdrawDepositActivity.class);
        EditText money = d.findViewById(R.id.awd_et_money);

        type(money, ".");
        // The amount filter turns a leading "." into "0.".
        assertEquals("0.", money.getText().toString());
        money.setText("");
        type(money, "50.019");
        // Only two decimals are accepted, so the final 9 is refused.
        assertEquals("50.01", money.getText().toString());
        d.findViewById(R.id.awd_tv_submit).performClick();
        // 50.01 is more than the 50.00 balance.
        assertEquals("余额不足", snack(d));
        money.setText("");
        type(money, "0.00");
        d.findViewById(R.id.awd_tv_submit).performClick();
        assertEquals("提现金额必须大于0", snack(d));
        run(300);
        // Neither refused attempt created a withdrawal row.
        assertEquals(0, rows(store.withdrawals, "car_id", a).size());

        d.findViewById(R.id.awd_tv_all_money).performClick();
        // 全部提现 fills in the whole balance, formatted to two decimals.
        assertEquals("50.00", money.getText().toString());
        d.findViewById(R.id.awd_tv_submit).performClick();
        waitSnack(d, "提现申请成功");
        assertEquals("0.00", row(store.cars, "id", a).get("money"));
    }

    /** 交易记录 lists the money log newest first, a day header per day, "-" out and "+" in. */
    @Test
    public void tradingRecords() {
        String mobile = certifiedUser();
        String a = car(mobile, "豫A30001", "6222020200001111");
        String b = car(mobile, "豫A30002", "6222020200002222");
        store.timeShift = -DAY;
        earn(a, "30");
        // The first 10 characters of `add_time` are the date used as the day header.
        String yesterday = rows(store.moneyLogs, "car_id", a).get(0).get("add_time").substring(0, 10);
        store.timeShift = 0;
        earn(b, "10");
        // Withdraws 5.5 from a straight through the API, adding an out record today.
        store.call("/index.php/Home/User/tixian_step2", "token", token(mobile), "car_id", a, "money", "5.5");
        String today = rows(store.moneyLogs, "car_id", b).get(0).get("add_time").substring(0, 10);

        MyWalletActivity w = wallet(2);
        w.findViewById(R.id.right_head_but_text).performClick();
        TradingRecordActivity t = next(w, TradingRecordActivity.class);
        RecyclerView rv = t.findViewById(R.id.atr_rv_record);
        // Three records: two yields and one withdrawal.
        waitFor("records", () -> rv.getAdapter().getItemCount() == 3);
        run(200);
        String seen = texts(rv);
        // Newest first under a header per day: a's withdrawal (−5.50), b's income (+10.00), then
        // yesterday's +30.00.
        assertTrue(seen, seen.matches(today + "\\|豫A30001 提现\\|" + today + " [0-9:]{8}\\|-5.50\\|豫A30002 收益\\|" + today
                + " [0-9:]{8}\\|\\+10.00\\|" + yesterday + "\\|豫A30001 收益\\|" + yesterday + " [0-9:]{8}\\|\\+30.00\\|"));
        // The first record, an outflow, is black; the second, an income, uses `colorPrimaryDark`.
        assertEquals(t.getResources().getColor(R.color.black),
                ((TextView) rv.getChildAt(0).findViewById(R.id.itr_tv_money)).getCurrentTextColor());
        assertEquals(t.getResources().getColor(R.color.colorPrimaryDark),
                ((TextView) rv.getChildAt(1).findViewById(R.id.itr_tv_money)).getCurrentTextColor());
        assertEquals(3, rows(store.moneyLogs, "user_id", store.user(mobile).get("id")).size());

        earn(b, "2");                                                  // a new record; the user pulls to refresh
        SwipeRefreshLayout srl = t.findViewById(R.id.atr_srl_record);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(srl, "mListener")).onRefresh();
        waitFor("refreshed", () -> rv.getAdapter().getItemCount() == 4);
        run(200);
        String again = texts(rv);
        // The new +2.00 goes to the top under today's header; times are matched only as
        // 19-character timestamps.
        assertTrue(again, again.matches(today + "\\|豫A30002 收益\\|[0-9: -]{19}\\|\\+2.00\\|豫A30001 提现\\|[0-9: -]{19}\\|-5.50\\|豫A30002 收益\\|"
                + "[0-9: -]{19}\\|\\+10.00\\|" + yesterday + "\\|.*"));
    }

    /** The points screen from the home shortcut; signing in adds 5 points once a day. */
    @Test
    public void signIn() {
        String mobile = certifiedUser();
        IntegralActivity a = integral();
        String seen = texts(a);
        // A new user starts with 0 points and a 0-day streak.
        assertTrue(seen, seen.contains("赚积分|") && seen.contains("|0|") && seen.contains("已连续签到0天|") && seen.contains("签到 +5积分"));

        a.findViewById(R.id.ai_tv_sign_in).performClick();
        waitFor("signed", () -> texts(a).contains("已连续签到1天"));
        assertEquals("5", ((TextView) a.findViewById(R.id.ai_tv_integral)).getText().toString());
        assertEquals("已签到", ((TextView) a.findViewById(R.id.ai_tv_sign_in)).getText().toString());
        // A second tap the same day changes nothing: still 5 points and one sign-in row.
        a.findViewById(R.id.ai_tv_sign_in).performClick();
        run(300);
        assertEquals("5", store.user(mobile).get("integral"));
        assertEquals(1, rows(store.signins, "user_id", store.user(mobile).get("id")).size());
    }

    /** Sign-in rules: a sign-in refused by the server is shown and can be retried. */
    @Test
    public void signInRules() {
        String mobile = certifiedUser();
        IntegralActivity a = integral();
        // Signs in through the API first, so the tap below is refused by the server.
        store.call("/index.php/Home/Jifen/get_integral_from_sign", "token", token(mobile), "user", "user");
        a.findViewById(R.id.ai_tv_sign_in).performClick();
        waitSnack(a, "今日已签到");
        // After the refusal the button still has a listener, so it can be tapped again.
        assertTrue(a.findViewById(R.id.ai_tv_sign_in).hasOnClickListeners());
        // Only the API sign-in counted: 5 points, not 10.
        assertEquals("5", store.user(mobile).get("integral"));
    }

    /** Opens the exchange grid and taps 兑换 on the offer described by describe. */
    private IntegralConversionActivity exchangeOffer(IntegralActivity a, String describe) {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.ai_ll_invite_conversion).performClick();
        IntegralConversionActivity c = next(a, IntegralConversionActivity.class);
        GridView g = c.findViewById(R.id.aic_gv_integral);
        // Waits for the offers to load, then lets the grid lay out its children.
        waitFor("offers", () -> g.getCount() > 0);
        run(200);
        // Only laid-out children are searched. The mobile in `describe` tells this test's offer
        // apart from others; if none matches, nothing is tapped.
        for (int i = 0; i < g.getChildCount(); i++) {
            if (texts(g.getChildAt(i)).contains(describe)) {
                g.getChildAt(i).findViewById(R.id.iic_tv_conversion).performClick();
            }
        }
        return c;
    }

    /** Picks the car in row index of the open car dialog and types pwd on the pay keyboard. */
    private void payWith(IntegralConversionActivity c, int index, String pwd) throws Exception {
        ListView cars = c.initDialogView.findViewById(R.id.dcc_lv_cars);
        // Every caller has certified exactly two cars.
        waitFor("cars", () -> cars.getCount() == 2);
        run(200);
        assertEquals("请选择运货车辆", ((TextView) c.initDialogView.findViewById(R.id.cdd_tv_title)).getText().toString());
        cars.getChildAt(index).performClick();
        keys(c.initDialogView.findViewById(R.id.dg_kbv_keyboard), pwd);
    }

    /** 5 points become 2 yuan in the second car, after a wrong trading password. */
    @Test
    public void exchange() throws Exception {
        String mobile = certifiedUser();
        car(mobile, "豫A40001", "6222020200004001");
        String b = car(mobile, "豫A40002", "6222020200004002");
        // Two offers: 5 points for 2 yuan, and 100 points for 50 yuan.
        store.call("/admin/offer", "img", PNG, "integral", "5", "money", "2", "describe", "签到换现金" + mobile);
        store.call("/admin/offer", "img", PNG, "integral", "100", "money", "50", "describe", "百分换五十" + mobile);
        // An API sign-in gives exactly the 5 points the first offer needs.
        store.call("/index.php/Home/Jifen/get_integral_from_sign", "token", token(mobile), "user", "user");
        IntegralActivity a = integral();
        IntegralConversionActivity c = exchangeOffer(a, "签到换现金" + mobile);
        assertTrue(texts(c).contains("2.00元现金|签到换现金" + mobile + "|"));

        // Row 1 is car b; 111111 does not match the 123456 set in `car`.
        payWith(c, 1, "111111");
        waitSnack(c, "与原交易密码不一致");                     // the server checks the password; the app never holds it
        assertEquals("5", store.user(mobile).get("integral"));
        EditText pwd = c.initDialogView.findViewById(R.id.dg_piv_zf);
        // The password field is emptied after a refusal, so the retry types a full six digits.
        assertEquals("", pwd.getText().toString());
        keys(c.initDialogView.findViewById(R.id.dg_kbv_keyboard), "123456");
        // The exchange lands on b: 0 + 2 = 2.00.
        waitFor("exchanged", () -> "2.00".equals(row(store.cars, "id", b).get("money")));
        run(300);
        assertFalse(c.initDialog.isShowing());
        // 5 − 5 = 0 points left.
        assertEquals("0", store.user(mobile).get("integral"));
        Map<String, String> log = rows(store.moneyLogs, "car_id", b).get(0);
        // `in_or_out` 1 marks income, the opposite of the withdrawal's 0.
        assertEquals("积分兑现|1|2.00", log.get("log_info") + "|" + log.get("in_or_out") + "|" + log.get("money"));
        run(1300);
        // After the delay the points screen finishes as well.
        assertTrue(a.isFinishing());
    }

    /** Exchange refusals: too few points (server), and no certified car (to 车辆管理). */
    @Test
    public void exchangeRefusals() throws Exception {
        String mobile = certifiedUser();
        car(mobile, "豫A41001", "6222020200004101");
        String b = car(mobile, "豫A41002", "6222020200004102");
        store.call("/admin/offer", "img", PNG, "integral", "100", "money", "50", "describe", "百分换五十" + mobile);
        IntegralConversionActivity c = exchangeOffer(integral(), "百分换五十" + mobile);
        // The user has 0 points against a 100-point offer.
        payWith(c, 1, "123456");
        waitSnack(c, "积分不足");
        assertEquals("0.00|0", row(store.cars, "id", b).get("money") + "|" + store.user(mobile).get("integral"));

        // A second `certifiedUser()` with no `car()` for it gives the no-car case; the offer is
        // still found by the first mobile's `describe` text.
        certifiedUser();
        IntegralConversionActivity none = exchangeOffer(integral(), "百分换五十" + mobile);
        waitSnack(none, "还没有已认证车辆 请先添加车辆");
        run(1300);
        assertTrue(none.isFinishing());
        // The refusal moves on to 车辆管理.
        next(none, CarManageActivity.class);
    }

    /** 邀请好友 opens the invite page of the user's token in the WebView; a tel link does nothing; no url fails. */
    @Test
    public void invitePage() throws Exception {
        String mobile = certifiedUser();
        WebViewActivity w = invite();
        assertTrue(texts(w).contains("邀请好友|‹ 返回|保存二维码|"));
        WebView wv = w.findViewById(R.id.wv_webshop);
        // The page URL carries the user's token and `user=user`.
        String url = HttpUtil.Jifen + "index?token=" + token(mobile) + "&user=user";
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        assertTrue(wv.getSettings().getJavaScriptEnabled());
        String page = get(url);
        assertTrue(page, page.contains("邀请好友 注册领红包") && page.contains("您的积分：0"));
        // Returning true means the client consumes the tel link, and the check below shows the
        // page did not change.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "tel:4000000000"));
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());

        // Without a `url` extra the screen reports 网页加载失败 and loads nothing.
        WebViewActivity blank = start(WebViewActivity.class, new Intent(app(), WebViewActivity.class).putExtra("title", "帮助"));
        assertEquals("网页加载失败", snack(blank));
        assertNull(shadowOf((WebView) blank.findViewById(R.id.wv_webshop)).getLastLoadedUrl());
    }

    /** The page's WeChat links build a webpage request for chat and for moments and hand it to the SDK. */
    @Test
    public void shareToWeChat() throws Exception {
        String mobile = certifiedUser();
        WebViewActivity w = invite();
        WebView wv = w.findViewById(R.id.wv_webshop);
        final List<String> sdkLog = new ArrayList<>();
        // Records the message argument of every SDK log call; the ternary returns null either way.
        Log.setLogImpl((ILog) Proxy.newProxyInstance(ILog.class.getClassLoader(), new Class[]{ILog.class},
                (p, m, args) -> sdkLog.add((String) args[1]) ? null : null));
        Field f = WebViewActivity.class.getDeclaredField("api");
        f.setAccessible(true);
        final IWXAPI sdk = (IWXAPI) f.get(w);
        final List<Object> sent = new ArrayList<>();
        // Replaces the private `api` with a proxy that forwards each call to the real SDK and
        // records every `sendReq` request and its result.
        f.set(w, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (p, m, args) -> {
            Object r = m.invoke(sdk, args);
            if (m.getName().equals("sendReq")) {
                sent.add(args[0]);
                sent.add(r);
            }
            return r;
        }));

        String page = get(shadowOf(wv).getLastLoadedUrl());
        for (String share : new String[]{"weixin", "pengyouquan"}) {
            // Takes each share link's href from the page, up to the closing quote, and resolves it
            // against `HttpUtil.Jifen`.
            int i = page.indexOf("index?share=" + share);
            String link = HttpUtil.Jifen + page.substring(i, page.indexOf('"', i));
            assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link));
        }
        // One request and one result for each of the two links.
        assertEquals(4, sent.size());
        for (int i = 0; i < 2; i++) {
            SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(2 * i);
            // The first link shares to a chat session, the second to moments (timeline).
            assertEquals(i == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, req.scene);
            assertEquals(HttpUtil.Sub + "?user_id=" + store.user(mobile).get("id") + "&user=user", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals("大量车源货源，邀请您查看，注册领红包。|注册成功就送现金红包，点击领取》", req.message.title + "|" + req.message.description);
            assertTrue(req.transaction.startsWith("webpage") && req.checkArgs());
            // `sendReq` returns false here, matching the two signature-check failures logged
            // below.
            assertEquals(Boolean.FALSE, sent.get(2 * i + 1));
        }
        assertEquals(2, java.util.Collections.frequency(sdkLog, "sendReq failed for wechat app signature check failed"));
        // Neither share link navigated the WebView away from the invite page.
        assertTrue(shadowOf(wv).getLastLoadedUrl().endsWith("index?token=" + token(mobile) + "&user=user"));
    }

    /** 保存二维码 writes a JPEG of the invite link's QR code and hands it to the gallery. */
    @Test
    public void saveQrCode() throws Exception {
        String mobile = certifiedUser();
        WebViewActivity w = invite();
        // The header's right button is 保存二维码.
        w.findViewById(R.id.right_head_but_text).performClick();
        waitSnack(w, "图片已保存到相册，快去邀请好友吧。");
        // Exactly one `qr_*.jpg` file should be in the app's file root.
        File[] qr = new File(Utils.getFileRoot(w)).listFiles((dir, n) -> n.startsWith("qr_") && n.endsWith(".jpg"));
        assertEquals(1, qr.length);
        java.awt.image.BufferedImage jpeg = javax.imageio.ImageIO.read(qr[0]);
        assertEquals(800, jpeg.getWidth());
        int[] px = jpeg.getRGB(0, 0, 800, 800, null, 0, 800);
        // `PURE_BARCODE` suits an image that holds only the code, and the decoded text must be the
        // share link.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(800, 800, px))),
                java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        assertEquals(HttpUtil.Sub + "?user_id=" + store.user(mobile).get("id") + "&user=user", text);
        boolean inGallery = false;
        // The image counts as handed to the gallery only if a JPEG named `qr_*` was inserted into
        // external images.
        for (ShadowContentResolver.InsertStatement s : shadowOf(w.getContentResolver()).getInsertStatements()) {
            inGallery |= s.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    && s.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("qr_")
                    && s.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE).equals("image/jpeg");
        }
        assertTrue(inGallery);
    }
}
