/*
 * Robolectric tests of HomeActivity's person tab and the screens behind it: the login info shown,
 * the lock switch, logout, the account-status memo, the camera-and-crop avatar upload, ID
 * verification, and the phone and password changes. Each test logs in a fixture mobile number with
 * loggedIn, starts a screen through host, and drives it by view id with click and type. It then
 * checks toasts, dialogs, the lock preferences, InfoUtil's login info and the customer record held
 * by server. Answers that need a request arrive later on the main looper, so those assertions wait
 * through host.await or the awaitTop, awaitDialog and awaitToast helpers, while purely local
 * checks read the latest toast at once.
 */
package xh.xinhehuijin;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xh.xinhehuijin.activity.HomeActivity;
import xh.xinhehuijin.activity.LockLoginActivity2;
import xh.xinhehuijin.activity.login.LoginActivity;
import xh.xinhehuijin.activity.person.CheckMobileNO;
import xh.xinhehuijin.activity.person.IDCardActivity;
import xh.xinhehuijin.activity.person.ReSetLockActivity;
import xh.xinhehuijin.activity.person.ReSetPasswordActivity;
import xh.xinhehuijin.activity.person.RegeistPhoneActivity;
import xh.xinhehuijin.utils.DialogUtils;
import xh.xinhehuijin.utils.InfoUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The person tab, the avatar, ID verification, and the phone and password changes. */
public class PersonTest extends AppTest {
    /**
     * Logs in as the given number, starts HomeActivity and taps the third tab, then waits until
     * userName is shown so callers can read the tab's fields straight away; the activity is
     * returned for tests that must feed it activity results.
     */
    private HomeActivity personTab(String mobileNo) throws Exception {
        loggedIn(mobileNo);
        HomeActivity home = host.start(HomeActivity.class);
        click(R.id.radioButton3);
        host.await("person tab", () -> view(R.id.userName) != null && view(R.id.userName).isShown());
        return home;
    }

    /**
     * Taps a row, waits for the given screen to be on top, then finishes it and steps the host so
     * the person tab is back on top before the caller's next click or assertion.
     */
    private <T extends Activity> void opens(int row, Class<T> screen) {
        click(row);
        awaitTop(screen).finish();
        host.step();
    }

    @Test
    public void personTabShowsTheLoginInfoAndEachRowOpensItsScreen() throws Exception {
        personTab("13800000001");
        assertEquals("张三", text(R.id.userName));
        assertEquals("110101199003070011", text(R.id.idcard));
        assertEquals("13800000001", text(R.id.phone));
        assertEquals(View.VISIBLE, view(R.id.exitLin).getVisibility());
        opens(R.id.relPhone, RegeistPhoneActivity.class);
        opens(R.id.relpassword, ReSetPasswordActivity.class);
        // The lock-password row stays hidden until the switch is on; tapping the switch stores
        // state "1" in the lock preferences, which is awaited before the row's visibility is
        // checked again.
        assertEquals(View.GONE, view(R.id.relLockPass).getVisibility());
        click(R.id.lock);
        host.await("lock on", () -> "1".equals(prefs("lock").getString("state", null)));
        assertEquals(View.VISIBLE, view(R.id.relLockPass).getVisibility());
        opens(R.id.relLockPass, ReSetLockActivity.class);
    }

    @Test
    public void withoutLoginThePersonAndLendTabsOpenLogin() {
        // No loggedIn call here, so tabs 2 and 3 each open LoginActivity; once it is dismissed,
        // the first tab must be checked again with its recommendation list shown, for both tabs in
        // turn.
        host.start(HomeActivity.class);
        for (int tab : new int[]{R.id.radioButton2, R.id.radioButton3}) {
            click(tab);
            awaitTop(LoginActivity.class).finish();
            host.step();
            assertTrue(((RadioButton) view(R.id.radioButton1)).isChecked());
            assertTrue(view(R.id.jingpintuijian).isShown());
        }
    }

    @Test
    public void anUnverifiedPersonIsSentToIdVerification() throws Exception {
        // 13800000002 is the unverified fixture, so the name and ID fields both show the same
        // placeholder, and the ID row leads to IDCardActivity.
        personTab("13800000002");
        assertEquals("未认证", text(R.id.userName));
        assertEquals("未认证", text(R.id.idcard));
        opens(R.id.relcard, IDCardActivity.class);
    }

