/*
 * Checks the business statistics, investment and ROI screens after a login. Values on screen are
 * compared with the seed data the server is reset to before each test. Paying a week is checked
 * both on screen and by calling the server directly. The private helpers open the ROI report and
 * wait until its unpaid tab shows a given number of rows, which is how a test knows a reload has
 * finished.
 */
package com.pelvolin;

import static com.pelvolin.NewScreensTest.call;
import static com.pelvolin.NewScreensTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelvolin.MyInvestment.MyFinancePaymentSchedule;
import com.pelvolin.Report.ROIIncomeReport;
import com.pelvolin.Report.ROIPaid;
import com.pelvolin.Report.ROIUnpaid;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BusinessAndRoiTest extends AppTest {

    @Test
    public void businessStatisticsShowsTheFourTabs() {
        MainContainer main = login();
        View screen = open(main, R.id.busin_stat).getView();
        ViewPager pager = screen.findViewById(R.id.viewpager_business);
        // The account fields exist only once the first tab's reply is shown, so their presence
        // signals that loading has finished.
        idleUntil(() -> main.findViewById(R.id.account_no_et) != null);
        assertEquals("Asha Verma", text(main, R.id.display_name_et));
        assertEquals("PV1001", text(main, R.id.login_id_et));
        assertEquals("9876500001", text(main, R.id.mobile_no_et));
        assertEquals("asha.verma@example.com", text(main, R.id.email_et));
        assertEquals("01/10/2024", text(main, R.id.joining_date_et));
        assertEquals("30011223344", text(main, R.id.account_no_et));
        assertEquals("SBIN0000301", text(main, R.id.ifsc_et));
        assertEquals("State Bank of India", text(main, R.id.bank_name_et));
        // Index 3 is the fourth tab; its team counts load separately, so the test waits for
        // left_team before reading them.
        pager.setCurrentItem(3);
        idleUntil(() -> main.findViewById(R.id.left_team) != null);
        assertEquals("2", text(main, R.id.matched_left));
        assertEquals("0", text(main, R.id.balance_right));
        assertEquals("2", text(main, R.id.total_right));
        assertEquals("3", text(main, R.id.left_team));
        assertEquals("3", text(main, R.id.right_team));
        assertEquals("2", text(main, R.id.left_active));
        assertEquals("2", text(main, R.id.right_active));
    }

    /**
     * Reads from the activity's content view, so the id may sit in any fragment currently
     * attached.
     */
    private static String text(MainContainer main, int id) {
        return text(main.findViewById(android.R.id.content), id);
    }

    @Test
    public void investmentsListBothPlansAndEachDocumentOpensItsPaymentSchedule() {
        MainContainer main = login();
        // Row 0 is the Growth Plan and row 1 the Starter Plan; the ":    " prefix is part of the
        // text the screen sets.
        AdapterView<?> investments = rows(open(main, R.id.my_invest).getView(), R.id.payouts_list, 2);
        View plan = row(investments, 0);
        assertEquals(":    Growth Plan", text(plan, R.id.plan));
        assertEquals(":    25000", text(plan, R.id.investment_amount));
        assertEquals(":    2700", text(plan, R.id.current_return));
        assertEquals(":    50000", text(plan, R.id.max_return));
        assertEquals("6", text(plan, R.id.paid_week));
        assertEquals(":    Starter Plan", text(row(investments, 1), R.id.plan));
        // The click starts MyFinancePaymentSchedule through an Intent, which Robolectric records
        // rather than launches, so the test builds that activity from the recorded Intent.
        plan.findViewById(R.id.document).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyFinancePaymentSchedule.class.getName(), next.getComponent().getClassName());
        MyFinancePaymentSchedule schedule = Robolectric.buildActivity(MyFinancePaymentSchedule.class, next).setup().get();
        View screen = schedule.findViewById(android.R.id.content);
        AdapterView<?> weeks = rows(screen, R.id.payment_schedule_list, 40);
        View first = row(weeks, 0);
        assertEquals("1", text(first, R.id.week_no));
        assertEquals("01/19/2024", text(first, R.id.payment_date));
        assertEquals("450", text(first, R.id.amount));
        assertEquals("Paid", text(first, R.id.status));
        // With six weeks paid, row 6 comes right after the paid rows and is Unpaid, while row 8 is
        // already Upcoming.
        assertEquals("Unpaid", text(row(weeks, 6), R.id.status));
        assertEquals("Upcoming", text(row(weeks, 8), R.id.status));
        // The side menu button finishes the schedule; this is checked before the second plan's
        // schedule is opened.
        schedule.findViewById(R.id.side_menu).performClick();
        assertTrue(schedule.isFinishing());
        row(investments, 1).findViewById(R.id.document).performClick();
        next = shadowOf(main).getNextStartedActivity();
        schedule = Robolectric.buildActivity(MyFinancePaymentSchedule.class, next).setup().get();
        first = row(rows(schedule.findViewById(android.R.id.content), R.id.payment_schedule_list, 40), 0);
        assertEquals("03/11/2024", text(first, R.id.payment_date));
        assertEquals("135", text(first, R.id.amount));
        assertEquals("Unpaid", text(first, R.id.status));
    }

    /** Opens ROI Income Report from its drawer entry and returns its unpaid list. */
    private static ListView unpaidList(MainContainer main, int count) {
        assertTrue(open(main, R.id.roi_income_report) instanceof ROIIncomeReport);
        return unpaidShown(main, count);
    }

    /** Idles until the report in the frame shows count unpaid weeks, and returns that list. */
    private static ListView unpaidShown(MainContainer main, int count) {
        // A one-slot array, because the lambda may only capture effectively final locals yet must
        // hand the list back.
        ListView[] shown = new ListView[1];
        idleUntil(() -> {
            // The report's lists live in child fragments of the frame fragment; only an ROIUnpaid
            // whose view has been created is taken.
            for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.frame).getChildFragmentManager().getFragments()) {
                if (f instanceof ROIUnpaid && f.getView() != null) {
                    shown[0] = f.getView().findViewById(R.id.news_list);
                }
            }
            // Requiring the exact count means a list still showing the old rows after a reload
            // does not satisfy the wait.
            return shown[0] != null && shown[0].getAdapter() != null && shown[0].getAdapter().getCount() == count;
        });
        return shown[0];
    }

    @Test
    public void paidWeekRedeemOpensThePortalOverHttps() throws Exception {
        MainContainer main = login();
        ReportsTest.installBrowser(main);
        unpaidList(main, 3);
        Fragment paid = ReportsTest.tab(main.getSupportFragmentManager().findFragmentById(R.id.frame), ROIPaid.class);
        ListView list = IncomeTest.loaded(paid.getView(), R.id.news_list);
        row(list, 0).findViewById(R.id.redeem).performClick();
        Intent browse = shadowOf(main).getNextStartedActivity();
        // Only the scheme, host, path and the user_info parameter name are checked, not the
        // parameter's value.
        assertTrue(browse.getDataString().startsWith("https://portal.example/controller.aspx?user_info="));
    }

    private static int unpaidWeeks() throws Exception {
        JSONArray unpaid = call("roiUnpaidReport", "MemberId", MEMBER);
        // Returns 0 when row 0's Response is not Success, so a reply holding only a status row
        // counts as no unpaid weeks.
        return unpaid.getJSONObject(0).getString("Response").equals("Success") ? unpaid.length() : 0;
    }

    @Test
    public void payingAWeekReloadsWithThatWeekPaid() throws Exception {
        MainContainer main = login();
        ListView unpaid = unpaidList(main, 3);
        View week = row(unpaid, 0);
        assertEquals("7", text(week, R.id.week_no));
        assertEquals("25000", text(week, R.id.investment_amount));
        assertEquals("500", text(week, R.id.roi));
        assertEquals("450", text(week, R.id.net_roi));
        assertEquals("03/01/2024", text(week, R.id.roi_date));
        // Item 1 of the mode menu is E Wallet, as the next assertion confirms.
        chooseMode(main, week, 1);
        assertEquals("E Wallet", text(week, R.id.payment_mode));
        week.findViewById(R.id.button_pay).performClick();
        idleUntil(() -> "Success".equals(lastToast()));
        // Lets any fragment change queued when Success arrived finish before the frame's fragment
        // is checked.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof ROIIncomeReport);
        // Week 7 has left the unpaid list, so three rows become two with week 8 first, and the
        // paid report's seventh entry (index 6) is now week 7.
        ListView reloaded = unpaidShown(main, 2);
        assertEquals("8", text(row(reloaded, 0), R.id.week_no));
        JSONArray paid = call("roiPaidReport", "MemberId", MEMBER);
        assertEquals("7", paid.getJSONObject(6).getString("WeekNo"));
        assertEquals("25450", balance(MEMBER, "E"));
    }

    /** Picks a payment mode from the row's menu. */
    private static void chooseMode(MainContainer main, View week, int item) {
        // Opening the menu shows a popup whose content is a ListView; the item click below acts as
        // the user's choice.
        week.findViewById(R.id.payment_mode).performClick();
        ((ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, item, item);
    }

    @Test
    public void payingWithoutAModeIsRefused() throws Exception {
        MainContainer main = login();
        ListView unpaid = unpaidList(main, 3);
        row(unpaid, 0).findViewById(R.id.button_pay).performClick();
        assertEquals("Please choose payment mode.", lastToast());
        // a mode chosen on one row is not used for another row whose menu was closed unchosen
        View week = row(unpaid, 0), next = row(unpaid, 1);
        chooseMode(main, week, 1);
        next.findViewById(R.id.payment_mode).performClick();
        // Dismissing the second row's menu without a choice must leave that row with no mode.
        shadowOf(main.getApplication()).getLatestPopupWindow().dismiss();
        next.findViewById(R.id.button_pay).performClick();
        assertEquals("Please choose payment mode.", lastToast());
        // settle gives any stray request time to arrive, and the server still holding three unpaid
        // weeks shows that none was paid.
        settle();
        assertEquals(3, unpaidWeeks());
    }

    @Test
    public void screensGiveUpOnARefusedCall() throws Exception {
        MainContainer main = login();
        // refusedOnce fails the test if a screen retries the refused call or leaves its progress
        // dialog showing.
        refusedOnce("BusinessStatistics", () -> open(main, R.id.busin_stat));
        refusedOnce("MyInvestmentList", () -> open(main, R.id.my_invest));
        View week = row(unpaidList(main, 3), 0);
        chooseMode(main, week, 1);
        refusedOnce("updateRoiStatus", () -> week.findViewById(R.id.button_pay).performClick());
        // The refused payment must leave the server's unpaid weeks unchanged.
        assertEquals(3, unpaidWeeks());
    }
}
