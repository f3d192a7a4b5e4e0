/*
 * Loads a member's e-pin records from the server and shows them as an expandable list.
 * onCreateView inflates the listing layout and, when the network check passes, calls
 * getEpinGenerateHistory. That method posts a JSON body carrying the stored member id and parses
 * the returned array into EPinGenerateHistory_Model objects. The objects go into
 * epin_Generate_history_arr, the one list that the inner EPinGenerateHistory_Adapter reads for its
 * count, items and rows. A new adapter is attached to the ListView only after a successful parse,
 * so on errors, or when the first row does not report success, the list gets no new adapter.
 */
package com.pelvolin.Report;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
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

public class EPinGenerateHistory extends BaseFragments {
    /**
     * Bound in onCreateView before the request starts, because the response callback later sets
     * its adapter.
     */
    private ListView epin_generate_list;
    /**
     * Shared state: the response handler clears and refills this list, and the adapter reads it on
     * every call. It is created once per fragment instance and never replaced, only cleared.
     */
    private ArrayList<EPinGenerateHistory_Model> epin_Generate_history_arr = new ArrayList<>();
    /**
     * Stays null until the first successful response; each later success replaces it with a new
     * instance.
     */
    private EPinGenerateHistory_Adapter epingeneratehistory_Adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the new_registraion_listing layout, whose ListView has the id payouts_list.
        View rootView = inflater.inflate(R.layout.new_registraion_listing, container, false);

