/*
 * Exercises the member reports opened from the main drawer under Robolectric. Each test logs in,
 * opens a drawer entry, waits until the report's list or grid has an adapter, then checks row
 * counts and chosen cell texts against fixed expected data. The Complete Wallet Report tests find
 * its two tab fragments in the report's child fragment manager and move between pages through the
 * TabHost. The weekly club tests click a week cell, step through the dialog that opens, then
 * re-read the grid from the fragment now in the frame container. The static helpers report,
 * payoutTab, tab and cell are reused by the tests.
 */
package com.pelvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelvolin.Report.CompleteWalletReport_TabOne;
import com.pelvolin.Report.CompleteWalletReport_TabTwo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

public class ReportsTest extends AppTest {

    /** Opens a drawer entry and waits for the list payouts_list to show its rows. */
    static ListView report(int entryId) {
        // Calls login() on every use, so each report is opened from a new login rather than a
        // shared MainContainer.
        return IncomeTest.loaded(open(login(), entryId).getView(), R.id.payouts_list);
    }

    /** Withdrawal History and Pin Wallet Credits show the same screen with the same row. */
    @Test
    public void withdrawalHistoryAndPinWalletCreditsShowTheWithdrawal() {
        MainContainer main = login();
        // Both entries are opened on the same MainContainer in turn, and each must show exactly
        // one row with identical values; 3000 credit less 150 TDS gives the 2850 net amount.
        for (int entry : new int[]{R.id.withdrawal_hist, R.id.pin_wallet_credits}) {
            ListView list = IncomeTest.loaded(open(main, entry).getView(), R.id.payouts_list);
            assertEquals(1, list.getAdapter().getCount());
            View r = row(list, 0);
            // Row values carry a colon and two spaces before them, so the whole label text is
            // compared, not just the value.
            assertEquals(":  1", text(r, R.id.transaction_id));
            assertEquals(":  02/20/2024", text(r, R.id.date));
            assertEquals(":  3000", text(r, R.id.creditAmt));
            assertEquals(":  150", text(r, R.id.tds));
            assertEquals(":  2850", text(r, R.id.netAmt));
            assertEquals(":  Paid", text(r, R.id.status));
        }
    }

    @Test
    public void ePinHistoryListsTheUnusedPins() {
        ListView list = report(R.id.epin_generate);
        // Two unused pins are listed; the second row differs only in product type, so checking
        // that field confirms the order of the rows.
        assertEquals(2, list.getAdapter().getCount());
        View r = row(list, 0);
        assertEquals(":  REQ501", text(r, R.id.activation_rqestno));
        assertEquals(":  EP100001", text(r, R.id.activation_date));
        assertEquals(":  Gold", text(r, R.id.product_type));
        assertEquals(":  10000", text(r, R.id.Amt));
        assertEquals(":  Silver", text(row(list, 1), R.id.product_type));
    }

    @Test
    public void topUpReportListsTheTopUps() {
        ListView list = report(R.id.topup_report);
        assertEquals(2, list.getAdapter().getCount());
        View r = row(list, 0);
        assertEquals(":  PV1001", text(r, R.id.login_id));
        assertEquals(":  NEFT", text(r, R.id.payment_mode));
        assertEquals(":  State Bank of India UTR2024011201", text(r, R.id.bank_details));
        // Amount and status are compared without the colon prefix that the other fields of the
        // same row carry.
        assertEquals("25000", text(r, R.id.Amt));
        assertEquals("Approved", text(r, R.id.status));
        assertEquals(":  Rahul Mehta", text(row(list, 1), R.id.member_namer));
    }

    @Test
    public void directMemberListsOnlyTheMembersSponsored() {
        ListView list = report(R.id.direct_memb);
        // Three members are listed, and the last row, at index 2, is the inactive one, so the
        // status column shows both values.
        assertEquals(3, list.getAdapter().getCount());
        View r = row(list, 0);
        assertEquals("PV1002", text(r, R.id.distributorid));
        assertEquals("Rahul Mehta", text(r, R.id.dist_name));
        assertEquals("Asha Verma", text(r, R.id.sponsor_name));
        assertEquals("Pune", text(r, R.id.city));
        assertEquals("Left", text(r, R.id.leg));
        assertEquals("Active", text(r, R.id.status));
        assertEquals("PV1004", text(row(list, 2), R.id.distributorid));
        assertEquals("InActive", text(row(list, 2), R.id.status));
    }

