/*
 * Changes the signed-in member's password. onClick checks three fields, and changePassword then
 * POSTs the stored login id with the old and new passwords as JSON to Cons.ChangePassword through
 * Volley. The listener reads "Response" from element 0 of the returned array. On success it clears
 * all three fields; otherwise it toasts the server's message.
 */
package com.pelvolin.ChangePassword;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.pelvolin.constants.Utils;
import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;

import org.json.JSONArray;
import org.json.JSONObject;

public class Change_Password extends BaseFragments {
    /**
     * These values are trimmed wherever they are read, so leading or trailing spaces are never
     * sent.
     */
    private EditText old_password, new_password, confirm_password;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_password, container, false);
        try {
            old_password = (EditText) view.findViewById(R.id.old_password);
            new_password = (EditText) view.findViewById(R.id.new_password);
            confirm_password = (EditText) view.findViewById(R.id.confirm_password);
            Button change = (Button) view.findViewById(R.id.change);
            change.setOnClickListener(this);
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.change) {
            // Checks stop at the first failure. The match test compares trimmed text, so "abc1 "
            // and "abc1" count as equal and "abc1" is what gets sent.
            if (old_password.getText().toString().trim().length() == 0) {
                showToastS("Please enter old password");
            } else if (new_password.getText().toString().trim().length() == 0) {
                showToastS("Please enter new password");
            } else if (confirm_password.getText().toString().trim().length() == 0) {
                showToastS("Please confirm new password");
            } else if (!new_password.getText().toString().trim().equals(confirm_password.getText().toString().trim())) {
                showToastS("New and confirm password do not match");
            } else if (checkNetworkConnection()) {
                changePassword();
            } else {
                createInfoDialog(context, "Alert", getString(R.string.alert_internet));
            }
        }
    }

    public void changePassword() {
        try {
            String url = Cons.ChangePassword;
            JSONObject jsonBody = new JSONObject();
            // The account id comes from the stored "LoginID" preference, not from a field on this
            // screen.
            jsonBody.put("LoginId", getPrefrence(context, "LoginID"));
            jsonBody.put("OldPassword", old_password.getText().toString().trim());
            jsonBody.put("NewPassword", new_password.getText().toString().trim());
            Log.e(">>>>", url);
            // pd is shown here and dismissed in whichever listener or catch runs.
            pd.show();
            JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    pd.dismiss();
                    Log.e("Response >>>>>> ", response.toString());
                    try {
                        // Only element 0 is read. An empty array throws at getJSONObject(0), is
                        // printed, and leaves the fields unchanged.
                        JSONArray jsonArray = new JSONArray(response.toString());
                        if (jsonArray.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                            showToastS("Password changed successfully.");
                            // Success clears all three fields; a non-success status keeps them and
                            // toasts the server's text.
                            old_password.setText("");
                            new_password.setText("");
                            confirm_password.setText("");
                        } else {
                            showToastS(jsonArray.getJSONObject(0).getString("Response"));
                        }
                    } catch (Error e) {
                        pd.dismiss();
                        e.printStackTrace();
                    } catch (Exception e) {
                        pd.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    // Connection errors and the 50 s timeout end here, with Volley's message
                    // appended.
                    Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            // The timeout is 50000 ms per attempt. retry rethrows the error, so no second attempt
            // is made whatever count is reported.
            request.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            RequestQueue requestQueue = Utils.requestQueue(context);
            requestQueue.add(request);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }
}
