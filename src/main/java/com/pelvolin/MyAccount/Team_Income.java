/*
 * Lists the logged-in member's team income payouts inside MainContainer. onCreateView sets the
 * toolbar title and, when online, getTeamIncome posts the member id to the team income endpoint.
 * The response listener rebuilds team_income_arr from the JSON array and attaches a
 * Team_Income_Adapter. Each row shows one payout's bonus, referral, total, TDS, fee and net
 * amount. Its income detail link opens TeamIncome_IncomeDetail and stores that row's payout number
 * and TDS in preferences for the detail screen to read.
 */
package com.pelvolin.MyAccount;

import android.content.Context;
import android.content.Intent;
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
import com.pelvolin.MainContainer;
import com.pelvolin.R;
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;
import com.pelvolin.constants.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BaseFragments supplies context, pd, the preference helpers, the network check and the dialogs
 * and toasts used below.
 */
public class Team_Income extends BaseFragments{
    private ListView team_income_list;
    /**
     * Filled by the response listener and read by position both in the adapter and in each row's
     * click handler.
     */
    private ArrayList<TeamIncomeListingModel> team_income_arr = new ArrayList<>();
    private Team_Income_Adapter team_income_Adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.team_income, container, false);
        //set title on toolbar
        ((MainContainer) getActivity()).setActionBarTitle("Team Income ");
        //getting id's
        try {
            team_income_list = (ListView) root.findViewById(R.id.team_income_list);
            // Without a connection only an alert is shown and no request is made.
            if (checkNetworkConnection()) {
                getTeamIncome();
            } else {
                createInfoDialog(context, "Alert", getString(R.string.alert_internet));
            }
        }catch (Error e){
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return root;
    }
    //web service for getting team_income list
    public void getTeamIncome() {
        try {

            String url = Cons.getTeamIncome;
            Log.e(">>>>", url);
            // pd is dismissed by either listener, or by the catch blocks if building the request
            // fails.
            pd.show();
            JSONObject jsonObject = new JSONObject();
            // The key is spelled FK_Memid here, unlike FK_MemID in the detail request; both send
            // the same Fk_MemId preference.
            jsonObject.put("FK_Memid", getPrefrence(context,"Fk_MemId"));
            Log.e(">>>>", String.valueOf(jsonObject));
            JsonArrayRequest request = new JsonArrayRequest
                    (Request.Method.POST, url, jsonObject, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            pd.dismiss();
                            Log.e("Response >>>>>> ", response.toString());
                            try {
                                JSONArray Data = new JSONArray(response.toString());
                                // Success is read from the first element alone; an empty array
                                // throws here and ends in the catch, showing neither rows nor the
                                // toast.
                                if ((Data.getJSONObject(0).getString("Response")).equalsIgnoreCase("Success")) {
                                    // Cleared so a repeated load replaces earlier rows instead of
                                    // appending to them.
                                    team_income_arr.clear();
                                    for (int i = 0; i < Data.length(); i++) {
                                        // All eight keys must be present; a missing one throws and
                                        // stops parsing before the adapter is attached.
                                        TeamIncomeListingModel objAddAllmodel = new TeamIncomeListingModel(Data.getJSONObject(i).getString("MachingBonus"),
                                                Data.getJSONObject(i).getString("NetAmount"),Data.getJSONObject(i).getString("PayoutDate"),
                                                Data.getJSONObject(i).getString("PayoutNo"), Data.getJSONObject(i).getString("ProcessingFee"),
                                                Data.getJSONObject(i).getString("Refferal"), Data.getJSONObject(i).getString("TDSAmount"),
                                                Data.getJSONObject(i).getString("TotalAmount"));
                                        team_income_arr.add(objAddAllmodel);
                                        System.out.println("ALLGROROUPPLLLIISSTTT::: " + team_income_arr);
                                    }
                                    // A new adapter over team_income_arr is attached after each
                                    // successful load.
                                    team_income_Adapter = new Team_Income_Adapter(context);
                                    team_income_Adapter.notifyDataSetChanged();
                                    team_income_list.setAdapter(team_income_Adapter);
                            } else {
                                // toast shown if no records found
                                showToastS("No Records Found.");
                            }
                        } catch(Error e){
                            pd.dismiss();
                            e.printStackTrace();
                        } catch(Exception e){
                            pd.dismiss();
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        // pd is dismissed first, then Volley's error message is shown in a short
                        // toast.
                        Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });
            // Timeout is 50000 ms per attempt. Because retry() rethrows, Volley ends the request
            // at the first failure.
            request.setRetryPolicy(new RetryPolicy() {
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
            // Every call shares the app's one RequestQueue.
            RequestQueue requestQueue = Utils.requestQueue(context);
            requestQueue.add(request);
        } catch (Error e) {
            pd.dismiss();
            e.printStackTrace();
        } catch (Exception e) {
            pd.dismiss();
            e.printStackTrace();
        }
    }

    //class for displaying ui and assign values in team_income listing
    public class Team_Income_Adapter extends BaseAdapter {

        LayoutInflater mInflater;

        public Team_Income_Adapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return team_income_arr.size();//returns total of items in the list
        }

        @Override
        public Object getItem(int position) {
            return team_income_arr.get(position);// returns list item at the specified position
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            try {
                // A fresh row is inflated on every call; convertView is not reused.
                view = mInflater.inflate(R.layout.team_income_adapter, null);

                TextView payout_no = (TextView) view.findViewById(R.id.payout_no);
                TextView date = (TextView) view.findViewById(R.id.date);
                TextView maching_bonus = (TextView) view.findViewById(R.id.maching_bonus);
                TextView refferal = (TextView) view.findViewById(R.id.refferal);
                TextView total_amt = (TextView) view.findViewById(R.id.total_amt);
                TextView tds_amt = (TextView) view.findViewById(R.id.tds_amt);
                TextView processing_fee = (TextView) view.findViewById(R.id.processing_fee);
                TextView net_amt = (TextView) view.findViewById(R.id.net_amt);
                TextView income_detail = (TextView) view.findViewById(R.id.income_detail);

                payout_no.setText(team_income_arr.get(position).getPayoutNo());
                date.setText(team_income_arr.get(position).getPayoutDate());
                maching_bonus.setText(team_income_arr.get(position).getMachingBonus());
                refferal.setText(team_income_arr.get(position).getRefferal());
                total_amt.setText(team_income_arr.get(position).getTotalAmount());
                // This value is also what gets saved as the Tds preference when the row's detail
                // link is tapped.
                tds_amt.setText(team_income_arr.get(position).getTDSAmount());
                processing_fee.setText(team_income_arr.get(position).getProcessingFee());
                net_amt.setText(team_income_arr.get(position).getNetAmount());

                // position is final so the listener reads the row it was bound to when the tap
                // happens.
                income_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hides any open keyboard before leaving for the detail screen.
                        Utils.hideSoftKeyboard(getActivity());
                        Intent intent = new Intent(context, TeamIncome_IncomeDetail.class);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.animation_enter_from_right,R.anim.animation_leave_out_to_left);
                        // Both values are written after startActivity returns. The detail activity
                        // reads PayoutNo for its request and Tds for its TDS field, so these keys
                        // must stay in step with that screen.
                        setPrefrence(context,"PayoutNo",team_income_arr.get(position).getPayoutNo());
                        setPrefrence(context,"Tds",team_income_arr.get(position).getTDSAmount());
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }


}
