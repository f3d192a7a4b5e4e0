/*
 * Lists the signed-in user's downline. When the view is created and the device is online, the
 * fragment posts the stored login id to Cons.BindDownLine with Volley, keeps at most the first 20
 * elements of the returned array as DownlineMember_Model rows, and binds them to a ListView
 * through an inner adapter. The fragment and the adapter share one ArrayList, which the success
 * handler clears and refills. Each row has a toggle that shows or hides an extra detail section.
 * The progress dialog, context and helper calls come from BaseFragments.
 */
package com.pelvolin.Report;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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

public class DownlineMember extends BaseFragments {

    /**
     * Reused across loads and cleared before each refill, so a reload replaces the rows instead of
     * adding to them; it never holds more than 20 entries.
     */
    private ArrayList<DownlineMember_Model> downline_member_arr = new ArrayList<>();
    private ListView downlineMember_list;
    /**
     * Replaced by a new instance on each successful response and null before the first one.
     */
    private DownlineMember_Adapter downlinemember_Adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses the same listing layout as DirectMember; only the row layout differs.
        View view = inflater.inflate(R.layout.new_registraion_listing, container, false);

        try {

            downlineMember_list = (ListView) view.findViewById(R.id.payouts_list);

            // When offline, no request is made and only the alert dialog appears.
            if (checkNetworkConnection()){
                getDownlineMember();
            }else {
                createInfoDialog(context,"Alert",getString(R.string.alert_internet));
            }

        }catch (Error e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Requests Cons.BindDownLine with the body {"LoginId": <stored value>}.
     */
    public void getDownlineMember(){

        try {

            JSONObject mainjson = new JSONObject();

            // The value is stored under the preference key "LoginID" but sent as the field
            // "LoginId".
            mainjson.put("LoginId",getPrefrence(context,"LoginID"));

            final String url = Cons.BindDownLine;

            Log.e(">>>>", url);
            Log.e(">>>>mainjson ", String.valueOf(mainjson));

            // Shown before the request is queued; the success, error and exception paths each
            // dismiss it.
            pd.show();

            JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.POST, url,mainjson,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {

                            // Dismissed before parsing so the dialog closes even if the parsing
                            // below throws.
                            pd.dismiss();
                            Log.e("Response >>>>>> ", response.toString());
                            try {
                                String jsonString = response.toString();
                                JSONArray mainJson = new JSONArray(jsonString);


                                // Success is judged from the first element alone. An empty array
                                // throws here, and the catch below handles it without any message
                                // to the user.
                                String response_alert = mainJson.getJSONObject(0).getString("Response");

                                if (response_alert.equalsIgnoreCase("Success")){

                                    downline_member_arr.clear();

                                    // Show at most the first 20 members
                                    for(int i=0;i<Math.min(20, mainJson.length());i++) {
                                        // For example, a 35-element response gives rows 0 to 19,
                                        // and a 7-element response gives all 7. If any of the 11
                                        // keys is missing, getString throws and stops the loop;
                                        // the rows built so far stay in the list, but no new
                                        // adapter is attached. The arguments are positional and
                                        // must follow the constructor's order.
                                        DownlineMember_Model data = new DownlineMember_Model(mainJson.getJSONObject(i).getString("BookingAmt"),
                                                mainJson.getJSONObject(i).getString("CityName"),
                                                mainJson.getJSONObject(i).getString("DisplayName"),
                                                mainJson.getJSONObject(i).getString("JoiningDate"),
                                                mainJson.getJSONObject(i).getString("Leg"),
                                                mainJson.getJSONObject(i).getString("LoginId"),
                                                mainJson.getJSONObject(i).getString("PermanentDate"),
                                                mainJson.getJSONObject(i).getString("Response"),
                                                mainJson.getJSONObject(i).getString("SponsorId"),
                                                mainJson.getJSONObject(i).getString("StateName"),
                                                mainJson.getJSONObject(i).getString("Status"));
                                        downline_member_arr.add(data);
                                        System.out.println("ALLGROROUPPLLLIISSTTT::: "+downline_member_arr);
                                    }


                                    // Binding a new adapter over the same list makes the ListView
                                    // rebuild its rows from it.
                                    downlinemember_Adapter = new DownlineMember_Adapter(context);
                                    downlinemember_Adapter.notifyDataSetChanged();
                                    downlineMember_list.setAdapter(downlinemember_Adapter);

                                }else {
                                    // Any word other than Success is shown as it is, in a short
                                    // toast.
                                    showToastS(mainJson.getJSONObject(0).getString("Response"));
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
                    // Covers timeouts and network or HTTP errors; the toast adds Volley's message
                    // text to the fixed prefix.
                    Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            // Same policy as DirectMember: a 50000 ms timeout and a retry() that rethrows, so
            // there are no retries.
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
            RequestQueue queue = Utils.requestQueue(getActivity());
            // Here the queue is obtained from the host activity, whereas DirectMember passes the
            // inherited context.
            queue.add(jsonObjReq);

        }catch (Error e){
            // Dismisses the dialog if the body could not be built or the request could not be
            // queued.
            pd.dismiss();
            e.printStackTrace();
        }catch (Exception e){
            pd.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * An inner class, so it reads the fragment's list in place; getCount returns the list's size
     * at each call.
     */
    public class DownlineMember_Adapter extends BaseAdapter {

        LayoutInflater mInflater;

        public DownlineMember_Adapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return downline_member_arr.size();
        }

        @Override
        public Object getItem(int position) {
            return downline_member_arr.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id does not stay with the same member after a reload.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is ignored. As a result, a row's
            // expanded state is lost once it scrolls away and is rebuilt, and the row returns to
            // the layout's default visibility.
            convertView = mInflater.inflate(R.layout.downline_member_adapter,null);

            try {

                LinearLayout com_lo = convertView.findViewById(R.id.complete_lo);

                // Even positions get the purple tint; odd ones keep the layout's default
                // background.
                if (position%2 == 0){
                    com_lo.setBackgroundResource(R.color.light_purple);
                }

                TextView distri = convertView.findViewById(R.id.distributorid);
                TextView sponsor = convertView.findViewById(R.id.sponnsorid);
                TextView dist_name = convertView.findViewById(R.id.dist_name);
                TextView city = convertView.findViewById(R.id.city);
                TextView state = convertView.findViewById(R.id.state);
                TextView leg = convertView.findViewById(R.id.leg);
                TextView pin = convertView.findViewById(R.id.pinAmnt);
                TextView status = convertView.findViewById(R.id.status);
                TextView join_date = convertView.findViewById(R.id.joining_date);
                // These are final because the click listener below captures them.
                final TextView activation_date = convertView.findViewById(R.id.activation_date);
                final LinearLayout member_lo = convertView.findViewById(R.id.member_lo);
                final TextView view_more = convertView.findViewById(R.id.view_more);

                // Most values get a colon-and-spaces prefix; leg and status are set without it.
                distri.setText(":   "+downline_member_arr.get(position).getLoginId());
                sponsor.setText(":   "+downline_member_arr.get(position).getSponsorId());
                dist_name.setText(":   "+downline_member_arr.get(position).getDisplayName());
                city.setText(":   "+downline_member_arr.get(position).getCityName());

                // A long state name scrolls on a single line instead of wrapping. The marquee
                // moves only while the view is selected, which the calls below set up.
                state.setText(":   "+downline_member_arr.get(position).getStateName());
                state.setEllipsize(TextUtils.TruncateAt.MARQUEE); // Set the TextView Ellipsize to Marquee
                state.setSelected(true); // Set Marquee Focusable true
                state.setSingleLine(true); // Set Single Line true
                leg.setText(downline_member_arr.get(position).getLeg());
                pin.setText(":   "+downline_member_arr.get(position).getBookingAmt());
                // The permanent date is shown in the activation-date cell.
                activation_date.setText(":   "+downline_member_arr.get(position).getPermanentDate());
                join_date.setText(":   "+downline_member_arr.get(position).getJoiningDate());

                // The match ignores case; any status other than "Active" gets the red box.
                if (downline_member_arr.get(position).getStatus().equalsIgnoreCase("Active")){
                    status.setBackgroundResource(R.drawable.greenbox_filled);
                }else {
                    status.setBackgroundResource(R.drawable.redbox_filled);
                }

                status.setText(downline_member_arr.get(position).getStatus());

                // Each row's button toggles only its own detail section, using that section's
                // visibility as the state. GONE means collapsed, and any other visibility is
                // treated as expanded.
                view_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {

                            // On a row whose section starts out GONE, the first tap opens the
                            // section and relabels the button "View Less..."; the next tap closes
                            // it and restores "View More...".
                            if (member_lo.getVisibility() == View.GONE){
                                member_lo.setVisibility(View.VISIBLE);
                                view_more.setText("View Less...");
                            }else {
                                member_lo.setVisibility(View.GONE);
                                view_more.setText("View More...");
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });

            }catch (Exception e){
                e.printStackTrace();
            }
            // Returned even if binding stopped part way, with whatever fields were already set.
            return convertView;
        }
    }

}
