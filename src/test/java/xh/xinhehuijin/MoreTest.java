/*
 * Walks the more tab: the brand page, the contact screen and its call dialog, feedback, sharing
 * and the version check. A call, a share or an SMS leaves the app, so tests read those intents
 * from host.external in the order they were sent. Feedback and sharing first send a customer who
 * is not logged in to login; the tests close login, step the host, log in and try again.
 */
package xh.xinhehuijin;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import xh.xinhehuijin.activity.HomeActivity;
import xh.xinhehuijin.activity.login.LoginActivity;
import xh.xinhehuijin.activity.more.ContactActivity;
import xh.xinhehuijin.activity.more.IntroducteActivity;
import xh.xinhehuijin.activity.more.QuestionActivity;
import xh.xinhehuijin.utils.DialogUtils;
import xh.xinhehuijin.utils.Urls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The more tab: brand page, feedback, share, contact, version check. */
public class MoreTest extends AppTest {
    /**
     * Opens home and switches to the fourth tab, whose title must read 更多.
     */
    private void moreTab() {
        host.start(HomeActivity.class);
        click(R.id.radioButton4);
        assertEquals("更多", text(R.id.title));
    }

    @Test
    public void brandPageAndContactWithACallToTheServiceLine() throws Exception {
        loggedIn("13800000001");
        moreTab();
        click(R.id.pinpai);
        awaitTop(IntroducteActivity.class).finish();
        assertEquals(Urls.PAGE_INTRO, shadowOf((WebView) view(R.id.web)).getLastLoadedUrl());
        host.step();
        click(R.id.lianxi);
        awaitTop(ContactActivity.class);
        // The contact screen shows the manager and store the server holds for the logged-in
        // customer.
        assertEquals("陈经理", text(R.id.name));
        assertEquals("13900000001", text(R.id.phone));
        assertEquals("深圳福田门店", text(R.id.mendian));
        assertEquals("深圳市福田区示例路1号", text(R.id.address));
        assertEquals("chen@loanapp.example", text(R.id.email));
        click(R.id.callour);
        DialogUtils call = awaitDialog();
        assertEquals("400-555-0123", dialogText(call, R.id.content));
        assertEquals("拨打", dialogText(call, R.id.right));
        click(call.findViewById(R.id.right));
        // The call button in the dialog sends ACTION_CALL with a tel: URI of the number the dialog
        // shows.
        Intent dial = host.external.get(0);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:400-555-0123", dial.getDataString());
    }

    @Test
    public void feedbackNeedsLoginAndTextAndIsKept() throws Exception {
        QuestionActivity question = host.start(QuestionActivity.class);
        type(R.id.li, "希望增加还款提醒");
        // The counter shows the text length, 8 characters here.
        assertEquals("8", text(R.id.number));
        click(R.id.tijiao);
        awaitTop(LoginActivity.class).finish();
        host.step();
        loggedIn("13800000001");
        type(R.id.li, "");
        click(R.id.tijiao);
        assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
        EditText li = view(R.id.li);
        // Fills the field with 300 characters and inserts one more at the end; the field keeps 300
        // and a toast reports the limit.
        li.setText(new String(new char[300]).replace('\0', '长'));
        li.setSelection(300);
        li.getText().insert(300, "长");
        assertEquals("300", text(R.id.number));
        assertEquals(300, text(R.id.li).length());
        assertEquals("您已超过字数限制", ShadowToast.getTextOfLatestToast());
        // Typing 310 characters leaves 299 in the field.
        type(R.id.li, new String(new char[299]).replace('\0', '长') + " 长长长长长长长长长长");
        assertEquals(299, text(R.id.li).length());
        type(R.id.li, "希望增加还款提醒");
        click(R.id.tijiao);
        awaitToast("反馈成功！");
        assertTrue(question.isFinishing());
        Map<String, Object> kept = server.feedback().get(0);
        assertEquals("希望增加还款提醒", kept.get("content"));
        // The stored feedback carries the ID card number of the logged-in customer.
        assertEquals("110101199003070011", kept.get("idCard"));
    }

    /**
     * Taps share and returns the latest dialog, the share choices, so a test can tap one target.
     */
    private Dialog shareDialog() {
        click(R.id.fenxiang);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void shareNeedsLoginThenGoesThroughAndroidsShareOrSms() throws Exception {
        moreTab();
        click(shareDialog().findViewById(R.id.weChat));
        awaitTop(LoginActivity.class).finish();
        host.step();
        loggedIn("13800000001");
        click(shareDialog().findViewById(R.id.weChat));
        // This target goes through Android's chooser; the send intent in EXTRA_INTENT has a text
        // ending with Urls.Download_H5.
        Intent chooser = host.external.get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(Urls.Download_H5));
        assertEquals("推荐一个借款“服务平台”APP神器，无抵押到账快，亲测棒棒哒！", send.getStringExtra(Intent.EXTRA_SUBJECT));
        click(shareDialog().findViewById(R.id.message));
        // SMS uses ACTION_SENDTO, with the body in the sms_body extra ending with the download
        // address.
        Intent sms = host.external.get(1);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").endsWith("APP下载地址：" + Urls.Download_H5));
    }

    @Test
    public void versionCheckOffersTheNewVersionForDownload() {
        moreTab();
        click(R.id.banben);
        DialogUtils update = awaitDialog();
        // The update dialog shows the new version's text and offers download on its right button.
        assertEquals("新版本2.1：优化借款申请流程", dialogText(update, R.id.content));
        assertEquals("下载", dialogText(update, R.id.right));
        click(update.findViewById(R.id.right));
        awaitToast("开始下载");
        // the download goes to /sdcard/loanapp.apk, and what arrives is no package signed as this app
        awaitToast("下载失败");
    }
}
