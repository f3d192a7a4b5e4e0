/*
 * Checks the login screen in three cases. The seeded member reaches the Home fragment, with its
 * login id and member id saved in preferences. A wrong password shows the server's reply and
 * starts no activity. An empty password is flagged on the field before any request is sent.
 */
package com.pelvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.pelvolin.Home.Home;
import com.pelvolin.constants.BaseActivity;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void seededMemberLogsInToHome() {
        MainContainer main = login();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof Home);
        assertEquals(MEMBER, BaseActivity.getPrefrence(main, "LoginID"));
        // Fk_MemId is stored as text, and the seeded member's id is "1".
        assertEquals("1", BaseActivity.getPrefrence(main, "Fk_MemId"));
    }

    @Test
    public void wrongPasswordShowsTheReplyAndStays() {
        Login login = startLogin();
        View root = login.findViewById(android.R.id.content);
        type(root, R.id.userid_et, MEMBER);
        type(root, R.id.pswd_et, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        // The toast only appears once the login reply has come back, so the test waits for it
        // instead of idling once.
        idleUntil(() -> lastToast() != null);
        assertEquals("Invalid Login Id or Password", lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldSendsNothing() {
        Login login = startLogin();
        View root = login.findViewById(android.R.id.content);
        type(root, R.id.userid_et, MEMBER);
        login.findViewById(R.id.login_btn).performClick();
        // settle runs pending work, so a request sent by mistake would have produced a toast
        // before the null checks below.
        settle();
        assertNotNull(((android.widget.EditText) login.findViewById(R.id.pswd_et)).getError());
        assertNull(lastToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
