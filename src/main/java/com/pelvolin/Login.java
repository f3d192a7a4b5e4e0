/*
 * Signs the member in. onClick checks the two fields, then login posts LoginId and Password to
 * Cons.Login. If the first object of the reply says Success, eight of its fields are saved as
 * preferences, MainContainer is started and this activity is finished; other replies show their
 * Response text. The saved keys are what later screens read, such as LoginID for Home and the ROI
 * report, and Fk_MemId for the payment schedule. The sign-up link only opens SignUp.
 */
package com.pelvolin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.pelvolin.constants.BaseActivity;
import com.pelvolin.constants.Cons;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher: signs the member in and keeps the details the other screens read, then opens
 * MainContainer. The link below the form opens SignUp.
 */
public class Login extends BaseActivity {
    private EditText userid_et, pswd_et;
    private Button login_btn;
    private TextView signup_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        userid_et = (EditText) findViewById(R.id.userid_et);
        pswd_et = (EditText) findViewById(R.id.pswd_et);
        login_btn = (Button) findViewById(R.id.login_btn);
        signup_tv = (TextView) findViewById(R.id.signup_tv);
        // Both views route to this activity's onClick, which tells them apart by view id.
        login_btn.setOnClickListener(this);
        signup_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // The login id is checked after trimming, so an id made only of spaces counts as
                // empty. The password is checked untrimmed, so spaces are accepted and sent as
                // typed. Only the first failing field gets an error mark, and the request starts
                // only when both pass and the network check succeeds.
                if (userid_et.getText().toString().trim().length() == 0) {
                    userid_et.setError("Please enter Login ID");
                } else if (pswd_et.getText().toString().length() == 0) {
                    pswd_et.setError("Please enter Password");
                } else if (checkNetworkConnection()) {
                    login();
                } else {
                    createInfoDialog(context, "Alert", getString(R.string.alert_internet));
                }
                break;
            case R.id.signup_tv:
                gotoActivity(this, SignUp.class, null);
                break;
        }
    }

    public void login() {
        try {
            String url = Cons.Login;
            pd.show();
            JSONObject j_ob = new JSONObject();
            j_ob.put("LoginId", userid_et.getText().toString().trim());
            j_ob.put("Password", pswd_et.getText().toString());

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, j_ob, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    pd.dismiss();
                    Log.e("Response >>>>>> ", response.toString());
                    try {
                        // Only the first array element is read. An empty reply throws here, and
                        // the catch prints it, leaving Login open with pd already dismissed above.
                        JSONObject member = response.getJSONObject(0);
                        if (member.getString("Response").equalsIgnoreCase("Success")) {
                            // Each getString throws on a missing key. A reply lacking PanCard, for
                            // example, keeps the keys already written above it but never reaches
                            // startActivity. The key profilepic is stored in lower case, while the
                            // reply field is ProfilePic.
                            setPrefrence(context, "LoginID", member.getString("LoginId"));
                            setPrefrence(context, "Fk_MemId", member.getString("Fk_MemId"));
                            setPrefrence(context, "DisplayName", member.getString("DisplayName"));
                            setPrefrence(context, "MobileNo", member.getString("MobileNo"));
                            setPrefrence(context, "profilepic", member.getString("ProfilePic"));
                            setPrefrence(context, "JoiningDate", member.getString("JoiningDate"));
                            setPrefrence(context, "PanCard", member.getString("PanCard"));
                            setPrefrence(context, "CrowdUpdationDate", member.getString("CrowdUpdationDate"));
                            startActivity(new Intent(context, MainContainer.class));
                            // finish removes Login from the back stack, so pressing back in
                            // MainContainer does not return to the sign-in form.
                            finish();
                        } else {
                            showToastS(member.getString("Response"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
            // The timeout is 50000 ms per attempt, and retry rethrows, so any failure goes
            // straight to the error listener's toast.
            RetryPolicy policy = new RetryPolicy() {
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
            };
            jsonArrayRequest.setRetryPolicy(policy);
            RequestQueue requestQueue = Utils.requestQueue(this);
            requestQueue.add(jsonArrayRequest);
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }
}