        try {
            epin_generate_list = rootView.findViewById(R.id.payouts_list);

            // Without a connection no request is sent and only the info dialog appears, so the
            // list stays empty.
            if (checkNetworkConnection()) {
                getEpinGenerateHistory();
            } else {
                createInfoDialog(context,"Alert",getString(R.string.alert_internet));
            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both Error and Exception are caught above and only logged, so the inflated view is
        // returned even if setup failed.
        return rootView;
    }

    /**
     * Builds the request body, sends it as a POST that expects a JSON array, and fills the list
     * from the reply. The result arrives later through the response or error listener, not as a
     * return value.
     */
    public void getEpinGenerateHistory()
    {
        try {

            JSONObject jsonValues = new JSONObject();
            // The flag is sent as the string "0", not as a number.
            jsonValues.put("IsRegistered", "0");
            // The member id is read from the saved preference under the key Fk_MemId, so this key
            // has to match the one used when the value was stored.
            jsonValues.put("FK_MemId",getPrefrence(context,"Fk_MemId"));

            String url = Cons.GetAllUsedUnUsedTopUpPins;
            Log.e(">>>>", url);
            Log.e(">>>>mainjson ", String.valueOf(jsonValues));

            // show() is paired with dismiss() in the success handler, in the error listener and in
            // every catch block, so each exit path calls dismiss.
            pd.show();
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.POST, url, jsonValues, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response)
                {
                    pd.dismiss();
                    Log.e("Response >>>>>> ", response.length() + " rows"); // the rows carry e-wallet passwords
                    try
                    {
                        String serverResponseinstring = response.toString();
                        // Re-parses the array from its string form; the result holds the same rows
                        // as response.
                        JSONArray jsonArray = new JSONArray(serverResponseinstring);
                        // Only the first row's Responce field decides success, compared without
                        // regard to case. An empty array makes getJSONObject(0) throw, which lands
                        // in the catch below with no toast and no change to the list.
                        if ((jsonArray.getJSONObject(0).getString("Responce")).equalsIgnoreCase("Success")) {
                            // Cleared only after success is confirmed, so a failed or non-success
                            // reply leaves the earlier rows in place.
                            epin_Generate_history_arr.clear();
                            for(int i = 0; i < jsonArray.length(); i++)
                            {
                                // Each getString throws JSONException if its key is absent. That
                                // stops the loop midway: rows added before that point stay in the
                                // list, but no new adapter is set.
                                String CreatedDate = jsonArray.getJSONObject(i).getString("CreatedDate");
                                String DisplayName = jsonArray.getJSONObject(i).getString("DisplayName");
                                String EpinRequestNo = jsonArray.getJSONObject(i).getString("EpinRequestNo");
                                String EwalletPassword = jsonArray.getJSONObject(i).getString("EwalletPassword");
                                String FK_MemId = jsonArray.getJSONObject(i).getString("FK_MemId");
                                String FK_RequestId = jsonArray.getJSONObject(i).getString("FK_RequestId");
                                String Fk_BranchId = jsonArray.getJSONObject(i).getString("Fk_BranchId");
                                String Fk_ParentId = jsonArray.getJSONObject(i).getString("Fk_ParentId");
                                String Fk_ProductId = jsonArray.getJSONObject(i).getString("Fk_ProductId");
                                String Fk_SponsorId = jsonArray.getJSONObject(i).getString("Fk_SponsorId");
                                String IsBlocked = jsonArray.getJSONObject(i).getString("IsBlocked");
                                String IsDeleted = jsonArray.getJSONObject(i).getString("IsDeleted");
                                String IsRegiatration = jsonArray.getJSONObject(i).getString("IsRegiatration");
                                String IsRegistered = jsonArray.getJSONObject(i).getString("IsRegistered");
                                String IsTopUp = jsonArray.getJSONObject(i).getString("IsTopUp");
                                String JoiningDate = jsonArray.getJSONObject(i).getString("JoiningDate");
                                String Leg = jsonArray.getJSONObject(i).getString("Leg");
                                String LoginId = jsonArray.getJSONObject(i).getString("LoginId");
                                String MemberName = jsonArray.getJSONObject(i).getString("MemberName");
                                String NoOfePin = jsonArray.getJSONObject(i).getString("NoOfePin");
                                String PK_ProductId = jsonArray.getJSONObject(i).getString("PK_ProductId");
                                String PaymentMode = jsonArray.getJSONObject(i).getString("PaymentMode");
                                String PermanentDate = jsonArray.getJSONObject(i).getString("PermanentDate");
                                String PinType = jsonArray.getJSONObject(i).getString("PinType");
                                String ProductName = jsonArray.getJSONObject(i).getString("ProductName");
                                String ProductPrice = jsonArray.getJSONObject(i).getString("ProductPrice");
                                String RegisteredTo = jsonArray.getJSONObject(i).getString("RegisteredTo");
                                String Responce = jsonArray.getJSONObject(i).getString("Responce");
                                String TemPermanent = jsonArray.getJSONObject(i).getString("TemPermanent");
                                String ToMemberLoginID = jsonArray.getJSONObject(i).getString("ToMemberLoginID");
                                String ToMemberName = jsonArray.getJSONObject(i).getString("ToMemberName");
                                String UsedById = jsonArray.getJSONObject(i).getString("UsedById");
                                String UsedByName = jsonArray.getJSONObject(i).getString("UsedByName");
                                String ePinNo = jsonArray.getJSONObject(i).getString("ePinNo");



                                // The argument order must match the model constructor exactly. All
                                // 34 parameters are Strings, so a swap would still compile and
                                // would silently store values in the wrong fields.
                                EPinGenerateHistory_Model epinModel = new EPinGenerateHistory_Model(CreatedDate,DisplayName,EpinRequestNo,
                                        EwalletPassword,FK_MemId,FK_RequestId,Fk_BranchId,Fk_ParentId,Fk_ProductId,Fk_SponsorId,IsBlocked,
                                        IsDeleted,IsRegiatration,IsRegistered,IsTopUp,JoiningDate,Leg,LoginId,
                                        MemberName,NoOfePin,PK_ProductId,PaymentMode,PermanentDate,PinType,
                                        ProductName,ProductPrice,RegisteredTo,Responce,TemPermanent,ToMemberLoginID,
                                        ToMemberName,UsedById,UsedByName,ePinNo);
                                epin_Generate_history_arr.add(epinModel);
                                System.out.println("ALLGROROUPPLLLIISSTTT::: " + epin_Generate_history_arr);
                            }

                            // A new adapter is built on every success. It reads
                            // epin_Generate_history_arr directly rather than taking a copy, so it
                            // shows the list just as it was refilled above.
                            epingeneratehistory_Adapter = new EPinGenerateHistory_Adapter(context);
                            epingeneratehistory_Adapter.notifyDataSetChanged();
                            epin_generate_list.setAdapter(epingeneratehistory_Adapter);

                        } else {
                            // Reached when the first row's Responce is anything other than
                            // Success; the existing list and adapter are left untouched.
                            showToastS("No Record Found");
                        }

                    }catch (Error e) {
                        pd.dismiss();
                        e.printStackTrace();
                    }catch (Exception e) {
                        pd.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    // If Volley's error message is null, string concatenation makes the toast end
                    // with the word null.
                    Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

            // The custom policy gives a 50000 ms timeout. Its retry method rethrows the error at
            // once, so Volley makes no second attempt and the first failure goes straight to the
            // error listener.
            jsonArrayRequest.setRetryPolicy(new RetryPolicy() {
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
            // The app's one request queue takes the call. getActivity() must be non-null here,
            // which holds while the fragment is attached during onCreateView.
            Utils.requestQueue(getActivity()).add(jsonArrayRequest);
        }
        catch (Error e)
        {
            // Reached if building the body or queueing the request throws. If that happens before
            // show() runs, dismiss is still called.
            pd.dismiss();
            e.printStackTrace();
        }catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so it can read the fragment's list field directly; apart from the inflater
     * it keeps no data of its own.
     */
    public class EPinGenerateHistory_Adapter extends BaseAdapter {
        LayoutInflater mInflater;

        public EPinGenerateHistory_Adapter(Context context) {
            // The inflater comes from the context passed in at construction, which the fragment
            // supplies from its context field.
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return epin_Generate_history_arr.size();
        }

        @Override
        public Object getItem(int i) {
            return epin_Generate_history_arr.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids are not stable across reloads.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            // The recycled view argument is ignored, so each call inflates a new row. Any expanded
            // state is lost when a row scrolls away and is drawn again.
            View v = mInflater.inflate(R.layout.e_pin_generate_history_adapter, null);

            try
            {
                TextView activation_rqestno = v.findViewById(R.id.activation_rqestno);
                TextView activation_date = v.findViewById(R.id.activation_date);
                TextView reqest_member_name = v.findViewById(R.id.reqest_member_name);
                TextView product_type = v.findViewById(R.id.product_type);
                TextView issue_date = v.findViewById(R.id.issue_date);
                TextView Amt = v.findViewById(R.id.Amt);
                LinearLayout seats_lo = v.findViewById(R.id.seats_lo);
                final TextView view_more = v.findViewById(R.id.view_more);

                // Each value gets a leading ":  " prefix; the activation_date view below receives
                // the e-pin number.
                activation_rqestno.setText(":  " + epin_Generate_history_arr.get(i).getEpinRequestNo());
                activation_date.setText(":  " + epin_Generate_history_arr.get(i).getePinNo());
                reqest_member_name.setText(":  " + epin_Generate_history_arr.get(i).getDisplayName());
                product_type.setText(":  " + epin_Generate_history_arr.get(i).getProductName());
                issue_date.setText(":  " + epin_Generate_history_arr.get(i).getCreatedDate());
                Amt.setText(":  " + epin_Generate_history_arr.get(i).getProductPrice());


                // Toggles seats_lo between GONE and VISIBLE and changes the link text to match.
                // Any state other than GONE, including INVISIBLE, counts as shown and collapses on
                // click.
                view_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        try {
                            if (seats_lo.getVisibility() == View.GONE) {
                                seats_lo.setVisibility(View.VISIBLE);
                                view_more.setText("View Less...");
                            } else {
                                seats_lo.setVisibility(View.GONE);
                                view_more.setText("View More...");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returned even when binding threw, so a partly filled row can appear.
            return v;
        }
    }

}
