/*
 * Lists a weekly payment schedule fetched by one POST to Cons.PaymentSchedule, sent from onCreate
 * only when checkNetworkConnection passes. The body pairs the Fk_MemId preference saved at login
 * with the InvestmentAmount preference. On a Success reply every object is copied into
 * payment_schedule_arr, and a new Payment_Schedule_Adapter is attached to the list. The adapter
 * reads that list by position, so it is filled first. The side_menu view closes the screen through
 * finishActivity.
 */
package com.pelvolin.MyInvestment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.pelvolin.constants.BaseActivity;
import com.pelvolin.constants.Cons;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Weekly payment schedule of the investment whose amount MyInvestmentList stored under the
 * "InvestmentAmount" preference before opening this screen.
 */
public class MyFinancePaymentSchedule extends BaseActivity {
    private ListView payment_schedule_list;
    /**
     * Holds every reply object in order, including the first, which also carries the Response
     * status, so row 0 shows that object's week fields too.
     */
    private ArrayList<JSONObject> payment_schedule_arr = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_finance_payment_schedule);
        try {
            payment_schedule_list = (ListView) findViewById(R.id.payment_schedule_list);
            // The activity is the click listener, and onClick below acts on this id only.
            findViewById(R.id.side_menu).setOnClickListener(this);

            if (checkNetworkConnection()) {
                getPaymentSchedule();
            } else {
                createInfoDialog(context, "Alert", getString(R.string.alert_internet));
            }
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getPaymentSchedule() {
        try {
            String url = Cons.PaymentSchedule;
            Log.e(">>>>", url);
            pd.show();
            JSONObject jsonObject = new JSONObject();
            // MemId comes from the Fk_MemId key that Login writes; the amount comes from the
            // InvestmentAmount key set before this screen opens.
            jsonObject.put("MemId", getPrefrence(context, "Fk_MemId"));
            jsonObject.put("InvestmentAmount", getPrefrence(context, "InvestmentAmount"));
            Log.e(">>>>", String.valueOf(jsonObject));
            JsonArrayRequest mReqInfoRequest = new JsonArrayRequest
                    (Request.Method.POST, url, jsonObject, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            pd.dismiss();
                            Log.e("Response >>>>>> ", response.toString());
                            try {
                                // Only the first object's Response decides the outcome. An empty
                                // array throws from getJSONObject(0), the catch prints it, and the
                                // list gets no adapter.
                                if (response.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                                    // Cleared before refilling, so a second load does not
                                    // duplicate rows.
                                    payment_schedule_arr.clear();
                                    for (int i = 0; i < response.length(); i++) {
                                        payment_schedule_arr.add(response.getJSONObject(i));
                                    }
                                    payment_schedule_list.setAdapter(new Payment_Schedule_Adapter(context));
                                } else {
                                    showToastS(response.getJSONObject(0).getString("Response"));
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
            // The timeout is 50000 ms per attempt, and retry rethrows at once, so there is no
            // second attempt before the error toast.
            mReqInfoRequest.setRetryPolicy(new RetryPolicy() {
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
            requestQueue.add(mReqInfoRequest);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * An inner class that reads payment_schedule_arr of the enclosing activity; getCount follows
     * the list's size on each call.
     */
    public class Payment_Schedule_Adapter extends BaseAdapter {

        LayoutInflater mInflater;

        public Payment_Schedule_Adapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return payment_schedule_arr.size();
        }

        @Override
        public Object getItem(int position) {
            return payment_schedule_arr.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and does not use convertView. The parent is null,
            // so the row is not attached here; the ListView adds the view that is returned.
            View view = mInflater.inflate(R.layout.my_finance_payment_schedule_adapter, null);
            // A missing key among the four throws and skips the rest, so later TextViews keep
            // their layout text, and the row is still returned.
            try {
                ((TextView) view.findViewById(R.id.week_no)).setText(payment_schedule_arr.get(position).getString("WeekNo"));
                ((TextView) view.findViewById(R.id.payment_date)).setText(payment_schedule_arr.get(position).getString("PaymentDate"));
                ((TextView) view.findViewById(R.id.amount)).setText(payment_schedule_arr.get(position).getString("Amount"));
                ((TextView) view.findViewById(R.id.status)).setText(payment_schedule_arr.get(position).getString("Status"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    @Override
    public void onClick(View view) {
        // Only side_menu is wired to this listener, so any other id falls through with no action.
        if (view.getId() == R.id.side_menu) {
            // Back, with the same exit animation as TeamIncome_IncomeDetail
            finishActivity(context);
        }
    }
}