    @Test
    public void downlineMemberListsTheDownline() {
        ListView list = report(R.id.downline_memb);
        assertEquals(6, list.getAdapter().getCount());
        View r = row(list, 1);
        // Row 1 is checked; downline fields carry a colon and three spaces, while the leg value
        // carries none.
        assertEquals(":   PV1003", text(r, R.id.distributorid));
        assertEquals(":   Priya Nair", text(r, R.id.dist_name));
        assertEquals(":   Karnataka", text(r, R.id.state));
        assertEquals(":   02/09/2024", text(r, R.id.activation_date));
        assertEquals("Right", text(r, R.id.leg));
    }

    @Test
    public void upgradeMemberListShowsTheUsedPins() {
        ListView list = report(R.id.upgrade_memb);
        assertEquals(2, list.getAdapter().getCount());
        View r = row(list, 0);
        // Used pins are compared without any prefix, unlike the e-pin list, which shows unused
        // ones.
        assertEquals("EP100003", text(r, R.id.pin_no));
        assertEquals("Gold", text(r, R.id.package_name));
        assertEquals("PV1002", text(r, R.id.used_by));
        assertEquals("02/05/2024", text(r, R.id.used_date));
    }

    @Test
    public void walletTransferReportListsTheTransfers() {
        ListView list = report(R.id.wallet_transfer_report);
        assertEquals(2, list.getAdapter().getCount());
        View r = row(list, 0);
        assertEquals("Rahul Mehta", text(r, R.id.transfer_name));
        assertEquals(":  PV1002", text(r, R.id.transfer_id));
        // The transfer date is shown as day, short month, year and 12-hour time.
        assertEquals(":  10 Feb 2024, 09:15 AM", text(r, R.id.transaction_date));
        assertEquals("5000", text(r, R.id.debitAmt));
        assertEquals(":  Success", text(r, R.id.status));
    }

    @Test
    public void completeWalletReportShowsBothWallets() {
        Fragment report = open(login(), R.id.complete_wallet_report);
        ViewPager pager = report.getView().findViewById(R.id.viewpager_home);
        // The tab fragments exist only once the pager has an adapter, so tab() is called after
        // this wait.
        idleUntil(() -> pager.getAdapter() != null);
        Fragment one = tab(report, CompleteWalletReport_TabOne.class), two = tab(report, CompleteWalletReport_TabTwo.class);
        ListView pin = IncomeTest.loaded(one.getView(), R.id.complete_wallet_report_list);
        // The balance text fills independently of the list, so a loaded list alone doesn't mean
        // the balance reads 25000 yet.
        idleUntil(() -> text(one.getView(), R.id.available_balance).equals("25000"));
        // Four pin wallet rows: row 0 is a 20000 credit from the company, and row 2 is a 5000
        // debit.
        assertEquals(4, pin.getAdapter().getCount());
        View r = row(pin, 0);
        assertEquals("15 Jan 2024, 10:30:00", text(r, R.id.date));
        assertEquals("20000", text(r, R.id.credit));
        assertEquals("From: Company", text(r, R.id.tv_from));
        assertEquals("5000", text(row(pin, 2), R.id.debit));

        TabHost tabs = report.getView().findViewById(R.id.tabhost_home);
        tabs.setCurrentTab(1); // Robolectric's TabHost keeps no tab views to click
        // Setting the tab must also move the pager to page 1, which proves the TabHost and the
        // ViewPager are linked.
        assertEquals(1, pager.getCurrentItem());
        ListView payout = IncomeTest.loaded(two.getView(), R.id.complete_wallet_report_list);
        // The payout tab's balance of 15000 is the same starting P balance that the withdrawal
        // tests use.
        idleUntil(() -> text(two.getView(), R.id.available_balance).equals("15000"));
        assertEquals(3, payout.getAdapter().getCount());
        assertEquals("Withdrawal request 1", text(row(payout, 1), R.id.narration));
        assertEquals("3000", text(row(payout, 1), R.id.debit));
    }

