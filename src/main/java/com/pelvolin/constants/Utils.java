/*
 * Static helpers shared by activities and fragments: one lazily made Volley queue, keyboard
 * hiding, preference access through BaseActivity, and a one-button dialog that runs a callback.
 */
package com.pelvolin.constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Helpers used from activities and fragments alike.
 */
public class Utils {

    /**
     * A no-argument callback, run by createSimpleDialog after its button is pressed.
     */
    public interface Method {
        void execute();
    }

    private static RequestQueue requestQueue;

    /**
     * The app's one request queue, made on the application context at the first call; a queue
     * per request would start dispatcher threads that are never stopped.
     */
    public static synchronized RequestQueue requestQueue(Context context) {
        if (requestQueue == null) {
            // The application context keeps this long-lived queue from holding on to whichever
            // activity happened to ask first.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public static void hideSoftKeyboard(Activity activity) {
        // Nothing is done for a null activity or when no view has focus.
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    public static void setPrefrence(Context context, String key, String value) {
        BaseActivity.setPrefrence(context, key, value);
    }

    /**
     * The remembered tab of a tabbed screen; "-1" when none is stored.
     */
    public static void setPrefrenceTab(Context context, String key, String value) {
        BaseActivity.setPrefrence(context, key, value);
    }

    public static String getPrefrenceTab(Context context, String key) {
        // Reads the "genex" file directly, while setPrefrenceTab writes through
        // BaseActivity.setPrefrence; the pair agree only while that writes to the same file.
        return context.getSharedPreferences("genex", Context.MODE_PRIVATE).getString(key, "-1");
    }

    public static void createSimpleDialog(Context context, String title, String message, String button, final Method method) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Dismissed before the callback runs, so a callback that opens another
                        // dialog or leaves the screen does not leave this one on top; cancelling
                        // with Back skips the callback.
                        dialog.dismiss();
                        method.execute();
                    }
                })
                .create().show();
    }
}
