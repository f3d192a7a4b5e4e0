/*
 * Shows the signed-in member's wallet transfers in a list fetched from the server. onCreateView
 * inflates the screen, finds the ListView and, only when a network check passes, calls
 * getWalletTransferReport, which posts the member id and waits for a JSON array. When the first
 * element of the reply reports Success, the response callback clears and refills
 * wallet_transfer_report_arr and attaches a new WalletTransferReport_Adapter, which reads that
 * same list for every count and row. The progress dialog pd is shown just before the request and
 * dismissed in the response, error and catch paths.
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

public class WalletTransferReport extends BaseFragments {


    private ListView wallettransferreport_list;
    /**
     * Rows of the report; the response callback is the only writer, and the inner adapter reads
     * this list directly without a copy.
     */
    private ArrayList<WalletTransferReport_Model> wallet_transfer_report_arr=new ArrayList<>();

    private WalletTransferReport_Adapter wallettransferreport_Adapter=null ;
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View root= inflater.inflate(R.layout.new_registraion_listing, container, false);

        try {
            wallettransferreport_list = (ListView)root.findViewById(R.id.payouts_list);


            // The list is looked up first so that it exists before a response can arrive and call
            // setAdapter on it; with no connection no request is made and the list stays empty.
            if (checkNetworkConnection()) {
                getWalletTransferReport();

            }
            else {
                createInfoDialog(context, "Alert", getString(R.string.alert_internet));

            }

        } catch(Error e) {
            e.printStackTrace();

        } catch(Exception e) {
            e.printStackTrace();
        }

        return root;
    }


    /**
     * Builds the request body, hands the request to the shared queue and returns at once; the
     * result arrives later in the listeners below, which fill the list and attach the adapter.
     */
    public void getWalletTransferReport() {
        try {

            JSONObject mainjson = new JSONObject();

            // The body carries only one field, the member id read from preferences under the key
            // Fk_MemId.
            mainjson.put("Fk_MemId", getPrefrence(context, "Fk_MemId"));

            String url = Cons.WalletTransferReport;

            Log.e(">>>>",url);
            Log.e(">>>>mainjson ", String.valueOf(mainjson));

            pd.show();
            JsonArrayRequest req = new JsonArrayRequest(Request.Method.POST, url, mainjson,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            pd.dismiss();
                            Log.e("Response >>>>>> ", response.toString());
                            try
                            {
                                JSONArray jaa=new JSONArray(response.toString());

                                // Only the first element's Response decides the outcome; an empty
                                // array makes getJSONObject(0) throw, which lands in the catch
                                // below, so no rows and no toast are shown.
                                if(jaa.getJSONObject(0).getString("Response").equalsIgnoreCase("Success"))
                                {
                                    // Clearing first keeps rows from an earlier call from being
                                    // shown twice when the report is fetched again.
                                    wallet_transfer_report_arr.clear();

                                    for(int i=0;i<jaa.length();i++)
                                    {

                                        // Each object must carry all nine keys, since getString
                                        // throws on a missing one; the loop then stops, rows read
                                        // so far stay in the list and the adapter step below is
                                        // skipped. Arguments follow the model constructor's order
                                        // by position.
                                        WalletTransferReport_Model   walletreport = new WalletTransferReport_Model(jaa.getJSONObject(i).getString("CrAmount"),
                                                jaa.getJSONObject(i).getString("DrAmount"),
                                                jaa.getJSONObject(i).getString("Fk_MemId"),
                                                jaa.getJSONObject(i).getString("Narration"),
                                                jaa.getJSONObject(i).getString("Response"),
                                                jaa.getJSONObject(i).getString("STATUS"),
                                                jaa.getJSONObject(i).getString("TranferToId"),
                                                jaa.getJSONObject(i).getString("TransactionDate"),
                                                jaa.getJSONObject(i).getString("TransferToName"));

                                        wallet_transfer_report_arr.add(walletreport);
                                        System.out.println("ALLGROROUPPLLLIISSTTT::: " + wallet_transfer_report_arr);

                                    }

                                    // The adapter keeps no data of its own, so a new one built
                                    // here reports the freshly filled list, for example three rows
                                    // when the reply held three objects.
                                    wallettransferreport_Adapter = new WalletTransferReport_Adapter(context);
                                    wallettransferreport_Adapter.notifyDataSetChanged();
                                    wallettransferreport_list.setAdapter(wallettransferreport_Adapter);

                                }
                                else
                                {
                                    showToastS(jaa.getJSONObject(0).getString("Response"));
                                }

                            }
                            catch (Error e) {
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
                    // If the error has no message, string concatenation shows the word null after
                    // the prefix.
                    Toast.makeText(context,
                            "Unable to fetch data: "
                                    + error.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            });

            // Fixed 50 second timeout; retry() rethrows, so the request is never retried
            req.setRetryPolicy(new RetryPolicy() {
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
            // The app's one request queue takes each call; the fragment's activity only leads to
            // the application context.
            Utils.requestQueue(getActivity()).add(req);
        } catch(Error e) {
            // This catch covers failures both before pd.show(), such as put on the JSON body, and
            // after it, such as adding to the queue, so pd is dismissed either way.
            this.pd.dismiss();
            e.printStackTrace();
        } catch(Exception e) {
            this.pd.dismiss();
            e.printStackTrace();
        }
    }


    /**
     * A non-static inner class, so it reads the fragment's wallet_transfer_report_arr directly
     * rather than holding rows of its own.
     */
    public class WalletTransferReport_Adapter extends BaseAdapter {

        LayoutInflater mInflater;

        public WalletTransferReport_Adapter(Context c) {
            mInflater = LayoutInflater.from(c);

        }

        public int getCount() {
            return wallet_transfer_report_arr.size();
        }

        public Object getItem(int position) {
            return wallet_transfer_report_arr.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing convertView, so each row gets
            // its own views and its own click listener.
            convertView = mInflater.inflate(R.layout.wallet_transfer_report_adapter, null);

            try {

                TextView transfer_name=(TextView)convertView.findViewById(R.id.transfer_name);

                TextView transfer_id=(TextView)convertView.findViewById(R.id.transfer_id);

                TextView transaction_date=(TextView)convertView.findViewById(R.id.transaction_date);

                TextView narration=(TextView)convertView.findViewById(R.id.narration);

                TextView status=(TextView)convertView.findViewById(R.id.status);


                TextView creditAmt=(TextView)convertView.findViewById(R.id.creditAmt);

                TextView debitAmt=(TextView)convertView.findViewById(R.id.debitAmt);

                LinearLayout amt_lo=(LinearLayout)convertView.findViewById(R.id.amt_lo);

                TextView view_more=(TextView)convertView.findViewById(R.id.view_more);



                // Text values are prefixed with a colon and spaces, while the two amounts are set
                // as the bare strings from the server.
                transfer_name.setText(wallet_transfer_report_arr.get(position).getTransferToName());
                transfer_id.setText(":  "+wallet_transfer_report_arr.get(position).getTranferToId());
                transaction_date.setText(":  "+wallet_transfer_report_arr.get(position).getTransactionDate());
                narration .setText(":  "+wallet_transfer_report_arr.get(position).getNarration());
                status .setText(":  "+wallet_transfer_report_arr.get(position).getSTATUS());

                creditAmt.setText(wallet_transfer_report_arr.get(position).getCrAmount());
                debitAmt.setText(wallet_transfer_report_arr.get(position).getDrAmount());


                // The toggle state lives only in this row's views; because rows are inflated
                // afresh in each getView, a row scrolled away and back starts again from whatever
                // visibility the layout gives amt_lo.
                view_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (amt_lo.getVisibility() == View.GONE) {
                                amt_lo.setVisibility(View.VISIBLE);
                                view_more.setText("View Less...");

                            }
                            else {
                                amt_lo.setVisibility(View.GONE);
                                view_more.setText("View More...");

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            return convertView;
        }
    }



}
