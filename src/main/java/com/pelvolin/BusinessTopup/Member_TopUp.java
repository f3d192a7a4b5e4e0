/*
 * Sends a top-up for another member through Volley and resets the form on success. onCreateView
 * binds the login id, amount and payment-mode group, and makes the fragment the button's click
 * listener. onClick validates the fields in a fixed order and then calls memberTopUp. memberTopUp
 * POSTs the stored login id, the typed target, the amount and the checked button's label as JSON
 * to Cons.MemberTopUp. The response listener reads "Response" from element 0 of the returned array
 * and either clears the form or toasts the server's text.
 */
package com.pelvolin.BusinessTopup;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

/**
 * Tops up a member's business: login id, amount and payment mode (the checked radio button's text).
 */
public class Member_TopUp extends BaseFragments {
    private EditText login_id, amount;
    private RadioGroup payment_mode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.member_top_up, container, false);
        // Errors and exceptions are only printed, so the view is returned even if a lookup here
        // failed.
        try {
            login_id = (EditText) view.findViewById(R.id.login_id);
            amount = (EditText) view.findViewById(R.id.amount);
            payment_mode = (RadioGroup) view.findViewById(R.id.payment_mode);
            Button top_up = (Button) view.findViewById(R.id.top_up);
            // The fragment itself handles the tap in onClick below, which filters on R.id.top_up.
            top_up.setOnClickListener(this);
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_up) {
            // Checks stop at the first failure, so only one toast shows. Because of trim, a login
            // id of only spaces counts as empty.
            if (login_id.getText().toString().trim().length() == 0) {
                showToastS("Please enter Login Id");
            } else if (amount.getText().toString().trim().length() == 0) {
                showToastS("Please enter Amount");
            } else if (payment_mode.getCheckedRadioButtonId() == View.NO_ID) {
                showToastS("Please select payment mode");
            } else if (checkNetworkConnection()) {
                memberTopUp();
            } else {
                createInfoDialog(context, "Alert", getString(R.string.alert_internet));
            }
        }
    }

    public void memberTopUp() {
        try {
            String url = Cons.MemberTopUp;
            // Found by the checked id, so the button's visible label becomes the PaymentMode
            // value.
            RadioButton mode = (RadioButton) payment_mode.findViewById(payment_mode.getCheckedRadioButtonId());
            JSONObject jsonBody = new JSONObject();
            // LoginId is the sender, read from the stored "LoginID" preference; ToLoginId is the
            // member typed into the form.
            jsonBody.put("LoginId", getPrefrence(context, "LoginID"));
            jsonBody.put("ToLoginId", login_id.getText().toString().trim());
            // The amount goes as trimmed text, not a number: typing " 500 " sends the JSON string
            // "500".
            jsonBody.put("Amount", amount.getText().toString().trim());
            jsonBody.put("PaymentMode", mode.getText().toString());
            Log.e(">>>>", url);
            Log.e(">>>>", String.valueOf(jsonBody));
            // pd is shown before the request is queued and dismissed in both listeners and in the
            // catch blocks.
            pd.show();
            JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    pd.dismiss();
                    Log.e("Response >>>>>> ", response.toString());
                    try {
                        // The reply is re-parsed from its text and only element 0 is read. An
                        // empty array makes getJSONObject(0) throw; the catch only prints it and
                        // leaves the form as typed.
                        JSONArray jsonArray = new JSONArray(response.toString());
                        // The comparison ignores case, so "SUCCESS" also counts. Any other value
                        // is toasted exactly as the server sent it.
                        if (jsonArray.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                            showToastS("Top-up done successfully.");
                            // After success all three inputs are reset, so a second tap fails
                            // validation until new values are entered.
                            login_id.setText("");
                            amount.setText("");
                            payment_mode.clearCheck();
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
                    // Network and HTTP failures, including the timeout set below, arrive here with
                    // Volley's message.
                    Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            // Each attempt may take 50000 ms (50 s). retry rethrows at once, so a timeout or other
            // retryable failure goes straight to the error listener. The reported count of 50000
            // adds no attempts.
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
            // Adding the request to the queue from Utils.requestQueue starts it; the listeners
            // above run when it completes.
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
