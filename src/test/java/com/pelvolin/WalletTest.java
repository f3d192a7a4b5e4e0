/*
 * Drives the fund withdrawal and pin wallet transfer screens through their views, then checks
 * toasts, field errors, the SMS log kept by StandInServer and the balances read back with
 * balance(). The helpers build on each other: withdrawalForm uses pickPopupItem to choose a
 * payment type, and requestOtp and verifiedTransfer take a transfer up to the OTP step, with
 * verifiedTransfer reading the code out of the last SMS sent to the member. The refusal test
 * checks that a refused balance call leaves each screen working with a balance of 0.
 */
package com.pelvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.material.textfield.TextInputLayout;
import com.pelvolin.stubs.StandInServer;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WalletTest extends AppTest {

    /**
     * Wraps checked exceptions in a RuntimeException so the lookup can be called from the
     * condition lambdas passed to idleUntil.
     */
    static String lastSmsTo(String mobile) {
        try {
            return StandInServer.lastSms(mobile);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Clicks an item of the androidx PopupMenu on screen, which shows its items in a window of its own. */
    static void pickPopupItem(MainContainer main, String title) {
        // The popup is taken to be the last window added to the window manager, that is, the one
        // opened most recently.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        ListView list = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Titles are matched exactly; the click passes a null view, with both position and id
            // set to i.
            if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * Depth-first search that returns the first ListView found, or null; the loop condition checks
     * for ViewGroup first, so a leaf view ends at once.
     */
    static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Fund_Withdrawal with the balance shown, "Bank Account" picked and its details loaded. */
    static View withdrawalForm(MainContainer main) {
        View root = open(main, R.id.fund_with).getView();
        // Waits for the P balance of 15000, because the amount checks compare against the balance
        // shown.
        idleUntil(() -> text(root, R.id.current_balance_et).equals("15000"));
        root.findViewById(R.id.payment_type_et).performClick();
        pickPopupItem(main, "Bank Account");
        // Picking Bank Account fills the saved details afterwards, so the form is returned only
        // once the account number is non-empty.
        idleUntil(() -> !text(root, R.id.accno_id_et).isEmpty());
        return root;
    }

    @Test
    public void fundWithdrawalShowsAccountAndLowersTheBalance() throws Exception {
        MainContainer main = login();
        View root = withdrawalForm(main);
        assertEquals("30011223344", text(root, R.id.accno_id_et));
        assertEquals("Asha Verma", text(root, R.id.accName_et));
        assertEquals("State Bank of India", text(root, R.id.bankNamel_et));
        assertEquals("SBIN0000301", text(root, R.id.ifsc_et));
        type(root, R.id.withdrawalAmount_et, "2000");
        type(root, R.id.remarks_et, "March payout");
        root.findViewById(R.id.transfer).performClick();
        // 15000 − 2000 leaves 13000, read from the fragment that replaces the form after success.
        idleUntil(() -> "Fund Transfer Successfully".equals(lastToast()));
        View fresh = main.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
        idleUntil(() -> text(fresh, R.id.current_balance_et).equals("13000"));
        assertEquals("13000", balance(MEMBER, "P"));
    }

    @Test
    public void fundWithdrawalRefusesAnEmptyAccount() throws Exception {
        MainContainer main = login();
        View root = open(main, R.id.fund_with).getView();
        idleUntil(() -> text(root, R.id.current_balance_et).equals("15000"));
        type(root, R.id.withdrawalAmount_et, "2000");
        // No payment type is picked, so the account field is empty and its TextInputLayout shows
        // the error; the balance stays at 15000.
        root.findViewById(R.id.transfer).performClick();
        settle();
        assertEquals("Please enter AccNo/Paytm/Bitcoin Id", ((TextInputLayout) root.findViewById(R.id.input_accno_id)).getError());
        assertEquals("15000", balance(MEMBER, "P"));
    }

    @Test
    public void fundWithdrawalRefusesLessThanTheMinimumAndMoreThanTheBalance() throws Exception {
        View root = withdrawalForm(login());
        type(root, R.id.withdrawalAmount_et, "500");
        type(root, R.id.remarks_et, "small");
        root.findViewById(R.id.transfer).performClick();
        // The minimum check raises its toast at once, before any wait, and the amount that follows
        // is above the 15000 balance.
        assertEquals("Trasfer Request minimum 1000 !!!", lastToast());
        type(root, R.id.withdrawalAmount_et, "20000");
        root.findViewById(R.id.transfer).performClick();
        settle();
        assertEquals("Transfer Amount should not be greater than Current Balance", lastToast());
        assertEquals("15000", balance(MEMBER, "P"));
    }

    /** Pin_Wallet_Transfer with the balance shown, the recipient and the amount typed, and Request OTP pressed. */
    static View requestOtp(MainContainer main, String to, String amount) {
        View root = open(main, R.id.pin_wallet).getView();
        idleUntil(() -> text(root, R.id.current_balance).equals("25000"));
        type(root, R.id.transfer_to, to);
        type(root, R.id.transfer_amount, amount);
        root.findViewById(R.id.req_otp).performClick();
        return root;
    }

    /** Pin_Wallet_Transfer to PV1002 of 3000, with the OTP read from the SMS and validated. */
    static View verifiedTransfer(MainContainer main) {
        View root = open(main, R.id.pin_wallet).getView();
        idleUntil(() -> text(root, R.id.current_balance).equals("25000"));
        type(root, R.id.transfer_to, "PV1002");
        // Validating the recipient fills the customer name; only then are the amount typed and the
        // code requested.
        root.findViewById(R.id.validate).performClick();
        idleUntil(() -> text(root, R.id.customer_name).equals("Rahul Mehta"));
        type(root, R.id.transfer_amount, "3000");
        root.findViewById(R.id.req_otp).performClick();
        // The code goes by SMS to the member's mobile; it is the run of digits after "request is"
        // in that message.
        idleUntil(() -> lastSmsTo("9876500001") != null);
        Matcher otp = Pattern.compile("request is (\\d+)").matcher(lastSmsTo("9876500001"));
        assertTrue(otp.find());
        type(root, R.id.otp_txt, otp.group(1));
        root.findViewById(R.id.validate_otp).performClick();
        // Transfer becomes visible only after the typed code is validated.
        assertEquals(View.VISIBLE, root.findViewById(R.id.transfer).getVisibility());
        return root;
    }

    @Test
    public void pinWalletTransferWithTheSmsOtpMovesTheAmount() throws Exception {
        MainContainer main = login();
        View root = verifiedTransfer(main);
        root.findViewById(R.id.transfer).performClick();
        idleUntil(() -> "Amount Transferred Successfully".equals(lastToast()));
        View fresh = main.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
        idleUntil(() -> text(fresh, R.id.current_balance).equals("22000"));
        // The sender goes from 25000 to 22000; the recipient ends at 11000 after receiving 3000.
        assertEquals("22000", balance(MEMBER, "E"));
        assertEquals("11000", balance("PV1002", "E"));
    }

    @Test
    public void pinWalletTransferRefusesAnEmptyRecipient() throws Exception {
        View root = requestOtp(login(), "", "3000");
        settle();
        assertEquals("Please enter Transfer To id", ((TextInputLayout) root.findViewById(R.id.input_transfer_to)).getError());
        // An empty recipient stops the request before any SMS is sent.
        assertTrue(StandInServer.sms().isEmpty());
    }

    @Test
    public void pinWalletTransferRefusesAZeroAmountAndMoreThanTheBalance() throws Exception {
        View root = requestOtp(login(), "PV1002", "0");
        // A zero amount is refused with a toast, and 30000 is above the 25000 balance; the OTP
        // layout stays GONE and no SMS goes out.
        assertEquals("Invalid Amount", lastToast());
        type(root, R.id.transfer_amount, "30000");
        root.findViewById(R.id.req_otp).performClick();
        settle();
        assertEquals("Transfer Amount should not be greater than Current Balance", lastToast());
        assertEquals(View.GONE, root.findViewById(R.id.otp_lo).getVisibility());
        assertTrue(StandInServer.sms().isEmpty());
        assertEquals("25000", balance(MEMBER, "E"));
    }

    /** After Reset the validated code no longer holds: the cleared form sends nothing. */
    @Test
    public void pinWalletTransferAfterResetNeedsANewCode() throws Exception {
        View root = verifiedTransfer(login());
        root.findViewById(R.id.reset).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.transfer).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.req_otp).getVisibility());
        // performClick still runs the handler of the now hidden button, which answers Invalid Code
        // because the reset cleared the validated code.
        root.findViewById(R.id.transfer).performClick();
        assertEquals("Invalid Code", lastToast());
        settle();
        assertEquals("25000", balance(MEMBER, "E"));
    }

    @Test
    public void walletScreensGiveUpOnARefusedCallAndStayUsable() throws Exception {
        MainContainer main = login();
        View transfer = verifiedTransfer(main);
        refusedOnce("PinWalletTransfer", () -> transfer.findViewById(R.id.transfer).performClick());
        assertEquals("25000", balance(MEMBER, "E"));
        // with no balance shown, a code request or a withdrawal is refused, not a crash
        View[] root = new View[1];
        refusedOnce("GetWalletCurrentBalance", () -> root[0] = open(main, R.id.pin_wallet).getView());
        type(root[0], R.id.transfer_to, "PV1002");
        type(root[0], R.id.transfer_amount, "3000");
        root[0].findViewById(R.id.req_otp).performClick();
        // With the balance call refused, 3000 counts as more than the balance shown.
        assertEquals("Transfer Amount should not be greater than Current Balance", lastToast());
        refusedOnce("GetWalletCurrentBalance", () -> root[0] = open(main, R.id.fund_with).getView());
        root[0].findViewById(R.id.payment_type_et).performClick();
        pickPopupItem(main, "Bank Account");
        idleUntil(() -> !text(root[0], R.id.accno_id_et).isEmpty());
        type(root[0], R.id.withdrawalAmount_et, "2000");
        type(root[0], R.id.remarks_et, "March payout");
        root[0].findViewById(R.id.transfer).performClick();
        // The withdrawal is refused with a toast about a zero balance, and the P wallet keeps its
        // 15000.
        assertEquals("Your Current Balance is 0", lastToast());
        assertEquals("15000", balance(MEMBER, "P"));
    }

    /** PayTm hides the bank name, holder and IFSC; a member with no saved PayTm id types it in. */
    @Test
    public void fundWithdrawalToPayTmNeedsNoBankDetails() throws Exception {
        MainContainer main = login("PV1002", PASSWORD);
        View root = open(main, R.id.fund_with).getView();
        // PV1002's balance isn't fixed by the test, so it waits for any value and reads the
        // starting amount from balance().
        idleUntil(() -> !text(root, R.id.current_balance_et).isEmpty());
        String before = balance("PV1002", "P");
        root.findViewById(R.id.payment_type_et).performClick();
        pickPopupItem(main, "PayTm ID");
        settle();
        // After choosing PayTm ID the holder-name field is GONE.
        assertEquals(View.GONE, root.findViewById(R.id.input_accName).getVisibility());
        type(root, R.id.accno_id_et, "9876500002");
        type(root, R.id.withdrawalAmount_et, "1000");
        type(root, R.id.remarks_et, "To PayTm");
        root.findViewById(R.id.transfer).performClick();
        idleUntil(() -> "Fund Transfer Successfully".equals(lastToast()));
        // Compared as doubles with a small tolerance, so the balance strings need not match
        // exactly as text.
        assertEquals(Double.parseDouble(before) - 1000, Double.parseDouble(balance("PV1002", "P")), 0.001);
    }
}