    @Test
    public void switchingTheLockOffAsksForThePatternFirst() throws Exception {
        // Storing state "1" before the tab opens makes the lock switch start checked.
        prefs("lock").edit().putString("state", "1").commit();
        personTab("13800000001");
        assertTrue(((CheckBox) view(R.id.lock)).isChecked());
        click(R.id.lock);
        // Switching off does not clear the lock at once: LockLoginActivity2 opens with the extra
        // guan set to "guan" and waits for the pattern.
        LockLoginActivity2 unlock = awaitTop(LockLoginActivity2.class);
        assertEquals("guan", unlock.getIntent().getStringExtra("guan"));
        assertEquals(View.VISIBLE, view(R.id.include).getVisibility());
        // Drawing dots 0, 1, 2 and 4 must satisfy the unlock screen; the lock state then becomes
        // "2" and HomeActivity is back on top.
        draw(0, 1, 2, 4);
        assertEquals("2", prefs("lock").getString("state", null));
        assertTrue(host.top() instanceof HomeActivity);
    }

    @Test
    public void logoutClearsTheLoginInfo() throws Exception {
        personTab("13800000001");
        click(R.id.exitLin);
        assertNull(InfoUtil.info);
        assertTrue(view(R.id.jingpintuijian).isShown());
    }

    @Test
    public void anyStatusButOneShowsTheMemoAndLogsOut() throws Exception {
        // 13800000004 is the fixture with an abnormal account status, so opening the person tab
        // shows the memo dialog, and confirming it with the right button logs out and returns to
        // the home tab.
        loggedIn("13800000004");
        host.start(HomeActivity.class);
        click(R.id.radioButton3);
        DialogUtils dialog = awaitDialog();
        assertEquals("您的账户存在异常，请联系客服", dialogText(dialog, R.id.content));
        click(dialog.findViewById(R.id.right));
        assertNull(InfoUtil.info);
        assertTrue(view(R.id.jingpintuijian).isShown());
    }

