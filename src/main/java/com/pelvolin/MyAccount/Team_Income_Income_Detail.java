/*
 * Shows the detail rows of one team-income payout. It posts the member id and payout number saved
 * in preferences, parses the returned JSON array into TeamIncomeDetailListingModel objects, and
 * lists them through the inner adapter. onCreateView binds the views and starts the request only
 * when a network connection is found; otherwise it shows an alert dialog. The response listener
 * fills team_income_detail_arr, which the adapter reads directly, so the list has to be filled
 * before the adapter is set. The adapter also writes the payout totals into summary views owned by
 * the fragment.
 */
package com.pelvolin.MyAccount;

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
import com.android.volley.toolbox.JsonArrayRequest;
import com.pelvolin.constants.Utils;
import com.pelvolin.MainContainer;
import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Team_Income_Income_Detail extends BaseFragments{

private ListView  team_income_income_detail_list;
private LinearLayout amt_layout;

private TextView total_comis_amt,tds_amt;
private TextView process_fee,net_amt;
    /**
     * The response listener writes this list and the adapter reads it; each successful response
     * clears it and fills it again.
     */
    private ArrayList<TeamIncomeDetailListingModel> team_income_detail_arr = new ArrayList<>();
    /**
     * A new adapter is built on each successful response rather than reusing this one.
     */
    private Team_Income_Detail_Adapter team_income_detail_Adapter = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.team_income_income_detail, container, false);
        ((MainContainer) getActivity()).setActionBarTitle("Team Income Detail");
        try {
            team_income_income_detail_list = (ListView)view.findViewById(R.id.team_income_income_detail_list);
            amt_layout = (LinearLayout)view.findViewById(R.id.amt_layout);
            total_comis_amt = (TextView)view.findViewById(R.id.total_comis_amt);
            tds_amt = (TextView)view.findViewById(R.id.tds_amt);
            process_fee = (TextView)view.findViewById(R.id.process_fee);
            net_amt = (TextView)view.findViewById(R.id.net_amt);

            // Without a connection no request is made, and the list and summary block stay empty.
            if(checkNetworkConnection())
            {
             getIncomeDetail();
            }
            else
            {
                {
                    createInfoDialog(context, "Alert", getString(R.string.alert_internet));
                }
            }



        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }


    public void getIncomeDetail() {
        try {
            String URL = Cons.PrintPayoutStatementTraditional;
            Log.e(">>>>", URL);
            // Both listeners and every catch below dismiss this dialog, so each path that ends the
            // request closes it.
            pd.show();

            JSONObject jsonbody = new JSONObject();
            // Both values are read from preferences under the keys "Fk_MemId" and "PayoutNo"; this
            // screen does not set them.
            jsonbody.put("FK_MemID", getPrefrence(context, "Fk_MemId"));
            jsonbody.put("PayoutNo", getPrefrence(context, "PayoutNo"));
            Log.e(">>>>", String.valueOf(jsonbody));
            final JsonArrayRequest postRequest = new JsonArrayRequest(Request.Method.POST, URL, jsonbody,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            pd.dismiss();
                            Log.e("Response >>>>>> ", response.toString());
                            try {
                                // The "Response" field of the first element decides success for
                                // the whole array. An empty array makes getJSONObject(0) throw,
                                // the catch absorbs it, and the list keeps its old rows with no
                                // toast.
                                JSONArray jsonarr = new JSONArray(response.toString());
                                if (jsonarr.getJSONObject(0).getString("Response").equalsIgnoreCase("Success")) {
                                    // Clearing first makes a repeat request replace the rows
                                    // instead of appending to them.
                                    team_income_detail_arr.clear();
                                    for (int i = 0; i < jsonarr.length(); i++) {
                                        // Each element needs all eleven keys. getString throws on
                                        // a missing key, the catch ends the loop, and the rows
                                        // added so far stay in the list but no adapter is set.
                                        TeamIncomeDetailListingModel team_income_detail_model = new TeamIncomeDetailListingModel(jsonarr.getJSONObject(i).getString("Amount"),
                                                jsonarr.getJSONObject(i).getString("FromID"),
                                                jsonarr.getJSONObject(i).getString("IncomeType"),
                                                jsonarr.getJSONObject(i).getString("Name"),
                                                jsonarr.getJSONObject(i).getString("NetAmount"),
                                                jsonarr.getJSONObject(i).getString("PairStatus"),
                                                jsonarr.getJSONObject(i).getString("PayoutDate"),
                                                jsonarr.getJSONObject(i).getString("PayoutNo"),
                                                jsonarr.getJSONObject(i).getString("ProcessingFee"),
                                                jsonarr.getJSONObject(i).getString("TDSAmount"),
                                                jsonarr.getJSONObject(i).getString("TotalCommissionAmount"));
                                        // The summary block becomes visible once any row parses,
                                        // and it stays hidden when the response is not a success.
                                        amt_layout.setVisibility(View.VISIBLE);
                                        team_income_detail_arr.add(team_income_detail_model);
                                        System.out.println("ALLGROROUPPLLLIISSTTT::: " + String.valueOf(team_income_detail_arr));
                                    }
                                    team_income_detail_Adapter = new Team_Income_Detail_Adapter(context);
                                    team_income_detail_Adapter.notifyDataSetChanged();
                                    // setAdapter makes the ListView draw the rows from
                                    // team_income_detail_arr.
                                    team_income_income_detail_list.setAdapter(team_income_detail_Adapter);
                                } else {
                                    showToastS("No Records Found.");
                                }
                            } catch (Error e) {
                                pd.dismiss();
                                e.printStackTrace();
                            } catch (Exception e) {
                                pd.dismiss();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pd.dismiss();
                            Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
            );
            // Custom policy: a 50000 ms timeout, and a retry() that rethrows, so a failure goes to
            // the error listener.
            postRequest.setRetryPolicy(new RetryPolicy() {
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
            RequestQueue requestQueue = Utils.requestQueue(context);
            requestQueue.add(postRequest);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }



    }


/**
 * The adapter reads the outer team_income_detail_arr on each call, so any change to that list
 * shows after the next refresh.
 */
public class  Team_Income_Detail_Adapter extends BaseAdapter {

        LayoutInflater mInflater;

        public Team_Income_Detail_Adapter(Context c) {
            mInflater = LayoutInflater.from(c);
        }

        public int getCount() {
            return team_income_detail_arr.size();
        }

        public Object getItem(int position) {
            return team_income_detail_arr.get(position);
        }

        /**
         * The position doubles as the id, so an id does not follow its row after the list is
         * refilled.
         */
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            try {
                // A fresh row is inflated on every call and convertView is not reused. With a null
                // parent, the layout params on the XML root are not applied.
                v = mInflater.inflate(R.layout.team_income_income_detail_adapter, null);
                TextView payout_no =  (TextView) v.findViewById(R.id.payout_no);
                TextView date =  (TextView) v.findViewById(R.id.date);
                TextView from_id=  (TextView) v.findViewById(R.id.from_id);
                TextView name=  (TextView) v.findViewById(R.id.name);
                TextView income_type=  (TextView) v.findViewById(R.id.income_type);
                TextView amount=  (TextView) v.findViewById(R.id.amount);
                TextView status=  (TextView) v.findViewById(R.id.status);

                payout_no.setText(team_income_detail_arr.get(position).getPayoutNo());
                // Keeps the text before the first space, so "A B" becomes "A". With no space,
                // indexOf returns -1 and substring throws, and the catch returns a row with only
                // the payout number set.
                date.setText(team_income_detail_arr.get(position).getPayoutDate().substring(0,team_income_detail_arr.get(position).getPayoutDate().indexOf(" ")));

                // A marquee scrolls only on a single-line view that is selected, so each of these
                // three fields sets both.
                from_id.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                from_id.setText(team_income_detail_arr.get(position).getFromID());
                from_id.setSelected(true);
                from_id.setSingleLine(true);

                name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                name.setText(team_income_detail_arr.get(position).getName());
                name.setSelected(true);
                name.setSingleLine(true);

                income_type.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                income_type.setText(team_income_detail_arr.get(position).getIncomeType());
                income_type.setSelected(true);
                income_type.setSingleLine(true);

                amount.setText(team_income_detail_arr.get(position).getAmount());
                status.setText(team_income_detail_arr.get(position).getPairStatus());


                // These four views belong to the fragment, not the row, so every row that is bound
                // overwrites them with its own totals; the values shown come from the row bound
                // last.
                total_comis_amt.setText(team_income_detail_arr.get(position).getTotalCommissionAmount());
                tds_amt.setText(team_income_detail_arr.get(position).getTDSAmount());
                process_fee.setText(team_income_detail_arr.get(position).getProcessingFee());
                net_amt.setText(team_income_detail_arr.get(position).getNetAmount());


            } catch (Exception e) {
                e.printStackTrace();
            }
            return v;
        }

    }



}
