/*
 * Sends a blocking form-encoded POST over HttpURLConnection and waits for the whole reply; Android
 * forbids network calls on the main thread, so callers must run it elsewhere. It is unrelated to
 * Volley's Request, which TreeView imports under the same simple name.
 */
package com.pelvolin.constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP POST, for calls that do not go through Volley.
 */
public class Request {

    /**
     * Posts a form-encoded body and returns the reply text.
     */
    public static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        // getResponseCode sends the request; for codes of 400 and above the error stream is read,
        // so an HTTP error's body comes back as text rather than an exception.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            reply.write(buffer, 0, n);
        }
        in.close();
        return reply.toString("UTF-8");
    }
}
