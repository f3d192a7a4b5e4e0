/*
 * Lists unpaid ROI entries from the shared static Cons.roi_unpaid_arraylst and lets the user pay
 * one row at a time. The fragment fields position and status are shared by all rows. A row's
 * payment-mode popup stores that row's index in position and the chosen mode in status. A row's
 * pay button goes on only when position equals its own index and a mode is set, and then calls
 * updateStatus. updateStatus posts Pk_RoiId and status with Volley, and on a "Success" reply it
 * swaps the parent fragment for a new ROIIncomeReport in R.id.frame.
 */
package com.pelvolin.Report;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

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
import org.json.JSONException;
import org.json.JSONObject;

public class ROIUnpaid extends BaseFragments {
    private View rootV;
    ListView unpaid_list;
    UnpaidROIAdapter unpaidROIAdapter = null;
    /**
     * Empty until a popup choice is made; only "Portal Services" or "E Wallet" are ever stored,
     * and it is sent as-is by updateStatus.
     */
    String status = "" ;
    /**
     * -1 means no row has opened the payment-mode popup yet; otherwise it is the index of the last
     * row that did.
     */
    int position = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootV != null) {
            ViewGroup parent = (ViewGroup) rootV.getParent();
            if (parent != null)
                parent.removeView(rootV);
        }
        if (container == null) {
            return null;
        }
        rootV = inflater.inflate(R.layout.news_tab, container, false);
        findids();
        return rootV;
    }

    private void findids() {
        try {
            unpaid_list = rootV.findViewById(R.id.news_list);
            unpaidROIAdapter = new UnpaidROIAdapter(getActivity());
            unpaid_list.setAdapter(unpaidROIAdapter);
            write("INSIDE========== ADAPTER 2");
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class UnpaidROIAdapter extends BaseAdapter {
        LayoutInflater mInflater;

        public UnpaidROIAdapter(FragmentActivity activity) {
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return Cons.roi_unpaid_arraylst.size();
        }

        @Override
        public Object getItem(int position) {
            return Cons.roi_unpaid_arraylst.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View convertView,
                            final ViewGroup parent) {
            // Rows are recycled: a new view and holder are made only when convertView is null, so
            // every listener and tag below is reassigned on each call to point at the current
            // index i.
            View rowView = convertView;
            try {


                if (convertView == null) {
                    rowView = mInflater.inflate(R.layout.roi_income_report_adapter_unpaid,
                            null);
                    final ViewHolder viewHolder = new ViewHolder();

                    viewHolder.investment_amount = (TextView) rowView
                            .findViewById(R.id.investment_amount);

                    viewHolder.week_no = (TextView) rowView
                            .findViewById(R.id.week_no);

                    viewHolder.roi = (TextView) rowView
                            .findViewById(R.id.roi);
                    viewHolder.processing_charges = (TextView) rowView
                            .findViewById(R.id.processing_charges);
                    viewHolder.roi_perc = (TextView) rowView
                            .findViewById(R.id.roi_perc);
                    viewHolder.roi_date = (TextView) rowView
                            .findViewById(R.id.roi_date);
                    viewHolder.admin_charges = (TextView) rowView
                            .findViewById(R.id.admin_charges);
                    viewHolder.net_roi = (TextView) rowView
                            .findViewById(R.id.net_roi);
                    viewHolder.payment_mode = (TextView) rowView
                            .findViewById(R.id.payment_mode);

                    viewHolder.button_pay = (Button) rowView
                            .findViewById(R.id.button_pay);

                    rowView.setTag(viewHolder);

                }


                // Every view this adapter inflates is tagged with its holder at creation, so a
                // recycled convertView always yields a holder here.
                final ViewHolder holder = (ViewHolder) rowView.getTag();

                holder.investment_amount
                        .setText(Cons.roi_unpaid_arraylst.get(i)
                                .getString("InvestmentAmount"));
                holder.week_no.setText(Cons.roi_unpaid_arraylst
                        .get(i).getString("WeekNo"));
                holder.roi.setText(Cons.roi_unpaid_arraylst
                        .get(i).getString("ROI"));
                holder.processing_charges.setText(Cons.roi_unpaid_arraylst
                        .get(i).getString("ProcessingCharges"));
                holder.roi_perc
                        .setText(Cons.roi_unpaid_arraylst.get(i)
                                .getString("ROIPercentage"));
                holder.roi_date
                        .setText(Cons.roi_unpaid_arraylst.get(i)
                                .getString("ROIDate"));
                holder.admin_charges
                        .setText(Cons.roi_unpaid_arraylst.get(i)
                                .getString("AdminCharges"));
                holder.net_roi.setText(Cons.roi_unpaid_arraylst
                        .get(i).getString("NetROI"));

                    // The tag carries the row index so the click handler reads the index of the
                    // row as currently bound, not of the row the view was first built for.
                    holder.payment_mode.setTag(i);
                holder.payment_mode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is set as soon as the popup opens, even if it is dismissed with
                        // no choice; status is then empty and the pay button asks for a mode.
                        position = (int) v.getTag();
                        // a mode chosen on another row does not carry over to this one
                        status = "";
                            PopupMenu popup = new PopupMenu(getActivity(), holder.payment_mode);
                            //Inflating the Popup using xml file
                            popup.getMenuInflater().inflate(R.menu.roi_payment_modes, popup.getMenu());
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    try {
                                        // The label shows the chosen title, and status is set only
                                        // for the two known titles; any other title leaves status
                                        // empty.
                                        holder.payment_mode.setText(item.getTitle());
                                        if (holder.payment_mode.getText().toString().equals("Portal Services")){
                                            status = "Portal Services";
                                        }else if (holder.payment_mode.getText().toString().equals("E Wallet")){
                                            status = "E Wallet";
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    return true;
                                }
                            });
                            popup.show();
                    }
                });


                holder.button_pay.setTag(i);
                holder.button_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkNetworkConnection()) {
                            if (position != -1) {
                                // payment mode must have been chosen on this same row
                                if (position == ((int) v.getTag())) {
                                    // Both accepted values are longer than five characters ("E
                                    // Wallet" has 8, "Portal Services" 15), while the cleared
                                    // value "" has 0, so this separates a chosen mode from none.
                                    if (status.length() > 5) {

                                        try {
                                            // i is the index captured when this listener was
                                            // attached, the same value as the button's tag.
                                            String status_id = Cons.roi_unpaid_arraylst.get(i).getString("Pk_RoiId");
                                            updateStatus(getActivity(), status_id);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        Log.e("Status", status);
                                    }else {
                                        showToastS("Please choose payment mode.");
                                    }
                                } else {
                                    // A mode was last chosen on a different row, so this row's
                                    // label is reset; position and status still belong to that
                                    // other row.
                                    holder.payment_mode.setText("Payment Mode");
                                    showToastS("Please choose payment mode.");
                                }
                            } else {
                                showToastS("Please choose payment mode.");
                            }
                        } else {
                            // Without a connection no request is made and an info dialog is shown.
                            createInfoDialog(context, "Alert",
                                    getString(R.string.alert_internet));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return rowView;
        }

    }

    /**
     * Sends the current status field with the given Pk_RoiId to Cons.updateRoiStatus as a JSON
     * POST and expects a JSON array back. The progress dialog pd is shown first, and every exit
     * path dismisses it: the success and error callbacks and failures while building the request.
     */
    public void updateStatus(final Context context,String id) {
        try {
            String url = Cons.updateRoiStatus;
            Log.e(">>>>", url);
            pd.show();
            JSONObject jo = new JSONObject();
            jo.put("Pk_RoiId", id);
            jo.put("status", status);

            Log.e(">>>>", String.valueOf(jo));
            JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(
                    Request.Method.POST, url, jo,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            pd.dismiss();
                            Log.e("Response >>>>>> ", response.toString());
                            try {
                                // The reply is read as an array whose first object's Response
                                // field carries the result text; an empty array throws and is
                                // caught below.
                                JSONArray jsonArray = new JSONArray(response.toString());
                                String success = jsonArray.getJSONObject(0).getString("Response");
                                // Matching ignores case, so "success" or "SUCCESS" also count. On
                                // success the parent fragment is detached and a new
                                // ROIIncomeReport is added to R.id.frame. Any other text is only
                                // shown as a toast.
                                if (success.equalsIgnoreCase("Success")){
                                    showToastS(jsonArray.getJSONObject(0).getString("Response"));
                                    ROIIncomeReport myROIIncomeReport = new ROIIncomeReport();
                                    getActivity().getSupportFragmentManager().beginTransaction()
                                            .detach(getParentFragment())
                                            .add(R.id.frame, myROIIncomeReport).commit();
                                }else {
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
                    Toast.makeText(context,
                            "Unable to fetch data: " + error.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            });

            // Each attempt times out after 50000 ms. retry rethrows the error, so Volley makes no
            // second attempt and a timeout goes straight to onErrorResponse; the retry count
            // returned is only reported, not used to retry.
            jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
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

            // The request is added to the queue that Utils supplies for the given context; the
            // response arrives through the listeners above.
            RequestQueue requestQueue = Utils.requestQueue(context);
            requestQueue.add(jsonObjectRequest);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }


    /**
     * Groups a row's views so recycled rows can be rebound without new lookups; button_pay is the
     * per-row submit button.
     */
    private class ViewHolder {
        TextView investment_amount,week_no,roi,processing_charges,roi_perc,roi_date,admin_charges,
                net_roi,payment_mode;
        Button button_pay;
    }
}
