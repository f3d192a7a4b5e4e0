/*
 * Loads the signed-in member's credit and withdrawal records from the server and shows them in an
 * expandable list. onCreateView finds the ListView and, when a network connection is reported,
 * calls getPinWalletCredits, which posts the stored member id through the Volley queue. The
 * success listener refills the shared pin_wallet_credits_arr and attaches a new
 * PinWalletCredits_Adapter, which reads rows straight from that same list, so the list must be
 * filled before the adapter is set.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

public class WithDrawalHistory extends BaseFragments {
    /**
     * Set in onCreateView before the request is queued, so the response listener can attach the
     * adapter to it.
     */
    private ListView  pin_wallet_credits_list;
    private PinWalletCredits_Adapter pin_wallet_credits_Adapter = null;

    /**
     * Shared by the response listener, which clears and refills it, and by the adapter, which
     * reads it on every getCount, getItem and getView call; it is only changed in place, never
     * replaced.
     */
    private ArrayList<PinWalletCredits_Model> pin_wallet_credits_arr = new ArrayList<PinWalletCredits_Model>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        View view = inflater.inflate(R.layout.new_registraion_listing, container, false);


        try{
            pin_wallet_credits_list = (ListView) view.findViewById(R.id.payouts_list);
            // Without a connection no request is made, and the list keeps no adapter and shows
            // nothing.
            if (checkNetworkConnection() ) {
                getPinWalletCredits();
            } else {
                createInfoDialog(context, "Alert", getString(R.string.alert_internet));
            }
        }catch (Error e){e.printStackTrace();
        }catch (Exception e){e.printStackTrace();
        }


        return view;
    }

    public void getPinWalletCredits() {
        try {
            JSONObject obj = new JSONObject();
            // The JSON key FK_MemId and the preference key Fk_MemId differ in case, so both
            // spellings must stay as written.
            obj.put("FK_MemId", getPrefrence(context, "Fk_MemId"));
            String url = Cons.PinWalletCredit;
            Log.e(">>>>", url);
            Log.e(">>>>mainjson ", String.valueOf(obj));
            // pd.show() here is matched by pd.dismiss() at the top of both listeners and in the
            // catch blocks below.
            pd.show();

            JsonArrayRequest jsonarrayreq = new JsonArrayRequest(Request.Method.POST, url, obj, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray jsonArray) {
                    pd.dismiss();

                    Log.e("Response >>>>>> ", jsonArray.toString());
                    try {
                        JSONArray jArr = new JSONArray(jsonArray.toString());
                        // Only the first element's Response field decides the outcome. With
                        // "Success", in any case, every element including the first is parsed as a
                        // row; otherwise that first Response text is shown as a toast. An empty
                        // array throws at getJSONObject(0) and ends in the catch with nothing
                        // displayed.
                        if (jArr.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                            // Cleared before refilling so that a repeated call does not append
                            // copies of earlier rows.
                            pin_wallet_credits_arr.clear();
                            for (int i = 0; i < jArr.length(); i++) {

                                // Every element must carry all eight keys, because getString
                                // throws JSONException on a missing key. That stops the loop
                                // before the adapter is attached, leaving only the rows added so
                                // far in the list.
                                PinWalletCredits_Model pin_wallet_credits_model = new PinWalletCredits_Model(
                                        jArr.getJSONObject(i).getString("CrAmount"),
                                        jArr.getJSONObject(i).getString("CurrentDate"),
                                        jArr.getJSONObject(i).getString("FK_MemId"),
                                        jArr.getJSONObject(i).getString("NetAmt"),
                                        jArr.getJSONObject(i).getString("Response"),
                                        jArr.getJSONObject(i).getString("Status"),
                                        jArr.getJSONObject(i).getString("id"),
                                        jArr.getJSONObject(i).getString("tds"));
                                pin_wallet_credits_arr.add(pin_wallet_credits_model);

                                System.out.println("ALLGROROUPPLLLIISSTTT::: " + pin_wallet_credits_arr);

                            }
                            // A new adapter is built on each success; it holds no rows of its own
                            // and reads pin_wallet_credits_arr directly.
                            pin_wallet_credits_Adapter = new PinWalletCredits_Adapter(context);
                            pin_wallet_credits_Adapter.notifyDataSetChanged();
                            pin_wallet_credits_list.setAdapter(pin_wallet_credits_Adapter);
                        } else {
                            showToastS(jArr.getJSONObject(0).getString("Response"));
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
                public void onErrorResponse(VolleyError volleyError) {
                    pd.dismiss();
                    Toast.makeText(context, "Unable to fetch data: " + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            // Custom retry policy: each attempt waits up to 50000 ms. retry() rethrows, so a failed
            // request is not retried and reaches the error listener.
            jsonarrayreq.setRetryPolicy(new RetryPolicy() {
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
            // The app's one RequestQueue takes each call; it is tied to the application, not the activity.
            RequestQueue requestQueue = Utils.requestQueue(getActivity());
            requestQueue.add(jsonarrayreq);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * An inner, non-static class so that it can read the enclosing fragment's list; the item id is
     * simply the position.
     */
    public class PinWalletCredits_Adapter extends BaseAdapter {
        LayoutInflater mInflater;

        public PinWalletCredits_Adapter(Context mContext) {
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return pin_wallet_credits_arr.size();
        }

        @Override
        public Object getItem(int position) {
            return pin_wallet_credits_arr.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {

            // Each row is inflated fresh with a null parent and convertView is not used, so no row
            // state carries over between positions.
            View vi = mInflater.inflate(R.layout.pinwallet_credits_adapter, null);

            try {

                TextView transaction_id = vi.findViewById(R.id.transaction_id);
                // Every value is shown with a ":  " prefix; for a row whose id is 17,
                // transaction_id reads ":  17".
                transaction_id.setText(":  "+pin_wallet_credits_arr.get(i).getId());
                TextView date = vi.findViewById(R.id.date);
                date.setText(":  "+pin_wallet_credits_arr.get(i).getCurrentDate());
                TextView tds = vi.findViewById(R.id.tds);
                tds.setText(":  "+pin_wallet_credits_arr.get(i).getTds());
                TextView status = vi.findViewById(R.id.status);
                status.setText(":  "+pin_wallet_credits_arr.get(i).getStatus());
                TextView creditAmt = vi.findViewById(R.id.creditAmt);
                creditAmt.setText(":  "+pin_wallet_credits_arr.get(i).getCrAmount());
                TextView netAmt = vi.findViewById(R.id.netAmt);
                netAmt.setText(":  "+pin_wallet_credits_arr.get(i).getNetAmt());


                final LinearLayout seats_lo = vi.findViewById(R.id.seats_lo);
                final TextView view_more = vi.findViewById(R.id.view_more);
                // Toggles the seats_lo section: from GONE it becomes VISIBLE and the link reads
                // "View Less...", otherwise it is hidden and reads "View More...". The state lives
                // only in this inflated view, so it is lost whenever the row is rebuilt.
                view_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            if(seats_lo.getVisibility()==View.GONE){
                                seats_lo.setVisibility(View.VISIBLE);
                                view_more.setText("View Less...");
                            }else {
                                seats_lo.setVisibility(View.GONE);
                                view_more.setText("View More...");
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return vi;
        }
    }
}
