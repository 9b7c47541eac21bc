/*
 * Drives the loan screens against the test server through the shared host: the home tab and
 * product list lead into a product's introduction, then the apply checks, the personal form and
 * the loan form. Helpers build the intents that open a screen directly, with the extras an earlier
 * screen would pass. personalForm and loanForm log in first and call settle before returning the
 * form. choose taps a row, settles, picks an item and settles again, so each list has loaded
 * before the next tap. Two tests hold the server's monitor while starting an activity and tapping,
 * so both requests are out before any answer arrives.
 */
package xh.xinhehuijin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import xh.xinhehuijin.activity.HomeActivity;
import xh.xinhehuijin.activity.home.LendInfoActivity;
import xh.xinhehuijin.activity.home.LendIntroductActivity;
import xh.xinhehuijin.activity.home.LendListActivity;
import xh.xinhehuijin.activity.home.LendPersonInfoActivity;
import xh.xinhehuijin.activity.login.LoginActivity;
import xh.xinhehuijin.activity.person.IDCardActivity;
import xh.xinhehuijin.utils.DialogUtils;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.Urls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, the product list, a product's introduction and apply, and the two-step loan form. */
public class LendTest extends AppTest {
    @Test
    public void homeTabShowsTheRecommendedProductAndCyclingBanners() {
        host.start(HomeActivity.class);
        // Waits on the product name instead of asserting at once, because the card fills from a
        // server answer; the other fields are checked only after the name appears.
        host.await("product card", () -> "精英借".equals(text(R.id.name)));
        assertEquals("企事业单位正式员工", text(R.id.tedian));
        assertEquals("无抵押，最快当天放款", text(R.id.chanpinjieshao));
        assertEquals("1万-30万", text(R.id.edu));
        assertEquals("6-36个月", text(R.id.qixian));
        final ViewPager pager = view(R.id.viewPager);
        // Checks that the adapter is set before counting its pages, which avoids a null
        // dereference while the banners are still loading; exactly three banners are expected.
        host.await("three banners", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Page 1 is reached without any swipe in the test, so this wait passes only once the pager
        // has advanced on its own; the radio button for the second banner, found in the pager's
        // parent, must then be checked.
        host.await("next banner", () -> pager.getCurrentItem() == 1);
        assertTrue(((RadioButton) ((View) pager.getParent()).findViewById(R.id.two)).isChecked());
        click(R.id.jingpintuijian);
        LendIntroductActivity intro = awaitTop(LendIntroductActivity.class);
        assertEquals("精英借", intro.getIntent().getStringExtra("name"));
        assertEquals("1", intro.getIntent().getStringExtra("code"));
        // Opening the recommended product from home must also have started the product list, which
        // is still held by the host.
        assertTrue(host.find(LendListActivity.class) != null);
    }

    @Test
    public void productListShowsEveryProductAndARowOpensItsIntroduction() {
        host.start(HomeActivity.class);
        click(R.id.lendBtn);
        final LendListActivity list = awaitTop(LendListActivity.class);
        final ListView rows = view(R.id.lendList);
        host.await("products", () -> rows.getAdapter() != null);
        // Three products are listed; row 1 is the second product, with code "2".
        assertEquals(3, rows.getAdapter().getCount());
        // Builds the row straight from the adapter with no convert view, so its button can be
        // tapped without scrolling the list.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("工薪贷", ((android.widget.TextView) row.findViewById(R.id.name)).getText().toString());
        click(row.findViewById(R.id.jingpintuijian));
        LendIntroductActivity intro = awaitTop(LendIntroductActivity.class);
        assertEquals("2", intro.getIntent().getStringExtra("code"));
        // The introduction page URL is Urls.H5 followed by the product code and ".html", so code
        // "2" gives Urls.H5 + "2.html"; this product shows the ordinary apply button and hides the
        // elite one.
        assertEquals(Urls.H5 + "2.html", shadowOf((WebView) view(R.id.web)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, view(R.id.putong).getVisibility());
        assertEquals(View.GONE, view(R.id.jingying).getVisibility());
    }

    /**
     * Opens the introduction directly with the name and code extras the list would pass, skipping
     * the home and list screens.
     */
    private LendIntroductActivity introduction(String name, String code) {
        Intent intent = new Intent(host.app, LendIntroductActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("code", code);
        return (LendIntroductActivity) host.start(intent);
    }

    @Test
    public void applyingForEliteLoanAChecksTheLoanConditionThenAsksForPersonalInfo() throws Exception {
        loggedIn("13800000006");
        introduction("精英借", "1");
        assertEquals(View.VISIBLE, view(R.id.jingying).getVisibility());
        assertEquals(View.GONE, view(R.id.putong).getVisibility());
        click(R.id.lendBtnA);
        LendPersonInfoActivity info = awaitTop(LendPersonInfoActivity.class);
        // Applying with button A of the elite product opens the personal form with code "3" and
        // the name with "A" appended, not the code "1" the introduction was opened with.
        assertEquals("3", info.getIntent().getStringExtra("code"));
        assertEquals("精英借A", info.getIntent().getStringExtra("name"));
    }

    @Test
    public void applyingNeedsLoginAVerifiedIdAndNoLoanInProgress() throws Exception {
        // No one is logged in yet, so the first apply tap must lead to login.
        introduction("工薪贷", "2");
        click(R.id.putong);
        awaitTop(LoginActivity.class).finish();
        host.step();
        // After login is closed without signing in, the activity preferences must hold "1" under
        // finsh.
        assertEquals("1", prefs("activity").getString("finsh", null));
        // This customer has no verified ID, so applying shows a dialog whose right button opens ID
        // verification.
        loggedIn("13800000002");
        click(R.id.putong);
        DialogUtils dialog = awaitDialog();
        assertEquals("您未进行身份认证，请先进行身份认证！", dialogText(dialog, R.id.content));
        assertEquals("去认证", dialogText(dialog, R.id.right));
        click(dialog.findViewById(R.id.right));
        awaitTop(IDCardActivity.class).finish();
        host.step();
        // This customer already has a loan in progress, so applying is refused with a dialog.
        loggedIn("13800000001");
        click(R.id.putong);
        assertEquals("您有一笔借款正在处理中，暂不能申请新的借款", dialogText(awaitDialog(), R.id.content));
    }

    /**
     * Opens the personal form for product code 1 as a logged-in customer and taps the industry row
     * while the server is held, then calls settle before returning the form.
     */
    private LendPersonInfoActivity personalForm() throws Exception {
        loggedIn("13800000006");
        Intent intent = new Intent(host.app, LendPersonInfoActivity.class);
        intent.putExtra("code", "1");
        intent.putExtra("name", "精英借");
        LendPersonInfoActivity form;
        synchronized (server) { // the server answers once the industry row has been tapped
            form = (LendPersonInfoActivity) host.start(intent);
            click(R.id.zhiye);
        }
        settle(form);
        return form;
    }

    /**
     * Returns the current date shifted by addDays; Calendar.add rolls over months and years, so
     * -400 lands more than a year in the past and 1 is tomorrow.
     */
    private static Calendar today(int addDays) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, addDays);
        return day;
    }

    /**
     * %tF prints a Calendar as year-month-day with dashes, e.g. "2020-01-01", the form the screen
     * shows and passes on.
     */
    private static String format(Calendar day) {
        return String.format("%tF", day);
    }

    @Test
    public void personalFormTakesTheIndustryAndTheIdStartDate() throws Exception {
        personalForm();
        assertEquals("孙七", text(R.id.name));
        assertEquals("330106199201010044", text(R.id.idcard));
        assertEquals("13800000006", text(R.id.phoneNumber));
        // When the form loads it stores the loan info answer in the INFO preferences under
        // loaninfo; this only checks that the stored JSON has the loanUseList key.
        assertTrue(prefs("INFO").getString("loaninfo", "").contains("\"loanUseList\""));
        // Next is pressed with fields still missing, so each check's toast is seen in turn: the
        // industry first, then the start date.
        click(R.id.next);
        awaitToast("请选择您的行业！");
        click(R.id.zhiye);
        pick("教师");
        assertEquals("教师", text(R.id.zhiyeText));
        // Clears the recorded toasts, so the date message that is awaited next must come from the
        // following click.
        ShadowToast.reset();
        click(R.id.next);
        awaitToast("请选择生效日期！");
        click(R.id.startLin);
        pickDate(today(-400));
        click(R.id.next);
        LendInfoActivity next = awaitTop(LendInfoActivity.class);
        Intent extras = next.getIntent();
        assertEquals("孙七", extras.getStringExtra("name"));
        assertEquals("精英借", extras.getStringExtra("chanpinname"));
        assertEquals("1", extras.getStringExtra("chanpincode"));
        assertEquals("330106199201010044", extras.getStringExtra("idcard"));
        // The chosen industry is sent as code "02". The end date row was never opened (it appears
        // only after no is clicked, as the next test shows), so enddate is the empty string.
        assertEquals("02", extras.getStringExtra("zhiyecode"));
        assertEquals(format(today(-400)), extras.getStringExtra("startdate"));
        assertEquals("", extras.getStringExtra("enddate"));
    }

    @Test
    public void idDatesFollowTheDateRules() throws Exception {
        personalForm();
        click(R.id.startLin);
        // A start date in the future is refused, and the start label keeps its placeholder.
        pickDate(today(1));
        assertEquals("生效日期必须小于等于当前日期！", ShadowToast.getTextOfLatestToast());
        assertEquals("生效日期", text(R.id.startTime));
        // Choosing no reveals the end date row and its hint.
        click(R.id.no);
        assertEquals(View.VISIBLE, view(R.id.endLin).getVisibility());
        assertEquals("请选择有效日期", text(R.id.hintTe));
        click(R.id.endLin);
        // An end date picked before any start date is refused with a request for the start date.
        pickDate(today(400));
        assertEquals("请选择生效日期!", ShadowToast.getTextOfLatestToast());
        click(R.id.startLin);
        pickDate(today(0));
        assertEquals(format(today(0)), text(R.id.startTime));
        click(R.id.endLin);
        // With the start date set to today, yesterday is refused as an end date because it is not
        // after the start.
        pickDate(today(-1));
        assertEquals("失效日期必须大于生效日期！", ShadowToast.getTextOfLatestToast());
        click(R.id.startLin);
        // With the start date 30 days back, an end date of today is refused because the end must
        // lie strictly after today; tomorrow is then accepted.
        pickDate(today(-30));
        click(R.id.endLin);
        pickDate(today(0));
        assertEquals("失效日期必须大于当前日期！", ShadowToast.getTextOfLatestToast());
        assertEquals("失效日期", text(R.id.endTime));
        click(R.id.endLin);
        pickDate(today(1));
        assertEquals(format(today(1)), text(R.id.endTime));
    }

    /**
     * Opens the loan form from loanFormIntent and calls settle before handing it back.
     */
    private LendInfoActivity loanForm() throws Exception {
        LendInfoActivity form = (LendInfoActivity) host.start(loanFormIntent());
        settle(form);
        return form;
    }

    /**
     * Logs in, stores in INFO/loaninfo the loan info that the personal form would have stored, and
     * fills every extra the personal form passes on, so the loan form can open on its own.
     */
    private Intent loanFormIntent() throws Exception {
        loggedIn("13800000006");
        HashMap<String, String> code = new HashMap<>();
        code.put("productCode", "1");
        // The URL is the apply-loan-info path plus the productCode map encoded by Urls.BASE64URL;
        // the stored text is what answer returns for that URL.
        prefs("INFO").edit().putString("loaninfo", answer(Urls.APPLY_LOAN_INFO + Urls.BASE64URL(code))).commit();
        Intent intent = new Intent(host.app, LendInfoActivity.class);
        String[][] extras = {{"name", "孙七"}, {"chanpinname", "精英借"}, {"chanpincode", "1"}, {"phone", "13800000006"},
                {"idcard", "330106199201010044"}, {"idcardState", "0"}, {"zhiyename", "教师"}, {"zhiyecode", "02"},
                {"startdate", "2020-01-01"}, {"enddate", ""}};
        for (String[] extra : extras) {
            intent.putExtra(extra[0], extra[1]);
        }
        return intent;
    }

    /**
     * Settles after tapping the row and again after picking, so a pick that loads the next list
     * (e.g. a province loading its cities) is done before the next choose.
     */
    private void choose(LendInfoActivity form, int row, String item) {
        click(row);
        settle(form);
        pick(item);
        settle(form);
    }

    @Test
    public void loanFormIsSubmittedWithTheStoreChosen() throws Exception {
        LendInfoActivity form = loanForm();
        assertEquals("精英借", text(R.id.name));
        type(R.id.money, "50000");
        choose(form, R.id.monthLin, "24");
        choose(form, R.id.wayLin, "教育");
        choose(form, R.id.shengLin, "广东省");
        choose(form, R.id.shiLin, "深圳市");
        choose(form, R.id.mendianLin, "深圳南山门店");
        click(R.id.next);
        awaitTop(HomeActivity.class);
        assertTrue(ShadowToast.showedToast("申请借款成功！"));
        // The chosen store and its manager are also written into InfoUtil.info.
        assertEquals("深圳南山门店", InfoUtil.info.getStoreName());
        assertEquals("林经理", InfoUtil.info.getCustomerManagerName());
        // The server keeps the loan under the ID card number. Amount and term are stored as the
        // typed strings, and the loan use picked here is sent as code "12".
        Map<String, Object> loan = server.loansOf("330106199201010044").get(0);
        assertEquals("申请处理中", loan.get("loanStatus"));
        assertEquals("50000", loan.get("loanAmount"));
        assertEquals("24", loan.get("loanMonth"));
        assertEquals("12", loan.get("loanUseCode"));
        assertEquals("02", loan.get("industryCode"));
        assertEquals("2020-01-01", loan.get("idCardStartDate"));
    }

    @Test
    public void aTapWhileTheProvincesLoadGetsItsOwnAnswer() throws Exception {
        Intent intent = loanFormIntent();
        LendInfoActivity form;
        synchronized (server) { // the server answers once both requests are out
            form = (LendInfoActivity) host.start(intent);
            click(R.id.monthLin);
        }
        // Passes only once no progress dialog is showing, i.e. after both the province load and
        // the term tap have had their answers.
        host.await("every answer", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
        // The term list still picks "12" and the province row still offers provinces, so each
        // request got its own answer.
        pick("12");
        assertEquals("12", text(R.id.monthText));
        choose(form, R.id.shengLin, "广东省");
        assertEquals("广东省", text(R.id.shengText));
    }

    @Test
    public void loanFormTellsWhatIsMissing() throws Exception {
        LendInfoActivity form = loanForm();
        String[] toasts = {"请输入借款金额！", "请输入借款期限！", "请选择借款用途！", "请选择门店！"};
        // Each pass fills one more field before pressing next, so pass i expects the toast for the
        // first field still empty: the amount at i=0, the term at i=1 after the amount is typed,
        // the use at i=2, and the store at i=3.
        for (int i = 0; i < toasts.length; i++) {
            if (i == 1) {
                type(R.id.money, "50000");
            } else if (i == 2) {
                choose(form, R.id.monthLin, "12");
            } else if (i == 3) {
                choose(form, R.id.wayLin, "装修");
            }
            click(R.id.next);
            awaitToast(toasts[i]);
        }
        // The city and store rows check that their earlier choice was made before they open.
        click(R.id.shiLin);
        awaitToast("请选择省后再选择市！");
        choose(form, R.id.shengLin, "广东省");
        click(R.id.mendianLin);
        awaitToast("请选择市后再选择门店！");
        // This city has no stores: choosing it shows a short notice, and tapping the store row
        // then shows the longer message.
        choose(form, R.id.shiLin, "东莞市");
        assertTrue(ShadowToast.showedToast("该地区暂无门店"));
        click(R.id.mendianLin);
        awaitToast("非常抱歉，该市无门店，请选择离您最近的城市重新检索，或致电客服电话4001234567，联系我们。");
        // None of the refused submissions may have stored a loan on the server.
        assertTrue(server.loansOf("330106199201010044").isEmpty());
    }
}
