/*
 * Covers member sign-up from the login screen, registration by a logged-in member, the pin list,
 * profile editing, KYC image upload and the complaint box. Helpers fill the shared registration
 * fields, pick entries from the state, city and country dialogs, and choose popup-menu items, so
 * tests differ mainly in what they leave out or refuse. Results are checked against StandInServer:
 * stored member details, the last SMS per number, uploads and complaints. Refusal tests make
 * single calls fail through refusedOnce and read the request text it returns, for example to check
 * that the SMS password travels in the body.
 */
package com.pelvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import com.android.volley.NetworkDispatcher;
import com.google.android.material.textfield.TextInputLayout;
import com.pelvolin.Registration.NewRegistration;
import com.pelvolin.constants.BaseActivity;
import com.pelvolin.stubs.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

public class RegistrationTest extends AppTest {
    /**
     * Both registration paths show this toast once the SMS has been sent; the space before the
     * newline is part of the text.
     */
    static final String SENT = "Your Login credentials has been sent to your mobile number. \nThanks.";

    static JSONObject member(String loginId) throws Exception {
        // For an unknown id, getMemberDetail returns a row whose Response is "Invalid member". The
        // refusal tests use this to show that nothing was stored.
        return StandInServer.call("getMemberDetail", new JSONObject().put("LoginId", loginId)).getJSONObject(0);
    }

