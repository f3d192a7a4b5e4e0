/*
 * Fetches the direct-income entries for the login id stored in preferences and shows them in a
 * list. onCreateView checks the network and, if it is up, calls getDirectIncome, which posts that
 * login id and expects a JSON array back. When the first entry reports Success, the shared
 * direct_income_arr is rebuilt from every entry and a new Direct_Income_Adapter is set on the
 * list; the adapter reads that same list for each row. The progress dialog pd, opened before the
 * request, is dismissed on the reply, error and exception paths.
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
import android.widget.ImageView;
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
import com.pelvolin.constants.BaseFragments;
import com.pelvolin.constants.Cons;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Direct_Income extends BaseFragments {
    private ListView direct_income_list;
    /**
     * Shared by the response callback, which fills it, and the adapter, which reads it. It is
     * cleared before each refill, so a second successful fetch replaces the rows instead of
     * appending to them.
     */
    private ArrayList<DirectIncomeListingModel> direct_income_arr=new ArrayList<>();
    private Direct_Income_Adapter direct_income_Adapter=null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootV = inflater.inflate(R.layout.direct_income, container, false);
        try {
            direct_income_list=(ListView) rootV.findViewById(R.id.direct_income_list);



            // With no connection a dialog is shown and no request is sent, so the list never gets
            // an adapter and stays empty.
            if(checkNetworkConnection())
            {//Internet connection available
                // Fetch the direct income list.
                getDirectIncome();
            }else{
                //No internet connection
                createInfoDialog(context, "Alert", getString(R.string.alert_internet));
            }



        }catch( Error e){
            e.printStackTrace();
        }catch ( Exception e){
            e.printStackTrace();

        }

        return rootV;
    }

    /**
     * Sends the request asynchronously and returns at once. The list is filled later, in the
     * response listener.
     */
    public void getDirectIncome(){
        try{
            String URL = Cons.getDirectIncome;
            Log.e(">>>>",URL);
            // Every exit must dismiss this dialog: the start of onResponse, the error listener,
            // and each catch block here and in the listener.
            pd.show();
            JSONObject params = new JSONObject();
            // The preference key is "LoginID", while the JSON key sent to the server is "LoginId";
            // the two spellings must stay as they are.
            params.put("LoginId", getPrefrence(context, "LoginID"));

            Log.e(">>>>",String.valueOf(params));
            // POST with a JSON object body, but the reply is parsed as a JSON array. A reply that
            // is not an array goes to the error listener rather than to onResponse.
            JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.POST,
                    URL, params, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    pd.dismiss();
                    Log.e("Response >>>>>> ", response.toString());
                    try {


                        JSONArray jsonArray=new JSONArray(response.toString());

                        // Only element 0 decides the outcome. An empty array makes
                        // getJSONObject(0) throw, which the catch below handles, so the user sees
                        // neither rows nor the "No Records Found." toast.
                        String resp=jsonArray.getJSONObject(0).getString("Response");

                        // The comparison ignores case, so "success" or "SUCCESS" also fill the
                        // list.
                        if(resp.equalsIgnoreCase("Success")) {
                            direct_income_arr.clear();
                            for(int i=0;i<jsonArray.length();i++) {
                                // Each element must have all twelve keys, because getString throws
                                // on a missing one. For example, if the third element lacks
                                // "Kitprice", two entries are already in direct_income_arr, the
                                // loop stops, and setAdapter below is never reached.
                                DirectIncomeListingModel directIncomeListingModel = new DirectIncomeListingModel(
                                        jsonArray.getJSONObject(i).getString("Amount"),
                                        jsonArray.getJSONObject(i).getString("DisplayName"),
                                        jsonArray.getJSONObject(i).getString("FK_MemId"),
                                        jsonArray.getJSONObject(i).getString("FromLoginId"),
                                        jsonArray.getJSONObject(i).getString("FromName"),
                                        jsonArray.getJSONObject(i).getString("IncomeDate"),
                                        jsonArray.getJSONObject(i).getString("Kitprice"),
                                        jsonArray.getJSONObject(i).getString("LoginId"),
                                        jsonArray.getJSONObject(i).getString("Remark"),
                                        jsonArray.getJSONObject(i).getString("Remarks"),
                                        jsonArray.getJSONObject(i).getString("Response"),
                                        jsonArray.getJSONObject(i).getString("status")
                                );
                                direct_income_arr.add(directIncomeListingModel);
                                System.out.println("ALLGROROUPPLLLIISSTTT::: " + direct_income_arr);

                            }
                            // A fresh adapter is built on every success. Calling
                            // notifyDataSetChanged before setAdapter has no rows to refresh yet;
                            // setAdapter itself makes the list draw the current data.
                            direct_income_Adapter=new Direct_Income_Adapter(context);
                            direct_income_Adapter.notifyDataSetChanged();
                            direct_income_list.setAdapter(direct_income_Adapter);


                        }else{
                            // Reached when the first entry's Response is anything other than
                            // success; the existing list is left as it was.
                            showToastS("No Records Found.");
                        }


                    }catch (Error e){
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
                    // error.getMessage() may be null for some Volley errors, in which case the
                    // toast ends with "null".
                    Toast.makeText(context, "Unable to fetch data: "+error.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });

            // The retry policy fixes the timeout at 50000 ms; retry rethrows, so the count it
            // reports is not consumed by any retry here.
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
            // Adding request to request queue
            RequestQueue requestQueue= Utils.requestQueue(context);
            // The shared queue from Utils runs the request, and the listeners above are called
            // once it completes.
            requestQueue.add(jsonObjReq);


        }catch(Error e){
            pd.dismiss();
            e.printStackTrace();
        }catch (Exception e){
            pd.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Reads direct_income_arr directly rather than keeping a copy, so every row shows the list's
     * current contents.
     */
    public class Direct_Income_Adapter extends BaseAdapter{
        LayoutInflater mInflater;

        public Direct_Income_Adapter(Context c) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(c);
        }

        /**
         * The number of items in the list is the number of income entries.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            return direct_income_arr.size();
        }

        /**
         * Returns the income entry at the given position.
         *
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            return direct_income_arr.get(position);
        }

        /**
         * Use the array index as a unique id.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return position;
        }


        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated every time; convertView is only returned if inflation fails.
            View v = convertView;

            try{
                v = mInflater.inflate(R.layout.direct_income_adapter, null);
                TextView display_name=(TextView)v.findViewById(R.id.display_name);
                TextView login_id=(TextView)v.findViewById(R.id.login_id);
                TextView from_login_id=(TextView)v.findViewById(R.id.from_login_id);
                TextView from_name=(TextView)v.findViewById(R.id.from_name);
                TextView income_date=(TextView)v.findViewById(R.id.income_date);
                TextView amount=(TextView)v.findViewById(R.id.amount);
                TextView remarks=(TextView)v.findViewById(R.id.remarks);
                TextView kit_price=(TextView)v.findViewById(R.id.kit_price);
                ImageView logo=(ImageView) v.findViewById(R.id.logo);
                // The picture comes from the "profilepic" preference, so every row shows the same
                // image, not one per entry. Spaces are replaced with %20 so the path loads as a
                // URL; when the preference is empty, the logo keeps the layout's default.
                if(!getPrefrence(context,"profilepic").equalsIgnoreCase("")) {
                    Picasso.with(context)
                            .load(getPrefrence(context,"profilepic").replace(" ", "%20"))
                            .placeholder(R.drawable.user_user)
                            .error(R.drawable.user_user)
                            .into(logo);
                }

                // This view only gets marquee settings and no text, so its text comes from the
                // layout.
                TextView from_login_id_tv=(TextView)v.findViewById(R.id.from_login_id_tv);
                from_login_id_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // A marquee in a TextView scrolls only while the view is selected, so each
                // setSelected(true) here is what starts the scrolling.
                from_login_id_tv.setSelected(true);
                from_login_id_tv.setSingleLine(true);


                display_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                display_name.setText(direct_income_arr.get(position).getDisplayName());
                display_name.setSelected(true);
                display_name.setSingleLine(true);

                login_id.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                login_id.setText(direct_income_arr.get(position).getLoginId());
                login_id.setSelected(true);
                login_id.setSingleLine(true);


                // from_login_id, amount and kit_price get no marquee setup, so long values are
                // shown with the layout's own wrapping or cutting.
                from_login_id.setText(direct_income_arr.get(position).getFromLoginId());


                from_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                from_name.setText(direct_income_arr.get(position).getFromName());
                from_name.setSelected(true);
                from_name.setSingleLine(true);


                income_date.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                income_date.setText(direct_income_arr.get(position).getIncomeDate());
                income_date.setSelected(true);
                income_date.setSingleLine(true);


                amount.setText(direct_income_arr.get(position).getAmount());


                remarks.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // The row shows Remarks; the model's separate Remark field is not displayed.
                remarks.setText(direct_income_arr.get(position).getRemarks());
                remarks.setSelected(true);
                remarks.setSingleLine(true);


                kit_price.setText(direct_income_arr.get(position).getKitprice());



            }catch(Exception e){
                e.printStackTrace();

            }

            return v;
        }



    }



}
