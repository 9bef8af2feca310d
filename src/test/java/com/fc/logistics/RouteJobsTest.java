/*
 * Drives the followed-routes screens and three small screens (dial record, enlarged image, text
 * input) under Robolectric. Tests seed data with store.call, then check both the rows shown on
 * screen and the store's own route rows. Every route test first calls attention(). It logs in a
 * certified user, starts MainActivity and launches AttentionActivity from the Intent the main
 * screen fires. It also sets the mobile, main and list fields, so route(), routes(), rowsShown(),
 * back() and edit() may only run after it. back() pauses and resumes the list, then waits until
 * the row count matches the store.
 */
package com.fc.logistics;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fc.logistics.activity.AddAttentionActivity;
import com.fc.logistics.activity.AttentionActivity;
import com.fc.logistics.activity.DialRecordActivity;
import com.fc.logistics.activity.InputGeneralActivity;
import com.fc.logistics.activity.MainActivity;
import com.fc.logistics.activity.SingleTouchImageViewActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs H (followed routes, AttentionActivity started by its Intent) and I (dial record, enlarged image, text input). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RouteJobsTest extends AppTestBase {

    /**
     * The logged-in user's number, set by attention(); route() uses it for the token and routes()
     * for the user id.
     */
    private String mobile;
    private MainActivity main;
    /**
     * Kept so back() can pause and resume the list screen, which makes it reload its rows.
     */
    private ActivityController<AttentionActivity> list;

    /** A logged-in user, the launcher screen, then 关注路线 by its Intent from the running app. */
    private AttentionActivity attention() {
        mobile = certifiedUser();
        main = start(MainActivity.class);
        run(300);
        // The main screen has already queued Intents of its own, so the one fired here is not
        // necessarily the first in the queue.
        main.startActivity(new Intent(main, AttentionActivity.class));
        Intent i;
        // Skips queued Intents that have no component and stops at the first explicit one, which
        // is the AttentionActivity Intent just started.
        do {
            i = shadowOf(main).getNextStartedActivity();
        } while (i.getComponent() == null);
        // Launching with the app's own Intent gives the list exactly the extras the app would
        // pass.
        list = launch(AttentionActivity.class, i);
        return list.get();
    }

    /**
     * Adds one followed route for the current user through route_add; an empty car type is
     * allowed, as routesList shows.
     */
    private void route(String p, String c, String a, String tp, String tc, String ta, String type) {
        store.call("/index.php/Home/User/route_add", "token", token(mobile), "province", p, "city", c, "area", a,
                "to_province", tp, "to_city", tc, "to_area", ta, "car_type", type);
    }

    private List<Map<String, String>> routes() {
        // Rows stay in store order, so index 0 is the first route added; the list screen shows
        // them the other way round.
        return MoneyJobsTest.rows(store.routes, "user_id", store.user(mobile).get("id"));
    }

    private String rowsShown() {
        // Lets posted adapter work finish before the row texts are read.
        run(300);
        return texts(list.get().findViewById(R.id.aa_lv_attention));
    }

    /** Back on the list after the screen above it closed. */
    private String back() {
        // Gives the screen above time to close before the list is paused and resumed, which
        // triggers its reload.
        run(1300);
        list.pause().resume();
        // Returns only once the list shows exactly as many rows as the store holds for this user,
        // so duplicated rows would keep it waiting.
        waitFor("list", () -> ((ListView) list.get().findViewById(R.id.aa_lv_attention)).getCount() == routes().size());
        return rowsShown();
    }

    /** The row at index, long-pressed: the route opens for editing. */
    private AddAttentionActivity edit(int index) {
        ((ListView) list.get().findViewById(R.id.aa_lv_attention)).getChildAt(index).findViewById(R.id.ia_ll_attention).performLongClick();
        // A loaded route shows its places separated by spaces, for example "山东省 济南市 历下区", so "市 "
        // appears only once the route has been filled in.
        AddAttentionActivity e = next(list.get(), AddAttentionActivity.class);
        waitFor("route", () -> texts(e).contains("市 "));
        return e;
    }

    /** Picks the names in the open city picker's three lists and confirms. */
    private void pick(String... names) {
        // The picker is the most recent dialog; its views are collected depth first before any
        // clicks.
        Dialog d = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        all(d.getWindow().getDecorView(), views);
        int n = 0;
        // Each ListView, in tree order, takes the next name: province, then city, then area.
        // getCount is read while looping, so a later list already reflects the clicks made on
        // earlier ones.
        for (View v : views) {
            if (v instanceof ListView) {
                AdapterView<?> l = (AdapterView<?>) v;
                for (int i = 0; i < l.getCount(); i++) {
                    // A list with no matching entry gets no click, and n still moves on to the
                    // next name.
                    if (l.getItemAtPosition(i).toString().equals(names[n])) {
                        l.performItemClick(null, i, i);
                    }
                }
                n++;
            }
        }
        // Confirms by clicking every TextView whose text is 确定.
        for (View v : views) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
    }

    /**
     * Pre-order walk: the view itself first, then each child subtree in index order.
     */
    private static void all(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps entry index of the car type / length grid dialog. */
    private void grid(AddAttentionActivity a, int row, int index) {
        // Clicking the row opens the grid dialog, which then becomes the latest dialog.
        a.findViewById(row).performClick();
        AdapterView<?> g = ShadowDialog.getLatestDialog().findViewById(R.id.dg_gv_car_info);
        // In addRoute, index 3 of the type grid gives 厢式 and index 13 of the length grid gives
        // 9.6米, as its text assertion shows.
        g.performItemClick(null, index, index);
    }

    /** The followed routes with the open goods sources on each; coming back does not repeat rows. */
    @Test
    public void routesList() {
        AttentionActivity a = attention();
        // Two routes for the user; only the first matches the goods source published below.
        route("北京市", "北京市", "朝阳区", "上海市", "上海市", "浦东新区", "厢式");
        route("广东省", "广州市", "天河区", "浙江省", "杭州市", "西湖区", "");
        store.call("/admin/publish_source", "company_name", "顺达物流", "mobile", "13900000001", "goods_name", "家电",
                "province_from", "北京市", "city_from", "北京市", "area_from", "朝阳区", "province_to", "上海市",
                "city_to", "上海市", "area_to", "浦东新区", "car_jiegou", "厢式", "price", "3000");
        // The newest route is listed first. Only 北京市朝阳区 -- 上海市浦东新区 counts the published source, so
        // it shows 1 for both 车源 and 新增.
        String seen = back();
        assertEquals("广州市天河区 -- 杭州市西湖区|车源 |0|新增 |0|北京市朝阳区 -- 上海市浦东新区|车源 |1|新增 |1|", seen);
        assertTrue(texts(a).startsWith("关注路线|‹ 返回|"));
        // A second return to the list must give the same rows, not a repeated set.
        assertEquals(seen, back());
    }

    /** + 添加关注路线 (no route loaded), the city picker for both ends, type and length; saving with no destination is refused. */
    @Test
    public void addRoute() {
        AttentionActivity a = attention();
        a.findViewById(R.id.aa_ll_add_path).performClick();
        AddAttentionActivity add = next(a, AddAttentionActivity.class);
        run(300);
        // A screen opened without a route shows no message on start and hides the right header
        // icon (the delete icon on the edit screen).
        assertNull(snack(add));
        assertEquals(View.GONE, add.findViewById(R.id.right_head_img).getVisibility());
        add.findViewById(R.id.aaa_ll_origin).performClick();
        pick("江苏省", "南京市", "鼓楼区");
        // Only the origin is picked at this point, so saving must be refused.
        add.findViewById(R.id.aaa_tv_add).performClick();
        waitSnack(add, "请选择出发地和目的地");
        add.findViewById(R.id.aaa_ll_destination).performClick();
        pick("广东省", "深圳市", "南山区");
        grid(add, R.id.aaa_ll_car_type, 3);
        grid(add, R.id.aaa_ll_car_length, 13);
        assertTrue(texts(add), texts(add).contains("出发地|江苏省 南京市 鼓楼区|›|目的地|广东省 深圳市 南山区|›|车辆|车型|厢式|›|车长|9.6米|›|添加|"));
        add.findViewById(R.id.aaa_tv_add).performClick();
        waitSnack(add, "添加成功");
        // The only route of this user, so index 0 is the one just added.
        Map<String, String> r = routes().get(0);
        assertEquals("江苏省南京市鼓楼区广东省深圳市南山区厢式", r.get("from_province") + r.get("from_city") + r.get("from_area")
                + r.get("to_province") + r.get("to_city") + r.get("to_area") + r.get("car_type"));
        assertEquals("南京市鼓楼区 -- 深圳市南山区|车源 |0|新增 |0|", back());
        // The add screen closes itself after saving.
        assertTrue(add.isFinishing());
    }

    /** A long press opens the route; saving updates that route, keeping the end not picked again. */
    @Test
    public void editRoute() {
        attention();
        route("山东省", "济南市", "历下区", "浙江省", "宁波市", "海曙区", "平板");
        back();
        // Kept so the assertion below can show that saving updated this row rather than adding a
        // new one.
        String id = routes().get(0).get("id");
        AddAttentionActivity e = edit(0);
        assertTrue(texts(e), texts(e).contains("出发地|山东省 济南市 历下区|›|目的地|浙江省 宁波市 海曙区|›|车辆|车型|平板|›|车长|平板|›|保存|"));
        assertEquals(View.VISIBLE, e.findViewById(R.id.right_head_img).getVisibility());
        e.findViewById(R.id.aaa_ll_origin).performClick();
        // Only the origin is picked again; the destination must come through unchanged from the
        // loaded route.
        pick("山东省", "青岛市", "黄岛区");
        e.findViewById(R.id.aaa_tv_add).performClick();
        waitSnack(e, "保存成功");
        assertEquals("青岛市黄岛区 -- 宁波市海曙区|车源 |0|新增 |0|", back());
        Map<String, String> r = routes().get(0);
        assertEquals(id + "山东省青岛市黄岛区浙江省宁波市海曙区平板", r.get("id") + r.get("from_province") + r.get("from_city") + r.get("from_area")
                + r.get("to_province") + r.get("to_city") + r.get("to_area") + r.get("car_type"));
    }

    /** The edit screen's delete icon removes the route; the list keeps the other one. */
    @Test
    public void deleteRoute() {
        attention();
        route("上海市", "上海市", "徐汇区", "江苏省", "苏州市", "姑苏区", "");
        route("上海市", "上海市", "静安区", "江苏省", "南京市", "江宁区", "");
        back();
        // The list shows the newest route first, so row 0 on screen is the second route added,
        // which is index 1 in the store.
        String gone = routes().get(1).get("id");
        AddAttentionActivity e = edit(0);
        e.findViewById(R.id.right_head_but_img).performClick();
        waitSnack(e, "删除成功");
        // The remaining store row is the first route added.
        assertEquals("徐汇区", routes().get(0).get("from_area"));
        assertNull(MoneyJobsTest.row(store.routes, "id", gone));
        assertEquals("上海市徐汇区 -- 苏州市姑苏区|车源 |0|新增 |0|", back());
        assertTrue(e.isFinishing());
    }

    /** 我的 -> 通话记录 fills six empty rows after a moment and more at the end of the list; no server call. */
    @Test
    public void dialRecord() {
        certifiedUser();
        MainActivity m = start(MainActivity.class);
        run(300);
        // am_ll_btn4 is the 我的 tab; fm_ll_record on it opens the dial record.
        m.findViewById(R.id.am_ll_btn4).performClick();
        run(300);
        m.findViewById(R.id.fm_ll_record).performClick();
        DialRecordActivity d = next(m, DialRecordActivity.class);
        RecyclerView rv = d.findViewById(R.id.adr_rv_dial);
        // Empty at first; the first six rows appear only after time passes.
        assertEquals(0, rv.getAdapter().getItemCount());
        run(1600);
        assertEquals(6, rv.getAdapter().getItemCount());
        assertEquals("通话记录|‹ 返回|", texts(d));
        run(1200);
        // Further time passing adds another six rows, giving 12.
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    /** The enlarged image of a path the stand-in serves; an unknown path shows nothing; a tap closes. */
    @Test
    public void enlargedImage() {
        // A 40×30 solid PNG, so the size of the loaded drawable shows the uploaded picture came
        // back.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The banner upload takes the PNG as NO_WRAP Base64; its data map gives the path that is
        // passed as imgUrl.
        @SuppressWarnings("unchecked")
        String pic = ((Map<String, String>) store.call("/admin/banner", "img", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)).get("data")).get("pic");

        SingleTouchImageViewActivity s = start(SingleTouchImageViewActivity.class,
                new Intent(app(), SingleTouchImageViewActivity.class).putExtra("imgUrl", pic));
        ImageView img = s.findViewById(R.id.ast_iv_img);
        waitFor("image", () -> img.getDrawable() != null);
        assertEquals(40, img.getDrawable().getIntrinsicWidth());
        assertEquals(30, img.getDrawable().getIntrinsicHeight());
        // A tap on the image closes the screen.
        img.performClick();
        assertTrue(s.isFinishing());

        SingleTouchImageViewActivity none = start(SingleTouchImageViewActivity.class,
                new Intent(app(), SingleTouchImageViewActivity.class).putExtra("imgUrl", "Uploads/none.png"));
        // Time for the load of an unknown path to end; the view must still hold no drawable.
        run(1500);
        assertNull(((ImageView) none.findViewById(R.id.ast_iv_img)).getDrawable());
    }

    /** The text-input screen keeps a line and several lines typed in; back closes it. */
    @Test
    public void textInput() {
        InputGeneralActivity in = start(InputGeneralActivity.class);
        EditText line = in.findViewById(R.id.aig_et_line), lines = in.findViewById(R.id.aig_et_lines);
        MoneyJobsTest.type(line, "郑州到武汉");
        MoneyJobsTest.type(lines, "周三装货\n需要厢式车");
        // Typed values appear in the screen's texts, and the newline of the multi-line field is
        // kept.
        assertTrue(texts(in), texts(in).contains("|郑州到武汉|周三装货\n需要厢式车|"));
        // The header back button closes the screen.
        in.findViewById(R.id.left_head_but_back).performClick();
        assertTrue(in.isFinishing());
    }
}
