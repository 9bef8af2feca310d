/*
 * Exercises login, session expiry, profile, avatar, real-name authentication, undistributed-money
 * assignment and leaving the app, starting from MainActivity. Server state is seeded with
 * store.call, and the tests check both the screens and the store's user, car and money-log rows.
 * Each test begins either from a fresh start or with a user made by certifiedUser() or
 * login(newMobile()). It then drives views through the click, type and tab helpers and lets time
 * pass with run, waitFor or waitSnack. Picture flows follow a fixed order: grantPhotos(), open the
 * chooser dialog, take the Intent from getNextStartedActivityForResult, and answer it with
 * receiveResult. Avatar changes then answer the crop Intent through crop(). exitStatus swaps in a
 * SecurityManager so System.exit can be observed during the back-key tests.
 */
package com.fc.logistics;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fc.logistics.activity.AutonymAuthenticationActivity;
import com.fc.logistics.activity.CarAuditActivity;
import com.fc.logistics.activity.LoginActivity;
import com.fc.logistics.activity.MainActivity;
import com.fc.logistics.fragment.MyFragment;
import com.fc.logistics.fragment.ResourceFragment;
import com.fc.logistics.utils.Uhelpers;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The start, the session and profile jobs, the undistributed money, the push alias and leaving: from the launcher, against the backend stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SessionJobsTest extends AppTestBase {

    @Test
    public void startLeadsToLoginWithoutStoredUserAndToGoodsTabWithOne() {
        // With no stored user, the launcher starts LoginActivity twice.
        MainActivity first = start(MainActivity.class);
        next(first, LoginActivity.class);
        next(first, LoginActivity.class);                    // the hidden 我的 tab asks for it too (no launchMode)

        login(newMobile());
        MainActivity main = start(MainActivity.class);
        run(500);
        // Drains every Intent the main screen started; each must have no component, so no screen
        // was opened for a logged-in user.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());                    // only the permission request
        }
        // The goods tab starts visible and selected, and the profile tab starts hidden.
        assertTrue(fragment(main, ResourceFragment.class).isVisible());
        assertTrue(fragment(main, MyFragment.class).isHidden());
        assertTrue(main.findViewById(R.id.am_iv_btn1).isSelected());
        assertTrue(texts(main).startsWith("货源|发布车源|"));
    }

    @Test
    public void logInOrRegisterWithSmsCode() {
        LoginActivity login = next(start(MainActivity.class), LoginActivity.class);
        String mobile = newMobile();
        // Switches the login screen into register mode, which relabels the main button.
        click(login, R.id.al_ll_register);
        assertEquals("注册", text(login, R.id.al_tv_login));
        // A seven-digit number is refused locally, before any code is requested.
        type(login, R.id.al_et_mobile, "1380000");
        click(login, R.id.al_tv_code);
        assertEquals("请填写正确手机号!", snack(login));

        type(login, R.id.al_et_mobile, mobile);
        click(login, R.id.al_tv_code);
        waitSnack(login, "验证码发送成功!");
        // The code the store recorded for this number, read the way the user would read the SMS.
        String code = store.lastSms(mobile);
        run(2000);
        assertTrue(text(login, R.id.al_tv_code).contains("秒"));
        // Picks a code that surely differs from the real one: 654321 if the real code is 123456,
        // otherwise 123456.
        type(login, R.id.al_et_code, code.equals("123456") ? "654321" : "123456");
        click(login, R.id.al_tv_login);
        waitSnack(login, "登录失败 请联系客服!");             // the server checks the code; the app never holds it
        // A refused login must not create a user.
        assertNull(store.user(mobile));

        type(login, R.id.al_et_code, code);
        click(login, R.id.al_tv_login);
        waitSnack(login, "登录成功!");
        run(1000);
        MainActivity main = next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        Map<String, String> user = store.user(mobile);
        // A newly registered user has status "0".
        assertEquals("0", user.get("status"));
        // The token kept on the device is the one the store issued to this user.
        assertEquals(user.get("token"), Uhelpers.getUserInfo(main).getToken());

        // After a minute on the looper clock the countdown is over and the send button shows its
        // resting label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("　重新发送　", text(login, R.id.al_tv_code));
    }

    @Test
    public void profileRefreshAndExpiredToken() {
        String mobile = certifiedUser();
        String card = "110101199003070011";
        // Submits and approves real-name data so the profile hides the authentication notice and
        // shows 张伟 as the real name.
        store.call("/index.php/Home/User/user_renzheng", "token", token(mobile), "real_name", "张伟", "user_card", card,
                "card_img1", "a.jpg", "card_img2", "b.jpg");
        store.call("/admin/user_review", "mobile", mobile, "pass", "1");
        // Two cars give 2辆. One invited order on the first car, rated 4, gives 1笔 and a four-star
        // rating.
        String car = car(mobile, "京A10001");
        car(mobile, "京A10002");
        Map<String, Object> src = store.call("/admin/publish_source", "company_name", "顺达物流", "mobile", "13900000001",
                "goods_name", "钢材", "price", "3000");
        Map<String, Object> order = store.call("/admin/invite", "source_id", idOf(src), "car_id", car);
        store.call("/admin/rate_driver", "order_id", idOf(order), "score", "4");

        ActivityController<MainActivity> c = launch(MainActivity.class, new Intent(app(), MainActivity.class));
        MainActivity main = c.get();
        tab(main, R.id.am_ll_btn4);
        // The profile fields fill in only after the refresh answers, so the test waits for the
        // name.
        waitFor("profile", () -> text(main, R.id.fm_tv_name).equals("张师傅"));
        assertTrue(fragment(main, MyFragment.class).isVisible());
        assertEquals("2辆", text(main, R.id.fm_tv_car_sum));
        assertEquals("1笔", text(main, R.id.fm_tv_order_sum));
        assertEquals(4.0f, ((RatingBar) main.findViewById(R.id.fm_rb_evaluate)).getRating(), 0.01);
        assertEquals(View.GONE, main.findViewById(R.id.fm_tv_authentication_state).getVisibility());
        assertEquals("张伟", Uhelpers.getUserInfo(main).getReal_name());

        store.call("/index.php/Home/User/send_sms", "mobile", mobile);   // logged in on another phone
        store.call("/index.php/Home/User/login_register", "mobile", mobile, "code", store.lastSms(mobile));
        // Message bars replace one another, so each one is recorded as it is added instead of only
        // reading the last.
        List<String> said = shown(main);
        // Resuming makes the screen refresh with the old token; the tab's own request fails as
        // well, and the app must still end on login.
        c.pause().resume();                                  // the goods tab's own refresh fails alongside
        waitFor("back to login", main::isFinishing);
        assertTrue(said.toString(), said.contains("帐号过期,请重新登录."));
        LoginActivity login = next(main, LoginActivity.class);
        // The stored user is cleared once the token is refused.
        assertNull(Uhelpers.getUserInfo(login));
    }

    @Test
    public void changeAvatarFromAlbumAndCamera() throws Exception {
        String mobile = certifiedUser();
        MainActivity main = start(MainActivity.class);
        tab(main, R.id.am_ll_btn4);
        // Without camera and storage permission, the first tap only asks for them and opens no
        // chooser dialog.
        click(main, R.id.fm_iv_head);                        // asks for camera and storage first
        assertNull(ShadowDialog.getLatestDialog());
        grantPhotos();

        click(main, R.id.fm_iv_head);
        click(ShadowDialog.getLatestDialog(), R.id.pcd_but_changeimg);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // An album answer carries only a content URI; the picture that ends up stored comes from
        // the crop answer below.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        crop(main, Color.RED);
        waitFor("album avatar", () -> !store.user(mobile).get("logo").isEmpty());
        // Kept so the camera step can wait for a different logo.
        String first = store.user(mobile).get("logo");
        assertEquals(Color.RED, pixel(store.image(first)));

        click(main, R.id.fm_iv_head);
        click(ShadowDialog.getLatestDialog(), R.id.pcd_but_photograph);
        Intent shot = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The camera writes into the file named by the capture Intent, and its answer carries no
        // data.
        write(photoFile(shot), Color.BLUE);
        shadowOf(main).receiveResult(shot, Activity.RESULT_OK, null);
        crop(main, Color.BLUE);
        waitFor("camera avatar", () -> !store.user(mobile).get("logo").equals(first));
        assertEquals(Color.BLUE, pixel(store.image(store.user(mobile).get("logo"))));
        // The profile refresh must store the new logo path locally before the head image shows the
        // new picture.
        waitFor("profile refreshed", () -> Uhelpers.getUserInfo(main).getLogo().equals(store.user(mobile).get("logo")));
        // The head view is checked by its drawn centre colour, so the blue camera picture must be
        // the one displayed.
        waitFor("avatar shown", () -> centre(((ImageView) main.findViewById(R.id.fm_iv_head)).getDrawable()) == Color.BLUE);
    }

    @Test
    public void logOut() {
        String mobile = certifiedUser();
        MainActivity main = start(MainActivity.class);
        tab(main, R.id.am_ll_btn4);
        // fm_ll_empty opens the log-out confirmation.
        click(main, R.id.fm_ll_empty);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains("确定退出登录吗?|取消|退出登录|"));
        // The left button cancels; the dialog closes and the user stays stored.
        click(d, R.id.dg_hint_left);
        assertFalse(d.isShowing());
        assertNotNull(Uhelpers.getUserInfo(main));

        click(main, R.id.fm_ll_empty);
        click(ShadowDialog.getLatestDialog(), R.id.dg_hint_right);
        assertNull(Uhelpers.getUserInfo(main));
        // Confirming clears the local user, closes the main screen and opens login.
        assertTrue(main.isFinishing());
        next(main, LoginActivity.class);
        // The store still holds a token for the mobile, so log-out only cleared the device side.
        assertNotNull(token(mobile));
    }

    @Test
    public void realNameAuthentication() throws Exception {
        String mobile = newMobile();
        login(mobile);
        ActivityController<MainActivity> c = launch(MainActivity.class, new Intent(app(), MainActivity.class));
        MainActivity main = c.get();
        // The push alias is set during the profile refresh, so a matching alias means the refresh
        // has answered.
        waitFor("refresh", () -> mobile.equals(JPushInterface.getAlias()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.fm_tv_authentication_state).getVisibility());
        tab(main, R.id.am_ll_btn2);
        // The second tab is gated for an unverified user by this dialog.
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(texts(gate.getWindow().getDecorView()).contains("您的帐号还未认证!|取消|去认证|"));
        click(gate, R.id.dg_hint_right);
        AutonymAuthenticationActivity aa = next(main, AutonymAuthenticationActivity.class);
        // Pauses the main screen as Android would while the authentication screen covers it; it is
        // resumed after submitting.
        c.pause();
        assertEquals("请先实名认证后再进行操作!", snack(aa));
        type(aa, R.id.aaa_et_true, "李强");
        click(aa, R.id.aaa_tv_sumber);
        // Name is filled but the ID number is not, so the next field in order is asked for.
        assertEquals("请输入身份证号", snack(aa));
        type(aa, R.id.aaa_et_id, "11010119900307002X");

        grantPhotos();
        click(aa, R.id.aaa_ll_front);
        click(ShadowDialog.getLatestDialog(), R.id.pcd_but_changeimg);
        Intent pick = shadowOf(aa).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/8");
        // The album answer's content URI must resolve to real bytes for the front image to load.
        shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(Color.GREEN)));
        shadowOf(aa).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        click(aa, R.id.aaa_ll_reverse);
        click(ShadowDialog.getLatestDialog(), R.id.pcd_but_photograph);
        Intent shot = shadowOf(aa).getNextStartedActivityForResult().intent;
        write(photoFile(shot), Color.YELLOW);
        // The camera answer here comes with an empty Intent; the picture is taken from the file
        // named by the capture Intent.
        shadowOf(aa).receiveResult(shot, Activity.RESULT_OK, new Intent());
        assertEquals(View.VISIBLE, aa.findViewById(R.id.aaa_iv_front).getVisibility());
        assertEquals(View.VISIBLE, aa.findViewById(R.id.aaa_iv_reverse).getVisibility());

        click(aa, R.id.aaa_tv_sumber);
        waitSnack(aa, "提交成功,请等待审核");
        Map<String, String> u = store.user(mobile);
        // A submitted authentication puts the user in review, status "2".
        assertEquals("2", u.get("status"));
        assertEquals("李强", u.get("real_name"));
        assertEquals("11010119900307002X", u.get("user_card"));
        // Each uploaded card image keeps the colour of the picture it came from.
        assertEquals(Color.GREEN, pixel(store.image(u.get("card_img1"))));
        assertEquals(Color.YELLOW, pixel(store.image(u.get("card_img2"))));
        // The authentication screen closes itself after a delay.
        run(1300);
        assertTrue(aa.isFinishing());
        c.resume();                                          // back on the main screen: the profile refresh stores status "2"
        waitFor("refreshed user", () -> "2".equals(Uhelpers.getUserInfo(main).getStatus()));
        tab(main, R.id.am_ll_btn4);
        // With status "2", the profile tab shows the under-review toast.
        assertEquals("审核中，预计一个工作日内.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void assignUndistributedMoneyToCertifiedVehicle() {
        String mobile = certifiedUser();
        car(mobile, "京B20001");
        String second = car(mobile, "京B20002");
        // Gives the user 50 of undistributed money, which MainActivity offers as soon as it
        // starts.
        store.call("/admin/distribu", "mobile", mobile, "money", "50");
        MainActivity main = start(MainActivity.class);
        // The dialog may appear before its car rows load, so the wait needs both a showing dialog
        // and two rows.
        waitFor("money dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dum_lv_umoney)).getCount() == 2);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView cars = d.findViewById(R.id.dum_lv_umoney);
        // Dialog views are not laid out by themselves here; without layout the list has no child
        // rows to click or read.
        layout(d);
        assertTrue(texts(d.getWindow().getDecorView()).contains("未发放金额：|50.00元|请选择转入车辆|京B20001|转入|京B20002|转入|"));
        // The second row belongs to the second car, so the whole 50 must go there.
        cars.getChildAt(1).performClick();
        waitSnack(main, "转入成功");
        assertFalse(d.isShowing());
        // The user's undistributed amount drops to "0" and the car's money becomes 50.00.
        assertEquals("0", store.user(mobile).get("distribu"));
        assertEquals("50.00", find(store.cars, second).get("money"));
        Map<String, String> log = store.moneyLogs.get(store.moneyLogs.size() - 1);
        // A log row with in_or_out 1 and 资金转入 records the transfer to that car.
        assertEquals(second + "|50.00|1|资金转入", log.get("car_id") + "|" + log.get("money") + "|" + log.get("in_or_out") + "|" + log.get("log_info"));
    }

    @Test
    public void pushAliasIsTheMobile() {
        String mobile = certifiedUser();
        MainActivity main = start(MainActivity.class);
        // The alias is set from the logged-in user's mobile.
        waitFor("alias", () -> mobile.equals(JPushInterface.getAlias()));
        // The broadcast is delivered synchronously; the test passes only if MainActivity handles
        // the message without throwing.
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(
                new Intent(MainActivity.MESSAGE_RECEIVED_ACTION).putExtra(MainActivity.KEY_MESSAGE, "新货源"));
    }

    @Test
    public void backTwiceLeaves() {
        LoginActivity login = next(start(MainActivity.class), LoginActivity.class);
        back(login);
        // The first back press only warns.
        assertEquals("再按一次退出程序", snack(login));
        // A second press soon after exits with status 0.
        assertEquals(0, exitStatus(() -> back(login)));

        login(newMobile());
        MainActivity main = start(MainActivity.class);
        back(main);
        assertEquals("再按一次退出程序", snack(main));
        // Real time is slept rather than looper time, because the first press must lapse for the
        // warning to come back.
        sleep(2100);
        assertEquals(-1, exitStatus(() -> back(main)));       // the first press has lapsed: warns again
        assertEquals(0, exitStatus(() -> back(main)));
    }

    // ------------------------------------------------------------ the rules these jobs rest on

    @Test
    public void loginRefusesBadInputAndAStaleCode() {
        LoginActivity login = next(start(MainActivity.class), LoginActivity.class);
        String a = newMobile(), b = newMobile();
        click(login, R.id.al_tv_login);
        // Checks run in order: empty number, then a malformed number, then a missing code.
        assertEquals("请填写手机号!", snack(login));
        type(login, R.id.al_et_mobile, "12345678901");
        click(login, R.id.al_tv_login);
        assertEquals("请填写正确手机号!", snack(login));
        type(login, R.id.al_et_mobile, a);
        click(login, R.id.al_tv_login);
        assertEquals("请填动态验证码!", snack(login));
        click(login, R.id.al_tv_code);
        waitSnack(login, "验证码发送成功!");
        String code = store.lastSms(a);
        run(1000);
        // While the countdown runs, a click on the send button is not handled, so performClick
        // returns false.
        assertFalse(login.findViewById(R.id.al_tv_code).performClick());   // counting down
        type(login, R.id.al_et_mobile, b);
        type(login, R.id.al_et_code, code);
        click(login, R.id.al_tv_login);
        // A code sent to number a is refused locally when it is paired with number b.
        assertEquals("手机号与验证码不符!", snack(login));

        type(login, R.id.al_et_mobile, a);
        // A newer code for a replaces the one typed in, so the server refuses the old code.
        store.call("/index.php/Home/User/send_sms", "mobile", a);          // a newer code was sent meanwhile
        click(login, R.id.al_tv_login);
        waitSnack(login, "登录失败 请联系客服!");
        assertNull(store.user(a));
        // Neither refused attempt may create a user.
        assertNull(store.user(b));
    }

    @Test
    public void gateSendsARejectedUserBackToAuthenticationWithTheReason() {
        String mobile = newMobile();
        login(mobile);
        // Rejects the authentication with a reason; logging in again brings the rejected status
        // onto the device.
        store.call("/admin/user_review", "mobile", mobile, "pass", "0", "cz_msg", "照片不清晰");
        login(mobile);
        MainActivity main = start(MainActivity.class);
        tab(main, R.id.am_ll_btn4);
        // The profile tab shows the reason, opens authentication again and stays hidden.
        assertEquals("审核失败!请重新认证,失败原因：照片不清晰", ShadowToast.getTextOfLatestToast());
        next(main, AutonymAuthenticationActivity.class);
        assertTrue(fragment(main, MyFragment.class).isHidden());
    }

    /** Real-name authentication rules: a cancelled permission request, a camera answer with no address (screen recreated) and one with a content address. */
    @Test
    public void authenticationPhotoAnswersWithoutAFile() throws Exception {
        login(newMobile());
        AutonymAuthenticationActivity aa = start(AutonymAuthenticationActivity.class);
        // Empty permission results and an answer with no Intent must neither crash the screen nor
        // show a front image.
        aa.onRequestPermissionsResult(101, new String[0], new int[0]);
        aa.onActivityResult(111, Activity.RESULT_OK, null);
        assertEquals(View.GONE, aa.findViewById(R.id.aaa_iv_front).getVisibility());
        grantPhotos();
        click(aa, R.id.aaa_ll_front);
        click(ShadowDialog.getLatestDialog(), R.id.pcd_but_photograph);
        Intent shot = shadowOf(aa).getNextStartedActivityForResult().intent;
        Uri taken = Uri.parse("content://media/external/images/media/9");
        shadowOf(app().getContentResolver()).registerInputStream(taken, new ByteArrayInputStream(jpeg(Color.RED)));
        // A camera answer carrying a content URI is read from that URI, so the front image
        // appears.
        shadowOf(aa).receiveResult(shot, Activity.RESULT_OK, new Intent().setData(taken));
        assertEquals(View.VISIBLE, aa.findViewById(R.id.aaa_iv_front).getVisibility());
    }

    /** A main screen recreated from saved state (rotation) keeps one fragment per tab, and its tabs still switch. */
    @Test
    public void recreatedMainScreenKeepsOneFragmentPerTab() {
        certifiedUser();
        ActivityController<MainActivity> c = launch(MainActivity.class, new Intent(app(), MainActivity.class));
        // After recreation the fragment manager must still hold exactly three fragments, not a
        // second set.
        c.recreate();
        MainActivity main = c.get();
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
        assertTrue(fragment(main, ResourceFragment.class).isVisible());
        tab(main, R.id.am_ll_btn4);
        assertTrue(fragment(main, MyFragment.class).isVisible());
        assertTrue(fragment(main, ResourceFragment.class).isHidden());
    }

    @Test
    public void authenticationRefusesMissingFieldsInOrder() throws Exception {
        String mobile = newMobile();
        login(mobile);
        AutonymAuthenticationActivity aa = start(AutonymAuthenticationActivity.class);
        // Submitting with each field missing in turn: step 0 has nothing filled, 1 has a name, 2
        // adds the ID number, and 3 adds the front photo, leaving only the back photo missing.
        String[] said = {"请输入真实姓名", "请输入身份证号", "请上传身份证 正面", "请上传身份证 背面"};
        for (int i = 0; i < said.length; i++) {
            if (i == 1) type(aa, R.id.aaa_et_true, "王芳");
            if (i == 2) type(aa, R.id.aaa_et_id, "110101199001011234");
            if (i == 3) {
                grantPhotos();
                click(aa, R.id.aaa_ll_front);
                click(ShadowDialog.getLatestDialog(), R.id.pcd_but_photograph);
                Intent shot = shadowOf(aa).getNextStartedActivityForResult().intent;
                write(photoFile(shot), Color.RED);
                shadowOf(aa).receiveResult(shot, Activity.RESULT_OK, null);
            }
            click(aa, R.id.aaa_tv_sumber);
            assertEquals(said[i], snack(aa));
        }
        run(500);
        // Nothing was sent, so the user stays at status "0" with no front card image.
        assertEquals("0", store.user(mobile).get("status"));
        assertEquals("", store.user(mobile).get("card_img1"));
    }

    @Test
    public void moneyDialogWithoutCertifiedCarThenARefusedTransfer() {
        String mobile = certifiedUser();
        // Gives the user 20 of undistributed money while the user has no certified car.
        store.call("/admin/distribu", "mobile", mobile, "money", "20");
        ActivityController<MainActivity> c = launch(MainActivity.class, new Intent(app(), MainActivity.class));
        MainActivity main = c.get();
        waitSnack(main, "还没有已认证车辆 请先添加车辆");
        Dialog d = ShadowDialog.getLatestDialog();
        // With no certified car, the list is hidden and adding a car is offered instead.
        assertEquals(View.GONE, d.findViewById(R.id.dum_lv_umoney).getVisibility());
        click(d, R.id.dum_tv_add);
        assertEquals(CarAuditActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(d, R.id.dum_tv_cancel);
        assertFalse(d.isShowing());

        String id = car(mobile, "京C30001");
        // Each return to the main screen shows a new dialog, so the wait asks for a dialog other
        // than d that has one row.
        c.pause().resume();                                  // the dialog comes again on every return to the screen
        waitFor("car row", () -> ShadowDialog.getLatestDialog() != d
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dum_lv_umoney)).getCount() == 1);
        Dialog again = ShadowDialog.getLatestDialog();
        layout(again);
        // Clearing the amount in the store makes the server refuse the transfer.
        store.user(mobile).put("distribu", "0");            // paid out elsewhere meanwhile
        ((ListView) again.findViewById(R.id.dum_lv_umoney)).getChildAt(0).performClick();
        waitSnack(main, "转入金额有误");
        // A refused transfer keeps the dialog open and leaves the car's money at 0.00.
        assertTrue(again.isShowing());
        assertEquals("0.00", find(store.cars, id).get("money"));
    }

    @Test
    public void afterLoggingOutAndInAgainAnAvatarChangeKeepsTheSession() throws Exception {
        String mobile = certifiedUser();
        ActivityController<MainActivity> c = launch(MainActivity.class, new Intent(app(), MainActivity.class));
        MainActivity old = c.get();
        tab(old, R.id.am_ll_btn4);
        click(old, R.id.fm_ll_empty);
        click(ShadowDialog.getLatestDialog(), R.id.dg_hint_right);
        LoginActivity login = next(old, LoginActivity.class);
        // Destroys the closed main screen so the new login cannot reuse it.
        c.pause().stop().destroy();                          // Android ends the finished screen
        type(login, R.id.al_et_mobile, mobile);
        click(login, R.id.al_tv_code);
        waitSnack(login, "验证码发送成功!");
        type(login, R.id.al_et_code, store.lastSms(mobile));
        click(login, R.id.al_tv_login);
        waitSnack(login, "登录成功!");
        run(1000);
        MainActivity main = next(login, MainActivity.class);
        tab(main, R.id.am_ll_btn4);
        grantPhotos();
        click(main, R.id.fm_iv_head);
        click(ShadowDialog.getLatestDialog(), R.id.pcd_but_photograph);
        Intent shot = shadowOf(main).getNextStartedActivityForResult().intent;
        // A camera answer with no data and no written file still leads to the crop step.
        shadowOf(main).receiveResult(shot, Activity.RESULT_OK, null);
        crop(main, Color.GREEN);
        waitFor("avatar", () -> !store.user(mobile).get("logo").isEmpty());
        // Time for a late expired-token answer to close the screen; it must stay open.
        run(1500);
        assertFalse(main.isFinishing());
        // The device token still matches the store's, so the avatar upload used the new session.
        assertEquals(token(mobile), Uhelpers.getUserInfo(main).getToken());
    }

    // ------------------------------------------------------------ helpers


    private static void grantPhotos() {
        // Grants both permissions that the avatar and card-photo flows check before opening the
        // chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void click(Activity a, int id) {
        // performClick returns false when no click listener ran, so a dead view fails the test
        // here.
        assertTrue(a.findViewById(id).performClick());
    }

    private static void click(Dialog d, int id) {
        assertTrue(d.findViewById(id).performClick());
    }

    /**
     * run(200) lets the tab switch finish before the test reads the screen.
     */
    private void tab(MainActivity main, int id) {
        click(main, id);
        run(200);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events or focus changes.
     */
    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Every message bar shown on a's screen from now on (one replaces another). */
    private static List<String> shown(Activity a) {
        // Returns a list that fills later; only children added directly to the content view are
        // seen, and only those holding tsb_tv_text.
        final List<String> seen = new ArrayList<String>();
        ((ViewGroup) a.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                TextView t = child.findViewById(R.id.tsb_tv_text);
                if (t != null) {
                    seen.add(t.getText().toString());
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return seen;
    }

    /**
     * Returns the first fragment of that class the manager holds; the test fails naming the class
     * if there is none.
     */
    private static <F extends Fragment> F fragment(MainActivity main, Class<F> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getSimpleName());
    }

    /** A certified car (audited, bank info in) of the user; its id. */
    private String car(String mobile, String no) {
        // Adds, approves and bank-certifies a car, leaving it in the state the money dialog lists.
        store.call("/index.php/Home/User/add_car", "token", token(mobile), "car_no", no, "car_xing", "厢式", "car_jingzhong", "10",
                "car_length", "9.6", "car_img1", "1.jpg");
        // Takes the car id from the review answer's text. The \b stops the pattern matching inside
        // car_id=, so "{car_id=3, id=12}" gives "12".
        String id = store.call("/admin/car_review", "car_no", no, "pass", "1").get("data").toString().replaceAll(".*\\bid=(\\d+).*", "$1");
        store.call("/index.php/Home/User/car_renzheng", "token", token(mobile), "car_id", id, "bank_card", "6222020200112233445",
                "bank_name", "ICBC", "bank_account", "张伟", "bank_mobile", mobile);
        return id;
    }

    private static String idOf(Map<String, Object> env) {
        // Expects the data text to start with "{id=", for example "{id=7, mobile=…}" gives "7"; if
        // there is no match, replaceAll returns the whole text.
        return env.get("data").toString().replaceAll("^\\{id=(\\d+),.*", "$1");
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String id) {
        for (Map<String, String> r : rows) {
            // Compares with id.equals, so rows without an id are skipped; the test fails naming
            // the id if no row matches.
            if (id.equals(r.get("id"))) {
                return r;
            }
        }
        throw new AssertionError(id);
    }

    private static void layout(Dialog d) {
        View v = d.getWindow().getDecorView();
        // Exactly 480 pixels wide and at most 800 tall, then laid out at the measured height so
        // list rows are created.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 480, v.getMeasuredHeight());
    }

    /** The crop screen answers with the cropped picture in "data". */
    private void crop(Activity a, int colour) {
        // The crop Intent is the next one started for a result after the album or camera answer.
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        // Answers the crop with a 300×300 bitmap of the given colour in the "data" extra.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", b));
    }

    private static byte[] jpeg(int colour) {
        Bitmap b = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps each pixel close to the pure colour, so round() recovers it.
        b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    private static void write(File f, int colour) throws Exception {
        // The photo file's folders may not exist yet.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(jpeg(colour));
        }
    }

    private static int centre(Drawable d) {
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Draws the drawable scaled to 64×64 and samples (32, 32), so any drawable size can be
        // compared.
        d.setBounds(0, 0, 64, 64);
        d.draw(new Canvas(b));
        return round(b.getPixel(32, 32));
    }

    private static int round(int p) {
        // Snaps each channel to 0 or 255 at the 127 threshold; a JPEG red such as (254, 0, 1)
        // becomes Color.RED.
        return Color.rgb(Color.red(p) > 127 ? 255 : 0, Color.green(p) > 127 ? 255 : 0, Color.blue(p) > 127 ? 255 : 0);
    }

    /** The colour at the middle of a stored JPEG, rounded to the pure colour it was made of. */
    private static int pixel(byte[] img) {
        // Samples the middle pixel, away from the edges.
        Bitmap b = BitmapFactory.decodeByteArray(img, 0, img.length);
        return round(b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being ignored.
            throw new AssertionError(e);
        }
    }

    private static void back(Activity a) {
        // A full key press, down then up, as the hardware back key sends it.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Runs r; the status System.exit was called with, or -1 when it was not called. */
    @SuppressWarnings("removal")
    private static int exitStatus(Runnable r) {
        // Stays -1 unless checkExit runs.
        final int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission, so only exit is intercepted.
            @Override
            public void checkPermission(java.security.Permission p) {
            }

            @Override
            public void checkExit(int s) {
                status[0] = s;
                // Throwing stops the JVM from exiting and unwinds out of r.
                throw new SecurityException("exit " + s);
            }
        });
        try {
            r.run();
        } catch (SecurityException e) {
            // Only this manager's own exit exception is accepted; any other SecurityException
            // fails the assertion.
            assertEquals("exit " + status[0], e.getMessage());
        } finally {
            // Puts the previous manager back, whether r returned normally or not.
            System.setSecurityManager(before);
        }
        return status[0];
    }
}
