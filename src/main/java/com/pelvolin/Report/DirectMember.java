/*
 * Shows the signed-in user's direct members. When the view is created and the device is online,
 * the fragment posts the stored login id to Cons.MyTeam with Volley, turns every element of the
 * returned JSON array into a DirectMember_Model, and binds the rows to a ListView through an inner
 * adapter. The fragment and the adapter share one ArrayList field: the success handler clears and
 * refills it in place, and the adapter reads it by position. The progress dialog pd, context and
 * the helper calls come from BaseFragments. pd is shown before the request is queued and is
 * dismissed in the success, error and exception paths.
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.pelvolin.constants.Utils;
import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DirectMember extends BaseFragments {

    /**
     * Backing store for the adapter. It is created once per fragment and reused across loads, so
     * each successful response clears it before adding rows instead of appending to it.
     */
    private ArrayList<DirectMember_Model> direct_member_arr = new ArrayList<>();
    private ListView directMember_list;
    /**
     * Null until the first successful response, so nothing is bound to the ListView before then.
     * Each later success replaces it with a new instance.
     */
    private DirectMember_Adapter directmember_Adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // DownlineMember uses the same listing layout; the list view inside it has the id
        // payouts_list.
        View view = inflater.inflate(R.layout.new_registraion_listing, container, false);

        try {

            directMember_list = (ListView) view.findViewById(R.id.payouts_list);

            // Without a connection no request is sent, the list stays empty, and the user sees
            // only the alert dialog.
            if (checkNetworkConnection()){
                getDirctMember();
            }else {
                createInfoDialog(context,"Alert",getString(R.string.alert_internet));
            }

        }catch (Error e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The view is returned even if setup threw, so the fragment still shows its empty layout.
        return view;
    }

    /**
     * Sends one POST and returns at once; results arrive later through the two listeners. Calling
     * it again while a request is in flight queues a second request, and each response rebuilds
     * the list on its own.
     */
    public void getDirctMember(){

        try {

            JSONObject mainjson = new JSONObject();

            // The value is read from preferences under the key "LoginID" but sent as the JSON
            // field "LoginId", giving a body of the form {"LoginId": value}.
            mainjson.put("LoginId",getPrefrence(context,"LoginID"));

            final String url = Cons.MyTeam;

            Log.e(">>>>", url);
            Log.e(">>>>mainjson ", String.valueOf(mainjson));

            // Shown before the request is queued; the success, error and exception paths each
            // dismiss it.
            pd.show();

            JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.POST, url,mainjson,
                    new Response.Listener<JSONArray>() {

                @Override
                public void onResponse(JSONArray response) {

                    // Dismissed first so the dialog closes even if the parsing below throws.
                    pd.dismiss();
                    Log.e("Response >>>>>> ", response.toString());
                    try {
                        String jsonString = response.toString();
                        // Rebuilds the array from its own text, giving a separate JSONArray with
                        // the same contents to read from.
                        JSONArray mainJson = new JSONArray(jsonString);


                        // The first element's Response alone decides success for the whole batch.
                        // An empty array makes getJSONObject(0) throw; the catch below handles it,
                        // and the list stays as it was.
                        String response_alert = mainJson.getJSONObject(0).getString("Response");

                        if (response_alert.equalsIgnoreCase("Success")){

                            // Clearing here means a reload replaces the rows. For example, a load
                            // that returns 3 rows after an earlier load of 5 leaves exactly 3.
                            direct_member_arr.clear();

                            // Every element becomes a row. getString throws if any of the 19 keys
                            // is missing, which stops the loop: rows already added stay in the
                            // list, but no new adapter is attached.
                            for(int i=0;i<mainJson.length();i++) {

                                String BookingAmt = mainJson.getJSONObject(i).getString("BookingAmt");
                                String CityName = mainJson.getJSONObject(i).getString("CityName");
                                String DisplayName = mainJson.getJSONObject(i).getString("DisplayName");
                                String FK_ProductId = mainJson.getJSONObject(i).getString("FK_ProductId");
                                String FromDate = mainJson.getJSONObject(i).getString("FromDate");
                                String JoiningDate = mainJson.getJSONObject(i).getString("JoiningDate");
                                String Leg = mainJson.getJSONObject(i).getString("Leg");
                                String LoginId = mainJson.getJSONObject(i).getString("LoginId");
                                String Mobile = mainJson.getJSONObject(i).getString("Mobile");
                                String PageIndex = mainJson.getJSONObject(i).getString("PageIndex");
                                String PageSize = mainJson.getJSONObject(i).getString("PageSize");
                                String PermanentDate = mainJson.getJSONObject(i).getString("PermanentDate");
                                String Response = mainJson.getJSONObject(i).getString("Response");
                                String SponsorId = mainJson.getJSONObject(i).getString("SponsorId");
                                String SponsorName = mainJson.getJSONObject(i).getString("SponsorName");
                                String StateName = mainJson.getJSONObject(i).getString("StateName");
                                String Status = mainJson.getJSONObject(i).getString("Status");
                                String ToDate = mainJson.getJSONObject(i).getString("ToDate");
                                String email = mainJson.getJSONObject(i).getString("email");

                                // The arguments are positional Strings and must follow the
                                // constructor's order exactly. A swapped pair still compiles but
                                // puts the wrong value in the row.
                                DirectMember_Model data = new DirectMember_Model(BookingAmt,CityName,DisplayName,
                                        FK_ProductId,FromDate,JoiningDate,Leg,LoginId,Mobile,PageIndex,PageSize,PermanentDate,
                                        Response,SponsorId,SponsorName,StateName,Status,ToDate,email);
                                direct_member_arr.add(data);
                                System.out.println("ALLGROROUPPLLLIISSTTT::: "+direct_member_arr);
                            }

                            // A new adapter over the same list; setAdapter makes the ListView call
                            // getCount and getView again from the start.
                            directmember_Adapter = new DirectMember_Adapter(context);
                            directmember_Adapter.notifyDataSetChanged();
                            directMember_list.setAdapter(directmember_Adapter);

                        }else {
                            // For any word other than Success, the server's own Response text is
                            // shown as a toast and the list is left untouched.
                            showToastS(mainJson.getJSONObject(0).getString("Response"));
                        }

                    } catch (Error e) {
                        // A parse failure is only logged; the user gets no message.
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
                    // Timeouts and network or HTTP failures all end here; the toast adds Volley's
                    // message text to the fixed prefix.
                    Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            // Custom policy: the timeout is 50000 ms and retry() rethrows, so a failure or timeout
            // goes straight to the error listener.
            jsonObjReq.setRetryPolicy(new com.android.volley.RetryPolicy() {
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
            // Adding request to request queue
            RequestQueue queue = Utils.requestQueue(context);
            // The app's one queue takes each call, so loads start no dispatcher threads of their own.
            queue.add(jsonObjReq);

        }catch (Error e){
            // Reached if building the body or queueing the request throws; dismissing here keeps
            // the dialog from staying up with no request pending.
            pd.dismiss();
            e.printStackTrace();
        }catch (Exception e){
            pd.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * An inner, non-static class, so it reads the enclosing fragment's list directly and keeps no
     * copy; the row count always follows the list's current size.
     */
    public class DirectMember_Adapter extends BaseAdapter {

        LayoutInflater mInflater;

        public DirectMember_Adapter(Context context) {
            // The inflater comes from the context passed in, which is the fragment's inherited
            // context.
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return direct_member_arr.size();
        }

        @Override
        public Object getItem(int position) {
            return direct_member_arr.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are only positions, so they do not stay with the same member across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is ignored. No state, such as
            // the alternating background, carries over from a reused row.
            convertView = mInflater.inflate(R.layout.derect_member_adapter,null);

            try {

                LinearLayout com_lo = convertView.findViewById(R.id.complete_lo);

                // Even positions (0, 2, 4 and so on) get the purple tint. Odd ones keep the
                // layout's own background, which gives alternating stripes.
                if (position%2 == 0){
                    com_lo.setBackgroundResource(R.color.light_purple);
                }

                TextView distri = convertView.findViewById(R.id.distributorid);
                TextView sponsor = convertView.findViewById(R.id.sponnsorid);
                TextView dist_name = convertView.findViewById(R.id.dist_name);
                TextView spon_name = convertView.findViewById(R.id.sponsor_name);
                TextView city = convertView.findViewById(R.id.city);
                TextView state = convertView.findViewById(R.id.state);
                TextView leg = convertView.findViewById(R.id.leg);
                TextView pin = convertView.findViewById(R.id.pinAmnt);
                TextView status = convertView.findViewById(R.id.status);
                TextView join_date = convertView.findViewById(R.id.joining_date);

                distri.setText(direct_member_arr.get(position).getLoginId());
                sponsor.setText(direct_member_arr.get(position).getSponsorId());
                dist_name.setText(direct_member_arr.get(position).getDisplayName());
                spon_name.setText(direct_member_arr.get(position).getSponsorName());
                city.setText(direct_member_arr.get(position).getCityName());
                state.setText(direct_member_arr.get(position).getStateName());
                leg.setText(direct_member_arr.get(position).getLeg());
                // The booking amount is shown as the server's raw string in the pin-amount cell.
                pin.setText(direct_member_arr.get(position).getBookingAmt());
                join_date.setText(direct_member_arr.get(position).getJoiningDate());

                // The match ignores case, so "ACTIVE" and "active" also get the green box; any
                // other value, including an empty string, gets the red one.
                if (direct_member_arr.get(position).getStatus().equalsIgnoreCase("Active")){
                    status.setBackgroundResource(R.drawable.greenbox_filled);
                }else {
                    status.setBackgroundResource(R.drawable.redbox_filled);
                }

                status.setText(direct_member_arr.get(position).getStatus());

            }catch (Error e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            // The row is returned even if binding failed part way, showing whatever fields were
            // already set.
            return convertView;
        }
    }

}
