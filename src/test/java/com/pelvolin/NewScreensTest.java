/*
 * Exercises the newer member screens from end to end: the home and dashboard team lists, welcome
 * letter, password change, gallery, tree, e-wallet, upgrade, activation and top-up. Each test logs
 * in, opens a screen, fills its form and clicks. It then checks both what the screen shows and,
 * through StandInServer.call, what the server now holds, such as team status, wallet balance and
 * pin counts. Refusal tests assert the validation toast right after the click and call settle so
 * any request would have completed. They then confirm that the server data is unchanged.
 */
package com.pelvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.pelvolin.Gallery.Galery;
import com.pelvolin.Home.Home;
import com.pelvolin.stubs.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

public class NewScreensTest extends AppTest {

    /** Idles until the list (or grid) under root shows count rows, and returns it. */
    static AdapterView<?> rows(View root, int id, int count) {
        // The view is looked up again on every poll because the fragment may not have inflated it
        // yet. The count must match exactly, so a list that stays short keeps the wait going.
        idleUntil(() -> root.findViewById(id) != null && ((AdapterView<?>) root.findViewById(id)).getAdapter() != null
                && ((AdapterView<?>) root.findViewById(id)).getAdapter().getCount() == count);
        return root.findViewById(id);
    }

    /**
     * Waits for this exact text to be the latest toast, for messages that follow a server reply
     * instead of a local check.
     */
    static void toast(String message) {
        idleUntil(() -> message.equals(lastToast()));
    }

