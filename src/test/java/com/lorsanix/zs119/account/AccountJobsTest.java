/*
 * Walks each account flow end to end: login, two-step registration, password reset, logout, avatar
 * upload, password change, personal details and the first-start district pick. Each test seeds the
 * backend State or the preferences first. It then builds every screen Robolectric reports as
 * started from that start's own intent and types and clicks as a user would. Finally it checks the
 * app's stored preferences and the backend State, whose fields are read only under its lock
 * because the server thread writes them.
 */
package com.lorsanix.zs119.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorsanix.zs119.LorsaNixApp;
import com.lorsanix.zs119.R;
import com.lorsanix.zs119.DateBase.impl.XfsjDaoImpl;
import com.lorsanix.zs119.activity.BeiJingCityPickActivity;
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.activity.login.BackPswNextActivity;
import com.lorsanix.zs119.activity.login.LoginActivity;
import com.lorsanix.zs119.activity.login.RegisterActivity;
import com.lorsanix.zs119.activity.login.RegisterNextActivity;
import com.lorsanix.zs119.activity.own.EnterActivity;
import com.lorsanix.zs119.activity.own.ModifyPswActivity;
import com.lorsanix.zs119.moduleQygl.bean.XfsjBean;
import com.lorsanix.zs119.util.SharedPreferencesUtil;
import com.lorsanix.zs119.util.WghSpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import server.Message;
import server.Shop;
import server.State;
import server.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per job, each from the screen the app reaches it by. */
public class AccountJobsTest extends AccountBase {

    /**
     * The field is initialised with each test instance, so it picks up whatever preferences handle
     * exists after AppTest's reset of the statics.
     */
    private final SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void logInFromTheHomeTab() {
        // The password differs from loggedInUser's default so that the login can only succeed with
        // exactly what is typed below.
        User user = newUser("654321");
        Shop shop = shopOwnedBy(user);
        // The push token is stored before login so that the check at the end can show that login
        // sent it to the backend.
        sp.setBaiduUserId("push-token-1");
        IndexActivity app = startApp();

        tab("home").findViewById(R.id.tv_login).performClick();
        // The home tab's login button starts LoginActivity for a result with request code 100.
        // Robolectric only records the start, so the screen is built from the recorded intent.
        ShadowActivity.IntentForResult started = startedForResult(app, 100);
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        type(login, R.id.phone_edit, user.phone);
        type(login, R.id.secret_edit, "654321");
        click(login, R.id.login_btn);

        assertEquals(user.id, sp.getUserId());
        assertEquals("1", sp.getType());
        assertEquals(user.phone, sp.getRegisterPhone());
        // The backend's state is changed on its server thread, so the test reads it under the same
        // lock.
        synchronized (state()) {
            assertEquals("push-token-1", user.deviceToken);
        }
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // back on the app, IndexActivity hands the result to the home tab, which loads the user's shop
        index.pause().stop();
        shadowOf(app).receiveResult(started.intent, Activity.RESULT_OK, null);
        index.restart().start().resume();
        awaitNet();
        WghSpUtil wsp = WghSpUtil.getInstance(app);
        assertEquals(shop.jobId, wsp.getUserJobId());
        // "4" is the member permission shopOwnedBy gave this user, so it shows that the shop came
        // from the backend.
        assertEquals("4", wsp.getUserPermission());
        assertEquals("注销", ((TextView) tab("home").findViewById(R.id.tv_login)).getText().toString());
    }

