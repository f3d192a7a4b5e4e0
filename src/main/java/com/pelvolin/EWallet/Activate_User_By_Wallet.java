/*
 * Pays from this member's wallet to activate another member, with an optional name lookup first.
 * getMemberName runs when the Check button is pressed or when the login field loses focus with
 * text in it; it only fills member_name. activateUser POSTs the stored login id, the typed target
 * id and the amount to Cons.ActivateUserByWallet. Activation does not wait for or read the lookup,
 * so it can be sent without one. Both requests use the same 50 s policy with no retry and read
 * their status from "Response" in element 0 of the returned array.
 */
package com.pelvolin.EWallet;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
 * Activates a member by paying from this member's E-wallet.
 */
public class Activate_User_By_Wallet extends BaseFragments {
    private EditText login_id, amount;
    /**
     * Display only: shows the looked-up name and is never read back when activating.
     */
    private TextView member_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activate_user_by_wallet, container, false);
        try {
            login_id = (EditText) view.findViewById(R.id.login_id);
            amount = (EditText) view.findViewById(R.id.amount);
            member_name = (TextView) view.findViewById(R.id.member_name);
            Button check = (Button) view.findViewById(R.id.check);
            Button activate = (Button) view.findViewById(R.id.activate);
            check.setOnClickListener(this);
            activate.setOnClickListener(this);
            // Leaving the field with text in it looks up the name without pressing Check. When
            // offline, this path sends nothing and shows no dialog, unlike the Check button.
            login_id.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus && login_id.getText().toString().trim().length() != 0 && checkNetworkConnection()) {
                        getMemberName();
                    }
                }
            });
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The two ids differ, so at most one of these branches runs per click.
        if (v.getId() == R.id.check) {
            if (login_id.getText().toString().trim().length() == 0) {
                showToastS("Please enter Login Id");
            } else if (checkNetworkConnection()) {
                getMemberName();
            } else {
                createInfoDialog(context, "Alert", getString(R.string.alert_internet));
            }
        }
        // Only emptiness is checked here; the trimmed text is sent unchanged, for example "0" or
        // "10.5".
        if (v.getId() == R.id.activate) {
            if (login_id.getText().toString().trim().length() == 0) {
                showToastS("Please enter Login Id");
            } else if (amount.getText().toString().trim().length() == 0) {
                showToastS("Please enter Amount");
            } else if (checkNetworkConnection()) {
                activateUser();
            } else {
                createInfoDialog(context, "Alert", getString(R.string.alert_internet));
            }
        }
    }

    public void getMemberName() {
        try {
            String url = Cons.GetMemberName;
            JSONObject jsonBody = new JSONObject();
            // The typed id is sent as LoginId here. activateUser instead sends it as ToLoginId and
            // puts the stored id in LoginId.
            jsonBody.put("LoginId", login_id.getText().toString().trim());
            Log.e(">>>>", url);
            Log.e(">>>>", String.valueOf(jsonBody));
            // Each lookup shows pd, including the ones started by focus changes, and every
            // callback path dismisses it.
            pd.show();
            JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    pd.dismiss();
                    Log.e("Response >>>>>> ", response.toString());
                    try {
                        // An empty reply array throws at getJSONObject(0); the catch prints it and
                        // leaves member_name as it was.
                        JSONArray jsonArray = new JSONArray(response.toString());
                        // On success element 0's DisplayName is shown. Any other status blanks the
                        // name, so a name from an earlier id does not stay beside a new one.
                        if (jsonArray.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                            member_name.setText(jsonArray.getJSONObject(0).getString("DisplayName"));
                        } else {
                            member_name.setText("");
                            showToastS("Please enter correct Login Id");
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
                    // Reached on connection failure or once the 50 s timeout below expires.
                    Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            // A 50000 ms timeout per attempt; retry rethrows, so a failure is reported once and
            // never retried.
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

    public void activateUser() {
        try {
            String url = Cons.ActivateUserByWallet;
            JSONObject jsonBody = new JSONObject();
            // The payer is the stored "LoginID" preference; the member being activated is the
            // typed id.
            jsonBody.put("LoginId", getPrefrence(context, "LoginID"));
            jsonBody.put("ToLoginId", login_id.getText().toString().trim());
            jsonBody.put("Amount", amount.getText().toString().trim());
            Log.e(">>>>", url);
            Log.e(">>>>", String.valueOf(jsonBody));
            pd.show();
            JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, url, jsonBody, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    pd.dismiss();
                    Log.e("Response >>>>>> ", response.toString());
                    try {
                        JSONArray jsonArray = new JSONArray(response.toString());
                        // Success shows a toast but leaves the login id, amount and name filled
                        // in. Any other status is toasted as sent.
                        if (jsonArray.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                            showToastS("User activated successfully.");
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
                    Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            // Same policy as the lookup: 50 s per attempt, and the first failure goes straight to
            // the error listener.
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
