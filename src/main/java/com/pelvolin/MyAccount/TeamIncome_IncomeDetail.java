/*
 * Shows the income rows of one payout for the logged-in member. onCreate binds the list and the
 * totals panel, then, when a connection is available, getIncomeDetail posts the member id and
 * payout number kept in preferences to the payout statement endpoint. The response listener turns
 * each JSON object into a TeamIncomeDetailListingModel in team_income_detail_arr and attaches a
 * fresh Team_Income_Detail_Adapter. That adapter draws each row and also writes the summary totals
 * outside the list. The side menu icon and the back key close the screen with a slide transition,
 * and the header icon offers logout after a confirmation dialog.
 */
package com.pelvolin.MyAccount;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.pelvolin.Login;
import com.pelvolin.R;
import com.pelvolin.constants.BaseActivity;
import com.pelvolin.constants.Cons;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BaseActivity supplies context, pd, the preference helpers, the network check, dialogs and toasts
 * used below. It also declares logoutclick, and setOnClickListener(this) in findids treats it as a
 * click listener.
 */
public class TeamIncome_IncomeDetail extends BaseActivity{
    private ListView team_income_income_detail_list;
    ImageView side_menu;
    private Bundle param = new Bundle();
    /**
     * Cleared and refilled on each successful response and read by position in the adapter; Volley
     * delivers responses on the main thread, where the adapter also reads it.
     */
    private ArrayList<TeamIncomeDetailListingModel> team_income_detail_arr = new ArrayList<>();
    private Team_Income_Detail_Adapter team_income_detail_Adapter = null;
    /**
     * The four totals fields sit outside the list and are filled by the adapter's getView, not by
     * the response handler.
     */
    private TextView total_comis_amt,tds_amt,process_fee,net_amt,title;
    /**
     * Holds the totals and is made visible once at least one row has been parsed.
     */
    private LinearLayout amt_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_income_income_detail);
        try {
            team_income_income_detail_list = (ListView) findViewById(R.id.team_income_income_detail_list);
            amt_layout = (LinearLayout) findViewById(R.id.amt_layout);
            total_comis_amt = (TextView) findViewById(R.id.total_comis_amt);
            tds_amt = (TextView) findViewById(R.id.tds_amt);
            process_fee = (TextView) findViewById(R.id.process_fee);
            net_amt = (TextView) findViewById(R.id.net_amt);

            // The request is sent only when connected; otherwise an alert is shown and the list
            // stays empty.
            if (checkNetworkConnection()) {
                getIncomeDetail();
            } else {
                createInfoDialog(context, "Alert", getString(R.string.alert_internet));
            }
            context=this;
            // findids is what looks up title, so it must run before title.setText; otherwise
            // setText throws and the catch below skips logoutclick.
            findids();
            title.setText("Team Income Detail");
            logoutclick();
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findids() {
        try {
            title = (TextView) findViewById(R.id.title);
            side_menu = (ImageView) findViewById(R.id.side_menu);
            // Passing this routes the tap to onClick below, which closes the screen.
            side_menu.setOnClickListener(this);
        }catch (Error e){
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends one POST and returns at once; results arrive in the listeners below. The progress
     * dialog shown here is dismissed by either listener, or by the catch blocks if building the
     * request fails.
     */
    public void getIncomeDetail() {
        try {

            String url = Cons.PrintPayoutStatementTraditional;
            Log.e(">>>>", url);
            pd.show();
            JSONObject jsonObject = new JSONObject();
            // Both values come from preferences written by the team income list when a row's
            // detail link is tapped; PayoutNo selects which payout's rows come back.
            jsonObject.put("FK_MemID", getPrefrence(context,"Fk_MemId"));
            jsonObject.put("PayoutNo", getPrefrence(context,"PayoutNo"));
            Log.e(">>>>", String.valueOf(jsonObject));
            JsonArrayRequest request = new JsonArrayRequest
                    (Request.Method.POST, url, jsonObject, new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            pd.dismiss();
                            Log.e("Response >>>>>> ", response.toString());
                            try {
                                JSONArray Data = new JSONArray(response.toString());
                                // Success is judged from the first element only, ignoring case. An
                                // empty array makes getJSONObject(0) throw, which lands in the
                                // catch below, so neither rows nor the toast appear.
                                if ((Data.getJSONObject(0).getString("Response")).equalsIgnoreCase("Success")) {
                                    // Clearing first keeps rows from an earlier response from
                                    // piling up.
                                    team_income_detail_arr.clear();
                                    for (int i = 0; i < Data.length(); i++) {
                                        // getString throws if any of the eleven keys is absent,
                                        // which ends the loop and skips attaching the adapter.
                                        TeamIncomeDetailListingModel objAddAllmodel = new TeamIncomeDetailListingModel(Data.getJSONObject(i).getString("Amount"),
                                                Data.getJSONObject(i).getString("FromID"),
                                                Data.getJSONObject(i).getString("IncomeType"),
                                                Data.getJSONObject(i).getString("Name"), Data.getJSONObject(i).getString("NetAmount"),
                                                Data.getJSONObject(i).getString("PairStatus"), Data.getJSONObject(i).getString("PayoutDate"),
                                                Data.getJSONObject(i).getString("PayoutNo"),Data.getJSONObject(i).getString("ProcessingFee"),
                                                Data.getJSONObject(i).getString("TDSAmount"),Data.getJSONObject(i).getString("TotalCommissionAmount"));
                                        // Because this runs inside the loop, the totals panel
                                        // appears only when at least one row was built.
                                        amt_layout.setVisibility(View.VISIBLE);
                                        team_income_detail_arr.add(objAddAllmodel);
                                        System.out.println("ALLGROROUPPLLLIISSTTT::: " + team_income_detail_arr);
                                    }
                                    // A new adapter over the same list is attached after every
                                    // successful load.
                                    team_income_detail_Adapter = new Team_Income_Detail_Adapter(context);
                                    team_income_detail_Adapter.notifyDataSetChanged();
                                    team_income_income_detail_list.setAdapter(team_income_detail_Adapter);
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
                            // pd is dismissed first so the screen is usable again, and Volley's
                            // error message is appended to the toast text.
                            Toast.makeText(context, "Unable to fetch data: " + error.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    });
            // getCurrentTimeout gives Volley 50000 ms per attempt. retry() rethrows, so a failed
            // attempt is not repeated and reaches the error listener.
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
            // The app's one RequestQueue is reused by every call.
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

    /*=================================Team_Income_Detail_Adapter=============================*/

    public class Team_Income_Detail_Adapter extends BaseAdapter {

        LayoutInflater mInflater;

        public Team_Income_Detail_Adapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return team_income_detail_arr.size();//returns total of items in the list
        }

        @Override
        public Object getItem(int position) {
            return team_income_detail_arr.get(position);// returns list item at the specified position
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            try {
                // A fresh row layout is inflated on every call, so convertView is not reused and
                // each row's views are looked up again.
                view = mInflater.inflate(R.layout.team_income_income_detail_adapter, null);

                TextView payout_no = (TextView) view.findViewById(R.id.payout_no);
                TextView date = (TextView) view.findViewById(R.id.date);
                TextView from_id = (TextView) view.findViewById(R.id.from_id);
                TextView name = (TextView) view.findViewById(R.id.name);
                TextView income_type = (TextView) view.findViewById(R.id.income_type);
                TextView amount = (TextView) view.findViewById(R.id.amount);
                TextView status = (TextView) view.findViewById(R.id.status);

                payout_no.setText(team_income_detail_arr.get(position).getPayoutNo());
                // Keeps the text before the first space, so a PayoutDate of "A B" shows "A". With
                // no space, indexOf returns -1, substring throws, and the catch returns the row
                // with only payout_no filled.
                date.setText(team_income_detail_arr.get(position).getPayoutDate().substring(0, team_income_detail_arr.get(position).getPayoutDate().indexOf(" ")));

                from_id.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                from_id.setText(team_income_detail_arr.get(position).getFromID());
                // A marquee scrolls only while the view is selected and single-line, which is why
                // each of these three fields sets both.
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

                // Every getView call overwrites these shared totals, so they show the values of
                // the most recently drawn row.
                total_comis_amt.setText(team_income_detail_arr.get(position).getTotalCommissionAmount());
                // TDS is taken from the Tds preference saved by the list screen, not from the
                // row's TDSAmount.
                tds_amt.setText(getPrefrence(context,"Tds"));
                process_fee.setText(team_income_detail_arr.get(position).getProcessingFee());
                net_amt.setText(team_income_detail_arr.get(position).getNetAmount());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    @Override
    public void onClick(View view) {
        // Only side_menu is handled; any other view sent here does nothing.
        switch (view.getId()){
            case R.id.side_menu:
                write("Clicked");
                finish();
                // Called right after finish so the closing uses the slide animation.
                context.overridePendingTransition(R.anim.animation_enter_from_right,R.anim.animation_leave_out_to_left);
                break;


        }
    }
    @Override
    public void logoutclick() {
        ImageView logout = (ImageView) findViewById(R.id.cart_img);
        logout.setVisibility(View.VISIBLE);
        logout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog.Builder builderDailog = new AlertDialog.Builder(context);
                builderDailog.setMessage("Do you want to Logout?").setTitle("LOGOUT")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Stored preferences are cleared before the login screen starts.
                                clearSharedPreferences(context);
                                Intent intent = new Intent(context,Login.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // CLEAR_TASK together with NEW_TASK empties the task, so Back from
                                // Login cannot return to the account screens.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                finish();
                            }
                        });
                builderDailog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builderDailog.create().show();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Exits with the same slide animation as a tap on the side menu.
        super.onBackPressed();
        finish();
        context.overridePendingTransition(R.anim.animation_enter_from_right,R.anim.animation_leave_out_to_left);
    }
    /**
     * If the view accepts focus, the soft keyboard is forced open for this window.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