    /**
     * Matches on each item's toString, so the adapter may hold any objects whose string is the
     * shown name. Returns -1 when the name is absent or the list has no adapter yet.
     */
    static int indexOf(ListView list, String name) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i).toString().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Opens a state/city/country picker and taps the entry once the list holds it. */
    static void pick(View field, String name) {
        field.performClick();
        // The picker is taken as the latest dialog, so this works with only one picker open at a
        // time.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_item);
        // The entries come from a server call and may arrive after the dialog shows, so the helper
        // waits until the name is present.
        idleUntil(() -> indexOf(list, name) >= 0);
        // Only the position is supplied; the row view is null and the id is 0.
        list.performItemClick(null, indexOf(list, name), 0);
    }

    /** Fills a registration form (SignUp or NewRegistration) except the sponsor, state and city. */
    static void fillMember(View root, String loginId, String mobile) {
        root.findViewById(R.id.frontfire).performClick();
        type(root, R.id.first_name_et, "Kiran");
        type(root, R.id.lastname_et, "Desai");
        type(root, R.id.mobileNo_et, mobile);
        type(root, R.id.email_et, "kiran@example.com");
        type(root, R.id.userid_et, loginId);
        type(root, R.id.pswd_et, "secret1");
        type(root, R.id.cnfrm_pswd_et, "secret1");
    }

    static View signUp() {
        Login login = startLogin();
        login.findViewById(R.id.signup_tv).performClick();
        // Sign-up is a separate activity, built from the intent the login screen started.
        SignUp s = Robolectric.buildActivity(SignUp.class, shadowOf(login).getNextStartedActivity()).setup().get();
        return s.findViewById(android.R.id.content);
    }

    @Test
    public void signUpRegistersSendsTheLoginBySmsAndTheMemberLogsIn() throws Exception {
        View root = signUp();
        SignUp s = (SignUp) root.getContext();
        // Focus moves onto the sponsor field and then off it. The test then waits for the sponsor
        // name to be filled in for the code that was typed.
        root.findViewById(R.id.sponsorcode_et).requestFocus();
        type(root, R.id.sponsorcode_et, "PV1002");
        root.findViewById(R.id.first_name_et).requestFocus();
        idleUntil(() -> text(root, R.id.sponsor_name_et).equals("Rahul Mehta"));
        fillMember(root, "PV2001", "9876512345");
        pick(root.findViewById(R.id.state_et), "Karnataka");
        pick(root.findViewById(R.id.city_et), "Mysuru");
        root.findViewById(R.id.submit).performClick();
        idleUntil(() -> SENT.equals(lastToast()));
        // A successful sign-up finishes the activity, which returns the member to login.
        assertTrue(s.isFinishing());
        assertEquals("Dear Kiran you have successfully registered with us, your login id-PV2001 and password-secret1."
                + " Regards www.signup-portal.example", StandInServer.lastSms("9876512345"));
        JSONObject m = member("PV2001");
        assertEquals("PV1002", m.getString("SponsorCode"));
        assertEquals("Karnataka", m.getString("StateName"));
        assertEquals("Mysuru", m.getString("City"));
        // Logging in with the new credentials and getting DisplayName "Kiran Desai" shows that the
        // first and last names were stored.
        MainContainer main = login("PV2001", "secret1");
        assertEquals("Kiran Desai", BaseActivity.getPrefrence(main, "DisplayName"));
    }

    @Test
    public void signUpRefusesAnEmptyFirstNameAndDifferentPasswords() throws Exception {
        View root = signUp();
        fillMember(root, "PV2001", "9876512345");
        type(root, R.id.sponsorcode_et, "PV1002");
        // The first name is emptied after fillMember, so only that field is missing when
        // submitting.
        type(root, R.id.first_name_et, "");
        root.findViewById(R.id.submit).performClick();
        // The error is read from the TextInputLayout that wraps the field, not from the EditText.
        assertEquals("Enter First Name", ((TextInputLayout) root.findViewById(R.id.input_title)).getError());
        type(root, R.id.first_name_et, "Kiran");
        type(root, R.id.cnfrm_pswd_et, "secret2");
        root.findViewById(R.id.submit).performClick();
        // settle lets any request sent by mistake complete before the server is asked whether
        // PV2001 exists.
        settle();
        assertEquals("Password and Confirm Password must be same", lastToast());
        assertEquals("Invalid member", member("PV2001").getString("Response"));
    }

    @Test
    public void newRegistrationUnderTheMemberSendsTheLoginBySms() throws Exception {
        MainContainer main = login();
        View root = open(main, R.id.free_regis).getView();
        // The form opens with the logged-in member already filled in as sponsor, both code and
        // name.
        assertEquals("PV1001", text(root, R.id.sponsorcode_et));
        assertEquals("Asha Verma", text(root, R.id.sponsor_name_et));
        fillMember(root, "PV2002", "9876512346");
        pick(root.findViewById(R.id.state_et), "Delhi");
        pick(root.findViewById(R.id.city_et), "New Delhi");
        root.findViewById(R.id.submit).performClick();
        idleUntil(() -> SENT.equals(lastToast()));
        // Only part of the SMS is checked. This path's text has a space after "login id-", unlike
        // the sign-up text.
        assertTrue(StandInServer.lastSms("9876512346").contains("your login id- PV2002 and password-secret1."));
        main.getSupportFragmentManager().executePendingTransactions();
        // After pending transactions run, the fragment now in the frame is read, and its login
        // field is empty.
        assertEquals("", text(main.getSupportFragmentManager().findFragmentById(R.id.frame).getView(), R.id.userid_et));
        JSONObject m = member("PV2002");
        assertEquals("PV1001", m.getString("SponsorCode"));
        assertEquals("New Delhi", m.getString("City"));
    }

    @Test
    public void newRegistrationRefusesAnEmptyMobileAndDifferentPasswords() throws Exception {
        View root = open(login(), R.id.free_regis).getView();
        fillMember(root, "PV2002", "");
        root.findViewById(R.id.submit).performClick();
        assertEquals("Mobile No.", ((TextInputLayout) root.findViewById(R.id.input_mobileNo)).getError());
        type(root, R.id.mobileNo_et, "9876512346");
        // Only the password changes, and the confirm field keeps secret1 from fillMember, so the
        // two now differ.
        type(root, R.id.pswd_et, "other1");
        root.findViewById(R.id.submit).performClick();
        settle();
        assertEquals("Password and Confirm Password must be same", lastToast());
        assertEquals("Invalid member", member("PV2002").getString("Response"));
    }

    @Test
    public void addNewMemberListsThePinsAndOpensNewRegistration() {
        MainContainer main = login();
        ListView list = open(main, R.id.new_memb).getView().findViewById(R.id.payouts_list);
        // Waits only for an adapter and then requires exactly four pins, so an adapter set before
        // its data arrived would fail here.
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        // The row is made directly by the adapter's getView with no recycled view, and the click
        // below goes to that row's button.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("EP100001", text(row, R.id.epin_no));
        assertEquals("Gold", text(row, R.id.product_type));
        assertEquals("REQ501", text(row, R.id.e_pin_reqst_no));
        assertEquals("02/01/2024", text(row, R.id.issue_date));
        assertEquals("Asha Verma", text(row, R.id.reqst_member_name));
        // The row's button switches the frame of the same container to NewRegistration.
        row.findViewById(R.id.new_registraion).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof NewRegistration);
    }

    @Test
    public void myProfileSavesTheNewPlaceAndShowsItOnReopening() throws Exception {
        MainContainer main = login();
        View root = open(main, R.id.my_profile).getView();
        // The first name appearing shows the profile has loaded. settle then runs the remaining
        // pending work before the place fields are read.
        idleUntil(() -> text(root, R.id.firstname_et).equals("Asha"));
        settle();
        assertEquals("India", text(root, R.id.country_tv));
        assertEquals("Maharashtra", text(root, R.id.state_tv));
        assertEquals("Mumbai", text(root, R.id.city_tview));
        assertEquals("SBIN0000301", text(root, R.id.ifsc_et));
        pick(root.findViewById(R.id.country_tv), "India");
        assertEquals("", text(root, R.id.state_tv)); // the old state and city go with the old country
        assertEquals("", text(root, R.id.city_tview));
        pick(root.findViewById(R.id.state_tv), "Maharashtra");
        pick(root.findViewById(R.id.city_tview), "Pune");
        // Changing the state clears the city just chosen, so Pune is dropped and Bengaluru is
        // picked from Karnataka's list.
        pick(root.findViewById(R.id.state_tv), "Karnataka");
        assertEquals("", text(root, R.id.city_tview));
        pick(root.findViewById(R.id.city_tview), "Bengaluru");
        type(root, R.id.address_et, "45 Brigade Road");
        root.findViewById(R.id.left).performClick();
        root.findViewById(R.id.save).performClick();
        idleUntil(() -> "Profile Updated Successfully".equals(lastToast()));
        View again = open(main, R.id.my_profile).getView();
        idleUntil(() -> text(again, R.id.firstname_et).equals("Asha"));
        assertEquals("Karnataka", text(again, R.id.state_tv));
        assertEquals("Bengaluru", text(again, R.id.city_tview));
        assertEquals("45 Brigade Road", text(again, R.id.address_et));
        // The saved city is checked on the server by its id, which is 3 for Bengaluru in the
        // served data.
        assertEquals("3", member(MEMBER).getString("FK_CityId"));
    }

    /** Reopening a screen starts no more network threads: every call goes through one queue. */
    @Test
    public void myProfileReopenedStartsNoNewNetworkThreads() {
        MainContainer main = login();
        View root = open(main, R.id.my_profile).getView();
        idleUntil(() -> text(root, R.id.firstname_et).equals("Asha"));
        settle();
        // The count is taken after the first open has settled, so the threads started by that
        // first load are already part of the baseline.
        long threads = networkThreads();
        View again = open(main, R.id.my_profile).getView();
        idleUntil(() -> text(again, R.id.firstname_et).equals("Asha"));
        settle();
        assertEquals(threads, networkThreads());
    }

    static long networkThreads() {
        // Counts the live Volley NetworkDispatcher threads across the whole JVM, whichever queue
        // started them.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void registrationScreensGiveUpOnARefusedCall() throws Exception {
        // A one-slot array lets the lambda store the sign-up view, since a lambda can't assign to
        // a local variable.
        View[] signUp = new View[1];
        refusedOnce("getState", () -> signUp[0] = signUp());
        MainContainer main = login();
        refusedOnce("EPinDetails", () -> open(main, R.id.new_memb));
        refusedOnce("getMemberDetail", () -> open(main, R.id.my_profile));
        refusedOnce("getState", () -> open(main, R.id.free_regis));
        // The registration screen is opened again after its refused state load, so the pickers
        // below have data.
        View root = open(main, R.id.free_regis).getView();
        fillMember(root, "PV2002", "9876512346");
        pick(root.findViewById(R.id.state_et), "Delhi");
        pick(root.findViewById(R.id.city_et), "New Delhi");
        // The first submit has FreeRegistration refused, so no member is stored. The second submit
        // gets past registration and reaches the SMS call.
        refusedOnce("FreeRegistration", () -> root.findViewById(R.id.submit).performClick());
        assertEquals("Invalid member", member("PV2002").getString("Response"));
        // the SMS with the login is a POST whose body, not its address, holds the password
        String sms = refusedOnce("SendSMS", () -> root.findViewById(R.id.submit).performClick());
        // The returned text is the refused request: the request line first, then the body on the
        // next line.
        assertTrue(sms.startsWith("POST /SendSMS?uname="));
        assertFalse(sms.split("\n")[0].contains("secret1"));
        // The mobile number is sent with 91 in front of it.
        assertTrue(sms.split("\n")[1].startsWith("dest=919876512346&msg="));
        assertTrue(sms.contains("secret1"));
        // The complaint save is refused last, on a fully filled form, so only the save call can
        // fail.
        View complaint = complaintForm(main);
        refusedOnce("saveUserDeatils", () -> complaint.findViewById(R.id.save).performClick());
    }

    @Test
    public void signUpSendsTheLoginSmsWithThePasswordInTheBody() throws Exception {
        View root = signUp();
        type(root, R.id.sponsorcode_et, "PV1002");
        fillMember(root, "PV2001", "9876512345");
        pick(root.findViewById(R.id.state_et), "Karnataka");
        pick(root.findViewById(R.id.city_et), "Mysuru");
        String sms = refusedOnce("SendSMS", () -> root.findViewById(R.id.submit).performClick());
        assertFalse(sms.split("\n")[0].contains("secret1"));
        assertTrue(sms.split("\n")[1].startsWith("dest=919876512345&msg=") && sms.contains("secret1"));
    }

    @Test
    public void myProfileRefusesAnEmptyFirstName() throws Exception {
        View root = open(login(), R.id.my_profile).getView();
        idleUntil(() -> text(root, R.id.firstname_et).equals("Asha"));
        type(root, R.id.firstname_et, "");
        root.findViewById(R.id.left).performClick();
        root.findViewById(R.id.save).performClick();
        // settle lets any request complete. The absence of a toast and the stored FirstName still
        // being Asha show that nothing was sent.
        settle();
        assertEquals("First Name", ((TextInputLayout) root.findViewById(R.id.input_firstname)).getError());
        assertNull(lastToast());
        assertEquals("Asha", member(MEMBER).getString("FirstName"));
    }

    @Test
    public void kycPickedImageIsShownAndUploaded() throws Exception {
        MainContainer main = login();
        View root = open(main, R.id.kyc).getView();
        root.findViewById(R.id.img_add_pancard).performClick();
        // The KYC button starts a content chooser for a result. Its intent is kept so the result
        // can be delivered back to that same request.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // A real 40 by 30 PNG is encoded with ImageIO so that it can be decoded. The width of 40
        // checked at the end shows that this image is the one displayed.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The content resolver's shadow serves the PNG bytes for this URI, so reading the picked
        // image returns them.
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        idleUntil(() -> "Image uploaded successfully".equals(lastToast()));
        // Exactly one upload is expected, and its body must not be empty.
        assertEquals(1, StandInServer.uploadSizes().size());
        assertTrue(StandInServer.uploadSizes().get(0) > 0);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) root.findViewById(R.id.img_pan_card)).getDrawable();
        assertEquals(40, shown.getBitmap().getWidth());
    }

    static void choose(View root, int field, String title) {
        root.findViewById(field).performClick();
        // Each matching item is clicked through the shadow's listener, so the popup never has to
        // be drawn.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
    }

    /** The Complain Box filled in: Payment, High, Open, a subject and a message. */
    static View complaintForm(MainContainer main) {
        View root = open(main, R.id.complain_box).getView();
        choose(root, R.id.category, "Payment");
        choose(root, R.id.priority, "High");
        choose(root, R.id.status, "Open");
        type(root, R.id.subject, "Payout missing");
        type(root, R.id.message, "March payout not credited");
        return root;
    }

    @Test
    public void savedComplaintIsStoredAndTheFormClears() throws Exception {
        MainContainer main = login();
        View root = complaintForm(main);
        root.findViewById(R.id.save).performClick();
        idleUntil(() -> "Your Complain Is Registered.".equals(lastToast()));
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment fresh = main.getSupportFragmentManager().findFragmentById(R.id.frame);
        // A different view shows that the form was replaced by a fresh fragment, not cleared in
        // place.
        assertNotSame(root, fresh.getView());
        assertEquals("", text(fresh.getView(), R.id.subject));
        assertEquals("", text(fresh.getView(), R.id.category));
        JSONObject c = StandInServer.complaints().getJSONObject(0);
        assertEquals("Payment", c.getString("RequestType"));
        // The stored values are codes, not the chosen words: High is saved as "3" and Open as "1".
        assertEquals("3", c.getString("Priority"));
        assertEquals("1", c.getString("Status1"));
        assertEquals("Payout missing", c.getString("Subject"));
        assertEquals("March payout not credited", c.getString("RequestMsg"));
        // FK_MemID is "1", the seeded member's id, the same value login stores as Fk_MemId.
        assertEquals("1", c.getString("FK_MemID"));
    }

    @Test
    public void complaintRefusesAnEmptyCategory() throws Exception {
        View root = open(login(), R.id.complain_box).getView();
        type(root, R.id.subject, "Payout missing");
        root.findViewById(R.id.save).performClick();
        settle();
        assertEquals("Please Select Category", ((TextInputLayout) root.findViewById(R.id.input_category)).getError());
        // No complaint was stored, so the missing category stopped the save before any request.
        assertEquals(0, StandInServer.complaints().length());
    }
}
