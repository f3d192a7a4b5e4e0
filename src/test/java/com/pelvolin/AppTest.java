package com.pelvolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.pelvolin.constants.BaseActivity;
import com.pelvolin.constants.Cons;
import com.pelvolin.stubs.StandInServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
        // start runs before reset, so the server is up before its data is restored.
        StandInServer.start();
        StandInServer.reset();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        // The condition is checked after every idle, so one that already holds returns after a
        // single idle.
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
                // The pause lets network threads deliver replies onto the looper before the next
                // idle.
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
        return loginController(loginId, password).get();
    }

    public static ActivityController<MainContainer> loginController(String loginId, String password) {
        Login login = startLogin();
        type(login.findViewById(android.R.id.content), R.id.userid_et, loginId);
        type(login.findViewById(android.R.id.content), R.id.pswd_et, password);
        login.findViewById(R.id.login_btn).performClick();
        // The started Intent is the only sign that login finished. peek leaves it in place, and
        // the next line takes it.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MainContainer.class, next).setup();
    }

    public static MainContainer login() {
        return login(MEMBER, PASSWORD);
    }

    /** Opens a drawer entry by clicking its view in the navigation header. */
    public static Fragment open(MainContainer main, int entryId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Drawer entries are views in the navigation header, not menu items, so they are clicked
        // directly.
        nav.getHeaderView(0).findViewById(entryId).performClick();
        // Runs the pending transaction now, so the new fragment is already in the frame when it is
        // looked up.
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
        // A null convertView gives a freshly made row each time, never a recycled one, so a row a
        // test holds stays that row.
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
        // Toasts with a custom view carry their text in R.id.text; plain makeText toasts are read
        // through the shadow.
        if (toast.getView() != null && toast.getView().findViewById(R.id.text) != null) {
            return text(toast.getView(), R.id.text);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * A server of the test's own on 127.0.0.1 that answers every request with one status and
     * text, and keeps each request as "METHOD /path?query", a newline and the body.
     */
    public static class Peer implements AutoCloseable {
        /**
         * Synchronized, because the handler adds from the server's threads while the test reads
         * from its own.
         */
        public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
        private final HttpServer server;

        public Peer(int status, String reply) throws IOException {
            // Port 0 takes any free port; url() reads the port back.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + "\n"
                        + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                // The exact body length is sent, so the client reads the reply to its end and no
                // further.
                ex.sendResponseHeaders(status, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            });
            server.start();
        }

        public String url(String path) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
        }

        @Override
        public void close() {
            server.stop(0);
        }
    }

    /**
     * Points the Cons URL of that name at a server that refuses every call (HTTP 401) while the
     * step runs: the call must be made once, not retried, and the screen must close its progress
     * dialog. Returns the request as the server got it: "METHOD /path?query", a newline, the body.
     */
    public static String refusedOnce(String consUrl, Runnable step) throws Exception {
        return refused(consUrl, 1, step);
    }

    /** As refusedOnce, for a step that makes that many calls to the URL, each of them once. */
    public static String refused(String consUrl, int calls, Runnable step) throws Exception {
        // getField finds only public fields, so the Cons URLs must stay public.
        Field field = Cons.class.getField(consUrl);
        String old = (String) field.get(null);
        try (Peer peer = new Peer(401, "[]")) {
            field.set(null, peer.url(consUrl));
            step.run();
            // Waits until the calls have arrived and the progress dialog has closed. settle then
            // gives any retry time to show up before the exact count is checked.
            idleUntil(() -> peer.requests.size() >= calls && !progressShown());
            settle();
            assertEquals(consUrl, calls, peer.requests.size());
            assertFalse(consUrl, progressShown());
            return peer.requests.get(0);
        } finally {
            field.set(null, old);
        }
    }

    static boolean progressShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Any progress dialog still showing counts, whichever screen opened it.
            if (d instanceof BaseActivity.TransparentProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