    /**
     * kv holds names and values in turn, so "LoginId", "PV1001" becomes {"LoginId":"PV1001"}. An
     * odd count throws at kv[i + 1].
     */
    static JSONArray call(String name, String... kv) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            body.put(kv[i], kv[i + 1]);
        }
        return StandInServer.call(name, body);
    }

    /**
     * Looks the member up in the seeded member's MyTeam list and returns its Status. It returns
     * null when loginId is not in that team.
     */
    static String teamStatus(String loginId) throws Exception {
        JSONArray team = call("MyTeam", "LoginId", MEMBER);
        for (int i = 0; i < team.length(); i++) {
            if (team.getJSONObject(i).getString("LoginId").equals(loginId)) {
                return team.getJSONObject(i).getString("Status");
            }
        }
        return null;
    }

    @Test
    public void homeAndDashboardListTheDirectMembers() {
        MainContainer main = login();
        // Home is already shown after login, and its list is waited on before the dashboard item
        // opens another Home. This way the first load has finished before it is replaced.
        rows(main.getSupportFragmentManager().findFragmentById(R.id.frame).getView(), R.id.your_team_list, 3);
        Fragment home = open(main, R.id.dashboard);
        assertTrue(home instanceof Home);
        AdapterView<?> list = rows(home.getView(), R.id.your_team_list, 3);
        View first = row(list, 0);
        assertEquals("PV1002", text(first, R.id.distributor_id));
        assertEquals("Rahul Mehta", text(first, R.id.member_name));
        assertEquals("PV1001", text(first, R.id.sponsor_id));
        assertEquals("Asha Verma", text(first, R.id.sponsor_name));
        assertEquals("Pune", text(first, R.id.city));
        assertEquals("03 Feb 2024", text(first, R.id.joinind_date));
        assertEquals("10000", text(first, R.id.pin_amount));
        assertEquals("Left", text(first, R.id.leg));
        assertEquals("Active", text(first, R.id.status));
        assertEquals("PV1004", text(row(list, 2), R.id.distributor_id));
        assertEquals("InActive", text(row(list, 2), R.id.status));
    }

    @Test
    public void welcomeLetterNamesTheMember() {
        MainContainer main = login();
        String letter = text(open(main, R.id.welcome_ltr).getView(), R.id.letter);
        // The letter text is passed as the assertion message, so a failure prints what was
        // actually shown.
        assertTrue(letter, letter.startsWith("Dear Asha Verma,"));
        assertTrue(letter, letter.contains("Your Login ID is PV1001 and you joined on 01/10/2024."));
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        MainContainer main = login();
        View form = open(main, R.id.change_pass).getView();
        type(form, R.id.old_password, PASSWORD);
        type(form, R.id.new_password, "fresh789");
        type(form, R.id.confirm_password, "fresh789");
        form.findViewById(R.id.change).performClick();
        toast("Password changed successfully.");
        // The cleared new-password field shows that the form was reset after the success reply.
        assertEquals("", text(form, R.id.new_password));
        // Asking the server directly shows that the old password no longer logs in, not only that
        // the screen reported success.
        assertEquals("Invalid Login Id or Password",
                call("Login", "LoginId", MEMBER, "Password", PASSWORD).getJSONObject(0).getString("Response"));
        assertNotNull(login(MEMBER, "fresh789"));
    }

    @Test
    public void changePasswordRefusesAnEmptyOldPasswordAndADifferentConfirmation() throws Exception {
        View form = open(login(), R.id.change_pass).getView();
        type(form, R.id.new_password, "fresh789");
        type(form, R.id.confirm_password, "fresh789");
        form.findViewById(R.id.change).performClick();
        // The empty old-password check fires first, even though new and confirm already match at
        // this point.
        assertEquals("Please enter old password", lastToast());
        type(form, R.id.old_password, PASSWORD);
        type(form, R.id.confirm_password, "fresh780");
        form.findViewById(R.id.change).performClick();
        assertEquals("New and confirm password do not match", lastToast());
        // settle lets any request sent by mistake complete. The old password still logging in then
        // proves that no change was sent.
        settle();
        assertEquals("Success", call("Login", "LoginId", MEMBER, "Password", PASSWORD).getJSONObject(0).getString("Response"));
    }

    @Test
    public void galleryCellsGetTheirPictures() {
        MainContainer main = login();
        // The gallery has no drawer item. It is reached through the view at index 2 beside the
        // frame, whose first child is clicked.
        ViewGroup bottomBar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.frame).getParent()).getChildAt(2);
        bottomBar.getChildAt(0).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment gallery = main.getSupportFragmentManager().findFragmentById(R.id.frame);
        assertTrue(gallery instanceof Galery);
        AdapterView<?> grid = rows(gallery.getView(), R.id.gridview, 4);
        // Adapter items are image URL strings, and only the path end is checked.
        assertTrue(((String) grid.getAdapter().getItem(0)).endsWith("/images/gallery_meet.png"));
        // The image views for all four cells are collected first, so every cell has been bound
        // before any waiting starts.
        ImageView[] images = new ImageView[4];
        for (int i = 0; i < 4; i++) {
            images[i] = row(grid, i).findViewById(R.id.gallery_image);
        }
        for (ImageView image : images) {
            // Picasso batches its results on a delayed message, so the clock has to move on.
            idleUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return image.getDrawable() != null;
            });
        }
    }

    @Test
    public void myTreeListsTheMemberAndTheDownline() {
        // Seven rows are expected: the member at level 0, followed by the downline.
        AdapterView<?> list = rows(open(login(), R.id.my_tree).getView(), R.id.tree_list, 7);
        View self = row(list, 0);
        assertEquals("0", text(self, R.id.member_level));
        assertEquals("Asha Verma", text(self, R.id.member_name));
        assertEquals("PV1001", text(self, R.id.login_id));
        assertEquals("Diamond", text(self, R.id.package_name));
        assertEquals("Active", text(self, R.id.status));
        // Row 3 is a level-2 member, which shows the tree goes below the direct members.
        View karan = row(list, 3);
        assertEquals("2", text(karan, R.id.member_level));
        assertEquals("Karan Shah", text(karan, R.id.member_name));
        assertEquals("PV1004", text(karan, R.id.login_id));
        assertEquals("Left", text(karan, R.id.leg));
        assertEquals("InActive", text(karan, R.id.status));
    }

    @Test
    public void eWalletShowsBothBalances() {
        View screen = open(login(), R.id.ewallet).getView();
        // The two balances may arrive at different times, so the wait requires both texts to be
        // non-empty.
        idleUntil(() -> !text(screen, R.id.e_wallet_balance).isEmpty() && !text(screen, R.id.payout_wallet_balance).isEmpty());
        assertEquals("25000", text(screen, R.id.e_wallet_balance));
        assertEquals("15000", text(screen, R.id.payout_wallet_balance));
    }

    @Test
    public void upgradeUsesTheChosenPin() {
        MainContainer main = login();
        View form = open(main, R.id.upgrade_user).getView();
        ListView pins = (ListView) rows(form, R.id.pin_list, 2);
        assertEquals("EP100001", text(row(pins, 0), R.id.epin_no));
        assertEquals("Silver", text(row(pins, 1), R.id.product_name));
        // The row view, position 1 and id 1 are passed. Selecting that row fills selected_pin with
        // its pin number, EP100002.
        pins.performItemClick(row(pins, 1), 1, 1);
        assertEquals("EP100002", text(form, R.id.selected_pin));
        type(form, R.id.login_id, "PV1004");
        form.findViewById(R.id.upgrade).performClick();
        toast("User upgraded successfully.");
        // A used pin leaves the list, so the same pins list shrinks from two rows to one, and
        // EP100001 remains.
        rows(form, R.id.pin_list, 1);
        assertEquals("EP100001", text(row(pins, 0), R.id.epin_no));
        // The pin just used shows as the first of three rows in the upgrade report, with the
        // member and package it went to.
        View upgraded = row(rows(open(main, R.id.upgrade_memb).getView(), R.id.payouts_list, 3), 0);
        assertEquals("EP100002", text(upgraded, R.id.pin_no));
        assertEquals("PV1004", text(upgraded, R.id.used_by));
        assertEquals("Silver", text(upgraded, R.id.package_name));
    }

    @Test
    public void upgradeRefusesWithoutAPin() throws Exception {
        View form = open(login(), R.id.upgrade_user).getView();
        rows(form, R.id.pin_list, 2);
        type(form, R.id.login_id, "PV1004");
        form.findViewById(R.id.upgrade).performClick();
        assertEquals("Please select an E-Pin", lastToast());
        settle();
        // The member's status is still InActive and the pin query still returns two rows, so
        // nothing was upgraded and no pin was spent.
        assertEquals("InActive", teamStatus("PV1004"));
        assertEquals(2, call("GetAllUsedUnUsedTopUpPins", "FK_MemId", "1", "IsRegistered", "0").length());
    }

    @Test
    public void activationIsPaidFromTheEWallet() throws Exception {
        View form = open(login(), R.id.active_user).getView();
        type(form, R.id.login_id, "PV1004");
        form.findViewById(R.id.check).performClick();
        // The check button looks the login id up. The member's name appearing shows the lookup
        // finished before activation is attempted.
        idleUntil(() -> text(form, R.id.member_name).equals("Karan Shah"));
        type(form, R.id.amount, "5000");
        form.findViewById(R.id.activate).performClick();
        toast("User activated successfully.");
        // 5000 is taken from the 25000 e-wallet balance, leaving 20000, and the member becomes
        // Active.
        assertEquals("20000", balance(MEMBER, "E"));
        assertEquals("Active", teamStatus("PV1004"));
    }

    @Test
    public void activationRefusesAnEmptyAmount() throws Exception {
        View form = open(login(), R.id.active_user).getView();
        type(form, R.id.login_id, "PV1004");
        form.findViewById(R.id.activate).performClick();
        assertEquals("Please enter Amount", lastToast());
        settle();
        // The balance is still the original 25000 and the status is unchanged, so no activation
        // request reached the server.
        assertEquals("25000", balance(MEMBER, "E"));
        assertEquals("InActive", teamStatus("PV1004"));
    }

    @Test
    public void topUpAppearsInTheTopUpReport() {
        MainContainer main = login();
        View form = open(main, R.id.memb_top).getView();
        type(form, R.id.login_id, "PV1004");
        type(form, R.id.amount, "5000");
        ((RadioButton) form.findViewById(R.id.mode_cheque)).setChecked(true);
        form.findViewById(R.id.top_up).performClick();
        toast("Top-up done successfully.");
        assertEquals("", text(form, R.id.login_id));
        // The new top-up is the third of three report rows, after the two the server already held.
        View topUp = row(rows(open(main, R.id.topup_report).getView(), R.id.payouts_list, 3), 2);
        // These report fields are shown with a ":  " prefix, so the prefix is part of the expected
        // text.
        assertEquals(":  PV1004", text(topUp, R.id.login_id));
        assertEquals(":  Karan Shah", text(topUp, R.id.member_namer));
        assertEquals(":  Cheque", text(topUp, R.id.payment_mode));
        assertEquals("5000", text(topUp, R.id.Amt));
        assertEquals("Approved", text(topUp, R.id.status));
    }

    @Test
    public void topUpRefusesWithoutAPaymentMode() throws Exception {
        View form = open(login(), R.id.memb_top).getView();
        type(form, R.id.login_id, "PV1004");
        type(form, R.id.amount, "5000");
        form.findViewById(R.id.top_up).performClick();
        assertEquals("Please select payment mode", lastToast());
        settle();
        // GetTopupDetails still returns the two rows that existed before the attempt.
        assertEquals(2, call("GetTopupDetails", "FK_Memid", "1").length());
    }
}
