/*
 * Checks the main container's shell. The drawer header sections toggle, logout goes through a
 * confirmation dialog, pressing back twice exits, and recreation keeps the shown fragment and its
 * title. Each test logs in first and then drives the activity through clicks, key events and
 * Robolectric shadows.
 */
package com.pelvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.pelvolin.MyAccount.Direct_Income;
import com.pelvolin.constants.BaseActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainContainerTest extends AppTest {

    @Test
    public void eachSectionHeaderOpensAndClosesItsSection() {
        MainContainer main = login();
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        // Each pair is a header item and the section layout it shows or hides. Every pass through
        // the loop leaves its section GONE again, so each pair starts from the same collapsed
        // state.
        int[][] sections = {{R.id.registration, R.id.regis_lo}, {R.id.my_acc, R.id.my_acc_lo},
                {R.id.business_top, R.id.business_top_lo}, {R.id.my_business, R.id.busin_lo},
                {R.id.e_wallet, R.id.ewallet_lo}, {R.id.report, R.id.report_lo}, {R.id.support, R.id.support_lo}};
        for (int[] s : sections) {
            View section = header.findViewById(s[1]);
            assertEquals(View.GONE, section.getVisibility());
            header.findViewById(s[0]).performClick();
            assertEquals(View.VISIBLE, section.getVisibility());
            header.findViewById(s[0]).performClick();
            assertEquals(View.GONE, section.getVisibility());
        }
    }

    @Test
    public void logoutAfterConfirmingReturnsToLoginKeepingTheMobileNumber() {
        MainContainer main = login();
        // clickMenuItem invokes the options-menu item directly, without drawing the menu.
        shadowOf(main).clickMenuItem(R.id.logout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Logout?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Only the positive button leads to logout; the checks below assume the member confirmed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Logout keeps MobileNo and sets LoginID to "0" instead of removing it; both stored values
        // are pinned here.
        assertEquals("9876500001", BaseActivity.getPrefrence(main, "MobileNo"));
        assertEquals("0", BaseActivity.getPrefrence(main, "LoginID"));
    }

    @Test
    public void backTwiceExits() {
        MainContainer main = login();
        // The first back press only shows a warning toast; the second, sent right after it,
        // finishes the activity.
        pressBack(main);
        assertEquals("Please click BACK again to exit.", lastToast());
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    /**
     * Sends a full down and up pair as a real key press would. It then idles the main looper so
     * that the toast or finish has taken effect before the caller checks.
     */
    static void pressBack(MainContainer main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void recreationKeepsTheShownScreenAndItsTitle() {
        // The controller is kept so that this same activity can be recreated; login() alone
        // returns only the activity.
        ActivityController<MainContainer> controller = loginController(MEMBER, PASSWORD);
        open(controller.get(), R.id.direct_inc);
        controller.recreate();
        MainContainer main = controller.get();
        // After recreate, the restored fragment transaction may still be pending, so it is run
        // before the frame is queried.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof Direct_Income);
        assertEquals("Direct Income", main.getSupportActionBar().getTitle().toString());
    }
}
