/*
 * Drives login, registration and password reset against the test server, checking the toasts, the
 * next screen and what the server or InfoUtil ends up holding. A pattern in the lock preferences
 * decides what follows login. With none, set-lock opens with the login answer as an extra and
 * InfoUtil.info stays null; with one, the info is saved and login closes. Codes sent during
 * registration and reset are read back with server.lastCode, and new passwords are checked on the
 * customer record the server keeps.
 */
package xh.xinhehuijin;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import xh.xinhehuijin.activity.login.ForgetPasswordActivity;
import xh.xinhehuijin.activity.login.LoginActivity;
import xh.xinhehuijin.activity.login.RegiestActivity;
import xh.xinhehuijin.activity.login.SetLockActivity;
import xh.xinhehuijin.activity.login.SetPasswordActivity;
import xh.xinhehuijin.activity.login.XieYiActivity;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.Urls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, registration and the forgotten password. */
public class LoginTest extends AppTest {
    @Test
    public void firstLoginOnTheDeviceAsksForAGestureLock() {
        host.start(LoginActivity.class);
        type(R.id.phoneNumber, "13800000001");
        type(R.id.password, "123456");
        click(R.id.next);
        SetLockActivity setLock = awaitTop(SetLockActivity.class);
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertTrue(setLock.getIntent().getStringExtra("info").contains("\"mobileNo\":\"13800000001\""));
        // The login info is not saved yet; it goes to set-lock, which saves it once a pattern is
        // set.
        assertNull(InfoUtil.info);
    }

    @Test
    public void laterLoginSavesTheLoginInfoAndCloses() {
        // A stored pattern means the device already has a lock, so login saves the info and
        // finishes instead of asking for a pattern.
        prefs("lock").edit().putString("pwd", "0124").commit();
        final LoginActivity login = host.start(LoginActivity.class);
        type(R.id.phoneNumber, "13800000001");
        type(R.id.password, "123456");
        click(R.id.next);
        host.await("login closed", login::isFinishing);
        assertEquals("张三", InfoUtil.NAME());
        assertEquals("1000", InfoUtil.id());
    }

    @Test
    public void loginRefusesAWrongNumberOrPassword() {
        host.start(LoginActivity.class);
        // The ten-digit number and the five-digit password are refused with toasts that are there
        // at once; the wrong six-digit password is refused only after an awaited toast.
        type(R.id.phoneNumber, "1380000000");
        click(R.id.next);
        assertEquals("请输入正确的用户名！", ShadowToast.getTextOfLatestToast());
        type(R.id.phoneNumber, "13800000001");
        type(R.id.password, "12345");
        click(R.id.next);
        assertEquals("请输入正确的密码！", ShadowToast.getTextOfLatestToast());
        type(R.id.password, "654321");
        click(R.id.next);
        awaitToast("手机号或密码错误");
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void registerWithACodeAndAPasswordThenLogin() {
        host.start(RegiestActivity.class);
        // The agreement page loads Urls.PAGE_Pro; after it closes, the box is ticked before the
        // number is typed.
        click(R.id.xieyi);
        XieYiActivity xieyi = awaitTop(XieYiActivity.class);
        assertEquals(Urls.PAGE_Pro, shadowOf((android.webkit.WebView) view(R.id.web)).getLastLoadedUrl());
        xieyi.finish();
        host.step();
        click(R.id.checkbox);
        type(R.id.phoneNumber, "13912345678");
        click(R.id.codeBtn);
        awaitToast("获取成功");
        // Once a code is sent, the button counts down with the resend text.
        assertTrue(text(R.id.codeBtn).endsWith("s后重发"));
        type(R.id.code, server.lastCode("13912345678"));
        click(R.id.next);
        SetPasswordActivity setPassword = awaitTop(SetPasswordActivity.class);
        assertEquals("13912345678", setPassword.getIntent().getStringExtra("phone"));
        type(R.id.password, "112233");
        type(R.id.aginPass, "112233");
        click(R.id.next);
        awaitTop(LoginActivity.class);
        assertEquals("112233", server.customer("13912345678").get("password"));
    }

    @Test
    public void registerRefusesWithoutAgreementARegisteredNumberAWrongCodeOrUnequalPasswords() {
        host.start(RegiestActivity.class);
        // Next is refused first when the agreement is not ticked.
        click(R.id.next);
        assertEquals("请阅读协议", ShadowToast.getTextOfLatestToast());
        click(R.id.checkbox);
        type(R.id.phoneNumber, "13800000001");
        click(R.id.codeBtn);
        awaitToast("该手机号已注册");
        // A number that is already registered gets no code.
        assertNull(server.lastCode("13800000001"));
        type(R.id.phoneNumber, "13912345678");
        type(R.id.code, "000000");
        click(R.id.next);
        awaitToast("验证码错误");
        // The password screen is started alone, without the phone extra, so only its own checks
        // run: unequal entries first, then a five-digit one.
        host.start(SetPasswordActivity.class);
        type(R.id.password, "112233");
        type(R.id.aginPass, "112234");
        click(R.id.next);
        assertEquals("密码不一致！", ShadowToast.getTextOfLatestToast());
        type(R.id.aginPass, "11223");
        click(R.id.next);
        assertEquals("请输入6位数密码！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordIsResetWithACode() {
        final ForgetPasswordActivity forget = host.start(ForgetPasswordActivity.class);
        type(R.id.phoneNumber, "13800000002");
        type(R.id.password, "654321");
        type(R.id.aginPass, "654321");
        // Both new passwords are typed before the code is requested, because the code button
        // checks them first, as the next test shows.
        click(R.id.btnCode);
        awaitToast("验证码获取成功！");
        type(R.id.code, server.lastCode("13800000002"));
        click(R.id.next);
        awaitToast("重置密码成功！");
        assertTrue(forget.isFinishing());
        assertEquals("654321", server.customer("13800000002").get("password"));
    }

    @Test
    public void forgottenPasswordNeedsARegisteredNumberAndEqualPasswords() {
        host.start(ForgetPasswordActivity.class);
        type(R.id.phoneNumber, "13912345678");
        type(R.id.password, "654321");
        type(R.id.aginPass, "654322");
        click(R.id.btnCode);
        // The equality check runs before any request, so its toast is read at once.
        assertEquals("两次输入的新密码不一致！！", ShadowToast.getTextOfLatestToast());
        type(R.id.aginPass, "654321");
        click(R.id.btnCode);
        awaitToast("该手机号未注册");
        assertNull(server.lastCode("13912345678"));
    }
}
