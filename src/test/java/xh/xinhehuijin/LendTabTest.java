/*
 * Tests the lend tab of HomeActivity. Different mobile numbers give different accounts from the
 * server. lendTab logs in, opens the tab and waits for the current loan to be bound. row builds a
 * list row through the adapter, so tests can read or click any position without scrolling. The
 * tests check the current loan's step rows and the screens they open, the settlement review, the
 * ID check dialog, and the history and bill sub-tabs with their totals. One test checks, without
 * the server, which rows each loan status makes clickable.
 */
package xh.xinhehuijin;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import xh.xinhehuijin.activity.HomeActivity;
import xh.xinhehuijin.activity.lend.HistoryIntroducteActivity;
import xh.xinhehuijin.activity.lend.nowlend.Step1;
import xh.xinhehuijin.activity.lend.nowlend.Step2;
import xh.xinhehuijin.activity.lend.nowlend.Step3;
import xh.xinhehuijin.activity.lend.nowlend.Step4;
import xh.xinhehuijin.activity.lend.nowlend.Step5;
import xh.xinhehuijin.activity.lend.nowlend.Step6;
import xh.xinhehuijin.activity.lend.nowlend.Step7;
import xh.xinhehuijin.activity.person.IDCardActivity;
import xh.xinhehuijin.bean.NowLend;
import xh.xinhehuijin.fragment.lendfrag.NowLendFragment;
import xh.xinhehuijin.utils.DialogUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The lend tab: the current loan, the loan history, this month's bills, and the status-to-steps rule. */
public class LendTabTest extends AppTest {
    private void lendTab(String mobileNo) throws Exception {
        loggedIn(mobileNo);
        host.start(HomeActivity.class);
        click(R.id.radioButton2);
        // A non-empty bianhao means the current-loan answer has arrived and been bound, not just
        // that the layout exists.
        host.await("current loan", () -> view(R.id.bianhao) != null && text(R.id.bianhao).length() > 0);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a new row on each call, whether or not that
        // position is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void currentLoanOpensTheStepsUpToItsStatus() throws Exception {
        lendTab("13800000001");
        assertEquals("还款中", text(R.id.state));
        ListView steps = view(R.id.listView);
        // For a loan in 还款中, row 0 is past its status, so that row's stateyes marker is hidden.
        assertEquals(View.GONE, row(steps, 0).findViewById(R.id.stateyes).getVisibility());
        String[] names = {"还款", "放款完成", "放款", "合同处理", "审核", "申请处理"};
        // Both arrays are indexed by row - 1. Row 1 opens Step6 and row 6 opens Step1, so later
        // steps sit higher in the list, and row 0 goes to Step7.
        Class<?>[] screens = {Step6.class, Step5.class, Step4.class, Step3.class, Step2.class, Step1.class};
        // Rows 6 down to 2 are each opened and closed in turn; row 1 is checked after the loop in
        // more depth.
        for (int row = 6; row >= 2; row--) {
            click(row(steps, row).findViewById(R.id.b));
            awaitTop(screens[row - 1].asSubclass(Activity.class));
            assertEquals(names[row - 1] + "详情", text(R.id.title));
            // Row 4 opens Step3, whose screen is also checked for its jiekuanyongtu text.
            if (row == 4) {
                assertEquals("装修", text(R.id.jiekuanyongtu));
            }
            // finish only marks the activity. step removes it from the host stack and resumes the
            // tab before the next row is clicked.
            host.top().finish();
            host.step();
        }
        click(row(steps, 1).findViewById(R.id.b));
        Step6 step = awaitTop(Step6.class);
        assertEquals("还款", step.getIntent().getStringExtra("name"));
        assertEquals("还款详情", text(R.id.title));
        ListView records = view(R.id.listView);
        // One leading row plus four record rows, so position 4 is the last record.
        assertEquals(1 + 4, records.getAdapter().getCount());
        assertEquals("60,000", text(R.id.hetongjine));
        assertEquals("3", text(R.id.jiekuanqishu));
        assertEquals("第4期", text(row(records, 4), R.id.qishu));
        assertEquals("0.0", text(row(records, 4), R.id.shihuanqigong));
        // The last current-loan answer is kept in the INFO preferences under nowlend.
        assertTrue(prefs("INFO").getString("nowlend", "").contains("还款中"));
    }

