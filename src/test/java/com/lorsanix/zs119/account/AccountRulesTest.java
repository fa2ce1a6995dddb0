/*
 * Drives the same account screens as the job tests, but with input each screen must reject. It
 * types the bad values in the order the screens check them, so each click reaches the next check.
 * It reads the rejection from the latest toast and then confirms that the screen stayed open,
 * started nothing, or left the backend user unchanged.
 */
package com.lorsanix.zs119.account;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorsanix.zs119.R;
import com.lorsanix.zs119.activity.IndexActivity;
import com.lorsanix.zs119.activity.login.BackPswNextActivity;
import com.lorsanix.zs119.activity.login.LoginActivity;
import com.lorsanix.zs119.activity.login.RegisterActivity;
import com.lorsanix.zs119.activity.login.RegisterNextActivity;
import com.lorsanix.zs119.activity.own.EnterActivity;
import com.lorsanix.zs119.activity.own.ModifyPswActivity;
import com.lorsanix.zs119.util.Constant;
import com.lorsanix.zs119.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import server.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The checks and branches the account jobs rest on. */
public class AccountRulesTest extends AccountBase {

    private final SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        // The login test sends the correct phone with the wrong password 654321, which must be
        // rejected.
        User user = newUser("123456");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The phone is checked before the password, so an empty form reports the phone first.
        click(login, R.id.login_btn);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone_edit, user.phone);
        click(login, R.id.login_btn);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.secret_edit, "654321");
        click(login, R.id.login_btn);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login leaves the stored user id as an empty string.
        assertEquals("", sp.getUserId());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerChecksThePhoneTheCodeAndThePasswords() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // This 11-digit number fails the app's own phone check before any request is made.
        type(register, R.id.phone_edit, "12345678901");
        click(register, R.id.send_identify_btn);
        assertEquals("请先填写正确的手机号", ShadowToast.getTextOfLatestToast());
        // The phone already belongs to a user, so the backend refuses to send a code and stores
        // none for it.
        type(register, R.id.phone_edit, "13800000001"); // the seeded user's phone
        click(register, R.id.send_identify_btn);
        assertEquals("手机号已存在！", ShadowToast.getTextOfLatestToast());
        assertNull(smsCode("13800000001"));

        // A 10-digit number is caught by the length check on the next button.
        type(register, R.id.phone_edit, "1351234567");
        click(register, R.id.next_btn);
        assertEquals("号码位数不合法", ShadowToast.getTextOfLatestToast());
        type(register, R.id.phone_edit, "13512340000");
        click(register, R.id.next_btn);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        click(register, R.id.send_identify_btn);
        String code = smsCode("13512340000");
        // The wrong code is chosen so it can never equal the one sent: 1111 if the sent code is
        // 0000, otherwise 0000.
        type(register, R.id.secret_edit, code.equals("0000") ? "1111" : "0000");
        click(register, R.id.next_btn);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());

        type(register, R.id.secret_edit, code);
        click(register, R.id.next_btn);
        RegisterNextActivity next = open(register, RegisterNextActivity.class);
        // Five and thirteen characters both fall outside the allowed range of 6 to 12, and both
        // get the same message.
        type(next, R.id.secret_edit, "12345");
        type(next, R.id.afirm_secret_edit, "12345");
        click(next, R.id.btn_send);
        assertEquals("请输入6-12位密码", ShadowToast.getTextOfLatestToast());
        type(next, R.id.secret_edit, "1234567890123");
        type(next, R.id.afirm_secret_edit, "1234567890123");
        click(next, R.id.btn_send);
        assertEquals("请输入6-12位密码", ShadowToast.getTextOfLatestToast());
        type(next, R.id.secret_edit, "123456");
        type(next, R.id.afirm_secret_edit, "123457");
        click(next, R.id.btn_send);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(next.isFinishing());
        synchronized (state()) {
            // None of the failed attempts reached the backend, so no user exists for this phone.
            assertNull(state().userByPhone("13512340000"));
        }
    }

    @Test
    public void resetRefusesAnUnknownPhoneAWrongCodeAndUnequalPasswords() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With an empty phone field the reset screen is not opened at all.
        click(login, R.id.backpsw);
        assertEquals("请先填写手机号", ShadowToast.getTextOfLatestToast());
        // The backend is asked whether the phone belongs to a user, and an unknown number stops
        // the flow on the login screen.
        type(login, R.id.phone_edit, "13799990000");
        click(login, R.id.backpsw);
        assertEquals("此用户不存在！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        User user = newUser("111111");
        type(login, R.id.phone_edit, user.phone);
        click(login, R.id.backpsw);
        BackPswNextActivity reset = open(login, BackPswNextActivity.class);
        click(reset, R.id.send_identify_btn);
        String code = smsCode(user.phone);
        type(reset, R.id.secret_edit, code.equals("0000") ? "1111" : "0000");
        type(reset, R.id.new_psw_edit, "222222");
        type(reset, R.id.new_psw_enter_edit, "222222");
        click(reset, R.id.next_btn);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.secret_edit, code);
        // Only the confirm field is five characters long, yet the length message appears. The
        // correct code is typed first, so this check runs only after the code passes.
        type(reset, R.id.new_psw_enter_edit, "22222");
        click(reset, R.id.next_btn);
        assertEquals("请输入6-12位密码", ShadowToast.getTextOfLatestToast());
        // Both fields now pass the length check but differ, 222222 and 333333. The message for
        // this case ends in a full-width exclamation mark, unlike registration's.
        type(reset, R.id.new_psw_enter_edit, "333333");
        click(reset, R.id.next_btn);
        assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        synchronized (state()) {
            assertEquals("111111", user.password);
        }
    }

    @Test
    public void changePasswordNeedsTheOldOneAndTwoEqualNewOnes() {
        User user = loggedInUser();
        // The screen is built directly; it takes the user from the stored preferences set by
        // loggedInUser.
        ModifyPswActivity modify = Robolectric.buildActivity(ModifyPswActivity.class).setup().get();
        type(modify, R.id.old_psw_edit, "123456");
        type(modify, R.id.new_psw_edit, "12345");
        type(modify, R.id.new_psw_enter_edit, "12345");
        click(modify, R.id.send_btn);
        assertEquals("请输入6-12位密码", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.new_psw_edit, "abcdef");
        type(modify, R.id.new_psw_enter_edit, "abcdeg");
        click(modify, R.id.send_btn);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

        // The old password is checked only after both new fields pass, so the confirm field is
        // reset to abcdef to let the click get that far.
        type(modify, R.id.old_psw_edit, "000000");
        type(modify, R.id.new_psw_enter_edit, "abcdef");
        click(modify, R.id.send_btn);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        synchronized (state()) {
            assertEquals("123456", user.password);
        }
    }

    @Test
    public void personalDetailsRefuseAnEmptyName() {
        User user = loggedInUser();
        // awaitNet lets the screen's detail requests answer first, so the name typed next is not
        // overwritten by the loaded one.
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        awaitNet();
        // A name of spaces only is treated as empty.
        type(enter, R.id.name_edit, "  ");
        click(enter, R.id.send_btn);
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(enter.isFinishing());
        synchronized (state()) {
            // The username is still the default newUser gave it.
            assertEquals("测试" + user.id, user.username);
        }
    }

    @Test
    public void cameraPhotoGoesToTheCropAndACancelledCropUploadsNothing() throws IOException {
        User user = loggedInUser();
        IndexActivity app = startApp();
        app.findViewById(R.id.person_btn).performClick();
        awaitNet();

        tab("person").findViewById(R.id.imageView1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takephoto_text).performClick();
        // Taking a photo starts the camera with request code 2, and its output Uri points at
        // xiaoren.jpg under Constant.LEGALD_AILY_SD.
        ShadowActivity.IntentForResult camera = startedForResult(app, 2);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(new File(Constant.LEGALD_AILY_SD, "xiaoren.jpg").getPath(), output.getPath());
        // the camera app writes the photo where it was asked to
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // A small JPEG is written to the requested path, standing for the camera's photo.
            Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera answers RESULT_OK with no data, so the app must read the photo from the file
        // it named.
        shadowOf(app).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = startedForResult(app, 3);
        assertEquals(output, crop.intent.getData());
        // A cancelled crop returns no bitmap, so no upload is made and the avatar stays null.
        shadowOf(app).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        awaitNet();
        synchronized (state()) {
            assertNull(user.avatar);
        }
    }
}
