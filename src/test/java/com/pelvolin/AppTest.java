package com.pelvolin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.pelvolin.stubs.StandInServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Drives the app as a member would: the stand-in server runs in this JVM, Login is started,
 * fields are typed into and buttons pressed, and the main looper is idled until the reply is shown.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String MEMBER = "PV1001";
    public static final String PASSWORD = "demo123";

    /** Each test starts from the stand-in's seed data. */
    @Before
    public void startStandIn() throws Exception {
        StandInServer.start();
        StandInServer.reset();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Idles the main looper for a while, for replies that change nothing a test can wait on. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static Login startLogin() {
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    /** Logs in on the Login screen and follows its Intent into MainContainer. */
    public static MainContainer login(String loginId, String password) {
        Login login = startLogin();
        type(login.findViewById(android.R.id.content), R.id.userid_et, loginId);
        type(login.findViewById(android.R.id.content), R.id.pswd_et, password);
        login.findViewById(R.id.login_btn).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MainContainer.class, next).setup().get();
    }

    public static MainContainer login() {
        return login(MEMBER, PASSWORD);
    }

    /** Opens a drawer entry by clicking its view in the navigation header. */
    public static Fragment open(MainContainer main, int entryId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(entryId).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static View row(android.widget.AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** A member's wallet balance ("E" e-wallet, "P" payout wallet) as the stand-in now holds it. */
    public static String balance(String loginId, String wallet) throws Exception {
        org.json.JSONObject q = new org.json.JSONObject().put("LoginId", loginId).put("Status", wallet);
        return StandInServer.call("GetWalletCurrentBalance", q).getJSONObject(0).getString("BalanceAmount");
    }

    /** The text of the latest toast, whether made with makeText or with a custom view. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null && toast.getView().findViewById(R.id.text) != null) {
            return text(toast.getView(), R.id.text);
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
