/*
 * Drives the driver's vehicle screens end to end against the server state held in store. It covers
 * listing, adding, viewing and deleting cars, their bank details and transaction password, and
 * publishing vehicle sources. Each test first builds server records through store.call and the car
 * and publish helpers. It then opens screens the way a user would: the 我的 tab, a list row, a ⋯
 * menu item. It acts through clicks, typed text, dialogs and the on-screen number keyboard, and
 * checks both the texts shown and the records in store. Car maps returned by the helpers are the
 * store's own records, so later assertions on them see what the app changed.
 */
package com.fc.logistics;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.util.Base64;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fc.logistics.activity.CarAuditActivity;
import com.fc.logistics.activity.CarIssueInfoActivity;
import com.fc.logistics.activity.CarManageActivity;
import com.fc.logistics.activity.IssueCarSourceActivity;
import com.fc.logistics.activity.MainActivity;
import com.fc.logistics.activity.MyIssueActivity;
import com.fc.logistics.activity.OptionLocationActivity;
import com.fc.logistics.activity.TransactionPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of vehicles, their bank details and transaction password, and the vehicle sources a driver publishes. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VehicleJobsTest extends AppTestBase {

    /**
     * Granted in every test so the camera, picker and menu flows reach their dialogs and intents
     * rather than a permission request.
     */
    @Before
    public void setUp() {
        // photo tiles, type/length pickers, pay dialog and ⋯ menu all ask for camera+storage
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** 我的 › 车辆管理 lists the certified cars with their balance under 已通过, the others with their state. */
    @Test
    public void vehicleList() {
        // A certified car belonging to another, freshly logged-in user; the expected list below
        // leaves it out, so only the signed-in user's cars appear.
        car(login(newMobile()).get("mobile").toString(), "京A25999", "1");     // someone else's
        String mobile = certifiedUser();
        car(mobile, "京A25001", "1");
        // Credits 320.5 to this plate; the list shows it with two decimals as 320.50.
        store.call("/admin/yield", "car_no", "京A25001", "money", "320.5");
        // Statuses 0, 2 and 3 appear in the expected text as 车辆审核中, 车辆信息待完善 and 失败 followed by the
        // review message that car() sends.
        car(mobile, "京A25002", "0");
        car(mobile, "京A25003", "2");
        car(mobile, "京A25004", "3");

        CarManageActivity list = openCars();
        // The list arrives asynchronously, so the wait is for the last car added.
        waitFor("cars", () -> texts(list).contains("京A25004"));
        // The 已通过 group comes first, with each certified car and its balance. The 未添加 group
        // follows with the rest, each followed by its state, in the order they were added.
        assertEquals("车辆管理|‹ 返回|已通过|京A25001|320.50|未添加|京A25002|车辆审核中|京A25003|车辆信息待完善|京A25004|失败：照片不清晰|",
                texts(list));
    }

    /** Plate, type, weight, length, five photos (each missing item refused in turn); the car goes to review. */
    @Test
    public void addVehicle() throws Exception {
        String mobile = certifiedUser();
        CarManageActivity list = openCars();
        // The header image button of the list opens the empty add form.
        click(list, R.id.right_head_but_img);
        CarAuditActivity add = next(list, CarAuditActivity.class);
        assertTrue(texts(add).startsWith("添加车辆|"));

        // Nine refusals, one per submit: four form fields, then the five photo tiles in the order
        // of tiles. Each turn submits, checks the refusal, then fills exactly the missing item, so
        // the next submit fails on the following one.
        String[] refusals = {"请填写 车牌号", "请选择 车型", "请填写 净重", "请选择 车长", "请上传 车头 照片", "请上传 车尾 照片",
                "请上传 行车证 照片", "请上传 道路许可证 照片", "请上传 年审证 照片"};
        // tiles and colours pair up by index; each tile gets a distinct pure colour so the five
        // stored images can be told apart afterwards.
        int[] tiles = {R.id.aca_ll_headstock, R.id.aca_ll_tailstock, R.id.aca_ll_vehicle_license, R.id.aca_ll_road_permit, R.id.aca_ll_years_audit};
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN};
        for (int i = 0; i < refusals.length; i++) {
            click(add, R.id.aca_tv_submit);
            assertEquals(refusals[i], snack(add));
            // i 0–3 fill the text and grid fields, and i 4–8 upload photo i-4; for example i = 6
            // taps the 行车证 tile and answers with blue. After i = 8 every item is present, but the
            // loop itself never submits a complete form.
            if (i == 0) {
                type(add, R.id.aca_et_licence_plate, "京A26001");
            } else if (i == 1) {
                // Position 2 of the car type grid, shown after the loop as 厢式.
                pick(add, R.id.aca_ll_car_type, 2);
            } else if (i == 2) {
                type(add, R.id.aca_et_weight, "18");
            } else if (i == 3) {
                // Position 7 of the length grid, shown after the loop as 6.8米.
                pick(add, R.id.aca_ll_car_length, 7);
            } else {
                photo(add, tiles[i - 4], colours[i - 4]);
            }
        }
        assertTrue(texts(add).contains("京A26001|车型|厢式|›|净重(吨)|18|车长|6.8米|"));
        click(add, R.id.aca_tv_submit);
        // The first message names the 车头 upload; the success message only comes after waiting.
        assertEquals("正在上传 车头照片", snack(add));
        waitSnack(add, "添加成功,请等待审核");
        // The store record for the new plate: status 0 (in review), the picked type and length,
        // the typed weight, and the owner's user id.
        Map<String, String> car = car("京A26001");
        assertEquals("0|厢式|18|6.8米|" + store.user(mobile).get("id"),
                car.get("status") + "|" + car.get("car_xing") + "|" + car.get("car_jingzhong") + "|" + car.get("car_length") + "|" + car.get("user_id"));
        // car_img1 to car_img5 follow the tile order, so image i must decode to colours[i]; pixel
        // rounds away the JPEG drift.
        for (int i = 0; i < 5; i++) {
            assertEquals(colours[i], pixel(store.image(car.get("car_img" + (i + 1)))));
        }
        // After the success message the form is expected to close by itself once the clock has
        // moved on.
        run(1300);
        assertTrue(add.isFinishing());
        CarManageActivity again = openCars();
        waitFor("new car", () -> texts(again).contains("未添加|京A26001|车辆审核中|"));
    }

    /** Adding a vehicle, rules: a camera answer with no address (screen recreated) is ignored; one with a content address is read. */
    @Test
    public void addVehicleCameraAnswersWithoutAFile() throws Exception {
        certifiedUser();
        CarManageActivity list = openCars();
        click(list, R.id.right_head_but_img);
        CarAuditActivity add = next(list, CarAuditActivity.class);
        // An answer for request code 111 with RESULT_OK and no data Intent, the case the method's
        // comment names; reaching the next line without an exception is the check.
        add.onActivityResult(111, Activity.RESULT_OK, null);
        click(add, R.id.aca_ll_headstock);
        dialog().findViewById(R.id.pcd_but_photograph).performClick();
        // The Intent the 拍照 button started; receiveResult needs that same Intent to route the
        // answer back.
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        Uri shot = Uri.parse("content://media/external/images/media/26");
        // The content resolver is primed with a red JPEG at this content Uri, and the answer
        // carries that Uri as its data, so the image must be read from the address rather than
        // from a file.
        shadowOf(add.getContentResolver()).registerInputStream(shot, new ByteArrayInputStream(jpeg(Color.RED)));
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(shot));
        // The headstock preview turning visible shows the content address was read.
        assertEquals(View.VISIBLE, add.findViewById(R.id.aca_iv_headstock).getVisibility());
    }

    /** In review/refused: data read-only; certified: bank details; approved without password: off to set one. */
    @Test
    public void viewVehicleInEachState() {
        String mobile = certifiedUser();
        // Only the in-review car gets a real tail photo. The upload call returns the stored name
        // under data, and that name replaces car_img2 in the record.
        car(mobile, "京A27000", "0").put("car_img2", store.call("/index.php/Home/Upload/uploadpic", "token", token(mobile), "img",
                Base64.encodeToString(jpeg(Color.RED), Base64.NO_WRAP)).get("data").toString());
        car(mobile, "京A27003", "3");
        car(mobile, "京A27001", "1");
        Map<String, String> approved = car(mobile, "京A27002", "2");
        CarManageActivity list = openCars();
        waitFor("cars", () -> texts(list).contains("京A27002"));
        // In review (0) and refused (3) open the same read-only view: submit hidden and plate not
        // focusable.
        for (String no : new String[]{"京A27000", "京A27003"}) {
            CarAuditActivity view = openCar(list, no);
            waitFor("car", () -> texts(view).contains(no + "|车型|高栏|›|净重(吨)|25|车长|9.6米|›|证件照片|"));
            assertTrue(texts(view).startsWith("车辆信息|"));
            assertEquals(View.GONE, view.findViewById(R.id.aca_tv_submit).getVisibility());
            assertFalse(view.findViewById(R.id.aca_et_licence_plate).isFocusable());
            ImageView tail = view.findViewById(R.id.aca_iv_tailstock);
            // The refused car has no uploaded photo, so its wait passes at once; the in-review car
            // waits until the tail image is loaded.
            waitFor("photo", () -> no.endsWith("3") || tail.getDrawable() != null);
        }
        CarAuditActivity certified = openCar(list, "京A27001");
        // Status 1 adds a bank form filled from car(): card, bank code 1003 shown as 建设银行, holder,
        // phone and memo, and a 保存修改 button.
        waitFor("bank", () -> texts(certified).contains("收款银行卡|银行卡号|6222020200112233445|开户行|建设银行|›|开户姓名|王建国|预留手机号|13912345678|备注|常跑京沪线|保存修改|"));
        // Certified cars hide the photo block and show the header image that opens the ⋯ menu.
        assertEquals(View.GONE, certified.findViewById(R.id.aca_ll_credentials).getVisibility());
        assertEquals(View.VISIBLE, certified.findViewById(R.id.right_head_img).getVisibility());

        // An approved car without a transaction password closes after a moment and starts the
        // password screen, passing the car's id as the id extra.
        CarAuditActivity first = openCar(list, "京A27002");
        run(1000);
        assertTrue(first.isFinishing());
        TransactionPasswordActivity set = next(first, TransactionPasswordActivity.class);
        assertEquals(approved.get("id"), set.getIntent().getStringExtra("id"));
        assertTrue(texts(set).startsWith("设置交易密码|‹ 返回|请输入新交易密码，用于交易验证|"));
    }

    /** A refused car by its delete icon; a certified one by ⋯ › 删除车辆. */
    @Test
    public void deleteVehicle() {
        String mobile = certifiedUser();
        car(mobile, "京A28003", "3");
        car(mobile, "京A28001", "1");
        car(mobile, "京A28002", "1");
        // Gives 京A28002 a balance, so it stays in 已通过 as 50.00 after the other certified car is
        // deleted.
        store.call("/admin/yield", "car_no", "京A28002", "money", "50");
        CarManageActivity list = openCars();
        waitFor("cars", () -> texts(list).contains("京A28003"));

        CarAuditActivity refused = openCar(list, "京A28003");
        waitFor("car", () -> texts(refused).contains("京A28003|车型|高栏"));
        // On a refused car the header button deletes at once, with no menu or confirmation.
        click(refused, R.id.right_head_but_img);
        waitSnack(refused, "删除成功");
        assertNull(car("京A28003"));
        run(1300);
        assertTrue(refused.isFinishing());

        CarAuditActivity certified = openCar(list, "京A28001");
        waitFor("car", () -> texts(certified).contains("王建国"));
        click(certified, R.id.right_head_but_img);
        // A certified car opens the ⋯ menu instead, with three items and delete last.
        assertEquals("修改交易密码|忘记交易密码|删除车辆|", texts(dialog().findViewById(R.id.dg_ll_car_select)));
        tap(dialog(), "删除车辆");
        waitSnack(certified, "删除成功");
        assertNull(car("京A28001"));
        CarManageActivity after = openCars();
        // equals, not contains: both deleted cars are gone and only 京A28002 remains.
        waitFor("list", () -> texts(after).equals("车辆管理|‹ 返回|已通过|京A28002|50.00|"));
    }

    /** Bank details filled in (the car becomes certified), then changed; each confirmed with the password. */
    @Test
    public void bankDetails() {
        String mobile = certifiedUser();
        Map<String, String> c = car(mobile, "京A29002", "2");
        // bankForm sets the password to 246810 and opens the approved car at its empty bank form.
        CarAuditActivity car = bankForm(c, "京A29002");
        type(car, R.id.aca_et_bank_card, "6217000010002233");
        click(car, R.id.aca_ll_bank);
        assertTrue(texts(dialog()).startsWith("请选择开户银行|"));
        // 招商银行 is saved as bank code 1001, per the assertion below.
        tap(dialog(), "招商银行");
        type(car, R.id.aca_et_bank_account, "赵大海");
        type(car, R.id.aca_et_bank_mobile, "13900001111");
        type(car, R.id.aca_et_memo, "冷链优先");
        click(car, R.id.aca_tv_modification);
        assertTrue(texts(dialog()).contains("请输入交易密码"));
        // One digit off from 246810; the refusal comes from the server, and the status stays 2.
        keys(dialog(), R.id.dg_kbv_keyboard, "246811");
        waitSnack(car, "与原交易密码不一致");                     // the server checks the password; the app never holds it
        assertEquals("2", c.get("status"));
        // The password is typed again into the latest dialog, now correctly.
        keys(dialog(), R.id.dg_kbv_keyboard, "246810");
        waitSnack(car, "提交成功");
        // A successful submit saves every field and moves the status from 2 (approved) to 1
        // (certified).
        assertEquals("1|6217000010002233|1001|赵大海|13900001111|冷链优先", c.get("status") + "|" + c.get("bank_card") + "|"
                + c.get("bank_name") + "|" + c.get("bank_account") + "|" + c.get("bank_mobile") + "|" + c.get("memo"));
        run(1300);
        assertTrue(car.isFinishing());

        CarManageActivity after = openCars();
        // A certified car with no yield shows the balance 0.00.
        waitFor("certified", () -> texts(after).contains("已通过|京A29002|0.00|"));
        CarAuditActivity again = openCar(after, "京A29002");
        waitFor("shown", () -> texts(again).contains("6217000010002233|开户行|招商银行|›|开户姓名|赵大海|"));
        // Changing only the holder's name leaves the bank code and the status as they were.
        type(again, R.id.aca_et_bank_account, "赵小海");
        click(again, R.id.aca_tv_modification);
        keys(dialog(), R.id.dg_kbv_keyboard, "246810");
        waitSnack(again, "提交成功");
        assertEquals("1|赵小海|1001", c.get("status") + "|" + c.get("bank_account") + "|" + c.get("bank_name"));
    }

    /** Opening an approved car first asks a new password twice; a different second entry is refused. */
    @Test
    public void setTransactionPassword() {
        String mobile = certifiedUser();
        Map<String, String> c = car(mobile, "京A30002", "2");
        CarManageActivity list = openCars();
        waitFor("cars", () -> texts(list).contains("京A30002"));
        CarAuditActivity car = openCar(list, "京A30002");
        // Approved and without a password, so the car screen hands over to the password screen
        // after the clock moves.
        run(1000);
        TransactionPasswordActivity first = next(car, TransactionPasswordActivity.class);
        // Four digits are not enough to move on. The sixth digit closes this screen and opens the
        // confirm screen.
        keys(first, R.id.astp_kbv_keyboard, "5824");
        assertFalse(first.isFinishing());
        keys(first, R.id.astp_kbv_keyboard, "17");
        assertTrue(first.isFinishing());
        TransactionPasswordActivity second = next(first, TransactionPasswordActivity.class);
        assertTrue(texts(second).startsWith("确认交易密码|‹ 返回|请再次填写以确认|"));
        assertEquals(View.GONE, second.findViewById(R.id.astp_tv_keep).getVisibility());

        // Back on the confirm screen asks before leaving; 取消 keeps the screen open.
        second.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(texts(dialog()).contains("交易密码还未设置完成，确定离开吗?"));
        tap(dialog(), "取消");
        assertFalse(second.isFinishing());

        // Differs from 582417 only in the last digit. The mismatch is refused on the client, and
        // the entry is cleared for retyping.
        keys(second, R.id.astp_kbv_keyboard, "582418");
        click(second, R.id.astp_tv_keep);
        assertEquals("两次密码输入不一致", snack(second));
        assertEquals("", text(second, R.id.astp_piv_pwd));
        keys(second, R.id.astp_kbv_keyboard, "582417");
        click(second, R.id.astp_tv_keep);
        // 请稍等... shows while the server stores the password in the car record's trading_pwd.
        assertEquals("请稍等...", snack(second));
        waitSnack(second, "交易密码设置成功");
        assertEquals("582417", c.get("trading_pwd"));
        run(1300);
        assertTrue(second.isFinishing());
    }

    /** ⋯ › 修改交易密码 asks for the old password first, then a new one twice. */
    @Test
    public void changeTransactionPassword() {
        String mobile = certifiedUser();
        Map<String, String> c = car(mobile, "京A31001", "1");
        // fromMenu opens the certified car, whose password car() set to 135790.
        TransactionPasswordActivity old = fromMenu("京A31001", "修改交易密码");
        assertTrue(texts(old).startsWith("修改交易密码|‹ 返回|请输入原交易密码，以验证身份|"));
        // A wrong old password still leads on to the new-password screens. Only the final submit
        // is refused, and the stored password is unchanged.
        keys(old, R.id.astp_kbv_keyboard, "135791");
        setNew(next(old, TransactionPasswordActivity.class), "909192", "与原交易密码不一致");   // checked by the server
        assertEquals("135790", c.get("trading_pwd"));
        TransactionPasswordActivity again = fromMenu("京A31001", "修改交易密码");
        keys(again, R.id.astp_kbv_keyboard, "135790");
        setNew(next(again, TransactionPasswordActivity.class), "909192", "交易密码设置成功");
        assertEquals("909192", c.get("trading_pwd"));
    }

    /** ⋯ › 忘记交易密码: masked bank phone, SMS code, then a new password. */
    @Test
    public void resetForgottenPassword() {
        String mobile = certifiedUser();
        Map<String, String> c = car(mobile, "京A32001", "1");
        TransactionPasswordActivity forgot = fromMenu("京A32001", "忘记交易密码");
        // 139****5678 is the car's reserved bank phone 13912345678 with its middle four digits
        // masked, not the login mobile.
        assertTrue(texts(forgot).startsWith("忘记交易密码|‹ 返回|交易密码可通过手机号验证找回|手机号|139****5678|验证码||获取验证码|下一步|"));
        click(forgot, R.id.astp_tv_phone_next);
        assertEquals("请填动态验证码!", snack(forgot));
        // Asks the server to text a code to the bank phone; store.lastSms reads the code that was
        // sent.
        click(forgot, R.id.astp_tv_key);
        waitSnack(forgot, "验证码发送成功!");
        String code = store.lastSms("13912345678");
        // Two seconds on, the button shows a countdown ending in 秒.
        run(2000);
        assertTrue(text(forgot, R.id.astp_tv_key).contains(" 秒"));
        // A six-digit code that surely differs from the real one: 222222 if the real code happens
        // to be 111111, else 111111.
        type(forgot, R.id.astp_et_key, code.equals("111111") ? "222222" : "111111");
        click(forgot, R.id.astp_tv_phone_next);
        // The wrong code passes this screen; the server refuses it at the final password submit.
        setNew(next(forgot, TransactionPasswordActivity.class), "314159", "验证码不正确!");    // checked by the server
        assertEquals("135790", c.get("trading_pwd"));
        TransactionPasswordActivity again = fromMenu("京A32001", "忘记交易密码");
        type(again, R.id.astp_et_key, code);
        click(again, R.id.astp_tv_phone_next);
        // With the right code the forgot screen closes and hands over to the new-password screens.
        assertTrue(again.isFinishing());
        setNew(next(again, TransactionPasswordActivity.class), "314159", "交易密码设置成功");
        assertEquals("314159", c.get("trading_pwd"));
    }

    /** Certified car, place from the map picker, day from the wheel, memo. */
    @Test
    public void publishVehicleSource() {
        String mobile = certifiedUser();
        Map<String, String> c = car(mobile, "京A33001", "1");
        // An approved car that the picker is not expected to show first; the dialog opens with the
        // certified car and its type, weight and length.
        car(mobile, "京A33002", "2");
        MyIssueActivity mine = openMyIssues();
        click(mine, R.id.right_head_but_text);
        IssueCarSourceActivity issue = next(mine, IssueCarSourceActivity.class);
        // Lets the form load the user's cars before the first submit.
        run(500);
        // Submitting with no car picked is refused first, even with a memo typed.
        click(issue, R.id.right_head_but_text);
        assertEquals("请选择发布车辆", snack(issue));
        type(issue, R.id.aics_et_memo, "随便写写");
        click(issue, R.id.aics_ll_select_car);
        run(100);
        assertTrue(texts(dialog()).startsWith("请选择运货车辆|京A33001|(高栏|25吨|9.6米)|"));
        tap(dialog(), "京A33001");
        assertEquals("京A33001", text(issue, R.id.aics_tv_plate_number));
        assertEquals("常跑京沪线", text(issue, R.id.aics_et_memo));       // the car's memo replaces what was typed

        // The picker resolves 31.24025, 121.49076 to 上海市黄浦区; the key it returns is what the app
        // later submits as address.
        String place = pickLocation(issue, 31.24025, 121.49076);
        assertEquals("上海市黄浦区", text(issue, R.id.aics_tv_car_location));
        click(issue, R.id.aics_ll_wait_day);
        View wheel = dialog().findViewById(R.id.dcc_lv_loop);
        // One wheel row is taken as 16sp times 2.4. At a scaled density of 1 that is 38.4 px, so
        // the drag runs 76.8 px upwards, two rows, which the assertion expects to mean today plus
        // two days.
        float item = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, issue.getResources().getDisplayMetrics()) * 2.4f;
        long t = SystemClock.uptimeMillis();
        // DOWN, MOVE and UP are fed straight to the wheel view at x = 50, 150 ms from press to
        // release.
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 150, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 150 - 2 * item, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 150 - 2 * item, 0));
        tap(dialog(), "确定");
        // The expected day is today plus two. It is shown as MM月dd日 in the first six characters
        // and stored as yyyy-MM-dd.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        assertEquals(new SimpleDateFormat("MM月dd日", Locale.CHINA).format(day.getTime()), text(issue, R.id.aics_tv_wait_day).substring(0, 6));
        // Typed after picking the car, so it replaces the car's memo and is the memo that gets
        // published.
        type(issue, R.id.aics_et_memo, "回程空车,可拼货");
        click(issue, R.id.right_head_but_text);
        assertEquals("正在发布...", snack(issue));
        waitSnack(issue, "发布成功");
        // The last entry of store.publishes is the one just sent; for this place both province and
        // city read 上海市.
        Map<String, String> p = store.publishes.get(store.publishes.size() - 1);
        assertEquals(c.get("id") + "|" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime()) + "|" + place + "|上海市|上海市|黄浦区|回程空车,可拼货",
                p.get("car_id") + "|" + p.get("wait_time") + "|" + p.get("address") + "|" + p.get("province") + "|" + p.get("city") + "|" + p.get("area") + "|" + p.get("memo"));
        assertEquals(31.24025, Double.parseDouble(p.get("weidu")), 1e-4);
        assertEquals(121.49076, Double.parseDouble(p.get("jingdu")), 1e-4);
        run(1300);
        assertTrue(issue.isFinishing());
    }

    /** 我的 › 我的发布 lists my vehicle sources with place, waiting day, car and time. */
    @Test
    public void myVehicleSources() {
        String mobile = certifiedUser();
        // Each publish adds a new certified car and one source waiting until 2030-01-02.
        publish(mobile, "京A34001", "郑州市", "金水区");
        publish(mobile, "京A34002", "武汉市", "江汉区");
        MyIssueActivity mine = openMyIssues();
        waitFor("rows", () -> texts(mine).contains("暂无更多发布车源"));
        // Both rows are expected to show the same time, taken from the last publication's
        // add_time.
        String day = store.publishes.get(store.publishes.size() - 1).get("add_time");
        // Newest first: 京A34002 was published second and is listed first, and the list ends with
        // the no-more footer.
        assertEquals("我的发布|‹ 返回|发布|所在地：|武汉市江汉区|京A34002|(高栏|25吨|9.6米)|等货至：|2030-01-02|" + day
                + "|所在地：|郑州市金水区|京A34001|(高栏|25吨|9.6米)|等货至：|2030-01-02|" + day + "|暂无更多发布车源|", texts(mine));
    }

    /** 我的发布 paging: a page the server refuses is asked again; a pull to refresh empties the list before the answer (scrolling meanwhile is safe). */
    @Test
    public void myVehicleSourcesRefusedPageAndRefresh() {
        String mobile = certifiedUser();
        // 21 sources with plates 京B34110 to 京B34130, oldest first.
        for (int i = 10; i <= 30; i++) {
            publish(mobile, "京B341" + i, "郑州市", "金水区");
        }
        MyIssueActivity mine = openMyIssues();
        RecyclerView rv = mine.findViewById(R.id.ami_rv_issue);
        // The first load is awaited by an adapter count of 21.
        waitFor("page 1", () -> rv.getAdapter().getItemCount() == 21);
        String t = token(mobile);
        // A blank token makes the server refuse the next page, which the app reports as 获取失败.
        store.user(mobile).put("token", "");
        rv.scrollBy(0, 100000);
        waitSnack(mine, "获取失败");
        store.user(mobile).put("token", t);
        // With the token back, scrolling away and back to the bottom asks for the page again;
        // 京B34110, the oldest, arriving proves it.
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
        waitFor("page 2", () -> texts(rv).contains("|京B34110|"));

        SwipeRefreshLayout srl = mine.findViewById(R.id.ami_srl_issue);
        // Holding store's monitor blocks any other code that synchronizes on store, so the checks
        // inside run before such code can answer. The refresh listener is read from
        // SwipeRefreshLayout's private mListener field and called directly, as a pull would call
        // it.
        synchronized (store) {
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(srl, "mListener")).onRefresh();
            // Scrolling the emptied list must not throw, and no child views remain after 100 ms.
            rv.scrollBy(0, -300);
            run(100);
            assertEquals(0, rv.getChildCount());
        }
        // Once the lock is released, page 1 loads anew, including the newest, 京B34130.
        waitFor("page 1 again", () -> rv.getAdapter().getItemCount() == 21 && texts(rv).contains("|京B34130|"));
    }

    /** A row of 我的发布 opens the vehicle source in full. */
    @Test
    public void oneVehicleSource() {
        String mobile = certifiedUser();
        // Sets the owner's name that the detail page shows beside the phone.
        store.user(mobile).put("real_name", "王建国");
        publish(mobile, "京A35001", "郑州市", "金水区");
        MyIssueActivity mine = openMyIssues();
        waitFor("rows", () -> texts(mine).contains("京A35001"));
        // The row is tapped through its plate text, whose nearest clickable ancestor is the row.
        tap(mine.getWindow().getDecorView(), "京A35001");
        CarIssueInfoActivity info = next(mine, CarIssueInfoActivity.class);
        waitFor("shown", () -> texts(info).contains("京A35001"));
        // The details include the province 河南省 and memo 带篷布 from publish(); the full text is
        // passed as the failure message.
        assertTrue(texts(info), texts(info).matches("车源详情\\|‹ 返回\\|.*京A35001\\|.*河南省郑州市金水区\\|.*高栏\\|.*25吨\\|.*9.6米\\|.*王建国\\|.*"
                + mobile + "\\|.*2030-01-02\\|.*带篷布\\|.*"));
    }

    /** The delete icon of a vehicle source removes it; 我的发布 then lists the rest. */
    @Test
    public void deleteVehicleSource() {
        String mobile = certifiedUser();
        publish(mobile, "京A36001", "郑州市", "金水区");
        publish(mobile, "京A36002", "武汉市", "江汉区");
        MyIssueActivity mine = openMyIssues();
        waitFor("rows", () -> texts(mine).contains("京A36002"));
        tap(mine.getWindow().getDecorView(), "京A36001");
        CarIssueInfoActivity info = next(mine, CarIssueInfoActivity.class);
        waitFor("shown", () -> texts(info).contains("京A36001"));
        // The header image on a source's detail page deletes it.
        click(info, R.id.right_head_but_img);
        assertEquals("正在删除..", snack(info));
        waitSnack(info, "删除成功");
        // Only 京A36002's car id is left among the user's publications.
        assertEquals(car("京A36002").get("id") + "|", published(mobile));
        run(1300);
        assertTrue(info.isFinishing());
        MyIssueActivity again = openMyIssues();
        waitFor("rows", () -> texts(again).contains("京A36002|"));
        assertFalse(texts(again).contains("京A36001"));
    }

    /** An approved car (trading password 246810) opened from the list at its bank form. */
    private CarAuditActivity bankForm(Map<String, String> c, String plate) {
        // With a password already set on the server, the approved car is expected to open at its
        // bank form rather than the password screen.
        store.call("/index.php/Home/User/set_trading_psw", "id", c.get("id"), "pwd", "246810");
        CarManageActivity list = openCars();
        waitFor("cars", () -> texts(list).contains(plate));
        CarAuditActivity car = openCar(list, plate);
        waitFor("car", () -> car.findViewById(R.id.right_head_img).getVisibility() == View.VISIBLE);   // the car's details are in
        assertTrue(texts(car).contains("收款银行卡"));
        return car;
    }

    /** Bank details rules: each empty field in turn, then a malformed phone, is refused before the password. */
    @Test
    public void bankFormRefusalsInOrder() {
        String mobile = certifiedUser();
        Map<String, String> c = car(mobile, "京A29102", "2");
        CarAuditActivity car = bankForm(c, "京A29102");
        // fill[i] supplies what refusal i asks for. The phone 23900001111 has eleven digits but is
        // refused as a phone number, and the last entry is null because nothing follows.
        Runnable[] fill = {() -> type(car, R.id.aca_et_bank_card, "6217000010002233"), () -> {
            click(car, R.id.aca_ll_bank);
            tap(dialog(), "工商银行");
        }, () -> type(car, R.id.aca_et_bank_account, "赵大海"), () -> type(car, R.id.aca_et_bank_mobile, "23900001111"), null};
        String[] refusals = {"请填写银行卡号", "请填写开户行", "请填写开户姓名", "请填写预留手机号", "请填写正确手机号!"};
        for (int i = 0; i < refusals.length; i++) {
            click(car, R.id.aca_tv_modification);
            assertEquals(refusals[i], snack(car));
            if (fill[i] != null) {
                fill[i].run();
            }
        }
        assertEquals(1, ShadowDialog.getShownDialogs().size());     // the bank list only; no password dialog
        // The status is still 2 and bank_card is an empty string, so nothing was saved.
        assertEquals("2|", c.get("status") + "|" + c.get("bank_card"));
    }

    /** Publishing a vehicle source, rules: no certified car sends to 车辆管理; else car, place and day are asked in turn. */
    @Test
    public void publishNeedsCertifiedCarPlaceAndDay() {
        String mobile = certifiedUser();
        car(mobile, "京A33102", "2");
        MyIssueActivity mine = openMyIssues();
        click(mine, R.id.right_head_but_text);
        IssueCarSourceActivity none = next(mine, IssueCarSourceActivity.class);
        // With only an approved car the screen refuses, closes after a moment and opens 车辆管理.
        waitSnack(none, "还没有已认证车辆 请先添加车辆");
        run(1300);
        assertTrue(none.isFinishing());
        next(none, CarManageActivity.class);

        // A certified car now exists, so the same button opens the form.
        car(mobile, "京A33101", "1");
        click(mine, R.id.right_head_but_text);
        IssueCarSourceActivity issue = next(mine, IssueCarSourceActivity.class);
        run(500);
        click(issue, R.id.aics_ll_select_car);
        run(100);
        // equals: the approved 京A33102 is not offered.
        assertEquals("请选择运货车辆|京A33101|(高栏|25吨|9.6米)|", texts(dialog()));
        tap(dialog(), "京A33101");
        click(issue, R.id.right_head_but_text);
        assertEquals("请选择车辆所在地", snack(issue));
        pickLocation(issue, 39.908722, 116.397499);
        click(issue, R.id.right_head_but_text);
        assertEquals("请选择等货时限", snack(issue));
        // The three refusals leave no publication at all for this user.
        assertEquals("", published(mobile));
    }

    // ---------------------------------------------------------------- steps a user takes

    private CarManageActivity openCars() {
        // Starts the main screen and goes 我的 › 车辆管理 as a user would; the list is the activity the
        // main screen started next.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.am_ll_btn4);
        click(main, R.id.fm_ll_car);
        return next(main, CarManageActivity.class);
    }

    private MyIssueActivity openMyIssues() {
        // Same path, ending at 我的发布.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.am_ll_btn4);
        click(main, R.id.fm_ll_issue);
        return next(main, MyIssueActivity.class);
    }

    /** 车辆所在地: the map picker opens at the device's position; 确定 hands the place (key returned) back. */
    private String pickLocation(IssueCarSourceActivity issue, double lat, double lng) {
        // Places the device so the picker opens at that point.
        deviceAt(lat, lng);
        click(issue, R.id.aics_ll_wait_location);
        // The Intent the app started for a result; it is used both to start the picker and to
        // route its answer back.
        Intent ask = shadowOf(issue).getNextStartedActivityForResult().intent;
        OptionLocationActivity map = start(OptionLocationActivity.class, ask);
        // Waits for the picker to resolve the place text before confirming.
        waitFor("place", () -> !text(map, R.id.aol_tv_location).isEmpty());
        click(map, R.id.aol_tv_confirm);
        // Whatever result code and Intent the picker set are delivered unchanged to the publish
        // form.
        shadowOf(issue).receiveResult(ask, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        return shadowOf(map).getResultIntent().getStringExtra("locationKey");
    }

    /**
     * Current text of a TextView found by id. A view of another type fails with
     * ClassCastException, and a missing one with NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the car from the list (a tap on its row). */
    private CarAuditActivity openCar(CarManageActivity list, String no) {
        // Taps the plate's text; tap climbs from it to the row's listener.
        tap(list.getWindow().getDecorView(), no);
        return next(list, CarAuditActivity.class);
    }

    /** Opens a certified car and picks an item of its ⋯ menu. */
    private TransactionPasswordActivity fromMenu(String no, String item) {
        CarManageActivity list = openCars();
        waitFor("cars", () -> texts(list).contains(no));
        CarAuditActivity car = openCar(list, no);
        // Waits for the bank holder's name from car(), so the menu acts on a loaded car.
        waitFor("car", () -> texts(car).contains("王建国"));
        click(car, R.id.right_head_but_img);
        tap(dialog(), item);
        return next(car, TransactionPasswordActivity.class);
    }

    /** New password, then again to confirm; waits for the server's answer. */
    private void setNew(TransactionPasswordActivity first, String pwd, String answer) {
        // Both the change and forgot routes land on 设置交易密码. Six digits move on to the confirm
        // screen, which gets the same digits and submits, and answer is whatever message the
        // server's reply produces.
        assertTrue(texts(first).startsWith("设置交易密码|"));
        keys(first, R.id.astp_kbv_keyboard, pwd);
        TransactionPasswordActivity second = next(first, TransactionPasswordActivity.class);
        keys(second, R.id.astp_kbv_keyboard, pwd);
        click(second, R.id.astp_tv_keep);
        waitSnack(second, answer);
    }

    private static void click(Activity a, int id) {
        // performClick returns false when the view has no click listener, so a click on an inert
        // view fails the test here instead of passing silently.
        assertTrue(a.findViewById(id).performClick());
    }

    /**
     * Sets the text directly with no key events; any attached text watchers still run.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the visible text and so the row (or button) it sits in. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        assertTrue("no " + text, v != null);
        // Climbs from the text to the nearest ancestor with a click listener, for example from a
        // plate TextView up to its list row; the text view itself is used if it has one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        // Depth-first, parent before children: returns the first visible TextView whose whole text
        // equals the given one, or null if none does. Hidden subtrees (GONE or INVISIBLE) are
        // skipped entirely.
        boolean shown = v.getVisibility() == View.VISIBLE;
        View f = shown && v instanceof TextView && ((TextView) v).getText().toString().equals(text) ? v : null;
        for (int i = 0; f == null && shown && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            f = find(((ViewGroup) v).getChildAt(i), text);
        }
        return f;
    }

    private static View dialog() {
        // The decor view of the dialog shown most recently; earlier dialogs can't be reached this
        // way.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Opens a grid dialog and picks an item. */
    private static void pick(Activity a, int row, int position) {
        click(a, row);
        // The item view is built fresh from the adapter and passed with the position as both
        // position and id, which is what the grid's item listener receives.
        AdapterView<?> grid = dialog().findViewById(R.id.dg_gv_car_info);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Taps a photo tile, 拍照, and answers as the camera with a JPEG of one colour. */
    private void photo(Activity a, int tile, int colour) throws Exception {
        click(a, tile);
        dialog().findViewById(R.id.pcd_but_photograph).performClick();
        // The JPEG is written to photoFile(camera), and the answer then carries no data, so the
        // screen has to read that file.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        try (OutputStream f = new FileOutputStream(photoFile(camera))) {
            f.write(jpeg(colour));
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private static void keys(Activity a, int keyboard, String digits) {
        // Looks the keyboard up from the activity's decor view.
        keys(a.getWindow().getDecorView(), keyboard, digits);
    }

    /** Presses the number keyboard's digit keys (what each key sends to its listener). */
    private static void keys(View root, int keyboard, String digits) {
        KeyboardView kv = root.findViewById(keyboard);
        // The listener is reached through KeyboardView's protected getOnKeyboardActionListener.
        KeyboardView.OnKeyboardActionListener l = ReflectionHelpers.callInstanceMethod(kv, "getOnKeyboardActionListener");
        for (char ch : digits.toCharArray()) {
            for (Keyboard.Key k : kv.getKeyboard().getKeys()) {
                // Each digit's char value is matched against every key's first code; for example
                // '5' is 53. A digit with no such key is skipped silently, and a match sends
                // press, key and release to the listener, as a real tap would.
                if (k.codes[0] == ch) {
                    l.onPress(ch);
                    l.onKey(ch, k.codes);
                    l.onRelease(ch);
                }
            }
        }
    }

    // ---------------------------------------------------------------- state made on the server

    /** A car of mobile's in status "0", "2" (approved), "3" (refused) or "1" (bank details, password 135790). */
    private Map<String, String> car(String mobile, String no, String status) {
        String t = token(mobile);
        store.call("/index.php/Home/User/add_car", "token", t, "car_no", no, "car_xing", "高栏", "car_jingzhong", "25", "car_length", "9.6米");
        // Every status but 0 is reviewed: 3 fails with 照片不清晰, shown in the list as 失败：照片不清晰, while
        // 1 and 2 pass.
        if (!status.equals("0")) {
            store.call("/admin/car_review", "car_no", no, "pass", status.equals("3") ? "0" : "1", "cz_msg", "照片不清晰");
        }
        // The store's own record, so callers see later changes such as status or trading_pwd
        // through it.
        Map<String, String> c = car(no);
        // Status 1 means an approved car plus bank details and password 135790; bank code 1003
        // shows as 建设银行.
        if (status.equals("1")) {
            store.call("/index.php/Home/User/car_renzheng", "token", t, "car_id", c.get("id"), "bank_card", "6222020200112233445",
                    "bank_name", "1003", "bank_account", "王建国", "bank_mobile", "13912345678", "memo", "常跑京沪线");
            store.call("/index.php/Home/User/set_trading_psw", "id", c.get("id"), "pwd", "135790");
        }
        return c;
    }

    /** A vehicle source of mobile's, with a new certified car. */
    private void publish(String mobile, String no, String city, String area) {
        // Each source needs its own certified car, so every publish adds one with the given plate.
        Map<String, String> c = car(mobile, no, "1");
        // A fixed day of 2030-01-02, coordinates, province 河南省 and memo 带篷布, all of which the list
        // and detail checks expect.
        store.call("/index.php/Home/User/add_publish", "token", token(mobile), "car_id", c.get("id"), "wait_time", "2030-01-02", "jingdu", "113.66",
                "weidu", "34.75", "address", "x", "province", "河南省", "city", city, "area", area, "memo", "带篷布");
    }

    /** The car ids of mobile's vehicle sources on the server. */
    private static String published(String mobile) {
        // Concatenates the car ids, each followed by |, of the sources whose user_id matches
        // mobile's id, in store order; the result is empty when there are none.
        String ids = "";
        for (Map<String, String> p : store.publishes) {
            ids += p.get("user_id").equals(store.user(mobile).get("id")) ? p.get("car_id") + "|" : "";
        }
        return ids;
    }

    private static Map<String, String> car(String no) {
        // Scans under store's lock, the same lock the refresh test holds. The first record with
        // the plate wins, and null is returned when no record has it.
        synchronized (store) {
            for (Map<String, String> c : store.cars) {
                if (c.get("car_no").equals(no)) {
                    return c;
                }
            }
        }
        return null;
    }

    private static byte[] jpeg(int colour) {
        // A 40×30 bitmap of one colour, compressed to JPEG at quality 95.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** The colour at the middle of a stored JPEG, rounded to the pure colour it was made of. */
    private static int pixel(byte[] img) {
        Bitmap b = BitmapFactory.decodeByteArray(img, 0, img.length);
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // Each channel is thresholded at 127 so the JPEG error maps back; for example a decoded
        // 252,3,1 becomes 255,0,0, which is Color.RED. This works because every test colour has
        // channels of only 0 or 255.
        return Color.rgb(Color.red(p) > 127 ? 255 : 0, Color.green(p) > 127 ? 255 : 0, Color.blue(p) > 127 ? 255 : 0);
    }

}
