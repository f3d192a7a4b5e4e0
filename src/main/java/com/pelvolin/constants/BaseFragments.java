/*
 * Gives each fragment the helpers an activity would have: context and the progress dialog are set
 * in onAttach. They are null until the fragment is attached, so every helper that uses them must
 * be called after that. Preference reads and writes pass straight through to BaseActivity.
 */
package com.pelvolin.constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pelvolin.R;

import java.security.SecureRandom;

/**
 * Base class for the app's fragments: the host activity as context, the spinning progress dialog,
 * toasts, dialogs and the "genex" preferences, as BaseActivity gives them to activities.
 */
public class BaseFragments extends Fragment implements View.OnClickListener {
    public Activity context;
    public BaseActivity.TransparentProgressDialog pd;

    @Override
    public void onAttach(Context context1) {
        super.onAttach(context1);
        this.context = getActivity();
        // Made on each attach, so the dialog is always bound to the activity the fragment is
        // currently attached to.
        this.pd = new BaseActivity.TransparentProgressDialog(context, R.drawable.spinner);
    }

    public void showToastS(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public void showToastL(String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    public static void write(String output) {
        System.out.println(output);
    }

    public void createInfoDialog(Context context1, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context1);
        builder.setTitle(title);
        builder.setMessage(message).setCancelable(true);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    public boolean checkNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so that case reads as
        // disconnected.
        return (info != null && info.isConnected());
    }

    public static String getPrefrence(Context context1, String key) {
        return BaseActivity.getPrefrence(context1, key);
    }

    public static void setPrefrence(Context context1, String key, String value) {
        BaseActivity.setPrefrence(context1, key, value);
    }

    public String generatepin() {
        SecureRandom secureRandom = new SecureRandom();
        // The first digit is 1–9 from nextInt(9)+1; then 10000+nextInt(10000) lies in 10000–19999,
        // and substring(1) drops its leading 1 to keep four digits with leading zeros. Example: 4
        // and 37 give "5" + "0037" = "50037", always five digits.
        return "" + (secureRandom.nextInt(9) + 1) + String.valueOf(10000 + secureRandom.nextInt(10000)).substring(1);
    }

    /**
     * Empty so the interface is met; a subclass that registers itself as a click listener
     * overrides it.
     */
    @Override
    public void onClick(View v) {

    }
}
