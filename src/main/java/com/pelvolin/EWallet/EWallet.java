/*
 * Shows two balances when the view is created. onCreateView checks the network once and starts two
 * getCurrentBalance calls, one with Status "E" and one with "P", each given the TextView to fill.
 * getCurrentBalance POSTs the stored login id and the status to Cons.GetWalletCurrentBalance. It
 * writes the returned BalanceAmount into its own view, so the two requests are independent and
 * their replies may arrive in either order. Balances are fetched only here, not refreshed later.
 */
package com.pelvolin.EWallet;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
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
 * The member's E-wallet ("E") and payout-wallet ("P") balances.
 */
public class EWallet extends BaseFragments {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e_wallet, container, false);
        try {
            TextView e_wallet_balance = (TextView) view.findViewById(R.id.e_wallet_balance);
            TextView payout_wallet_balance = (TextView) view.findViewById(R.id.payout_wallet_balance);
            // When offline, neither request is sent and both views keep their layout text.
            if (checkNetworkConnection()) {
                // Both calls show pd, and the first reply to arrive dismisses it while the other
                // request may still be pending.
                getCurrentBalance("E", e_wallet_balance);
                getCurrentBalance("P", payout_wallet_balance);
            } else {
                createInfoDialog(context, "Alert", getString(R.string.alert_internet));
            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * balance is final so the anonymous listener can write to the view this call was given.
     */
    public void getCurrentBalance(String status, final TextView balance) {
        try {
            String url = Cons.GetWalletCurrentBalance;
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("LoginId", getPrefrence(context, "LoginID"));
            jsonBody.put("Status", status);
            Log.e(">>>>", url);
            Log.e(">>>>", String.valueOf(jsonBody));
            pd.show();
            JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    pd.dismiss();
                    Log.e("Response >>>>>> ", response.toString());
                    try {
                        // Only element 0 is read. An empty array throws there and is only printed,
                        // so the view keeps its text.
                        JSONArray jsonArray = new JSONArray(response.toString());
                        if (jsonArray.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                            // BalanceAmount is shown as the server's string, without parsing or
                            // formatting.
                            balance.setText(jsonArray.getJSONObject(0).getString("BalanceAmount"));
                        } else {
                            // A non-success status leaves the view unchanged and toasts the
                            // server's text.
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
                    Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            // A 50000 ms timeout, and retry rethrows, so each balance request gets a single
            // attempt.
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