    /** The server's English month names are read whatever the device's language. */
    @Test
    public void completeWalletReportReadsTheDatesOnADeviceInAnotherLanguage() {
        Locale before = Locale.getDefault();
        // The previous default locale is restored in finally, so later tests in the same JVM don't
        // run under Korean.
        Locale.setDefault(Locale.KOREA);
        try {
            Fragment report = open(login(), R.id.complete_wallet_report);
            ViewPager pager = report.getView().findViewById(R.id.viewpager_home);
            idleUntil(() -> pager.getAdapter() != null);
            View pin = row(IncomeTest.loaded(tab(report, CompleteWalletReport_TabOne.class).getView(), R.id.complete_wallet_report_list), 0);
            // Only the leading day is checked, so the test passes in any language the month name
            // is shown in; the parsed credit of 20000 shows the row itself was read.
            assertTrue(text(pin, R.id.date).startsWith("15 "));
            assertEquals("20000", text(pin, R.id.credit));
            View payout = row(IncomeTest.loaded(tab(report, CompleteWalletReport_TabTwo.class).getView(), R.id.complete_wallet_report_list), 1);
            assertEquals("Withdrawal request 1", text(payout, R.id.narration));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void reportsGiveUpOnARefusedCall() throws Exception {
        MainContainer main = login();
        // urls and entries are parallel arrays paired by index, nine each; the withdrawal history
        // entry is paired with PinWalletCredit.
        String[] urls = {"MyTeam", "BindDownLine", "GetAllUsedUnUsedTopUpPins", "GetTopupDetails", "UpgradeMemberList",
                "WalletTransferReport", "PinWalletCredit", "CompleteWalletReport", "roiPaidReport"};
        int[] entries = {R.id.direct_memb, R.id.downline_memb, R.id.epin_generate, R.id.topup_report, R.id.upgrade_memb,
                R.id.wallet_transfer_report, R.id.withdrawal_hist, R.id.complete_wallet_report, R.id.roi_report};
        for (int i = 0; i < urls.length; i++) {
            int entry = entries[i];
            refusedOnce(urls[i], () -> open(main, entry));
        }
        // Opening the report once triggers two balance calls, so both must be refused.
        refused("GetWalletCurrentBalance", 2, () -> open(main, R.id.complete_wallet_report)); // each tab's balance
        GridView grid = open(main, R.id.roi_report).getView().findViewById(R.id.gridview);
        idleUntil(() -> grid.getAdapter() != null);
        // The path to updateRoiStatus is a click on week 5's active label, then cencel, then
        // proceed_cencel in the dialog.
        refusedOnce("updateRoiStatus", () -> {
            cell(grid, 4).findViewById(R.id.tv_is_activ).performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            dialog.findViewById(R.id.cencel).performClick();
            dialog.findViewById(R.id.proceed_cencel).performClick();
        });
        // The E wallet is still 25000, so none of the refused calls credited anything.
        assertEquals("25000", balance(MEMBER, "E"));
    }

    /** The payout tab of the member's Complete Wallet Report, once both wallets have loaded. */
    static Fragment payoutTab(String loginId) {
        // Logs in as the given member with the shared PASSWORD, not as the default member.
        Fragment report = open(login(loginId, PASSWORD), R.id.complete_wallet_report);
        ViewPager pager = report.getView().findViewById(R.id.viewpager_home);
        idleUntil(() -> pager.getAdapter() != null);
        return tab(report, CompleteWalletReport_TabTwo.class);
    }

    @Test
    public void completeWalletReportShowsOnlyTheMembersOwnRows() {
        Fragment first = payoutTab("PV1002");
        // PV1002 has one payout row of its own.
        assertEquals(1, IncomeTest.loaded(first.getView(), R.id.complete_wallet_report_list).getAdapter().getCount());
        Fragment payout = payoutTab("PV1003");
        // An empty list gives nothing to wait on, so the test waits for the balance to read 0 and
        // then reads the list directly.
        idleUntil(() -> text(payout.getView(), R.id.available_balance).equals("0"));
        ListView list = payout.getView().findViewById(R.id.complete_wallet_report_list);
        assertEquals(0, list.getAdapter().getCount());
    }

    static Fragment tab(Fragment report, Class<?> cls) {
        // Returns the first child fragment of the given class; if none is attached it throws an
        // AssertionError naming the class, so the test fails with a clear message.
        for (Fragment f : report.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " is not shown");
    }

    @Test
    public void weeklyClubRedeemsAWeekToTheEWallet() throws Exception {
        MainContainer main = login();
        GridView grid = open(main, R.id.roi_report).getView().findViewById(R.id.gridview);
        idleUntil(() -> grid.getAdapter() != null);
        // The grid holds 40 weeks; cells 0, 3 and 6 show the redeemed, expired and upcoming
        // states, and index 4 is week 5.
        assertEquals(40, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, cell(grid, 0).findViewById(R.id.img_redeemed).getVisibility());
        assertEquals(View.VISIBLE, cell(grid, 3).findViewById(R.id.tv_expired).getVisibility());
        assertEquals(View.VISIBLE, cell(grid, 6).findViewById(R.id.tv_upcoming).getVisibility());
        View week5 = cell(grid, 4);
        assertEquals("WEEK 5", text(week5, R.id.tv_week_no));

        week5.findViewById(R.id.tv_is_activ).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.cencel).performClick();
        dialog.findViewById(R.id.proceed_cencel).performClick();
        idleUntil(() -> "Success".equals(lastToast()));
        // Redeeming week 5 credits 450 to the E wallet: 25000 + 450 = 25450.
        assertEquals("25450", balance(MEMBER, "E"));
        // Redeeming replaces the screen, so pending transactions are run before the new fragment
        // in R.id.frame is read.
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment again = main.getSupportFragmentManager().findFragmentById(R.id.frame);
        GridView fresh = again.getView().findViewById(R.id.gridview);
        idleUntil(() -> fresh.getAdapter() != null);
        assertEquals(View.VISIBLE, cell(fresh, 4).findViewById(R.id.img_redeemed).getVisibility());
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse(line.msg, line.msg.contains(PASSWORD)); // the rows carry the member's password
        }
    }