    /** Android's media provider, which files the camera's output file before the camera gets it. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Gives the same image URI under EXTRA_STREAM whatever the method, path or extras; the
         * other operations return null or 0, since the avatar test needs no stored rows.
         */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aCameraPhotoIsCroppedAndUploadedAsTheAvatar() throws Exception {
        // Registered under the media authority before the tab opens, so that the camera step can
        // file its output file through MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        HomeActivity home = personTab("13800000001");
        click(R.id.userImg);
        host.await("photo dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog choose = ShadowDialog.getLatestDialog();
        click(choose.findViewById(R.id.camera));
        // host.external is expected to gather the intents sent outside the app: the camera intent
        // at index 0, then the crop intent at index 1.
        host.await("camera", () -> !host.external.isEmpty());
        Intent camera = host.external.get(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // RESULT_OK on the camera intent makes the app ask for a crop of a user.png file; the crop
        // result then carries an 80×80 bitmap in the data extra, and that bitmap is what gets
        // uploaded.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent());
        host.step();
        Intent crop = host.external.get(1);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertTrue(crop.getData().toString().matches("file:///.*/user.png"));
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)));
        awaitToast("上传头像成功！");
        // The test server names the first upload for customer 1000 upload/1000-0.png; both the
        // server record and InfoUtil must hold that path, and the photo dialog must be closed.
        assertEquals("upload/1000-0.png", server.customer("13800000001").get("headImageUrl"));
        assertEquals("upload/1000-0.png", InfoUtil.imageUrl());
        assertFalse(choose.isShowing());
    }

    @Test
    public void anIdOnRecordIsConfirmedByACodeToThePhoneOnRecord() throws Exception {
        loggedIn("13800000002");
        // 李四 with this number is on record for the customer whose phone is 13800000003, so instead
        // of verifying at once the app asks for a code sent to that phone, shown masked as
        // 138****0003.
        IDCardActivity idCard = host.start(IDCardActivity.class);
        type(R.id.name, "李四");
        type(R.id.idcard, "11010119850512002x");
        click(R.id.next);
        CheckMobileNO check = awaitTop(CheckMobileNO.class);
        assertEquals("138****0003", text(R.id.mobileNo));
        click(R.id.btnCode);
        awaitToast("验证码发送成功！");
        // The wrong code 000000 gives the failure dialog, and closing it keeps the code screen
        // open, so a second try with the server's last code for 13800000003 can succeed.
        type(R.id.code, "000000");
        click(R.id.next);
        assertEquals("身份认证失败,请联系客服！", dialogText(awaitDialog(), R.id.content));
        click(dialog().findViewById(R.id.right));
        type(R.id.code, server.lastCode("13800000003"));
        click(R.id.next);
        DialogUtils done = awaitDialog();
        assertEquals("身份认证成功！", dialogText(done, R.id.content));
        click(done.findViewById(R.id.right));
        // Confirming success must finish both CheckMobileNO and IDCardActivity; the lowercase x
        // typed is stored as X, and the server marks the customer's identifiedFlag "1".
        assertTrue(check.isDestroyed());
        assertTrue(idCard.isDestroyed());
        assertEquals("李四", InfoUtil.NAME());
        assertEquals("11010119850512002X", InfoUtil.IDCARD());
        assertEquals("1", server.customer("13800000002").get("identifiedFlag"));
    }

    @Test
    public void anIdNotOnRecordIsVerifiedAtOnce() throws Exception {
        loggedIn("13800000002");
        IDCardActivity idCard = host.start(IDCardActivity.class);
        // This name and number are on no record, so no code is asked for; verification succeeds
        // straight away and sets identifiedFlag to "2", against "1" in the code path above.
        type(R.id.name, "赵六");
        type(R.id.idcard, "310101199505050055");
        click(R.id.next);
        DialogUtils done = awaitDialog();
        assertEquals("身份认证成功！", dialogText(done, R.id.content));
        click(done.findViewById(R.id.right));
        assertTrue(idCard.isDestroyed());
        assertTrue(InfoUtil.IDState());
        assertEquals("2", InfoUtil.info.getIdentifiedFlag());
    }

    @Test
    public void idVerificationChecksTheNameAndTheNumber() throws Exception {
        loggedIn("13800000002");
        host.start(IDCardActivity.class);
        // Each row holds a name, an ID number and the toast expected, in the order the checks run:
        // empty name, non-Chinese name, one character, empty ID, then a 16-digit ID. The toast is
        // read with no wait, so all of these are expected to be refused before any request.
        String[][] cases = {{"", "", "真实姓名不能为空！"}, {"Zhao", "", "真实姓名需为中文！"}, {"赵", "", "真实姓名长度不能小于两个字符！"},
                {"赵六", "", "身份证号不能为空！"}, {"赵六", "3101011995050500", "请输入正确的身份证号！"}};
        for (String[] c : cases) {
            type(R.id.name, c[0]);
            type(R.id.idcard, c[1]);
            click(R.id.next);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // 王二 with the number on record for 李四 passes the local checks but is refused as a mismatch
        // in a dialog, and the ID state stays false.
        type(R.id.name, "王二");
        type(R.id.idcard, "11010119850512002X");
        click(R.id.next);
        assertEquals("姓名与身份证号不一致", dialogText(awaitDialog(), R.id.content));
        assertFalse(InfoUtil.IDState());
    }

    @Test
    public void changeThePhoneNumberWithACodeToTheNewOne() throws Exception {
        loggedIn("13800000002");
        RegeistPhoneActivity change = host.start(RegeistPhoneActivity.class);
        // 13800000001 is already registered, so its code request is refused, while a fresh number
        // gets a code. The wrong login password 111111 is refused next, and the fixture password
        // 123456 completes the change: the record then sits under the new number and keeps
        // customer id 1001.
        type(R.id.phoneNumber, "13800000001");
        click(R.id.btnCode);
        awaitToast("该手机号已注册");
        type(R.id.phoneNumber, "13912345678");
        click(R.id.btnCode);
        awaitToast("验证码发送成功！");
        type(R.id.codeEditText, server.lastCode("13912345678"));
        type(R.id.password, "111111");
        click(R.id.next);
        awaitToast("登录密码错误");
        type(R.id.password, "123456");
        click(R.id.next);
        awaitToast("修改成功！！");
        assertTrue(change.isFinishing());
        assertEquals("13912345678", InfoUtil.mobileNo());
        assertEquals("1001", server.customer("13912345678").get("loanAppCustomerId"));
    }

    @Test
    public void changeThePasswordWithTheOldOne() throws Exception {
        loggedIn("13800000002");
        ReSetPasswordActivity change = host.start(ReSetPasswordActivity.class);
        // A five-digit old password is refused locally, read at once from the latest toast; then
        // 111111 is refused by the server, and 123456 is accepted, storing 654321.
        type(R.id.yuanshi, "12345");
        click(R.id.next);
        assertEquals("旧密码为六位数字！", ShadowToast.getTextOfLatestToast());
        type(R.id.yuanshi, "111111");
        type(R.id.password, "654321");
        type(R.id.aginPass, "654321");
        click(R.id.next);
        awaitToast("原密码错误");
        type(R.id.yuanshi, "123456");
        click(R.id.next);
        awaitToast("修改成功");
        assertTrue(change.isFinishing());
        assertEquals("654321", server.customer("13800000002").get("password"));
    }

    @Test
    public void theShowPasswordBoxShowsItsOwnScreensPassword() throws Exception {
        loggedIn("13800000002");
        ReSetPasswordActivity change = host.start(ReSetPasswordActivity.class);
        // Opening and closing RegeistPhoneActivity before the box is used checks that
        // ReSetPasswordActivity's box still acts on its own screen's password field.
        host.start(RegeistPhoneActivity.class).finish();
        host.step();
        CheckBox see = change.findViewById(R.id.seeCheck);
        // Clicks until the box ends unchecked, so the outcome does not depend on its starting
        // state; in that state the password is expected as plain text.
        do {
            click(see);
        } while (see.isChecked());
        assertFalse(((EditText) change.findViewById(R.id.password)).getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
