// Stand-in for the firm's back end, its SMS gateway and its KYC upload server, used by the tests
// (StandInServer.start() from @Before/@BeforeClass) and by the README's start command (main).
// It serves every Cons URL (path = the constant's name, POST with a JSON body, reply a JSON array),
// /SendSMS/sendmsg.php, /Service.svc/UploadPic/111/Pan and /images/<name>.png on 127.0.0.1:8089.
// State lives in memory, seeded from stubs/seed.json; RequestHandlers.java answers the calls.
package com.pelvolin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StandInServer {

    public static final int DEFAULT_PORT = 8089;
    private static final String JSON = "application/json; charset=utf-8", TEXT = "text/plain; charset=utf-8";

    private static HttpServer server;
    private static int port = defaultPort();

    // What the SMS gateway and the KYC upload received, in this class loader's server.
    static final List<String[]> SMS = new ArrayList<>();
    static final List<byte[]> UPLOADS = new ArrayList<>();

    /** Starts the stand-in on 127.0.0.1:8089, or on the port of the system property pelvolin.base_url. */
    public static void main(String[] args) throws InterruptedException {
        start();
        if (server == null) {
            System.out.println("Port " + port + " is already in use; is the stand-in already running?");
            System.exit(1);
        }
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/ - log in as PV1001 / demo123 (Ctrl-C stops it)");
        Thread.currentThread().join(); // the server's threads are daemons; main keeps the JVM up
    }

    /** Starts the server once per JVM; returns at once when it runs already or the port is taken. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            RequestHandlers.load();
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", StandInServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread, the server's own threads are daemons too: a test JVM can exit.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (BindException e) {
            // another instance (another class loader or another process) already serves this port
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("stubs/seed.json: " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static int defaultPort() {
        int p = URI.create(System.getProperty("pelvolin.base_url", "http://localhost:" + DEFAULT_PORT + "/")).getPort();
        return p > 0 ? p : DEFAULT_PORT;
    }

    // ---- Accessors for tests. They ask the running server over HTTP, so they see the same state
    // whichever class loader (Robolectric sandbox) or process started it.

    /** Posts one call as the app does, e.g. call("GetWalletCurrentBalance", {"LoginId":"PV1001","Status":"E"}). */
    public static JSONArray call(String name, JSONObject body) throws IOException, JSONException {
        return new JSONArray(fetch(name, body.toString()));
    }

    /** Every SMS sent so far, as {dest, msg}, oldest first. */
    public static List<String[]> sms() throws IOException, JSONException {
        JSONArray a = new JSONArray(fetch("stub/sms", null));
        List<String[]> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(new String[]{a.getJSONObject(i).getString("dest"), a.getJSONObject(i).getString("msg")});
        }
        return out;
    }

    /** The text of the last SMS whose dest ends with the given number (so "9876500001" matches "919876500001"), or null. */
    public static String lastSms(String dest) throws IOException, JSONException {
        String found = null;
        for (String[] m : sms()) {
            if (m[0].endsWith(dest)) {
                found = m[1];
            }
        }
        return found;
    }

    /** The byte size of each KYC image received so far, oldest first. */
    public static List<Integer> uploadSizes() throws IOException, JSONException {
        JSONArray a = new JSONArray(fetch("stub/uploads", null));
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getInt(i));
        }
        return out;
    }

    /** The complaints saveUserDeatils has stored, as the app sent them plus TicketNo and CreatedDate. */
    public static JSONArray complaints() throws IOException, JSONException {
        return new JSONArray(fetch("stub/complaints", null));
    }

    /** Puts every table back to the seed and forgets the SMS, uploads and complaints. */
    public static void reset() throws IOException, JSONException {
        fetch("stub/reset", "{}");
    }

    private static String fetch(String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] in = ex.getRequestBody().readAllBytes();
        String body = new String(in, StandardCharsets.UTF_8);
        String type = JSON;
        int code = 200;
        byte[] out;
        try {
            synchronized (StandInServer.class) {
                if (path.startsWith("/images/") && path.endsWith(".png")) {
                    type = "image/png";
                    out = png(path.substring(8, path.length() - 4));
                } else if (path.equals("/SendSMS/sendmsg.php")) {
                    type = TEXT;
                    String q = ex.getRequestURI().getRawQuery();
                    out = sms(form((q == null ? "" : q) + "&" + body)).getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("/Service.svc/UploadPic/111/Pan")) {
                    type = TEXT;
                    out = upload(form(body).get("ImageData")).getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/stub/")) {
                    out = testAccess(path.substring(6)).toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    String host = ex.getRequestHeaders().getFirst("Host");
                    RequestHandlers.base = "http://" + (host != null ? host : "127.0.0.1:" + port) + "/";
                    JSONArray reply;
                    try {
                        reply = RequestHandlers.call(path.substring(1),
                                body.trim().isEmpty() ? new JSONObject() : new JSONObject(body));
                    } catch (JSONException e) {
                        reply = RequestHandlers.msg("Invalid request: " + e.getMessage());
                    }
                    if (reply == null) {
                        code = 404;
                        reply = RequestHandlers.msg("Unknown call " + path);
                    }
                    out = reply.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            type = JSON;
            out = RequestHandlers.msg("Server error: " + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Splits "a=1&b=2" (query string or form body) into decoded pairs. */
    private static Map<String, String> form(String text) {
        Map<String, String> out = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String v = pair.substring(eq + 1);
                try {
                    v = URLDecoder.decode(v, "UTF-8");
                } catch (Exception e) {
                    // a stray % stays as it came
                }
                out.put(pair.substring(0, eq), v);
            }
        }
        return out;
    }

    private static String sms(Map<String, String> q) {
        String dest = q.getOrDefault("dest", ""), msg = q.getOrDefault("msg", "");
        if (dest.isEmpty() || msg.isEmpty()) {
            return "Error: dest and msg are required";
        }
        SMS.add(new String[]{dest, msg});
        System.out.println("SMS to " + dest + ": " + msg);
        return "Message sent to " + dest;
    }

    private static String upload(String data) {
        if (data == null || data.trim().isEmpty()) {
            return "ImageData is missing";
        }
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(data.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return "ImageData is not valid Base64";
        }
        if (bytes.length == 0) {
            return "ImageData is empty";
        }
        UPLOADS.add(bytes);
        return "Image uploaded successfully";
    }

    private static Object testAccess(String what) throws Exception {
        JSONArray a = new JSONArray();
        switch (what) {
            case "sms":
                for (String[] m : SMS) {
                    a.put(new JSONObject().put("dest", m[0]).put("msg", m[1]));
                }
                return a;
            case "uploads":
                for (byte[] b : UPLOADS) {
                    a.put(b.length);
                }
                return a;
            case "complaints":
                return new JSONArray(RequestHandlers.complaints);
            case "reset":
                SMS.clear();
                UPLOADS.clear();
                RequestHandlers.load();
                return RequestHandlers.msg("Success");
            default:
                return RequestHandlers.msg("Unknown call /stub/" + what);
        }
    }

    /** A 96x96 PNG in one colour picked from the name, so each picture looks different. */
    private static byte[] png(String name) throws IOException {
        int[] palette = {0x7E57C2, 0x26A69A, 0xEF5350, 0x42A5F5, 0xFFA726, 0x66BB6A, 0xEC407A, 0x8D6E63};
        int rgb = palette[Math.floorMod(name.hashCode(), palette.length)];
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    static String readSeed() throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8);
    }
}