    @Test
    public void settlementReviewListsEveryRepayment() throws Exception {
        lendTab("13800000005");
        // This account's loan opens at row 0, which goes to Step7.
        click(row((ListView) view(R.id.listView), 0).findViewById(R.id.b));
        awaitTop(Step7.class);
        assertEquals("6", text(R.id.yihuanqishu));
        assertEquals("31,200", text(R.id.yihuanzongqigong));
        // One leading row plus one row per repayment: six, matching yihuanqishu.
        assertEquals(1 + 6, ((ListView) view(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void theLendTabNeedsAVerifiedId() throws Exception {
        // This account has no verified ID, so opening the tab shows the app's dialog instead of
        // the loan.
        loggedIn("13800000002");
        host.start(HomeActivity.class);
        click(R.id.radioButton2);
        DialogUtils dialog = awaitDialog();
        assertEquals("您未进行身份认证，请先进行身份认证！", dialogText(dialog, R.id.content));
        // The dialog's right button leads on to IDCardActivity.
        click(dialog.findViewById(R.id.right));
        awaitTop(IDCardActivity.class);
    }

    @Test
    public void historyShowsCountTotalAndRowsThatOpenTheirDetail() throws Exception {
        lendTab("13800000001");
        click(R.id.two);
        // A filled bishu means the history answer has been bound.
        host.await("history", () -> view(R.id.bishu) != null && text(R.id.bishu).length() > 0);
        assertEquals("3", text(R.id.bishu));
        assertEquals("130,000", text(R.id.hetongjine));
        ListView rows = view(R.id.listView);
        assertEquals(1 + 3, rows.getAdapter().getCount());
        // Position 3 is the third loan after the leading row. Its status blocks the detail screen,
        // so a click only shows a toast, while row 1 below does open.
        View failed = row(rows, 3);
        assertEquals("放款未成功", text(failed, R.id.jiekuanzhuangtai));
        click(failed.findViewById(R.id.linearlayout));
        assertEquals("该笔借款放款未成功，无法查看详情！", ShadowToast.getTextOfLatestToast());
        click(row(rows, 1).findViewById(R.id.linearlayout));
        HistoryIntroducteActivity detail = awaitTop(HistoryIntroducteActivity.class);
        // The detail screen sends its own request, and its fields fill in only once that loading
        // dialog closes.
        settle(detail);
        assertEquals("3,500", text(R.id.yuehuanqigong));
        assertEquals("6", text(R.id.jiekuanqishu));
        assertEquals("每月10日", text(R.id.huankuanriqi));
        assertEquals("HT000002", text(R.id.hetongbianhao));
        assertEquals("21,000", text(R.id.yihuanzongqigong));
    }

    @Test
    public void thisMonthsBillsShowTheMonthCountTotalAndRows() throws Exception {
        lendTab("13800000001");
        click(R.id.three);
        host.await("bills", () -> view(R.id.cout) != null && text(R.id.cout).length() > 0);
        Calendar now = Calendar.getInstance();
        // The month label follows the device clock, so the expected text is built from Calendar
        // too; Calendar.MONTH is zero-based, hence the +1.
        assertEquals((now.get(Calendar.MONTH) + 1) + "月", text(R.id.month));
        assertEquals("1", text(R.id.cout));
        assertEquals("5,300", text(R.id.money));
        View bill = row((ListView) view(R.id.listView), 1);
        assertEquals("精英借", text(bill, R.id.chanpin));
        // %<tm reuses the same Calendar for the two-digit month, and the bill's day is always the
        // 15th.
        assertEquals(String.format("%tY-%<tm-15", now), text(bill, R.id.riqi));
        assertEquals("5,300", text(bill, R.id.yuehuan));
    }

    @Test
    public void eachStatusOpensTheStepsUpToItsOwn() {
        String[] statuses = {"结清待审核", "逾期", "还款中", "已还款", "放款中", "合同处理中", "审核中", "申请处理中", "已结清"};
        // firstOpen[s] is the first open row for statuses[s]: rows from it up to 6 are open and
        // lower rows are closed. For example, 放款中 has 3, so rows 3 to 6 are open and rows 0 to 2
        // are not, and 已结清 has 7, so none of the seven rows is open.
        int[] firstOpen = {0, 1, 1, 2, 3, 4, 5, 6, 7};
        for (int s = 0; s < statuses.length; s++) {
            // A new bare activity and fragment for each status keep one status's rows from
            // carrying into the next, and need no login or server.
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            NowLendFragment fragment = new NowLendFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
            // Running the commit now makes fragment.getView non-null before setListView is called.
            activity.getSupportFragmentManager().executePendingTransactions();
            fragment.setListView(statuses[s]);
            ListAdapter steps = ((ListView) fragment.getView().findViewById(R.id.listView)).getAdapter();
            for (int i = 0; i < 7; i++) {
                assertEquals(statuses[s] + " row " + i, i >= firstOpen[s], ((NowLend) steps.getItem(i)).isState());
            }
        }
    }
}
