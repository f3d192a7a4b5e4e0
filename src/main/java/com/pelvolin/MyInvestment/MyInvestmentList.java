/*
 * Fetches the investments of the member whose id is saved under Fk_MemId and shows them as
 * expandable rows in a list. onCreateView inflates the layout and finds the list. When a
 * connection is available, it calls getMyInvestmentList. That method posts the id, and on a reply
 * whose first element says Success it refills the fragment's my_investment_arr and attaches a
 * fresh adapter. The inner adapter reads that same list directly, so the list is filled before the
 * adapter is set. Tapping a row's document link saves that row's amount to preferences and opens
 * the payment schedule screen.
 */
package com.pelvolin.MyInvestment;

import android.content.Context;
import android.content.Intent;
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
import com.pelvolin.MainContainer;
import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;
import com.pelvolin.constants.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyInvestmentList extends BaseFragments {
    private ListView myinvestment_list;
    private MyInvestmentList_Adapter myinvestmentlist_Adapter = null;
    /**
     * Owned by the fragment and shared with the adapter, which reads it directly; it is cleared
     * and rebuilt on each successful reply.
     */
    private ArrayList<MyInvestmentList_Model> my_investment_arr = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_registraion_listing, container, false);
        ((MainContainer) getActivity()).setActionBarTitle("My Investment");
        // Errors and exceptions are both caught and only printed, so a failure here still returns
        // the inflated view, with an empty list.
        try {
            myinvestment_list = view.findViewById(R.id.payouts_list);
            // Without a connection no request is made and the list stays empty; the dialog is the
            // only feedback.
            if(checkNetworkConnection()){
                getMyInvestmentList();
            }else{
                createInfoDialog(context, "Alert", getString(R.string.alert_internet));
            }
        }catch (Error e){
                e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }


    /**
     * Posts the body {"MemId": <stored id>}; the reply arrives later on a listener callback, so
     * this method returns before the list is filled. After pd.show() every path reaches a
     * pd.dismiss(): the response listener, the error listener, or the catch blocks here if
     * building or queueing the request throws.
     */
    public void getMyInvestmentList() {
        try {
            JSONObject mainJson = new JSONObject();
            // The JSON object is sent as the request body, while the reply is parsed as an array.
            mainJson.put("MemId", getPrefrence(context, "Fk_MemId"));
            final String url = Cons.MyInvestmentList;
            Log.e(">>>>", url);
            Log.e(">>>>mainjson ", String.valueOf(mainJson));

            pd.show();
            JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.POST, url, mainJson, new Response.Listener<JSONArray>() {

                @Override
                public void onResponse(JSONArray response) {
                    pd.dismiss();
                    Log.e("Response >>>>>> ", response.toString());
                    try {
                        String resp = response.toString();
                        // Re-parsing the string gives a new JSONArray holding the same elements as
                        // the response.
                        JSONArray jsonArray = new JSONArray(resp);

                        // Only the first element's Response field decides success: for
                        // [{Response:Success,...},{...}], every element, the first included,
                        // becomes a row. An empty array makes getJSONObject(0) throw, which lands
                        // in the catch below, so nothing is shown.
                        if (jsonArray.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                            // Cleared only on success, so a reply that fails keeps the rows of an
                            // earlier load in memory.
                            my_investment_arr.clear();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                // Each element must carry all twelve keys. A missing one makes
                                // getString throw, which ends the loop with only the rows read so
                                // far and no adapter set.
                                String CurrentGrowthDays = jsonArray.getJSONObject(j).getString("CurrentGrowthDays");
                                String CurrentReturn = jsonArray.getJSONObject(j).getString("CurrentReturn");
                                String DurationWeek = jsonArray.getJSONObject(j).getString("DurationWeek");
                                String InvestmentAmount = jsonArray.getJSONObject(j).getString("InvestmentAmount");
                                String InvestmentDate = jsonArray.getJSONObject(j).getString("InvestmentDate");
                                String MaxReturn = jsonArray.getJSONObject(j).getString("MaxReturn");
                                String MemId = jsonArray.getJSONObject(j).getString("MemId");
                                String MonthlyGrowthRate = jsonArray.getJSONObject(j).getString("MonthlyGrowthRate");
                                String PackageName = jsonArray.getJSONObject(j).getString("PackageName");
                                String PackageRange = jsonArray.getJSONObject(j).getString("PackageRange");
                                String PaidMonth = jsonArray.getJSONObject(j).getString("PaidMonth");
                                String Response = jsonArray.getJSONObject(j).getString("Response");

                                // Argument order must match the model constructor exactly; every
                                // parameter is a String, so a swap would still compile.
                                MyInvestmentList_Model my_investment = new MyInvestmentList_Model(CurrentGrowthDays, CurrentReturn, DurationWeek, InvestmentAmount, InvestmentDate, MaxReturn, MemId, MonthlyGrowthRate, PackageName, PackageRange, PaidMonth, Response);
                                my_investment_arr.add(my_investment);
                                System.out.println("ALLGROROUPPLLLIISSTTT::: " + my_investment_arr);
                            }
                            // A new adapter over the same shared list is built on every success,
                            // and setAdapter then draws the rows.
                            myinvestmentlist_Adapter = new MyInvestmentList_Adapter(context);
                            myinvestmentlist_Adapter.notifyDataSetChanged();
                            myinvestment_list.setAdapter(myinvestmentlist_Adapter);


                        } else {
                            // The first element's Response text is shown to the user unchanged.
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
                    // If error.getMessage() is null, the toast reads "Unable to fetch data: null".
                    Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

            // Fixed policy: each attempt waits 50000 ms, and retry() rethrows, which ends the
            // request, so a timeout reaches the error listener.
            jsonObjReq.setRetryPolicy(new RetryPolicy() {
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
            // The app's one request queue is shared by every call.
            Utils.requestQueue(context).add(jsonObjReq);

        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }




    /**
     * Holds no copy of the data: getCount, getItem and getView read the enclosing fragment's
     * my_investment_arr at the moment the ListView asks.
     */
    public class MyInvestmentList_Adapter extends BaseAdapter {
        LayoutInflater mInflater;

        public MyInvestmentList_Adapter(Context c) {
            mInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            return my_investment_arr.size();
        }

        @Override
        public Object getItem(int position) {
            return my_investment_arr.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on each call, so every row starts with seats_lo in the
            // visibility the layout declares.
            convertView = mInflater.inflate(R.layout.my_investment_list_adapter, null);
            try {
                TextView plan = (TextView) convertView.findViewById(R.id.plan);
                TextView investment_date = (TextView) convertView.findViewById(R.id.investment_date);
                TextView investment_amount = (TextView) convertView.findViewById(R.id.investment_amount);
                TextView weekly_growth_rate = (TextView) convertView.findViewById(R.id.weekly_growth_rate);
                TextView current_return = (TextView) convertView.findViewById(R.id.current_return);
                TextView max_return = (TextView) convertView.findViewById(R.id.max_return);
                TextView growth_week = (TextView) convertView.findViewById(R.id.growth_week);
                TextView paid_week = (TextView) convertView.findViewById(R.id.paid_week);
                TextView document = (TextView) convertView.findViewById(R.id.document);
                final LinearLayout seats_lo = (LinearLayout) convertView.findViewById(R.id.seats_lo);
                final TextView view_more = (TextView) convertView.findViewById(R.id.view_more);


                // The six summary fields get a ":    " prefix; growth_week and paid_week below are
                // set to the raw value.
                plan.setText(":    " + my_investment_arr.get(position).getPackageName());
                investment_date.setText(":    " + my_investment_arr.get(position).getInvestmentDate());
                investment_amount.setText(":    " + my_investment_arr.get(position).getInvestmentAmount());
                // The weekly_growth_rate view is filled from MonthlyGrowthRate.
                weekly_growth_rate.setText(":    " + my_investment_arr.get(position).getMonthlyGrowthRate());
                current_return.setText(":    " + my_investment_arr.get(position).getCurrentReturn());
                max_return.setText(":    " + my_investment_arr.get(position).getMaxReturn());
                growth_week.setText(my_investment_arr.get(position).getDurationWeek());
                paid_week.setText(my_investment_arr.get(position).getPaidMonth());


                // Toggles between two states: from GONE it shows seats_lo and sets the link to
                // "View Less...", and from any other visibility it hides seats_lo and restores
                // "View More...". The listener captures this row's own seats_lo and view_more.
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

                // The final position makes the click read the row this view was built for. The
                // amount reaches the next screen only through the preference saved under
                // InvestmentAmount, because the Intent carries no extras, so it is saved before
                // startActivity.
                document.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            setPrefrence(context, "InvestmentAmount", my_investment_arr.get(position).getInvestmentAmount());
                            Log.e("###############", my_investment_arr.get(position).getInvestmentAmount());
                            Utils.hideSoftKeyboard(getActivity());
                            Intent i = new Intent(context, MyFinancePaymentSchedule.class);
                            getActivity().startActivity(i);
                            // The enter and leave animations are set right after startActivity so
                            // that they apply to this transition.
                            getActivity().overridePendingTransition(R.anim.animation_enter_from_right, R.anim.animation_leave_out_to_left);
                        }catch (Error e){
                            e.printStackTrace();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Error e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }
}
