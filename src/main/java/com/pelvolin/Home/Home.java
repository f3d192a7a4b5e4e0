/*
 * Loads the signed-in member's team with a POST to Cons.MyTeam whose body carries the LoginID
 * preference saved by Login, then shows Your_Team_Tab in home_frame. onCreateView sends the
 * request only when checkNetworkConnection passes; otherwise it shows an alert dialog. On a
 * Success reply every object, including the first status-bearing one, is stored in the static
 * Cons.your_team_arrylst, which Your_Team_Tab lists. Any other Response value is shown as a toast,
 * and no child fragment is added.
 */
package com.pelvolin.Home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Start screen: loads the member's team into Cons.your_team_arrylst, then shows Your_Team_Tab,
 * which lists that static list, as its child fragment.
 */
public class Home extends BaseFragments {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home, container, false);
        try {
            if (checkNetworkConnection()) {
                getMyTeam();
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

    public void getMyTeam() {
        try {
            String url = Cons.MyTeam;
            JSONObject jsonBody = new JSONObject();
            // Reads the value Login stored under the key LoginID, so the key spelling must match
            // the one Login writes.
            jsonBody.put("LoginId", getPrefrence(context, "LoginID"));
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
                        // Only the first object's Response field decides the outcome. An empty
                        // reply throws from getJSONObject(0) and lands in the catch, so the tab is
                        // never shown.
                        if (jsonArray.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                            // Cleared first because the list is static and outlives this fragment;
                            // without this, a reload would list each member twice.
                            Cons.your_team_arrylst.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Cons.your_team_arrylst.add(jsonArray.getJSONObject(i));
                            }
                            // The list is full before the tab is created, as the tab reads it when its view is made.
                            getChildFragmentManager().beginTransaction()
                                    .replace(R.id.home_frame, new Your_Team_Tab())
                                    .commit();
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
            // The timeout is 50000 ms per attempt, and retry rethrows, so a failed request reaches
            // the error listener after a single try.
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
