/*
 * Loads the top-up records for the member id stored in preferences and lists them, with a detail
 * block in each row that can be toggled. onCreateView finds the ListView and, if the network check
 * passes, calls getopUpReport. Its response callback refills topUp_report_arr, the one list shared
 * with TopUP_Report_Adapter, and attaches a new adapter that reads rows straight from it. Failures
 * are caught and either printed or shown as a toast, and the screen stays up.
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.pelvolin.constants.Utils;
import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopUpReport extends BaseFragments {
    /**
     * Assigned in onCreateView before getopUpReport is called there; the response callback later
     * attaches the adapter to it.
     */
    private ListView topupp_report_list;
    /**
     * Only the response callback changes this list (clear, then add), and the adapter reads it by
     * position; Volley delivers responses on the main thread, so both run on that thread.
     */
    private ArrayList<TopUpReport_Model> topUp_report_arr = new ArrayList<TopUpReport_Model>();
    private TopUP_Report_Adapter topup_report_Adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_registraion_listing, container, false);
        try {
                    topupp_report_list = (ListView) rootView.findViewById(R.id.payouts_list);

            // When the check fails no request is sent; the list stays empty and only the alert
            // dialog appears.
            if (checkNetworkConnection()) {
                getopUpReport();
            } else {
                createInfoDialog(context, "Alert", getString(R.string.alert_internet));
            }
        } catch (Error e) {
            // Error and Exception are both caught, so a failure while wiring the view still
            // returns rootView.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * Returns as soon as the request is queued; rows appear later in onResponse. A success reply
     * rebuilds the list from scratch, so calling this again does not duplicate rows.
     */
    public void getopUpReport(){
        try {
            JSONObject mainjson = new JSONObject();
            // The body key FK_Memid and the preference key Fk_MemId are spelled differently; each
            // must match its own side exactly.
            mainjson.put("FK_Memid", getPrefrence(context,"Fk_MemId"));


            final String url = Cons.GetTopupDetails;
            Log.e( ">>>>", url );
            Log.e( ">>>>mainjson ", String.valueOf(mainjson) );
            pd.show();
            com.android.volley.toolbox.JsonArrayRequest jsArrayRequest = new com.android.volley.toolbox.JsonArrayRequest( Request.Method.POST, url, mainjson, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                        // pd.dismiss() is called before any parsing, so it runs even when parsing
                        // fails.
                        pd.dismiss();
                    Log.e( "Response >>>>>> ", response.toString() );

                    try {
                        String rsp=response.toString();
                        JSONArray jarry=new JSONArray(rsp);
                        // Element 0 alone decides success, compared ignoring case, so "SUCCESS"
                        // also passes. An empty array makes getJSONObject(0) throw, which lands in
                        // the catch with no toast and no change to the list.
                        String resp=jarry.getJSONObject(0).getString("Response");
                        if (resp.equalsIgnoreCase("Success")) {
                            // Cleared only after success is confirmed, so a failure reply leaves
                            // the last good rows on screen.
                            topUp_report_arr.clear();
                            // Every element, element 0 included, becomes a row. If any of the 16
                            // keys is missing, getString throws and the loop stops with only the
                            // earlier rows added and no new adapter attached.
                            for (int i = 0; i < jarry.length(); i++) {

                                String amount = jarry.getJSONObject(i).getString("Amount");
                                String bankDetails = jarry.getJSONObject(i).getString("BankDetails");
                                String bankName = jarry.getJSONObject(i).getString("BankName");
                                String chequeDate = jarry.getJSONObject(i).getString("ChequeDDDate");
                                String chequeddNo = jarry.getJSONObject(i).getString("ChequeDDNo");
                                String displayName = jarry.getJSONObject(i).getString("DisplayName");
                                String fkMemId = jarry.getJSONObject(i).getString("FK_Memid");
                                String fromDate = jarry.getJSONObject(i).getString("FromDate");
                                String loginId = jarry.getJSONObject(i).getString("LoginId");
                                String pkInvoiceDetailId = jarry.getJSONObject(i).getString("PK_InvDetailsId");
                                String paymentDate = jarry.getJSONObject(i).getString("PaymentDate");
                                String paymentMode = jarry.getJSONObject(i).getString("PaymentMode");
                                String paymentStatus =jarry.getJSONObject(i).getString("PaymentStatus");
                                String responce = jarry.getJSONObject(i).getString("Response");
                                String todate = jarry.getJSONObject(i).getString("ToDate");
                                String editBtn = jarry.getJSONObject(i).getString("editBtn");


                                // All 16 arguments are strings passed by position in the
                                // constructor's order, so a swapped pair would still compile and
                                // fill the wrong fields.
                                TopUpReport_Model topup_model = new TopUpReport_Model(amount,bankDetails,bankName,chequeDate,chequeddNo,
                                        displayName,fkMemId,fromDate,loginId,pkInvoiceDetailId,paymentDate,paymentMode,paymentStatus,responce,
                                        todate,editBtn);

                                topUp_report_arr.add(topup_model);

                                System.out.println("ALLGROROUPPLLLIISSTTT::: " + String.valueOf(topUp_report_arr));
                            }

                                // A new adapter wraps the filled array, and setAdapter makes the
                                // ListView read getCount and getView from it, so the rows appear
                                // from here.
                                topup_report_Adapter = new TopUP_Report_Adapter(context);
                                topup_report_Adapter.notifyDataSetChanged();
                                topupp_report_list.setAdapter(topup_report_Adapter);


                        }else{
                            showToastS(jarry.getJSONObject(0).getString("Response"));
                        }

                    } catch (Error e) {
                        pd.dismiss();
                        e.printStackTrace();
                    }catch (Exception e){
                        pd.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // getMessage() can be null, and then the toast reads "Unable to fetch data:
                    // null".
                    pd.dismiss();
                    Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }

            });

            // This policy never retries, because retry() rethrows the error. Volley then
            // ends the request after the first failure, and the 50000 ms timeout applies to that
            // single attempt.
            jsArrayRequest.setRetryPolicy( new RetryPolicy() {

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }

                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }


            } );

            // The app's one request queue takes each call.
            RequestQueue requestQueue = Utils.requestQueue( getActivity() );
            requestQueue.add( jsArrayRequest );
        } catch (Error e) {
            // Reached when building the body or queueing fails, possibly after pd.show(), so
            // pd.dismiss() is called here as well.
            pd.dismiss();
            e.printStackTrace();
        }catch (Exception e){
            pd.dismiss();
            e.printStackTrace();
        }
    }


    /**
     * As an inner class it reads the fragment's array directly and holds no snapshot, so each call
     * sees the current rows. The position also serves as the item id.
     */
    public class TopUP_Report_Adapter extends BaseAdapter {
        LayoutInflater mInflater;

        public TopUP_Report_Adapter(Context c) {
            mInflater = LayoutInflater.from(c);
        }

        public int getCount() {
            return topUp_report_arr.size();
        }

        public Object getItem(int position) {
            return topUp_report_arr.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView, so each row
            // starts with seats_lo as the layout sets it.
            convertView = mInflater.inflate(R.layout.topup_adapter, null);
            try {
                TextView login_id = (TextView) convertView.findViewById(R.id.login_id);
                TextView member_name = (TextView) convertView.findViewById(R.id.member_namer);
                TextView paynentdate = (TextView) convertView.findViewById(R.id.paynent_date);
                TextView payment_mode = (TextView) convertView.findViewById(R.id.payment_mode);
                TextView bank_details = (TextView) convertView.findViewById(R.id.bank_details);
                TextView action = (TextView) convertView.findViewById(R.id.action);
                TextView status = (TextView) convertView.findViewById(R.id.status);
                TextView Amt = (TextView) convertView.findViewById(R.id.Amt);
                LinearLayout seats_lo=(LinearLayout) convertView.findViewById(R.id.seats_lo);
                TextView view_more=(TextView)convertView.findViewById(R.id.view_more);

                // Five values get a ":  " prefix; status and Amt below are set without it.
                login_id.setText(":  " + topUp_report_arr.get(position).getLoginId());
                member_name.setText(":  " + topUp_report_arr.get(position).getDisplayName());
                paynentdate.setText(":  " + topUp_report_arr.get(position).getPaymentDate());
                payment_mode.setText(":  " + topUp_report_arr.get(position).getPaymentMode());
                bank_details.setText(":  " + topUp_report_arr.get(position).getBankDetails());
                // The marquee runs only on a single-line view that is selected, so the next two
                // calls are needed for long bank details to scroll.
                bank_details.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                bank_details.setSelected(true);
                bank_details.setSingleLine(true);
                status.setText((topUp_report_arr.get(position).getPaymentStatus()));
                Amt.setText(topUp_report_arr.get(position).getAmount());


                // The listener captures this row's seats_lo and view_more. From GONE the block
                // shows and the label becomes "View Less..."; from any other state the block hides
                // and the label becomes "View More...".
                view_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                // A failed lookup or bind is printed, and the row is still returned with whatever
                // was set before the failure.
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