    /** Installs a browser for https links in Robolectric's package manager. */
    static void installBrowser(MainContainer main) throws Exception {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        // The activity is registered first and then given the filter, so an ACTION_VIEW intent for
        // an https link resolves to it in the package manager.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, https);
    }

    @Test
    public void weeklyClubPortalRedeemOpensTheBrowser() throws Exception {
        MainContainer main = login();
        installBrowser(main);
        GridView grid = open(main, R.id.roi_report).getView().findViewById(R.id.gridview);
        idleUntil(() -> grid.getAdapter() != null);
        cell(grid, 4).findViewById(R.id.tv_is_activ).performClick();
        // The dialog's redeem button opens the browser instead of crediting the wallet, which is
        // why the balance below stays 25000.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.redeem).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // Only the scheme, host, path and the start of the user_info parameter are checked; the
        // rest of the query is not fixed.
        assertTrue(browse.getDataString().startsWith("https://portal.example/controller.aspx?user_info="));
        assertEquals("25000", balance(MEMBER, "E"));
        main.getSupportFragmentManager().executePendingTransactions();
        GridView fresh = main.getSupportFragmentManager().findFragmentById(R.id.frame).getView().findViewById(R.id.gridview);
        idleUntil(() -> fresh.getAdapter() != null);
        // The week cell's own redeem now label, clicked after a reload, must also start a browser
        // intent.
        cell(fresh, 4).findViewById(R.id.tv_redeem_now).performClick(); // "redeem now" on the week itself
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://portal.example/controller.aspx?"));
    }

    static View cell(GridView grid, int i) {
        // Passes a null convertView, so each call inflates a new cell view bound to position i;
        // clicks act on that view's listeners, not on one laid out on screen.
        return grid.getAdapter().getView(i, null, grid);
    }
}