    @Test
    public void registerInTwoSteps() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.regist_btn);
        // Both registration steps use request code 1001, and the phone from step one travels to
        // step two as the extra str_Phone.
        ShadowActivity.IntentForResult toRegister = startedForResult(login, 1001);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister.intent).setup().get();

        type(register, R.id.phone_edit, "13512345678");
        click(register, R.id.send_identify_btn);
        // The backend keeps the last code it sent per phone, so the test types the same code a
        // user would read in the SMS.
        type(register, R.id.secret_edit, smsCode("13512345678"));
        click(register, R.id.next_btn);
        ShadowActivity.IntentForResult toNext = startedForResult(register, 1001);
        assertEquals("13512345678", toNext.intent.getStringExtra("str_Phone"));
        RegisterNextActivity next = Robolectric.buildActivity(RegisterNextActivity.class, toNext.intent).setup().get();

        ((Spinner) next.findViewById(R.id.attribution_spinner)).setSelection(1); // 朝阳
        // Spinner position 1 was chosen above; it must end up as area code 110-110-0105 on the new
        // user, as checked below.
        type(next, R.id.secret_edit, "abc123");
        type(next, R.id.afirm_secret_edit, "abc123");
        click(next, R.id.btn_send);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(next.isFinishing());
        // The second step finishes with result code 100 rather than RESULT_OK; step one passes
        // that same code on when it finishes.
        assertEquals(100, shadowOf(next).getResultCode());
        synchronized (state()) {
            User created = state().userByPhone("13512345678");
            assertNotNull(created);
            assertEquals("abc123", created.password);
            assertEquals("1", created.type);
            assertEquals("110-110-0105", created.area);
        }
        // step one passes the result on to the login screen
        shadowOf(register).receiveResult(toNext.intent, 100, shadowOf(next).getResultIntent());
        assertTrue(register.isFinishing());
        assertEquals(100, shadowOf(register).getResultCode());
    }

    @Test
    public void resetThePasswordThenLogInWithIt() {
        User user = newUser("111111");
        // The phone is typed on the login screen first because the forgot-password button carries
        // it into the reset screen, where it is only shown.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone_edit, user.phone);
        click(login, R.id.backpsw);
        // The reset screen is started for a result with request code 1002 and answers 100 when it
        // finishes.
        ShadowActivity.IntentForResult started = startedForResult(login, 1002);
        BackPswNextActivity reset = Robolectric.buildActivity(BackPswNextActivity.class, started.intent).setup().get();
        assertEquals(user.phone, ((TextView) reset.findViewById(R.id.phone_tv)).getText().toString());

        click(reset, R.id.send_identify_btn);
        assertEquals("发送成功，请稍等", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.secret_edit, smsCode(user.phone));
        type(reset, R.id.new_psw_edit, "222222");
        type(reset, R.id.new_psw_enter_edit, "222222");
        click(reset, R.id.next_btn);
        assertTrue(reset.isFinishing());
        assertEquals(100, shadowOf(reset).getResultCode());

        // The login screen is still open after the reset, so logging in again with the new
        // password shows that the backend changed it.
        type(login, R.id.secret_edit, "222222");
        click(login, R.id.login_btn);
        assertEquals(user.id, sp.getUserId());
        assertTrue(login.isFinishing());
    }

    @Test
    public void logOutFromTheHomeTab() {
        User user = loggedInUser();
        // One unread message makes the message badge visible at start, so its hiding after logout
        // can be checked.
        synchronized (state()) {
            Message unread = new Message();
            unread.id = state().nextId();
            unread.userId = user.id;
            unread.title = "本周巡更提醒";
            state().messages.add(unread);
        }
        WghSpUtil wsp = WghSpUtil.getInstance(RuntimeEnvironment.getApplication());
        // The stored job id and a row in the local XfsjDaoImpl table are planted so that the test
        // can show logout clears both.
        wsp.setUserJobId("77");
        XfsjBean row = new XfsjBean();
        row.setId("1");
        row.setName("灭火器");
        row.setType("7");
        new XfsjDaoImpl().insert(row);
        IndexActivity app = startApp();
        assertEquals(View.VISIBLE, app.findViewById(R.id.msg_img).getVisibility());

        tab("home").findViewById(R.id.tv_login).performClick();
        // Logging out first asks for confirmation in an AlertDialog; only its positive button goes
        // on to the logout request.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitNet();

        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // After logout the stored ids read as empty strings, not null.
        assertEquals("", sp.getUserId());
        assertEquals("", sp.getRegisterPhone());
        assertEquals("", wsp.getUserJobId());
        assertTrue(new XfsjDaoImpl().findAll().isEmpty());
        assertEquals(View.GONE, app.findViewById(R.id.msg_img).getVisibility());
        assertEquals("登录", ((TextView) tab("home").findViewById(R.id.tv_login)).getText().toString());
    }

    @Test
    public void personalCentreShowsTheAccountAndUploadsAnAlbumAvatar() {
        User user = loggedInUser();
        synchronized (state()) {
            // Area 110-110-0105 is the code the registration test gets for 朝阳, and the person tab
            // shows it back as that district name.
            user.area = "110-110-0105";
        }
        // Permission "5" is shown as the identity 企业消防安全管理人 on the person tab.
        WghSpUtil.getInstance(RuntimeEnvironment.getApplication()).setUserPermission("5");
        IndexActivity app = startApp();
        app.findViewById(R.id.person_btn).performClick();
        awaitNet();

        View person = tab("person");
        assertTrue(index.get().fragmentChangeManager.getFragmentByTab("person").isVisible());
        assertEquals(user.username, text(person, R.id.tv_level));
        assertEquals(user.phone, text(person, R.id.tv_phone));
        assertEquals("朝阳", text(person, R.id.guishudi_addr));
        assertEquals("企业消防安全管理人", text(person, R.id.tv_identity));
        assertEquals(user.username, sp.getUserName());

        person.findViewById(R.id.imageView1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album_text).performClick();
        // Choosing the album starts ACTION_PICK with request code 1. The picked Uri then goes into
        // a crop request with code 3, whose returned bitmap is what gets uploaded.
        ShadowActivity.IntentForResult pick = startedForResult(app, 1);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(app).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ShadowActivity.IntentForResult crop = startedForResult(app, 3);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());
        // The crop returns the picture inline in the extra "data"; handling it triggers the upload
        // that awaitNet waits for.
        shadowOf(app).receiveResult(crop.intent, Activity.RESULT_OK, cropped());
        awaitNet();

        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        synchronized (state()) {
            assertNotNull(user.avatar);
            // The backend stores uploads under its own base URL's files/ path and saves that link
            // as the avatar.
            assertTrue(user.avatar.startsWith(state().baseUrl + "files/"));
        }
    }

    @Test
    public void changeThePasswordFromThePersonalCentre() {
        User user = loggedInUser();
        IndexActivity app = startApp();
        app.findViewById(R.id.person_btn).performClick();
        awaitNet();
        tab("person").findViewById(R.id.tv_update_psw).performClick();
        // The password screen is opened with a plain start, not for a result, which open() checks
        // by class name.
        ModifyPswActivity modify = open(app, ModifyPswActivity.class);

        // 123456 is the password loggedInUser gives every user it creates.
        type(modify, R.id.old_psw_edit, "123456");
        type(modify, R.id.new_psw_edit, "654321abc");
        type(modify, R.id.new_psw_enter_edit, "654321abc");
        click(modify, R.id.send_btn);

        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());
        synchronized (state()) {
            assertEquals("654321abc", user.password);
        }
    }

    @Test
    public void personalDetailsLoadFollowTheJobAndSave() {
        User user = loggedInUser();
        // The stored details include job 1 and department 2, so the form must preselect both once
        // its requests have answered.
        synchronized (state()) {
            user.idcard = "110101199001011234";
            user.groupId = "2";
            user.jobId = "1";
            user.departmentId = "2";
        }
        IndexActivity app = startApp();
        app.findViewById(R.id.person_btn).performClick();
        awaitNet();
        tab("person").findViewById(R.id.btn_xfryrz).performClick();
        EnterActivity enter = open(app, EnterActivity.class);

        assertEquals(user.username, ((EditText) enter.findViewById(R.id.name_edit)).getText().toString());
        assertEquals(user.phone, ((TextView) enter.findViewById(R.id.phone_tv)).getText().toString());
        assertEquals("110101199001011234", ((EditText) enter.findViewById(R.id.idcard_edit)).getText().toString());
        Spinner jobs = enter.findViewById(R.id.unit_spn);
        Spinner departments = enter.findViewById(R.id.section_spn);
        // The job list has a leading placeholder, so position 1 is job 1. The department list has
        // none, so position 1 is department 2.
        assertEquals(4, jobs.getCount()); // "-- 请选择 --" and the three job titles
        assertEquals(1, jobs.getSelectedItemPosition());
        assertEquals(2, departments.getCount()); // job 1's two departments
        assertEquals(1, departments.getSelectedItemPosition()); // the user's department 2

        // Changing the job makes the form fetch that job's departments again; awaitNet waits for
        // that answer before the count is checked.
        jobs.setSelection(3); // 消防安全管理人 → its one department
        awaitNet();
        assertEquals(1, departments.getCount());
        ((Spinner) enter.findViewById(R.id.addr_spn)).setSelection(3); // 朝阳
        // Address position 3 is 朝阳, which is saved as area 110-110-0105.
        awaitNet();
        type(enter, R.id.name_edit, "李强");
        click(enter, R.id.send_btn);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(enter.isFinishing());
        assertEquals("李强", sp.getUserName());
        synchronized (state()) {
            assertEquals("李强", user.username);
            // The job and department follow the new choices: 3 and its only department, 4. The
            // group is kept from the stored details.
            assertEquals("3", user.jobId);
            assertEquals("4", user.departmentId);
            assertEquals("2", user.groupId);
            assertEquals("110-110-0105", user.area);
        }
    }

    @Test
    public void firstStartAsksForTheDistrict() {
        // Clearing the flag makes this run look like a fresh install, which the @Before in AppTest
        // would otherwise mark as done.
        sp.setGuizhouCitySuc(false);
        // finishing in onCreate, the screen goes no further (Android skips its onStart)
        IndexActivity app = Robolectric.buildActivity(IndexActivity.class).create().get();
        // IndexActivity finishes in onCreate and starts the district pick; the pick screen is then
        // built from that start.
        assertTrue(app.isFinishing());
        BeiJingCityPickActivity pick = open(app, BeiJingCityPickActivity.class);

        // Confirming with no district picked only toasts and leaves the first-run flag unset.
        click(pick, R.id.enter_btn);
        assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
        assertFalse(sp.getGuizhouCitySuc());

        GridView grid = pick.findViewById(R.id.gridview);
        // Robolectric lays out no grid children on its own; populateItems creates them so
        // getChildAt(1) is a real view to click.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        click(pick, R.id.enter_btn);

        assertTrue(sp.getGuizhouCitySuc());
        // The chosen district is recorded by the backend against the app's device id,
        // LorsaNixApp.mDid.
        assertEquals("朝阳", recordedDistrict(LorsaNixApp.mDid));
        assertTrue(pick.isFinishing());
        // The pick screen finishes and starts IndexActivity again, which now stays open because
        // the flag is set.
        IndexActivity again = open(pick, IndexActivity.class);
        assertFalse(again.isFinishing());
        assertTrue(again.fragmentChangeManager.getFragmentByTab("home").isVisible());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** What the crop screen answers with return-data: the picture in the extra "data". */
    static Intent cropped() {
        // A 150 by 150 ARGB bitmap filled with one colour is the cropped picture handed back in
        // the extra "data".
        Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1565C0);
        return new Intent().putExtra("data", bitmap);
    }

    private static Shop shopOwnedBy(User user) {
        State s = state();
        synchronized (s) {
            Shop shop = new Shop();
            // The shop's jobId comes from the backend's id counter, and the user joins as a member
            // with permission "4", which logInFromTheHomeTab expects after login.
            shop.jobId = s.nextId();
            shop.ownerUserId = user.id;
            shop.wgId = "111";
            shop.createtime = State.now();
            shop.members.add(Shop.Member.of(user, "4"));
            s.shops.add(shop);
            return shop;
        }
    }
}
