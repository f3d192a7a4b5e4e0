/*
 * Pin wallet page of the wallet report: lists the rows held in Cons.pin_wallet_arrylst and shows a
 * balance that is fetched separately. onCreateView inflates the page. findids then binds the list
 * to an adapter that reads the shared list on every call and starts the balance request, whose
 * callback writes BalanceAmount into the balance text. The rows are not fetched here; the parent
 * report fills the list before this page is created.
 */
package com.pelvolin.Report;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompleteWalletReport_TabOne extends BaseFragments {

    private ListView complete_wallet_report_list;
    private TextView available_balance;

    /**
     * The view is held per instance, so it does not outlive the fragment. It is
     * detached below before a new one is inflated.
     */
    private View rootV;

    /**
     * Reads Cons.pin_wallet_arrylst directly, so it shows whatever that shared list holds at draw
     * time.
     */
    CompleteWalletReport_TabOne_Adapter completewalletreport_tabone_Adapter = null;
    private Bundle param = new Bundle();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.e("%$^%$^%$^%$^%$^%$%", "Yead Harta" + Cons.pin_wallet_arrylst);

        // Detach the previously inflated view from its old parent
        if (rootV != null) {
            ViewGroup parent = (ViewGroup) rootV.getParent();
            if (parent != null) {
                parent.removeView(rootV);
            }
        }
        // With no container nothing is inflated: rootV keeps the detached view, if there is one,
        // and findids does not run.
        if (container == null) {
            return null;
        }


        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootV = inflater.inflate(R.layout.complete_wallet_report_tab1, container, false);

        findids();

        return rootV;
    }

    /**
     * Must run after rootV is inflated. It looks up the list and balance views, attaches the
     * adapter and starts the balance request. A missing view id ends in the catch, which skips the
     * remaining steps.
     */
    private void findids() {

        try {
            complete_wallet_report_list = (ListView) rootV.findViewById(R.id.complete_wallet_report_list);
            available_balance = (TextView) rootV.findViewById(R.id.available_balance);

            completewalletreport_tabone_Adapter = new CompleteWalletReport_TabOne_Adapter(getActivity());
            complete_wallet_report_list.setAdapter(completewalletreport_tabone_Adapter);

            // Runs each time the view is created, so each re-creation sends a new balance request.
            getCurrentBalance();

            write("INSIDE========== ADAPTER 2");

        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the stored LoginID with Status E. On a Success reply it shows the first object's
     * BalanceAmount; any other reply leaves the text as it was.
     */
    public void getCurrentBalance() {
        try {

            String url = Cons.GetWalletCurrentBalance;

            Log.e(">>>>", url);

            pd.show();

            JSONObject obj = new JSONObject();

            // The preference key is LoginID, while the JSON field is LoginId.
            obj.put("LoginId", getPrefrence(context, "LoginID"));
            obj.put("Status", "E");


            Log.e(">>>>", String.valueOf(obj));

            JsonArrayRequest mJsonObjectRequest = new JsonArrayRequest(Request.Method.POST, url, obj, new Response.Listener<JSONArray>() {

                @Override

                public void onResponse(final JSONArray response) {

                    pd.dismiss();

                    Log.e("Response >>>>>> ", response.toString());

                    try {
                        JSONArray jsonarray = new JSONArray(response.toString());

                        // An empty array throws at index 0 and the catch swallows it, leaving the
                        // balance unchanged.
                        if (jsonarray.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {

                            available_balance.setText(jsonarray.getJSONObject(0).getString("BalanceAmount"));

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

                    // Unlike the parent's requests, a failure here is shown to the user. If
                    // Volley's message is null, the toast shows the word null.
                    Toast.makeText(context
                            , "Unable to fetch data: " + error.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }

            });

            // The same policy as the parent's requests: a 50000 ms timeout, and a retry() that
            // rethrows, so the request is tried only once.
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
            mJsonObjectRequest.setRetryPolicy(policy);
            RequestQueue requestQueue = Utils.requestQueue(context);
            requestQueue.add(mJsonObjectRequest);


        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }


    /**
     * Row adapter over Cons.pin_wallet_arrylst; a row's position is its index in that list and
     * also its id.
     */
    public class CompleteWalletReport_TabOne_Adapter extends BaseAdapter {
        LayoutInflater mInflater;

        public CompleteWalletReport_TabOne_Adapter(FragmentActivity activity) {
            this.mInflater = LayoutInflater.from(activity);
        }

        public int getCount() {
            return Cons.pin_wallet_arrylst.size();
        }

        public Object getItem(int position) {
            return Cons.pin_wallet_arrylst.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View view, ViewGroup parent) {
            // A row is inflated only when no recycled view is offered. A recycled view keeps its
            // previous row's texts until the fields below overwrite them.
            if (view == null) {
                // Inflated without a parent, so the layout params of the row layout's root are not
                // applied.
                view = mInflater.inflate(R.layout.complete_wallet_report_adapter, null);
            }


            TextView tv_date, tv_debit, tv_credit, tv_narration, tv_from, tv_to;

            tv_date = (TextView) view.findViewById(R.id.date);
            tv_debit = (TextView) view.findViewById(R.id.debit);
            tv_credit = (TextView) view.findViewById(R.id.credit);
            tv_narration = (TextView) view.findViewById(R.id.narration);
            tv_from = (TextView) view.findViewById(R.id.tv_from);
            tv_to = (TextView) view.findViewById(R.id.tv_to);

            LinearLayout lv_tofrom = (LinearLayout) view.findViewById(R.id.lv_tofrom);

            lv_tofrom.setVisibility(View.VISIBLE);


            try {

                // A missing key or a date that fails to parse throws. The catch then leaves this
                // row's remaining fields as they were, which can show values from an earlier row.
                String date = Cons.pin_wallet_arrylst.get(position).getString("TransactionDate");

                // For example, "05 Mar 2021 02:15:30:123" is shown as "05 Mar 2021, 02:15:30". The
                // hh fields are 12-hour and no AM/PM marker is parsed or shown. The server's month
                // names are English, whatever the device's language.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm:ss:SSS", Locale.ENGLISH);

                Date d = sdf.parse(date);

                // The output uses the device's default locale, so the month name follows the
                // device language, while the input must be English.
                SimpleDateFormat newDateFormat = new SimpleDateFormat("dd MMM yyyy, hh:mm:ss");

                String formattedDate = newDateFormat.format(d);

                tv_date.setText(formattedDate);
                tv_date.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // The view must be selected for the marquee to scroll, and single-line mode lets
                // the text run past the view's width.
                tv_date.setSelected(true);
                tv_date.setSingleLine(true);

                // The amounts are shown exactly as the server sends them, without any number
                // formatting.
                tv_debit.setText(Cons.pin_wallet_arrylst.get(position).getString("DrAmount"));
                tv_credit.setText(Cons.pin_wallet_arrylst.get(position).getString("CrAmount"));

                tv_narration.setText(Cons.pin_wallet_arrylst.get(position).getString("Narration"));
                tv_from.setText("From: " + Cons.pin_wallet_arrylst.get(position).getString("From"));
                tv_to.setText("To: " + Cons.pin_wallet_arrylst.get(position).getString("To"));

            } catch (Error e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            return view;

        }
    }

}
