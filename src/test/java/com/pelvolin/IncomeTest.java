/*
 * Drives the income screens of the main container under Robolectric and checks their lists against
 * the data served for the seeded member: direct income, team income with its payout-statement
 * activity, paid income and rewards. Each test logs in, opens a screen by its drawer item id,
 * waits through loaded until the adapter has rows, and then reads row views by id. One test
 * changes the JVM default locale and restores it in a finally block. Another makes the first load
 * of each screen fail once and checks that the screen gives up.
 */
package com.pelvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvolin.MyAccount.TeamIncome_IncomeDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Locale;

public class IncomeTest extends AppTest {

    /**
     * Polls until the list under root has an adapter with at least one row, then returns that
     * list. The wait ends only once data has arrived, so a screen that is meant to show an empty
     * list can't be checked through this helper.
     */
    static ListView loaded(View root, int listId) {
        ListView list = root.findViewById(listId);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void directIncomeListsTheJoiningBonuses() {
        ListView list = loaded(open(login(), R.id.direct_inc).getView(), R.id.direct_income_list);
        assertEquals(2, list.getAdapter().getCount());
        View r = row(list, 0);
        assertEquals("PV1002", text(r, R.id.from_login_id));
        assertEquals("Rahul Mehta", text(r, R.id.from_name));
        assertEquals("02/05/2024", text(r, R.id.income_date));
        assertEquals("1000", text(r, R.id.amount));
        assertEquals("10000", text(r, R.id.kit_price));
        assertEquals("10% on Silver joining", text(row(list, 1), R.id.remarks));
    }

    @Test
    public void teamIncomeRowOpensItsPayoutStatement() {
        MainContainer main = login();
        ListView list = loaded(open(main, R.id.team_inc).getView(), R.id.team_income_list);
        assertEquals(2, list.getAdapter().getCount());
        View r = row(list, 0);
        assertEquals("PO-1001", text(r, R.id.payout_no));
        assertEquals("2000", text(r, R.id.maching_bonus));
        assertEquals("1500", text(r, R.id.refferal));
        assertEquals("3255", text(r, R.id.net_amt));

        // The click starts a separate activity instead of switching fragments. Robolectric does
        // not launch started activities by itself, so the test takes the intent from the
        // container's shadow and builds the detail activity from it.
        r.findViewById(R.id.income_detail).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TeamIncome_IncomeDetail.class.getName(), next.getComponent().getClassName());
        TeamIncome_IncomeDetail detail = Robolectric.buildActivity(TeamIncome_IncomeDetail.class, next).setup().get();
        View root = detail.findViewById(android.R.id.content);
        // The detail rows are looked up from the activity's content root, because this screen is
        // an activity and not a fragment view.
        ListView rows = loaded(root, R.id.team_income_income_detail_list);
        assertEquals(3, rows.getAdapter().getCount());
        View d = row(rows, 2);
        assertEquals("02/15/2024", text(d, R.id.date));
        assertEquals("PV1003", text(d, R.id.from_id));
        assertEquals("Matching Bonus", text(d, R.id.income_type));
        assertEquals("Matched", text(d, R.id.status));
        // The totals sit outside the list, so they are read from the root and not from a row. The
        // net amount must match the 3255 shown on the team-income row that opened this statement.
        assertEquals("3500", text(root, R.id.total_comis_amt));
        assertEquals("175", text(root, R.id.tds_amt));
        assertEquals("3255", text(root, R.id.net_amt));
    }

    @Test
    public void paidIncomeReportShowsThePaidWithdrawal() {
        ListView list = loaded(open(login(), R.id.paid_inc).getView(), R.id.paid_income_report_list);
        assertEquals(1, list.getAdapter().getCount());
        View r = row(list, 0);
        assertEquals("UTR2024022201", text(r, R.id.transaction_no));
        assertEquals("2850", text(r, R.id.net_amt));
        assertEquals("30011223344", text(r, R.id.acco_no));
        assertEquals("State Bank of India", text(r, R.id.bank_name));
        assertEquals("Bandra West", text(r, R.id.branch_name));
        assertEquals("22 Feb 2024, 11:30 AM", text(r, R.id.neft_date));
    }

    /** The server's English month names and AM/PM are read whatever the device's language. */
    @Test
    public void paidIncomeDateIsReadOnADeviceInAnotherLanguage() {
        // The previous default is saved because Locale.setDefault is JVM-wide. Without the finally
        // block the Korean locale would carry over into later tests.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.KOREA);
        try {
            ListView list = loaded(open(login(), R.id.paid_inc).getView(), R.id.paid_income_report_list);
            // Only the leading day is asserted, which keeps the check independent of how Korean
            // formatting renders the month and the time.
            assertTrue(text(row(list, 0), R.id.neft_date).startsWith("22 "));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void incomeScreensGiveUpOnARefusedLoad() throws Exception {
        // One container is reused, so each refused load runs against the same live activity that
        // the other screens were opened in.
        MainContainer main = login();
        refusedOnce("getDirectIncome", () -> open(main, R.id.direct_inc));
        // The toast text is checked only for direct income. The other refusals are asserted only
        // through refusedOnce.
        assertTrue(lastToast().startsWith("Unable to fetch data"));
        refusedOnce("getPaidIncomeReport", () -> open(main, R.id.paid_inc));
        refusedOnce("getRewards", () -> open(main, R.id.reward));
        // The payout statement can only be reached through a row of a loaded team list. The list
        // is therefore loaded before its own refusal, and getTeamIncome is refused last.
        ListView list = loaded(open(main, R.id.team_inc).getView(), R.id.team_income_list);
        refusedOnce("PrintPayoutStatementTraditional", () -> {
            row(list, 0).findViewById(R.id.income_detail).performClick();
            // Building the detail activity inside the lambda makes its
            // PrintPayoutStatementTraditional call happen while that call is being refused.
            Robolectric.buildActivity(TeamIncome_IncomeDetail.class, shadowOf(main).getNextStartedActivity()).setup();
        });
        refusedOnce("getTeamIncome", () -> open(main, R.id.team_inc));
    }

    @Test
    public void rewardsShowStatusAndPicture() {
        ListView list = loaded(open(login(), R.id.reward).getView(), R.id.reward_list);
        assertEquals(3, list.getAdapter().getCount());
        View r = row(list, 0);
        assertEquals("Smart Phone", text(r, R.id.reward_name));
        assertEquals("2", text(r, R.id.matching_business));
        assertEquals("Achieved", text(r, R.id.status));
        assertEquals("03/01/2024", text(r, R.id.date));
        assertEquals("Pending", text(row(list, 2), R.id.status));
        ImageView img = r.findViewById(R.id.rewardimage);
        // the stand-in's picture is 96 px wide, the layout's and Picasso's placeholder 32 px;
        // Picasso batches its results on a 200 ms delay, so the clock is moved on
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Drawable d = img.getDrawable();
            // The placeholder and the loaded picture can both be BitmapDrawables, so the
            // instanceof test alone can't tell them apart; the width can.
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 96;
        });
    }
}
