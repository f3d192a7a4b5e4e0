/*
 * Keeps the member's unused E-PINs in pin_arr and uses one of them to upgrade another member.
 * onCreateView wires the list and the button, then calls getUnusedPins, which rebuilds pin_arr and
 * sets a fresh adapter over it. The inner adapter and the item-click handler both index pin_arr by
 * position; a tap copies that row's pin number into selected_pin. upgradeUser POSTs that pin with
 * the typed login id to Cons.UpgradeUser. On success it clears the form and calls getUnusedPins
 * again, so the list is rebuilt from the server's reply.
 */
package com.pelvolin.EWallet;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Upgrades a member with one of this member's unused E-PINs: tap a pin in the list, type the
 * member's login id, press Upgrade.
 */
public class Upgrade_User extends BaseFragments {
    /**
     * selected_pin is filled by tapping a row and is the value upgradeUser sends as ePinNo.
     */
    private EditText login_id, selected_pin;
    private ListView pin_list;
    /**
     * Written only by getUnusedPins and read by the adapter and the click handler. A row's list
     * position is its index here.
     */
    private ArrayList<UpgradeUserListingModel> pin_arr = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.upgrade_user, container, false);
        try {
            login_id = (EditText) view.findViewById(R.id.login_id);
            selected_pin = (EditText) view.findViewById(R.id.selected_pin);
            pin_list = (ListView) view.findViewById(R.id.pin_list);
            Button upgrade = (Button) view.findViewById(R.id.upgrade);
            upgrade.setOnClickListener(this);
            pin_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                    // position comes from the adapter, whose getItem(position) is
                    // pin_arr.get(position), so the tapped row's own pin is copied.
                    selected_pin.setText(pin_arr.get(position).getePinNo());
                }
            });
            // The pins are loaded once on view creation and again after each successful upgrade.
            // When offline, the list stays empty.
            if (checkNetworkConnection()) {
                getUnusedPins();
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.upgrade) {
            // Validation stops at the first empty field, so no request is sent until both a login
            // id and a pin are present.
            if (login_id.getText().toString().trim().length() == 0) {
                showToastS("Please enter Login Id");
            } else if (selected_pin.getText().toString().trim().length() == 0) {
                showToastS("Please select an E-Pin");
            } else if (checkNetworkConnection()) {
                upgradeUser();
            } else {
                createInfoDialog(context, "Alert", getString(R.string.alert_internet));
            }
        }
    }

    /**
     * The unused pins, asked for as EPinGenerateHistory does; this service reports its status
     * under "Responce" (sic).
     */
    public void getUnusedPins() {
        try {
            // The member is identified here by the stored "Fk_MemId" preference rather than by a
            // login id.
            String url = Cons.GetAllUsedUnUsedTopUpPins;
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("IsRegistered", "0");
            jsonBody.put("FK_MemId", getPrefrence(context, "Fk_MemId"));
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
                        // Cleared first, so a reload after the last pin was used empties the list.
                        pin_arr.clear();
                        // The status is read only from element 0, yet the loop turns every
                        // element, element 0 included, into a row. Each element must carry all
                        // five keys; otherwise getString throws, the catch only prints, and
                        // setAdapter is not reached for this load.
                        if (jsonArray.getJSONObject(0).getString("Responce").equalsIgnoreCase("Success")) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject row = jsonArray.getJSONObject(i);
                                pin_arr.add(new UpgradeUserListingModel(row.getString("EpinRequestNo"), row.getString("ePinNo"),
                                        row.getString("DisplayName"), row.getString("CreatedDate"), row.getString("ProductName")));
                            }
                        } else {
                            // A non-success status leaves pin_arr empty, so the adapter set next
                            // shows an empty list.
                            showToastS("No Record Found");
                        }
                        // A new adapter is set on each load. It reads pin_arr in every getCount
                        // and getView call, so no notify call is made.
                        pin_list.setAdapter(new Upgrade_User_Adapter(context));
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

    public void upgradeUser() {
        try {
            String url = Cons.UpgradeUser;
            JSONObject jsonBody = new JSONObject();
            // Only the chosen pin and the typed target login id are sent; no stored id of the
            // current member goes with them.
            jsonBody.put("ePinNo", selected_pin.getText().toString().trim());
            jsonBody.put("LoginId", login_id.getText().toString().trim());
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
                        if (jsonArray.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                            showToastS("User upgraded successfully.");
                            login_id.setText("");
                            selected_pin.setText("");
                            // This reload clears and refills pin_arr from the server's current
                            // answer and shows pd again after the dismiss above.
                            getUnusedPins();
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
                    // Connection failures and the 50 s timeout end here, so the form and the list
                    // stay as they were.
                    pd.dismiss();
                    Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            // A 50000 ms timeout, and retry rethrows, so a failed upgrade is reported once and
            // never resent automatically.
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

    /**
     * An inner, non-static class, so it reads the fragment's pin_arr directly and holds no copy of
     * its own.
     */
    public class Upgrade_User_Adapter extends BaseAdapter {
        LayoutInflater mInflater;

        public Upgrade_User_Adapter(Context mContext) {
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return pin_arr.size();
        }

        @Override
        public Object getItem(int position) {
            return pin_arr.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because rows carry no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the ListView offers none to reuse. All three text views
            // are set on every call, so a reused row never shows the previous pin's data.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.upgrade_user_adapter, null);
            }
            UpgradeUserListingModel pin = pin_arr.get(position);
            ((TextView) convertView.findViewById(R.id.epin_no)).setText(pin.getePinNo());
            ((TextView) convertView.findViewById(R.id.product_name)).setText(pin.getProductName());
            ((TextView) convertView.findViewById(R.id.created_date)).setText(pin.getCreatedDate());
            return convertView;
        }
    }
}
